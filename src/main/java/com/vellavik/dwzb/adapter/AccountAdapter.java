/*
 * Renders a list of AccountInfo records as three-column rows from the adapter_recharge layout, one
 * row per list entry. getView reuses recycled row views through a holder kept in the view tag, so
 * the three TextViews are looked up only when a row is first inflated. The list is held by
 * reference, and a null list gives zero rows.
 */
package com.vellavik.dwzb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.model.AccountInfo;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<AccountInfo> accounts;
	
	public AccountAdapter(Activity activity,List<AccountInfo> accounts){
		this.activity = activity;
		this.accounts = accounts;
		this.inflater = activity.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return accounts!=null?accounts.size():0;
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
		AccountViewHolder holder = null;
		if (convertView == null) { 
			holder = new AccountViewHolder();
			convertView = inflater.inflate(R.layout.adapter_recharge, null);
			holder.col1=(TextView) convertView.findViewById(R.id.col_1);
			holder.col2=(TextView) convertView.findViewById(R.id.col_2);
			holder.col3=(TextView) convertView.findViewById(R.id.col_3);
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		AccountInfo info = accounts.get(position);
    	holder.col1.setText(info.getCreate_time()); 
    	// The " xN" suffix appears only when the count is non-null and above 1. For example, name
    	// "Rose" with count 3 shows "Rose x3", and with count 1 shows "Rose".
    	holder.col2.setText(""+info.getCorresponding_name()+(info.getCorresponding_num()!=null && info.getCorresponding_num()>1?" x"+info.getCorresponding_num():""));
    	// The amount always gets a leading minus sign, so 50 is shown as "-50".
    	holder.col3.setText("-"+info.getRed_joker_money());
		return convertView;
	}

	private class AccountViewHolder {
		public TextView col1;
		public TextView col2;
		public TextView col3;
	}
}
