/*
 * Holds the rows of a list screen in one list that it shares with the caller, and answers count,
 * item and id from that list. Subclasses supply the row views.
 */
package com.solnoro.culture.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 持有数据列表, 翻页时 clear / addAll
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context mContext;
	private List<T> mList;

	public BaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		// 空回复时传入 null, 按空列表处理
		this.mList = list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id follows whatever row now sits at that place.
		return position;
	}

	/**
	 * Neither clear nor addAll notifies the view, so the caller calls notifyDataSetChanged after
	 * them, as MoreActivity does.
	 */
	public void clear() {
		mList.clear();
	}

	public void addAll(List<T> list) {
		mList.addAll(list);
	}
}
