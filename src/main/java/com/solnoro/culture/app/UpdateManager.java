/*
 * Checks the server for a newer version and, if the user agrees, downloads the package and hands
 * it to the system installer. checkAppUpdate runs the version request on the custom AsyncTask and
 * compares the answer with the installed versionCode. showDownloadDialog streams the file on a
 * plain thread into the app's files folder. That thread reports only through mHandler messages, so
 * progress and the install happen on the handler's thread, and Cancel stops the loop through
 * interceptFlag.
 */
package com.solnoro.culture.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.culture.R;
import com.solnoro.culture.entity.Update;
import com.solnoro.culture.net.ApiClient;
import com.solnoro.culture.net.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用程序更新: 检查新版本, 下载安装包并交给系统安装
 */
public class UpdateManager {

	/**
	 * Message codes from the download thread: DOWN_UPDATE carries the percent in arg1, and
	 * DOWN_OVER means the file is complete.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	private static UpdateManager updateManager;

	private Context mContext;
	private ProgressDialog mProDialog;
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mProgressText;
	private File apkFile;
	private boolean interceptFlag;

	/**
	 * The no-argument Handler binds to the looper of the thread that first creates the
	 * UpdateManager, and that must be the main thread for the view calls here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(msg.arg1);
				mProgressText.setText(msg.arg1 + "%");
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			}
		}
	};

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查新版本
	 * @param isShowMsg 是否显示检查中与已是最新版本的提示
	 */
	public void checkAppUpdate(Context context, final boolean isShowMsg) {
		this.mContext = context;
		if (isShowMsg) {
			mProDialog = ProgressDialog.show(context, null, "正在检测，请稍后...", true, true);
		}
		new AsyncTask<Void, Update>() {
			@Override
			protected Update doInBackground(int what, Void... params) throws AppException {
				return new ApiClient().checkVersion();
			}

			@Override
			protected void onPreResult(boolean isSuccess, int what) {
				if (mProDialog != null) {
					mProDialog.dismiss();
				}
			}

			@Override
			protected void onResult(int what, Update update) {
				// Any higher code counts as newer; if the package lookup fails, the installed code
				// is taken as 0.
				if (update.getVersionCode() > getCurrentVersionCode()) {
					showNoticeDialog(update);
				} else if (isShowMsg) {
					Toast.makeText(mContext, "您当前已经是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private int getCurrentVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void showNoticeDialog(final Update update) {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage(update.getUpdateLog())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog(update.getDownloadUrl());
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog(final String downloadUrl) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
		interceptFlag = false;
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载新版本").setView(v)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						interceptFlag = true;
					}
				}).show();
		// Named after the URL's last path segment, so a URL ending in /app.apk is saved as
		// app.apk.
		apkFile = new File(mContext.getFilesDir(), Uri.parse(downloadUrl).getLastPathSegment());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[1024];
					int count = 0;
					int numread;
					// interceptFlag is checked before each read, so Cancel stops the copy at the
					// next 1 KB chunk, and DOWN_OVER is then not sent.
					while (!interceptFlag && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// The product is taken in long, because 30,000,000 bytes times 100 would
						// overflow an int; with length 2,000,000 and count 500,000 this sends 25.
						mHandler.obtainMessage(DOWN_UPDATE, (int) (count * 100L / length), 0).sendToTarget();
					}
					fos.close();
					is.close();
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 交给系统安装下载的安装包
	 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed when mContext is not an Activity, since such a context cannot start an activity
		// outside a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
