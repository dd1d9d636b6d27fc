/*
 * Renders each ResultBean as a text-only row showing its title and its update time passed through
 * StringUtils.convertToTime. Every getView call builds a new row view and Holder.
 */
package com.solnoro.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.culture.R;
import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.util.StringUtils;

import java.util.List;

public class TextAdapter extends BaseAdapter<ResultBean> {

	public TextAdapter(Context activity, List<ResultBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder = null;
		// 每次都重新创建视图,不复用convertView
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_right_txt_layout, null);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ResultBean bean = getItem(position);
		// Both texts are set on every call, so the row never shows blank text from the layout for
		// a bound item.
		holder.txt.setText(bean.getTitle());
		holder.txt_time.setText(StringUtils.convertToTime(bean.getUpdatetime()));
		return convertView;
	}

	/**
	 * Stored on the row with setTag so the looked-up views stay attached to it.
	 */
	class Holder {
		TextView txt;
		TextView txt_time;
	}

}
