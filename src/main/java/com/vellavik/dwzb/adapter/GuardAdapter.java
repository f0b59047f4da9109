/*
 * Lists Guard options for BuyGuardDialog as selectable grid cells. The public selectedIndex is
 * read on each bind. The matching position gets the pressed background with white text, and every
 * other position gets the default background with common_bg text. A new selection shows once the
 * rows are rebound, for example after notifyDataSetChanged. Each cell shows the guard name with
 * "守护" removed, plus an optional "(年守)" label.
 */
package com.vellavik.dwzb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.dialog.BuyGuardDialog;

import java.util.List;

public class GuardAdapter extends BaseAdapter {

	public int selectedIndex = 0;
	
	private LayoutInflater inflater;
	private BuyGuardDialog activity;
	private List<Guard> guards;
	
	public GuardAdapter(BuyGuardDialog activity,List<Guard> guards){
		this.activity = activity;
		this.guards = guards;
		this.inflater = activity.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return guards != null ? guards.size(): 0;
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
		GuardViewHolder holder = null;
		if (convertView == null) { 
			holder = new GuardViewHolder();
			convertView = inflater.inflate(R.layout.adapter_open_guard_gridview, null);
			//背景
			holder.background = (ViewGroup) convertView.findViewById(R.id.guard_bg);
			holder.item1=(TextView) convertView.findViewById(R.id.guard_item_1);
			holder.item2=(TextView) convertView.findViewById(R.id.guard_item_2);
			convertView.setTag(holder);
		} else {
			holder = (GuardViewHolder) convertView.getTag();
		}
		/**设置选中样式和未选中样式*/
		if(selectedIndex==position){
			holder.background.setBackgroundResource(R.drawable.rounded_dw_press);
			holder.item1.setTextColor(activity.getContext().getResources().getColor(R.color.white));
			holder.item2.setTextColor(activity.getContext().getResources().getColor(R.color.white));
		}else{
			holder.background.setBackgroundResource(R.drawable.rounded_dw_def);
			holder.item1.setTextColor(activity.getContext().getResources().getColor(R.color.common_bg));
			holder.item2.setTextColor(activity.getContext().getResources().getColor(R.color.common_bg));
		}
		String guard_name = guards.get(position).getName();
		if(guard_name!=null){
			// replaceAll takes a regex, but "守护" contains no special characters, so it is removed
			// literally. A null name becomes an empty string.
			guard_name = guard_name.replaceAll("守护", "");
		}else{
			guard_name="";
		}
		holder.item1.setText(guard_name);
		// indexOf must be above 0. For example, "一年" (index 1) gets "(年守)", while a name beginning
		// with "年" (index 0) does not.
		if(guard_name!=null&&guard_name.indexOf("年")>0){
			holder.item2.setText("(年守)");
		}else{
			holder.item2.setText("");
		}
		return convertView;
	}

	private class GuardViewHolder {
		public  ViewGroup background;
		public  TextView item1;
		public  TextView item2;
	}
}
