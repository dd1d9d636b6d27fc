/*
 * Builds the left navigation menu. It inflates the desktop layout, sizes the menu to the screen
 * width minus FlipperLayout.mWidth, and fills a list with one entry per name in
 * R.array.desktop_list_strings, pairing each name by index with a default and a selected icon.
 * Selection is shared through the static position_index and mAdapter, which DesktopAdapter reads
 * to highlight the current row. A click reports the position to the onChangeViewListener and
 * redraws the list.
 */
package com.solnoro.culture.flipper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solnoro.culture.R;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.util.StringUtils;
import com.solnoro.culture.widget.FlipperLayout;
import com.solnoro.culture.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 左边菜单导航
 */
public class Desktop {
	private Context mContext;
	private View mDesktop;
	private onChangeViewListener mOnChangeViewListener;
	private RoundImageView mImageView;
	private ListView mListView;
	private LinearLayout left_layout;
	public static DesktopAdapter mAdapter;

	/**
	 * 菜单名字 默认背景 选中背景
	 */
	private String mListItemName[];
	/**
	 * Both icon arrays hold seven entries, so the string array may have at most seven names; any
	 * more would throw in init.
	 */
	private int mListItemImgDefault[] = { R.drawable.ico_homepage_default, R.drawable.ico_culture_default,
			R.drawable.ico_policy_default, R.drawable.ico_heritage_default, R.drawable.ico_people_default,
			R.drawable.ico_news_default, R.drawable.ico_setting_default };
	private int mListItemImgEnter[] = { R.drawable.ico_homepage_enter, R.drawable.ico_culture_enter,
			R.drawable.ico_policy_enter, R.drawable.ico_heritage_enter, R.drawable.ico_people_enter,
			R.drawable.ico_news_enter, R.drawable.ico_setting_enter };
	/**
	 * Each map uses the keys name, imgDefault and imgEnter, which DesktopAdapter reads back.
	 */
	private List<Map<String, Object>> mGroup = new ArrayList<Map<String, Object>>();

	public Desktop(BaseApplication application, Context context) {
		mContext = context;
		mDesktop = LayoutInflater.from(context).inflate(R.layout.desktop, null);
		// Order matters: init needs the mListView that findViewById looks up.
		findViewById();
		init();
		setListener();
	}

	private void findViewById() {
		left_layout = (LinearLayout) mDesktop.findViewById(R.id.left_layout);
		mImageView = (RoundImageView) mDesktop.findViewById(R.id.user_img);
		mListView = (ListView) mDesktop.findViewById(R.id.left_listView);

		// 整个左边菜单宽度//
		int width = StringUtils.getScreenWidth(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width - FlipperLayout.mWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		left_layout.setLayoutParams(lp);
	}

	private void init() {
		mListItemName = mContext.getResources().getStringArray(R.array.desktop_list_strings);
		for (int i = 0; i < mListItemName.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", mListItemName[i]);
			map.put("imgDefault", mListItemImgDefault[i]);
			map.put("imgEnter", mListItemImgEnter[i]);
			mGroup.add(map);
		}
		// 默认为首页//
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", mListItemName[0]);
		map.put("imgDefault", mListItemImgDefault[0]);
		map.put("imgEnter", mListItemImgEnter[0]);
		mGroup.set(0, map);
		mAdapter = new DesktopAdapter(mContext, mGroup);
		mListView.setAdapter(mAdapter);

	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (mOnChangeViewListener != null) {
					// position_index is updated only inside this branch, so when no listener is
					// set the highlight stays on the old row even though the list is redrawn.
					mOnChangeViewListener.onChangeView(position_index = position);
				}
				//item字体切换
				mAdapter.notifyDataSetChanged();
			}
		});
	}


	/**
	 * Starts at 0, so the first entry, the home page, is highlighted before any click.
	 */
	public static int position_index = 0;
	


	public View getView() {
		return mDesktop;
	}

	public void setOnChangeViewListener(onChangeViewListener onChangeViewListener) {
		this.mOnChangeViewListener = onChangeViewListener;
	}

	/**
	 * Receives the clicked row's position, counted from 0 in menu order.
	 */
	public interface onChangeViewListener {
		/** index居中的View中第几个 */
		void onChangeView(int index);
	}
}
