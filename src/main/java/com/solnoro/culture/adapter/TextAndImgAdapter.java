/*
 * Renders each ResultBean as a row with a thumbnail sized to a tenth of the screen height, its
 * title and its description. Every getView call inflates a fresh row and Holder. A missing
 * thumbnail falls back to a default drawable, and a missing description falls back to a
 * placeholder text.
 */
package com.solnoro.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.culture.R;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.util.StringUtils;

import java.util.List;

public class TextAndImgAdapter extends BaseAdapter<ResultBean> {

	/**
	 * Screen height, re-read on each getView call and used only to size the image.
	 */
	int displayHeight;

	public TextAndImgAdapter(Context activity, List<ResultBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder = null;
		// 每次都重新创建视图,不复用convertView
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_right_img_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt = (TextView) convertView.findViewById(R.id.txt_title);
			// The description is written into the view with id txt_time, held here as txt_des.
			holder.txt_des = (TextView) convertView
					.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		displayHeight = StringUtils.getScreenHeight(mContext);
		ResultBean bean = getItem(position);
		// Image height is a tenth of the screen, using integer division: 1920 gives 192, and 1285
		// gives 128.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, displayHeight / 10);
		holder.img.setLayoutParams(lp);
		if (!StringUtils.isEmptyOrNull(bean.getThumb())) {
			BaseApplication.mApplication.imageLoader.displayImage(
					bean.getThumb(), holder.img);
		} else {
			holder.img.setImageResource(R.drawable.bg_default);
		}
		holder.txt.setText(bean.getTitle());
		if (!StringUtils.isEmptyOrNull(bean.getDescription())) {
			holder.txt_des.setText(bean.getDescription());
		} else {
			holder.txt_des.setText("暂无描述");
		}
		return convertView;
	}

	class Holder {
		ImageView img;
		TextView txt;
		TextView txt_des;
	}

}
