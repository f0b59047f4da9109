/*
 * Builds grid cells for NobleDialog2 from a list of string maps, showing each map's "name" value.
 * The public selectedIndex picks one cell for the pressed background and white text. Every other
 * cell gets the default background and common_bg text. A changed selection shows once the views
 * are rebound. A null list gives zero cells.
 */
package com.vellavik.dwzb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.dialog.NobleDialog2;

import java.util.List;
import java.util.Map;

public class NobleGridAdapter extends BaseAdapter {

	public int selectedIndex = 0;
	
	private LayoutInflater inflater;
	private NobleDialog2 activity;
	private List<Map<String, String>> maps;
	
	public NobleGridAdapter(NobleDialog2 activity,List<Map<String, String>> maps){
		this.activity = activity;
		this.maps = maps;
		this.inflater = activity.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return maps != null ? maps.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NobleGridViewHolder holder = null;
		if (convertView == null) { 
			holder = new NobleGridViewHolder();
			convertView = inflater.inflate(R.layout.adapter_buy_noble_gridview, null);
			//背景
			holder.background = (ViewGroup) convertView.findViewById(R.id.guard_bg);
			holder.item1=(TextView) convertView.findViewById(R.id.guard_item_1);
			convertView.setTag(holder);
		} else {
			holder = (NobleGridViewHolder) convertView.getTag();
		}
		/**设置选中样式和未选中样式*/
		if(selectedIndex==position){
			holder.background.setBackgroundResource(R.drawable.rounded_dw_press);
			holder.item1.setTextColor(activity.getContext().getResources().getColor(R.color.white));
		}else{
			holder.background.setBackgroundResource(R.drawable.rounded_dw_def);
			holder.item1.setTextColor(activity.getContext().getResources().getColor(R.color.common_bg));
		}
		// A map without a "name" key yields null, which TextView.setText shows as empty text.
		String noble_name = maps.get(position).get("name");
		holder.item1.setText(noble_name);
		return convertView;
	}

	private class NobleGridViewHolder {
		public  ViewGroup background;
		public  TextView item1;
	}
}
