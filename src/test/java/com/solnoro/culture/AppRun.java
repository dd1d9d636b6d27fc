package com.solnoro.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.culture.ui.ContentActivity;
import com.solnoro.culture.ui.MainActivity;

import contentserver.ContentServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs the app from MainActivity against the content stand-in, started where -Dculture.host
 * points the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

	static final Path DATA = Paths.get("stubs/contentserver");
	static ContentServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		serve(DATA);
	}

	@AfterClass
	public static void stopServer() throws IOException {
		serve(null);
	}

	/** Serves another data folder from now on; null leaves no server answering. */
	static void serve(Path data) throws IOException {
		if (server != null) {
			server.stop();
			server = null;
		}
		if (data != null) {
			server = new ContentServer(data, URI.create(System.getProperty("culture.host")).getPort());
		}
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the app and waits for the home page's banner and last section. */
	static MainActivity home() throws InterruptedException {
		MainActivity a = start();
		waitFor(() -> ((AdapterView<?>) a.findViewById(R.id.gridview05)).getAdapter() != null
				&& ((ViewGroup) a.findViewById(R.id.home_bottom_focus)).getChildCount() > 0);
		return a;
	}

	/** Runs the main looper, moving its clock on, until cond holds. */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		waitFor(Duration.ofMillis(100), cond);
	}

	/** Runs the main looper, moving its clock on by step each time, until cond holds. */
	static void waitFor(Duration step, BooleanSupplier cond) throws InterruptedException {
		for (long end = System.nanoTime() + 20_000_000_000L; System.nanoTime() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(step);
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Copies the stand-in's data into a temporary folder, leaving out the rows that skip says. */
	static Path dataWithout(Predicate<String> skip) throws IOException {
		Path dir = Files.createTempDirectory("data");
		Files.write(dir.resolve("content.tsv"), Files.readAllLines(DATA.resolve("content.tsv")).stream()
				.filter(skip.negate()).collect(Collectors.toList()));
		return dir;
	}

	/** The activity that the app started last, run from its Intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The article page shows the row's title and date, and the content that the server sent. */
	static void assertArticle(ContentActivity article, String title, String date) throws InterruptedException {
		assertEquals(title, ((TextView) article.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(date, ((TextView) article.findViewById(R.id.txt_time)).getText().toString());
		ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.webview));
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		assertTrue(web.getLastLoadDataWithBaseURL().data.startsWith("<p>" + title + "</p>"));
	}

	/** Picks a menu entry as a tap on it does. */
	static void pick(MainActivity a, int index) {
		ListView menu = (ListView) a.findViewById(R.id.left_listView);
		menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
	}

	/**
	 * What a pull on the list hands on: the refresh listener that the page set, as the library
	 * calls it when a pull from the top (down) or the end is released.
	 */
	@SuppressWarnings("unchecked")
	static void pull(View list, boolean down) throws ReflectiveOperationException {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
		if (down) {
			listener.onPullDownToRefresh((PullToRefreshListView) list);
		} else {
			listener.onPullUpToRefresh((PullToRefreshListView) list);
		}
	}

	/** A list's paging: page 1 on opening, the next page on a pull-up, 暂无更多数据 past the last. */
	static void assertPaging(View list, int firstPage, int all) throws Exception {
		waitFor(() -> rows(list) != null && rows(list).getCount() == firstPage);
		if (all > firstPage) {
			pull(list, false);
			waitFor(() -> rows(list).getCount() == all);
		}
		int shown = ShadowToast.shownToastCount();
		pull(list, false);
		waitFor(() -> ShadowToast.shownToastCount() > shown && "暂无更多数据".equals(toast()));
		assertEquals(all, rows(list).getCount());
	}

	/** Taps a row of a pull-to-refresh list; its first row comes after the refresh header. */
	static void tapRow(View list, int row) {
		((PullToRefreshListView) list).getRefreshableView().performItemClick(null, row + 1, row + 1);
	}

	/** The app's own adapter of a pull-to-refresh list, or null before its first page. */
	static ListAdapter rows(View list) {
		ListAdapter adapter = ((PullToRefreshListView) list).getRefreshableView().getAdapter();
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}
}
