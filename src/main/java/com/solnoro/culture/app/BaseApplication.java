/*
 * Sets up process-wide objects once at start: the image loader, the network Task and the default
 * uncaught-exception handler. It exposes itself through the static mApplication, so activities and
 * views reach task and imageLoader without a Context.
 */
package com.solnoro.culture.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnoro.culture.net.Task;

import org.apache.http.client.CookieStore;

/**
 * 全局应用: 图片加载器、网络任务、请求之间保留的 Cookie, 以及未捕获异常的处理
 */
public class BaseApplication extends Application {

	public static BaseApplication mApplication;
	public ImageLoader imageLoader;
	public Task task;
	private CookieStore cookie;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, since activities read BaseApplication.mApplication statically.
		mApplication = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		task = new Task(this);
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
	}

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as available, and no active network gives
		// false.
		return ni != null && ni.isConnectedOrConnecting();
	}

	public CookieStore getCookie() {
		return cookie;
	}

	public void setCookie(CookieStore cookie) {
		this.cookie = cookie;
	}
}
