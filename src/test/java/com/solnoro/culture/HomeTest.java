/*
 * Tests the home page: the banner pager with its dots, the row counts of the eight sections, the
 * four-second banner timer and its thread, hiding a section that has no data, and the taps that
 * open articles or the More page. Most tests wait through home() and read section adapters
 * directly. sectionWithNoDataIsHidden swaps in reduced data with serve and dataWithout and
 * restores DATA in finally, so later tests see the full rows.
 */
package com.solnoro.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.culture.ui.ContentActivity;
import com.solnoro.culture.ui.MainActivity;
import com.solnoro.culture.ui.MoreActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppRun {

	/** The rows at pos 1, newest first. */
	static final List<String> BANNER = Arrays.asList("非遗展演周在市博物馆开幕", "文化志愿者服务队走进社区", "暑期文化活动一览");

	/**
	 * Section views, in the same order as the expected counts in bannerAndSectionsFill.
	 */
	static final int[] SECTIONS = { R.id.listview01, R.id.listview02, R.id.listview03, R.id.gridview01,
			R.id.gridview02, R.id.gridview03, R.id.gridview04, R.id.gridview05 };

	/**
	 * Gives -1 while the adapter is unset, so an unloaded section never matches an expected count.
	 */
	static int count(MainActivity a, int id) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
		return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
	}

	@Test
	public void bannerAndSectionsFill() throws Exception {
		MainActivity a = home();
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.home_bottom_focus);
		TextView title = (TextView) a.findViewById(R.id.txt_title01);
		assertEquals(3, ((ViewPager) a.findViewById(R.id.home_focus_vp)).getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// The dot at the shown title's index in BANNER must carry the ico_point_enter drawable.
		int shown = BANNER.indexOf(title.getText().toString());
		assertEquals(R.drawable.ico_point_enter, shadowOf(((ImageView) dots.getChildAt(shown)).getDrawable()).getCreatedFromResId());

		// catid 6 has seven rows, of which three show; the others have fewer
		int[] rows = { 3, 2, 2, 2, 1, 2, 2, 2 };
		for (int i = 0; i < SECTIONS.length; i++) {
			assertEquals(rows[i], count(a, SECTIONS[i]));
		}
		// the banner moves on every 4 s
		String first = title.getText().toString();
		waitFor(() -> !title.getText().toString().equals(first));
		String second = title.getText().toString();
		// Timed from the first change, the next change must take more than 3 s of real time, so
		// the banner cannot move on one looper step.
		long moved = System.nanoTime();
		waitFor(() -> !title.getText().toString().equals(second));
		assertTrue(System.nanoTime() - moved > 3_000_000_000L);
		assertTrue(BANNER.contains(title.getText().toString()));
	}

	/**
	 * Live threads whose names start with Timer-, the default naming of java.util.Timer threads.
	 */
	static Set<Thread> timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
				.collect(Collectors.toSet());
	}

	@Test
	public void bannerTimerEndsWithTheActivity() throws Exception {
		Set<Thread> banner = timers();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ((ViewGroup) c.get().findViewById(R.id.home_bottom_focus)).getChildCount() > 0);
		// add returns false for threads that were already running, so only timers started with
		// this activity remain, and exactly one is expected.
		banner = timers().stream().filter(banner::add).collect(Collectors.toSet());
		assertEquals(1, banner.size());
		// Destroying the activity must end that timer thread within five seconds.
		c.pause().stop().destroy();
		for (Thread t : banner) {
			t.join(5000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void sectionWithNoDataIsHidden() throws Exception {
		// Drops every row whose third tab-separated field is 24, so the section fed by those rows
		// has no data.
		serve(dataWithout(line -> line.matches("row\t\\d+\t24\t.*")));
		try {
			MainActivity a = start();
			// The emptied section's layout08 becomes GONE while layout07 stays visible.
			waitFor(() -> a.findViewById(R.id.layout08).getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, a.findViewById(R.id.layout07).getVisibility());
		} finally {
			serve(DATA);
		}
	}

	@Test
	public void sectionRowsAndBannerOpenTheirArticles() throws Exception {
		MainActivity a = home();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.listview02);
		// Position 1 of the second list opens its article, and the Intent passes catid 7 as a
		// string extra.
		list.performItemClick(null, 1, 1);
		ContentActivity article = next(a, ContentActivity.class);
		assertArticle(article, "文物保护专项资金管理办法发布", "2024-06-21");
		assertEquals("7", article.getIntent().getStringExtra("catid"));

		ViewPager pager = (ViewPager) a.findViewById(R.id.home_focus_vp);
		// The pager's first child is a banner page; whichever title it shows must be one of
		// BANNER.
		pager.getChildAt(0).performClick();
		article = next(a, ContentActivity.class);
		assertTrue(BANNER.contains(((TextView) article.findViewById(R.id.txt_title)).getText().toString()));
	}

	@Test
	public void headerOpensMoreWithPagingAndRows() throws Exception {
		MainActivity a = home();
		// The first section's header opens MoreActivity titled with the section name; its list
		// shows 5 rows, then 7 after a pull-up.
		a.findViewById(R.id.btn_layout01).performClick();
		MoreActivity more = next(a, MoreActivity.class);
		assertEquals("文化动态", ((TextView) more.findViewById(R.id.txt_title)).getText().toString());
		View list = more.findViewById(R.id.more_listView);
		assertPaging(list, 5, 7);

		// Row 6 is the last of the seven, loaded with the second page.
		tapRow(list, 6);
		ContentActivity article = next(more, ContentActivity.class);
		assertArticle(article, "全民阅读月活动圆满落幕", "2024-06-23");
		assertEquals("6", article.getIntent().getStringExtra("catid"));

		more.findViewById(R.id.btn_return).performClick();
		assertTrue(more.isFinishing());
	}
}
