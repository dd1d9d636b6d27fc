/*
 * Tests the settings page reached through menu entry 6: the cache size shown and its clearing, the
 * about toast, and the update check against the server's update row. The newer-version test
 * follows the notice dialog, then the download dialog's progress, then the install Intent, and
 * compares the downloaded file with files/culture.apk from DATA. Tests that change or stop the
 * server restore DATA in finally.
 */
package com.solnoro.culture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnoro.culture.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppRun {

	static MainActivity settings() {
		MainActivity a = start();
		pick(a, 6);
		return a;
	}

	static String cacheSize(MainActivity a) {
		return ((TextView) a.findViewById(R.id.cache_size)).getText().toString();
	}

	@Test
	public void cacheSizeAndClearing() throws Exception {
		// 2048 plus 512 bytes is 2560 bytes, and 2560 / 1024 gives the 2.50KB that the label must
		// show.
		File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.solnoro.culture/cache");
		cache.mkdirs();
		Files.write(new File(cache, "a").toPath(), new byte[2048]);
		Files.write(new File(cache, "b").toPath(), new byte[512]);
		MainActivity a = settings();
		assertEquals("2.50KB", cacheSize(a));
		// Clearing empties the folder, and the label then reads 0B.
		a.findViewById(R.id.btn_clear).performClick();
		waitFor(() -> "清除成功".equals(toast()));
		assertEquals(0, cache.list().length);
		assertEquals("0B", cacheSize(a));

		// With the folder itself deleted, clearing again toasts the missing file-or-folder
		// message.
		cache.delete();
		a.findViewById(R.id.btn_clear).performClick();
		waitFor(() -> ShadowToast.showedToast("文件或文件夹不存在"));
	}

	@Test
	public void aboutShowsItsText() throws Exception {
		MainActivity a = settings();
		a.findViewById(R.id.btn_about).performClick();
		assertEquals("关于我们", toast());
	}

	@Test
	public void newerVersionOffersDownloadAndInstall() throws Exception {
		MainActivity a = settings();
		// The check shows a dialog titled with the update heading and the server's notes as its
		// message.
		a.findViewById(R.id.btn_update).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "软件版本更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新增文化热点栏目；修复若干问题", shadowOf(notice).getMessage().toString());
		// Accepting the notice opens the download dialog; the wait ends once a different dialog is
		// the latest.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);

		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar bar = (ProgressBar) download.findViewById(R.id.update_progress);
		// When the download is done, the dialog closes with its bar at 100 and its text at 100%,
		// and an ACTION_VIEW Intent of the package-archive type points at the downloaded file.
		waitFor(() -> !download.isShowing());
		assertEquals(100, bar.getProgress());
		assertEquals("100%", ((TextView) download.findViewById(R.id.update_progress_text)).getText().toString());
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(DATA.resolve("files/culture.apk")),
				Files.readAllBytes(new File(Uri.parse(install.getDataString()).getPath()).toPath()));
	}

	@Test
	public void sameVersionIsTheLatest() throws Exception {
		// Copies every row, since the skip test is always false, then changes the update row's 2
		// to 1 so that the check reports the app as already current.
		Path data = dataWithout(line -> false);
		Files.write(data.resolve("content.tsv"), Files.readAllLines(data.resolve("content.tsv")).stream()
				.map(line -> line.startsWith("update\t") ? line.replace("update\t2\t", "update\t1\t") : line)
				.collect(Collectors.toList()));
		serve(data);
		try {
			MainActivity a = settings();
			a.findViewById(R.id.btn_update).performClick();
			waitFor(() -> "您当前已经是最新版本".equals(toast()));
		} finally {
			serve(DATA);
		}
	}

	@Test
	public void noServerGivesTheNetworkToast() throws Exception {
		// With no server, the check toasts the connection failure and shows no update dialog;
		// String.valueOf guards against a dialog that has no title.
		serve(null);
		try {
			MainActivity a = settings();
			a.findViewById(R.id.btn_update).performClick();
			waitFor(() -> "网络连接失败，请检查网络设置".equals(toast()));
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null
					|| !"软件版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		} finally {
			serve(DATA);
		}
	}
}
