/*
 * Pages a ViewPager through a fixed list of pull-to-refresh lists. Each page is the list view
 * itself: it is added to the pager when shown and removed when dropped, and the same object serves
 * as the page key.
 */
package com.solnoro.culture.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 频道页适配器: 每个频道的列表是一页
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<PullToRefreshListView> mListViews;

	/**
	 * @param first 调用者随后用 setCurrentItem 显示的页
	 */
	public MyPagerAdapter(List<PullToRefreshListView> listViews, int first) {
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position));
		// Returning the view itself as the key is what lets isViewFromObject compare by identity.
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
