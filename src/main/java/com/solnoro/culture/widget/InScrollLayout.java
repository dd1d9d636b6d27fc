/*
 * Lays its children side by side, each as wide as the layout, and shows one by scrolling to it. A
 * horizontal drag past the touch slop switches one screen on release instead of following the
 * finger.
 */
package com.solnoro.culture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 子视图并排, 每个占一屏; 横向拖动或 snapToScreen 切换到某一屏
 */
public class InScrollLayout extends ViewGroup {

	private int mCurScreen;
	private boolean scrollable = true;
	private float mDownX;
	private final int mTouchSlop;
	private OnViewChangeListener mOnViewChangeListener;

	public InScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Scrolls back to the current screen after each layout, so a size change keeps showing it.
		scrollTo(mCurScreen * width, 0);
	}

	/**
	 * 切换到第 whichScreen 屏, 并通知监听者
	 */
	public void snapToScreen(int whichScreen) {
		// Clamped to the children: with 3 children, 5 gives 2 and -1 gives 0; the listener is told
		// even when the screen does not change.
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(mCurScreen * getWidth(), 0);
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	/**
	 * false 时拖动不切换屏
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		return scrollable && ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Equal start and end x count as a rightward drag and go back one screen.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 向左拖到下一屏, 向右拖到上一屏
			snapToScreen(mCurScreen + (ev.getX() < mDownX ? 1 : -1));
		}
		// When dragging is locked, a DOWN that reaches here is declined, so no further events of
		// that touch come here.
		return scrollable;
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		this.mOnViewChangeListener = listener;
	}

	public interface OnViewChangeListener {
		void OnViewChange(int screen);
	}
}
