/*
 * Stacks two full-size children, the menu first and the page on top, and opens the menu by
 * shifting the page right with translationX instead of laying it out again. A rightward drag opens
 * the menu, and a tap on the page's visible strip closes it. The static mWidth must be set before
 * use, as MainActivity does.
 */
package com.solnoro.culture.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左侧菜单在下、当前页面在上的容器: 菜单打开时页面右移, 只露出左侧宽 mWidth 的一条
 */
public class FlipperLayout extends ViewGroup {

	/**
	 * 菜单打开时页面留在屏幕上的宽度
	 */
	public static int mWidth;

	private View mMenu;
	private View mContent;
	private boolean isOpen;
	private boolean scrollable = true;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public FlipperLayout(Context context, View menu) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMenu = menu;
		// The menu is added first so that the page, added later, draws over it; it stays invisible
		// while closed, so it takes no touches.
		addView(menu, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		menu.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	/**
	 * 换上新页面, 菜单随之关闭
	 */
	public void setContentView(View content) {
		// open reads mContent, so setContentView must run before the first open.
		removeView(mContent);
		mContent = content;
		addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		close();
	}

	/**
	 * 打开菜单; 已打开时关闭
	 */
	public void open() {
		if (isOpen) {
			close();
		} else {
			isOpen = true;
			mMenu.setVisibility(View.VISIBLE);
			// With a 1080-pixel width and mWidth 216, the page moves 864 pixels, and its strip
			// covers x from 864 to 1080.
			mContent.setTranslationX(getWidth() - mWidth);
		}
	}

	private void close() {
		isOpen = false;
		mMenu.setVisibility(View.INVISIBLE);
		mContent.setTranslationX(0);
	}

	/**
	 * 是否允许向右拖动页面打开菜单
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	private boolean onStrip(MotionEvent ev) {
		return isOpen && ev.getX() > getWidth() - mWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// 菜单打开时, 点页面露出的一条即关闭
			return onStrip(ev);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// A drag is taken only while the menu is closed and dragging is allowed, and only once
			// it moves right more than the touch slop and more than it moves vertically.
			return !isOpen && scrollable && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return onStrip(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Reached only for a touch this layout took: a strip tap closes the open menu, and an
			// intercepted drag opens it.
			open();
		}
		return true;
	}

	/**
	 * 页面顶部菜单按钮的监听者
	 */
	public interface OnOpenListener {
		void open();
	}
}
