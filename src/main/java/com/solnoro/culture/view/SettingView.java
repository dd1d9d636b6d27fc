/*
 * Runs a settings page that checks for app updates and shows the size of the app's cache folder on
 * external storage, which it can also empty. Clearing deletes the folder's contents recursively.
 * Messages to mHandler then show a toast and, after a clear, re-read the size into cache_size.
 * init must run before getView or any click, since those rely on the views it looks up.
 */
package com.solnoro.culture.view;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.culture.R;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.app.UpdateManager;
import com.solnoro.culture.flipper.BaseView;
import com.solnoro.culture.util.FileSizeUtil;

import java.io.File;

public class SettingView extends BaseView implements OnClickListener {
	private LinearLayout layout;
	private RelativeLayout btn_update, btn_clear, btn_about;
	private TextView cache_size;
	private CheckBox cbox;
	private ImageView layout_empty;
	public boolean isScrollable = true;
	String cache_path = Environment.getExternalStorageDirectory().getPath()
			+ "/Android/data/com.solnoro.culture/cache";

	/**
	 * Message 0 reports a missing cache folder. Message 1 reports a finished clear and refreshes
	 * the size that is shown.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showText("文件或文件夹不存在");
				break;
			case 1:
				showText("清除成功");
				initData();
				break;
			}
		};
	};

	public SettingView(BaseApplication baseApplication, Context mContext,
			Activity mActivity) {
		super(baseApplication, mContext, mActivity);
		this.setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.setting_layout, null));
		SetTopTitle(mContext.getResources().getString(R.string.right_title07));

		this.initTopListener();
	}

	@Override
	public boolean isDataEmpty() {
		// True until init has looked up the views.
		return layout == null;
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		cbox = (CheckBox) findViewById(R.id.cbox);
		btn_update = (RelativeLayout) findViewById(R.id.btn_update);
		btn_clear = (RelativeLayout) findViewById(R.id.btn_clear);
		cache_size = (TextView) findViewById(R.id.cache_size);
		btn_about = (RelativeLayout) findViewById(R.id.btn_about);
		layout_empty = (ImageView) findViewById(R.id.layout_empty);

		btn_update.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		layout_empty.setOnClickListener(this);
	}

	private void initData() {

		// The shown text is whatever FileSizeUtil returns for the cache path.
		cache_size.setText(FileSizeUtil.getAutoFileOrFilesSize(cache_path));
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("TAG----", "onResume");
	}

	@Override
	public View getView() {
		layout.scrollTo(0, 0);
		return super.getView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:// 版本更新
			UpdateManager.getUpdateManager().checkAppUpdate(mContext, true);
			break;
		case R.id.btn_clear:// 清理缓存
			DeleteFile(cache_path);
			// Posted after DeleteFile returns, so the size is re-read after the deletions. A
			// missing folder has had its own message.
			if (new File(cache_path).exists())
				mHandler.sendEmptyMessage(1);
			break;
		case R.id.btn_about:// 关于我们
			showText("关于我们");
			break;
		}
	}

	/**
	 * Removes the entries inside the folder, and those of its subfolders; the folder itself is
	 * kept.
	 */
	public void DeleteFile(String path) {
		File file = new File(path);
		// A missing path only posts message 0, and a path that names a plain file is left
		// untouched.
		if (!file.exists()) {
			mHandler.sendEmptyMessage(0);
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file_down = new File(files[i].getAbsolutePath());
				// A subfolder is emptied first, because File.delete removes a directory only when
				// it has no entries.
				if (file_down.isDirectory())
					DeleteFile(file_down.getPath());
				file_down.delete();
			}
		}
	}

}
