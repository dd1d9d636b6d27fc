/*
 * Tests the list pages reached from the menu: paging and pull-down reload on the culture list, the
 * policy list, the three heritage tabs that load only when first chosen, and the ViewPager
 * channels on pages 4 and 5. Those channels must each load once, and a reply must reach the tab
 * that asked for it. channels keys each loaded pager child by its first row's title, so a test can
 * tell which channels exist as the pager adds and drops pages. Tests that change or stop the
 * server restore DATA in finally.
 */
package com.solnoro.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.ui.ContentActivity;
import com.solnoro.culture.ui.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ListsTest extends AppRun {

	@Test
	public void cultureListPages() throws Exception {
		MainActivity a = start();
		pick(a, 1);
		View list = a.findViewById(R.id.culture_listView);
		// Catid 6 has seven rows: five on page 1, two more after a pull-up, then the no-more-data
		// toast.
		assertPaging(list, 5, 7);
		// A pull-down reloads from page 1, which leaves five rows again.
		pull(list, true);
		waitFor(() -> rows(list).getCount() == 5);
		tapRow(list, 1);
		assertArticle(next(a, ContentActivity.class), "社区文化节系列活动启动", "2024-06-28");
	}

	@Test
	public void policyListOpensItsRows() throws Exception {
		MainActivity a = start();
		pick(a, 2);
		View list = a.findViewById(R.id.policy_listView);
		assertPaging(list, 2, 2);
		tapRow(list, 0);
		ContentActivity article = next(a, ContentActivity.class);
		assertArticle(article, "公共文化服务保障条例解读", "2024-06-22");
		assertEquals("7", article.getIntent().getStringExtra("catid"));
	}

	@Test
	public void heritageTabsLoadWhenFirstChosen() throws Exception {
		MainActivity a = start();
		pick(a, 3);
		View[] lists = { a.findViewById(R.id.culture_listView01), a.findViewById(R.id.culture_listView02),
				a.findViewById(R.id.culture_listView03) };
		int[] counts = { 2, 2, 1 };
		ViewGroup radios = (ViewGroup) a.findViewById(R.id.mRadioGroup01);
		// Each tab's list has no adapter until its radio button is clicked, and all of its rows
		// fit on one page, so the pull-up only brings the no-more-data toast.
		for (int i = 0; i < 3; i++) {
			assertNull(rows(lists[i]));
			radios.getChildAt(i).performClick();
			assertPaging(lists[i], counts[i], counts[i]);
		}
		tapRow(lists[1], 1);
		ContentActivity article = next(a, ContentActivity.class);
		assertArticle(article, "木版年画工坊开放参观", "2024-06-17");
		// Rows of the second heritage tab have catid 9.
		assertEquals("9", article.getIntent().getStringExtra("catid"));
	}

	/** The loaded channel lists of the pager, by the title of their first row. */
	static Map<String, View> channels(ViewPager pager) {
		// Pager children whose list has no adapter yet are skipped, so the map holds only channels
		// that have loaded.
		Map<String, View> lists = new HashMap<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListAdapter rows = rows(pager.getChildAt(i));
			if (rows != null) {
				lists.put(((ResultBean) rows.getItem(0)).getTitle(), pager.getChildAt(i));
			}
		}
		return lists;
	}

	@Test
	public void peopleAndNewsChannelsLoadOnce() throws Exception {
		MainActivity a = start();
		String[][] firstRows = { { "文化志愿者服务队走进社区", "青年书法家的创作之路", "老匠人坚守紫砂技艺五十年" },
				{ "暑期文化活动一览", "本周演出信息汇总", "新书推荐：城市记忆" } };
		// Pages 4 and 5 use the same viewPager and title_bar ids; firstRows gives, for each page,
		// the first-row title of each of its three channels.
		for (int page = 4; page <= 5; page++) {
			pick(a, page);
			List<String> titles = Arrays.asList(firstRows[page - 4]);
			ViewGroup tabs = (ViewGroup) a.findViewById(R.id.title_bar);
			ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
			// Only the first channel loads on opening, and clicking tab 1 loads the second.
			waitFor(() -> channels(pager).keySet().equals(new HashSet<>(titles.subList(0, 1))));
			tabs.getChildAt(1).performClick();
			waitFor(() -> channels(pager).keySet().equals(new HashSet<>(titles.subList(0, 2))));
			pager.setCurrentItem(2);
			// the pager keeps the pages beside the current one: the first is gone
			waitFor(() -> channels(pager).keySet().equals(new HashSet<>(titles.subList(1, 3))));

			View second = channels(pager).get(titles.get(1));
			ListAdapter loaded = rows(second);
			// Choosing the loaded second tab again must not reload it: the same adapter object
			// must remain after looper time and real time have passed.
			tabs.getChildAt(1).performClick();
			// time enough for the delayed refresh and its reply, were the channel loaded again
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(loaded, rows(second));
			tapRow(second, 0);
			assertArticle(next(a, ContentActivity.class), titles.get(1), page == 4 ? "2024-06-14" : "2024-06-08");
		}
	}

	@Test
	public void pullUpAfterAnEmptyFirstPageShowsItsRows() throws Exception {
		MainActivity a;
		// Without any catid 6 rows, the first load of the culture list ends in the no-more-data
		// toast.
		serve(dataWithout(line -> line.matches("row\t\\d+\t6\t.*")));
		try {
			a = start();
			pick(a, 1);
			waitFor(() -> "暂无更多数据".equals(toast()));
		} finally {
			serve(DATA);
		}
		// the rows have come since: page 2 holds the last two of catid 6
		View list = a.findViewById(R.id.culture_listView);
		// With the full data back, a pull-up after the empty first page gives the list its first
		// adapter.
		pull(list, false);
		waitFor(() -> rows(list) != null);
		assertEquals(2, rows(list).getCount());
	}

	@Test
	public void channelReplyGoesToTheTabThatAskedForIt() throws Exception {
		MainActivity a = start();
		for (int page = 4; page <= 5; page++) {
			pick(a, page);
			ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
			// Waits for the first channel to load, then keeps its adapter and first title for the
			// check below.
			waitFor(() -> pager.getChildCount() > 0 && rows(pager.getChildAt(0)) != null);
			View first = pager.getChildAt(0);
			ListAdapter loaded = rows(first);
			String title = ((ResultBean) loaded.getItem(0)).getTitle();
			// Starts a pull-down refresh on the first channel and switches to tab 1 before the
			// reply comes; the new rows must still land in the first list with its own first
			// title.
			pull(first, true);
			((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(1).performClick();
			// the clock stays, so the second tab's own delayed load does not start
			waitFor(Duration.ZERO, () -> rows(first) != loaded);
			assertEquals(title, ((ResultBean) rows(first).getItem(0)).getTitle());
		}
	}

	@Test
	public void noServerGivesTheNetworkToast() throws Exception {
		// With no server, opening the culture page toasts the connection failure and leaves the
		// list without an adapter.
		serve(null);
		try {
			MainActivity a = start();
			pick(a, 1);
			waitFor(() -> "网络连接失败，请检查网络设置".equals(toast()));
			assertNull(rows(a.findViewById(R.id.culture_listView)));
		} finally {
			serve(DATA);
		}
	}
}
