/*
 * Tests the app's data layer and failure handling without going through its pages. BaseBean's
 * three parsers are fed good, empty and broken replies. Failures from ApiClient and from parsing
 * are run on the app's net.AsyncTask so the toast each one shows can be read. The tests also cover
 * cancelling that task's queued jobs and the default uncaught-exception handler, which finishes
 * activities and may kill the process. parseError and failureToast take the local Callable, whose
 * call may throw AppException, so one lambda can stand for a network call or a parse.
 */
package com.solnoro.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.widget.AdapterView;

import com.solnoro.culture.app.AppException;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.entity.BaseBean;
import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.net.ApiClient;
import com.solnoro.culture.net.AsyncTask;
import com.solnoro.culture.net.Result;
import com.solnoro.culture.ui.ContentActivity;
import com.solnoro.culture.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class DataTest extends AppRun {

	/** The AppException that parsing a broken reply throws. */
	static AppException parseError(Callable parse) {
		try {
			parse.call();
		} catch (AppException e) {
			return e;
		}
		// Getting here means the parse succeeded, which the caller counts as a failed test.
		throw new AssertionError("parsed");
	}

	@Test
	public void repliesBecomeResults() throws Exception {
		// A JSON array becomes a list with the message "1"; the second row parses even without a
		// title.
		Result<ResultBean> list = BaseBean.parseBaseList("[{\"id\":\"3\",\"title\":\"t\"},{\"id\":\"4\"}]", ResultBean.class);
		assertEquals("1", list.getMsg());
		assertEquals("t", list.list.get(0).getTitle());
		assertEquals("4", list.list.get(1).getId());
		// A reply of "0" after a byte-order mark, or an empty reply, means no data: the message is
		// "0" and the list is null.
		for (String none : new String[] { "\ufeff0", "" }) {
			list = BaseBean.parseBaseList(none, ResultBean.class);
			assertEquals("0", list.getMsg());
			assertNull(list.list);
		}
		// Truncated JSON throws an AppException of TYPE_JSON instead of giving an empty result.
		assertEquals(AppException.TYPE_JSON, parseError(() -> BaseBean.parseBaseList("[{\"id\":", ResultBean.class)).getType());

		// ParseBaseBean reads a single object, and its content field keeps the HTML as sent.
		Result<ResultBean> one = BaseBean.ParseBaseBean("{\"id\":\"5\",\"content\":\"<p>c</p>\"}", ResultBean.class);
		assertEquals("1", one.getMsg());
		assertEquals("<p>c</p>", one.getT().getContent());
		assertEquals("0", BaseBean.ParseBaseBean("\ufeff0", ResultBean.class).getMsg());
		parseError(() -> BaseBean.ParseBaseBean("{\"id\":", ResultBean.class));

		// parseBean takes its message from Message and fills the bean from the other fields; when
		// Flag is absent, getT is null.
		Result<ResultBean> flagged = BaseBean.parseBean("{\"Flag\":\"2\",\"Message\":\"ok\",\"id\":\"6\"}", ResultBean.class);
		assertEquals("ok", flagged.getMsg());
		assertEquals("6", flagged.getT().getId());
		assertNull(BaseBean.parseBean("{\"Message\":\"no flag\"}", ResultBean.class).getT());
	}

	/** Runs work on the app's own net.AsyncTask; the toast it shows. */
	static String failureToast(final Callable work) throws InterruptedException {
		// Records the latest toast before the task runs, so the wait ends only when the failure
		// shows a different text.
		String before = toast();
		new AsyncTask<Void, Object>() {
			@Override
			protected Object doInBackground(int what, Void... params) throws AppException {
				return work.call();
			}
		}.execute();
		waitFor(() -> toast() != null && !toast().equals(before));
		return toast();
	}

	interface Callable {
		Object call() throws AppException;
	}

	@Test
	public void failuresToastTheirType() throws Exception {
		// The app is started first because the steps below use BaseApplication.mApplication.
		start();
		String host = System.getProperty("culture.host");
		// A 404 reply toasts its status code for both GET and POST, and a broken parse toasts the
		// JSON error.
		assertEquals("网络异常，错误码：404", failureToast(() -> new ApiClient()._get(host + "/missing")));
		assertEquals("返回数据有误(JSON)", failureToast(() -> BaseBean.parseBaseList("[{]", ResultBean.class)));
		assertEquals("网络异常，错误码：404", failureToast(() -> ApiClient._post(host + "/missing", new HashMap<String, String>(), ApiClient.UTF_8)));
		// a failure with no message has no reason to show
		AppException.e(new IllegalStateException()).makeToast(BaseApplication.mApplication);
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		// After the active network info is cleared, even a request to an existing path toasts the
		// connection failure.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("网络连接失败，请检查网络设置", failureToast(() -> new ApiClient()._get(host + "/index.php")));
	}

	@Test
	public void cancelledTasksGiveNoResult() throws Exception {
		// started opens once all four jobs are inside doInBackground; release keeps them there
		// until the cancels are done.
		CountDownLatch started = new CountDownLatch(4), release = new CountDownLatch(1);
		List<Integer> results = new ArrayList<>(), cancelled = new ArrayList<>();
		AsyncTask<Void, Object> tasks = new AsyncTask<Void, Object>() {
			@Override
			protected Object doInBackground(int what, Void... params) {
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
				return what;
			}

			@Override
			protected void onResult(int what, Object t) {
				results.add(what);
			}

			@Override
			protected void onCancled(int what) {
				cancelled.add(what);
			}
		};
		// Each job returns its own what, so a result shows which job delivered it.
		for (int what = 1; what <= 4; what++) {
			tasks.execute(what);
		}
		started.await();
		// Job 2 is cancelled by its what and then all jobs with the no-argument cancle, yet job 2
		// reaches onCancled only once; job 5 is executed after the cancels and still delivers.
		tasks.cancle(2);
		tasks.cancle();
		tasks.execute(5);
		release.countDown();
		// Waits for job 5's result, then leaves 200 ms for any late posts before checking that
		// only job 5 delivered and jobs 1 to 4 each reached onCancled.
		waitFor(() -> !results.isEmpty());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(5), results);
		// The cancelled jobs are sorted because the order in which they reach onCancled is not
		// checked.
		Collections.sort(cancelled);
		assertEquals(Arrays.asList(1, 2, 3, 4), cancelled);
	}

	@Test
	public void uncaughtExceptionsCloseTheActivityOrExit() throws Exception {
		MainActivity a = home();
		((AdapterView<?>) a.findViewById(R.id.listview02)).performItemClick(null, 1, 1);
		// The article is built from the Intent that the row click started, then finished and
		// destroyed, so MainActivity is the only live activity.
		ActivityController<ContentActivity> article = Robolectric.buildActivity(ContentActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		article.get().findViewById(R.id.btn_return).performClick();
		// the system destroys a finished activity; Robolectric leaves that to the test
		assertTrue(article.get().isFinishing());
		article.pause().stop().destroy();
		// With one activity left, an uncaught exception finishes it and the process is not killed.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new NullPointerException());
		assertTrue(a.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// With two activities open, the same handler finishes both of them and kills the process.
		MainActivity b = start();
		MainActivity c = start();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
		assertTrue(b.isFinishing() && c.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
