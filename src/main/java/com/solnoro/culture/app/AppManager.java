/*
 * Tracks open activities in one static stack. Activities add themselves when created and remove
 * themselves when destroyed, so the top is the screen in front, and AppExit can finish them all
 * before it ends the process.
 */
package com.solnoro.culture.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序 Activity 管理: 打开的 Activity 按顺序入栈, 以便关闭当前界面或退出应用
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Activity 销毁时出栈, 栈顶即当前界面
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 最后加入的 Activity
	 */
	public Activity currentActivity() {
		// Throws NoSuchElementException when no activity is on the stack.
		return activityStack.lastElement();
	}

	public void finishActivity(Activity activity) {
		// Removing first turns the later removeActivity call from onDestroy into a no-op.
		activityStack.remove(activity);
		activity.finish();
	}

	/**
	 * 关闭全部 Activity 并结束进程
	 */
	public void AppExit() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
