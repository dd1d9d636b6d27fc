/*
 * Draws each left-menu row from a map of a name and icon resources. The row whose position equals
 * Desktop.position_index gets the selected background, icon and text color, and every other row
 * gets the default ones.
 */
package com.solnoro.culture.flipper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.culture.R;
import com.solnoro.culture.util.StringUtils;

import java.util.List;
import java.util.Map;

public class DesktopAdapter extends BaseAdapter {
 Context mContext;
 List<Map<String, Object>> group;
 private LayoutInflater mInflater=null;
 
 	
 	
	public DesktopAdapter(Context context, List<Map<String, Object>> group) {
		this.mContext = context;
		this.group = group;
		mInflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return group.size();
	}

	@Override
	public Object getItem(int position) {
		return group.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView( int position, View view,ViewGroup arg2) {
		Holder holder=null;
		// 每次都重新创建条目视图
		if(holder==null){
			holder=new Holder();
			view=mInflater.inflate(R.layout.item_layout, null);
			holder.item_layout =(LinearLayout) view.findViewById(R.id.item_layout);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.txt = (TextView) view.findViewById(R.id.txt);
			view.setTag(holder);
		}else {
			holder=(Holder) view.getTag();
		
		}
		// Icon resource ids are stored as Objects and converted with StringUtils.toInt. The
		// default icon set here is replaced in either branch below.
		holder.img.setImageResource(StringUtils.toInt(group.get(position).get("imgDefault")));
		holder.txt.setText(group.get(position).get("name").toString());
		// The comparison is against the static index, so calling notifyDataSetChanged after a
		// click is enough to move the highlight.
		if (position ==Desktop.position_index) {
			holder.item_layout.setBackgroundResource(R.drawable.bg_title_enter);
			holder.img.setImageResource(StringUtils.toInt(group.get(position).get("imgEnter")));
			holder.txt.setTextColor(holder.txt.getResources().getColor(R.color.color_left_txt_enter));
		} else {
			holder.item_layout.setBackgroundResource(R.drawable.bg_title_default);
			holder.img.setImageResource(StringUtils.toInt(group.get(position).get("imgDefault")));
			holder.txt.setTextColor(holder.txt.getResources().getColor(R.color.color_left_txt_default));
		}
		
		return view;
	}
	/**
	 * Holds the row's background layout, icon and label, and is stored as the view's tag.
	 */
	class Holder{
		LinearLayout item_layout;
		ImageView img;
		TextView txt;
	}
}
