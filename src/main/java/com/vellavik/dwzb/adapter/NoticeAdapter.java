/*
 * Shows a list of NoticeInfo entries as rows that hold only their title; each row is inflated once
 * and reused through a view holder.
 */
package com.vellavik.dwzb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.NoticeInfo;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<NoticeInfo> notices;
	private LayoutInflater inflater;
	
	public NoticeAdapter(Activity cont,List<NoticeInfo> n){
		this.activity = cont;
		this.notices = n;
		this.inflater = cont.getLayoutInflater();
	}

	private class NoticeViewHolder{
		public TextView titleView;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return notices!=null ? notices.size() : 0;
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
		NoticeViewHolder holder = null;
		if(convertView == null){
			holder = new NoticeViewHolder();
			convertView = inflater.inflate(R.layout.adapter_notice, null);
			
			// The title goes into the view with id col_2, the only view the holder keeps.
			holder.titleView = (TextView)convertView.findViewById(R.id.col_2);
			
			convertView.setTag(holder);
		}else{
			holder = (NoticeViewHolder)convertView.getTag();
		}
		
		NoticeInfo nr = notices.get(position);
		// Concatenating with an empty string turns a null title into the text "null" rather than
		// passing null to setText.
		holder.titleView.setText(nr.getTitle()+"");
		return convertView;
	}

}
