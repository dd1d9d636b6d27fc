package com.solnoro.culture;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.culture.ui.MainActivity;

import contentserver.ContentServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

	static MainActivity start() throws InterruptedException {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		return a;
	}

	/** Runs the main looper, moving its clock on, until cond holds. */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Picks a menu entry as a tap on it does. */
	static void pick(MainActivity a, int index) {
		ListView menu = (ListView) a.findViewById(R.id.left_listView);
		menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
	}

	/** The app's own adapter of a pull-to-refresh list, or null before its first page. */
	static ListAdapter rows(View list) {
		ListAdapter adapter = ((PullToRefreshListView) list).getRefreshableView().getAdapter();
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}
}
