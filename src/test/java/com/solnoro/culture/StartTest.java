/*
 * Tests MainActivity's sliding menu and page switching: the top_menu button, a tap on the strip of
 * page left in view, each entry's title and highlight, and when a rightward drag may open the
 * menu. dragOpens idles the looper and sends a down, a move and an up through the decor view. If
 * the menu opened, it closes it again, so each call starts with the menu closed. The drag opens on
 * the home page and on the first tab of pages 3, 4 and 5, but not on their later tabs.
 */
package com.solnoro.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.culture.ui.MainActivity;
import com.solnoro.culture.widget.FlipperLayout;

import org.junit.Test;

public class StartTest extends AppRun {

	/**
	 * Titles in menu order; index i is the entry that pick(a, i) chooses.
	 */
	static final String[] TITLES = { "首页", "文化动态", "政策法规", "文化遗产", "文化人物", "文化资讯", "设置" };

	static String title(MainActivity a) {
		return ((TextView) a.findViewById(R.id.txt_title)).getText().toString();
	}

	static boolean menuShown(MainActivity a) {
		return a.findViewById(R.id.left_listView).isShown();
	}

	/** The menu entry's text colour tells the highlighted one. */
	static boolean highlighted(MainActivity a, int index) {
		ListView menu = (ListView) a.findViewById(R.id.left_listView);
		TextView txt = (TextView) menu.getAdapter().getView(index, null, menu).findViewById(R.id.txt);
		return txt.getCurrentTextColor() == a.getResources().getColor(R.color.color_left_txt_enter);
	}

	/** Drags the page to the right, as a finger does; true when the menu opened. */
	static boolean dragOpens(MainActivity a) {
		// Idles first so that pending layout and posted work are done before the touches arrive.
		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// The finger moves right by 100 px and then by 80 px, staying at almost the same height.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 305, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 305, 0));
		boolean opened = menuShown(a);
		if (opened) {
			a.findViewById(R.id.top_menu).performClick();
		}
		return opened;
	}

	@Test
	public void startsOnHomeAndMenuButtonOpensMenu() throws Exception {
		MainActivity a = start();
		assertEquals("首页", title(a));
		assertFalse(menuShown(a));
		a.findViewById(R.id.top_menu).performClick();
		assertTrue(menuShown(a));
		// The menu lists seven entries and highlights only the current one, which is entry 0 at
		// start.
		assertEquals(7, ((ListView) a.findViewById(R.id.left_listView)).getAdapter().getCount());
		assertTrue(highlighted(a, 0));
		assertFalse(highlighted(a, 1));
		a.findViewById(R.id.top_menu).performClick();
		assertFalse(menuShown(a));

		// a tap on the strip of the page left in view closes the menu
		a.findViewById(R.id.top_menu).performClick();
		View root = a.getWindow().getDecorView();
		// The middle of a strip FlipperLayout.mWidth wide at the right edge, where the page stays
		// in view while the menu is open.
		float x = root.getWidth() - FlipperLayout.mWidth / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 300, 0));
		assertFalse(menuShown(a));
	}

	@Test
	public void eachMenuEntryShowsItsPage() throws Exception {
		MainActivity a = start();
		// Walks the entries from last to first and reopens the menu before each pick, because a
		// pick closes it.
		for (int i = TITLES.length - 1; i >= 0; i--) {
			a.findViewById(R.id.top_menu).performClick();
			pick(a, i);
			assertEquals(TITLES[i], title(a));
			assertFalse(menuShown(a));
			assertTrue(highlighted(a, i));
		}
	}

	@Test
	public void tabsAwayFromTheFirstLockTheMenuDrag() throws Exception {
		MainActivity a = start();
		// Waits until layout has given top_menu a width, since the drag needs measured views.
		waitFor(() -> a.findViewById(R.id.top_menu).getWidth() > 0);
		assertTrue(dragOpens(a));

		pick(a, 3);
		View scroll = a.findViewById(R.id.mInScroll01);
		ViewGroup radios = (ViewGroup) a.findViewById(R.id.mRadioGroup01);
		// The third radio scrolls mInScroll01 by two of its widths and locks the drag; going back
		// to tab 0 scrolls it to 0 and unlocks the drag.
		radios.getChildAt(2).performClick();
		assertEquals(2 * scroll.getWidth(), scroll.getScrollX());
		assertFalse(dragOpens(a));
		// Leaving page 3 and coming back keeps its third tab chosen, so the drag stays locked
		// there.
		pick(a, 0);
		assertTrue(dragOpens(a));
		pick(a, 3);
		assertFalse(dragOpens(a));
		radios.getChildAt(0).performClick();
		assertEquals(0, scroll.getScrollX());
		assertTrue(dragOpens(a));

		// On pages 4 and 5, moving the pager to its second page locks the drag, and clicking tab 0
		// of title_bar unlocks it.
		for (int page : new int[] { 4, 5 }) {
			pick(a, page);
			ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
			pager.setCurrentItem(1);
			assertFalse(dragOpens(a));
			((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(0).performClick();
			assertTrue(dragOpens(a));
		}
	}
}
