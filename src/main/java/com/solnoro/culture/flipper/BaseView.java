/*
 * Base for pages shown in the flipper layout. A page hands its root view to setContentView, and
 * findViewById, initTopListener and SetTopTitle then look up children inside that view. Lifecycle
 * callbacks have empty bodies for subclasses to override, and the top menu button forwards clicks
 * to the OnOpenListener set from outside.
 */
package com.solnoro.culture.flipper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.culture.R;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.widget.FlipperLayout;

public abstract class BaseView implements ViewContext {

	protected BaseApplication mApplication;
	protected Context mContext;
	protected Activity mActivity;
	private View mView;
	protected FlipperLayout.OnOpenListener mOnOpenListener;

	public BaseView(BaseApplication application, Context context, Activity activity) {
		this.mApplication = application;
		this.mContext = context;
		this.mActivity = activity;
	}

	public void setContentView(View view) {
		this.mView = view;
	}

	@Override
	public View getView() {
		return mView;
	}

	public View findViewById(int id) {
		// Returns null until setContentView has run, so lookups made before then find nothing.
		return mView == null ? null : mView.findViewById(id);
	}

	protected void startActivity(Intent intent) {
		mActivity.startActivity(intent);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}
	
/**
 * 左上角滚屏点击事件
 */
	public void initTopListener() {
		if (mView != null) {
			// The content view must contain R.id.top_menu. The listener is checked at click time,
			// so setOnOpenListener may be called after this.
			findViewById(R.id.top_menu).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnOpenListener != null) {
						mOnOpenListener.open();
					}
				}
			});
		}
	}
/**
 * 顶部标题
 * @param txt
 */	
	public void SetTopTitle(String txt) {
		// Requires a content view that holds R.id.txt_title; otherwise the lookup gives null and
		// setText throws.
		TextView text = (TextView) findViewById(R.id.txt_title);
		text.setText(txt);
	}
/**
 * 弹出提示
 * @param text
 */
	public void showText(String text) {
		Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
	}
	
	
/**
 * 动态设置列表高度
 * @param pull
 */	
	public static void setPullLvHeight(ListView pull) {
		int totalHeight = 0;
		ListAdapter adapter = pull.getAdapter();
		int aLen = adapter.getCount();

		for (int i = 0; i < aLen; i++) {
			View listItem = adapter.getView(i, null, pull);
			// Measuring with 0,0 passes an unspecified spec, so each row reports its natural
			// height. For example, three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = pull.getLayoutParams();
		params.height = totalHeight + (pull.getDividerHeight() * Math.max(pull.getCount() - 1, 0));
		pull.setLayoutParams(params);
	}
}
