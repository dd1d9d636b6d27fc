/*
 * Renders each ResultBean as a list row with its title, converted update time, description and
 * thumbnail. Every getView call inflates a fresh row and fills it through a Holder, with items and
 * context taken from the BaseAdapter superclass.
 */
package com.solnoro.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.culture.R;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.util.StringUtils;

import java.util.List;

public class ResultAdapter extends BaseAdapter<ResultBean> {

	public ResultAdapter(Context activity, List<ResultBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder = null;
		// 每次都重新创建视图,不复用convertView
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_layout, null);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.txt_des = (TextView) convertView.findViewById(R.id.txt_des);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ResultBean bean = getItem(position);
		holder.txt_title.setText(bean.getTitle());
		holder.txt_time.setText(StringUtils.convertToTime(bean.getUpdatetime()));
		// A null or empty description falls back to a fixed placeholder text. Otherwise the entity
		// &middot; becomes a literal middle dot, so "A&middot;B" shows as "A·B".
		if(StringUtils.isEmptyOrNull(bean.getDescription())){
			holder.txt_des.setText("暂无描述");
		}else {
			holder.txt_des.setText(bean.getDescription().replaceAll("&middot;", "·"));
		}
		// With no thumbnail the image view is removed from the layout. Each call inflates a new
		// row, so this never carries over to another position.
		if(StringUtils.isEmptyOrNull(bean.getThumb())){
			holder.img.setVisibility(View.GONE);
		}else {
			BaseApplication.mApplication.imageLoader.displayImage(bean.getThumb(), holder.img);
		}
		return convertView;
	}

	class Holder {
		TextView txt_title;
		TextView txt_time;
		TextView txt_des;
		ImageView img;
	}

}
