/*
 * Binds a list of rooms into rows that show the anchor's avatar, nickname, either the live start
 * time or the room notice, and a follow button. One adapter instance is the click listener for
 * every row's avatar and button. Each bind stores the row's Room as those views' tags, so onClick
 * can hand it to the owning HistoryActivity to open the room or follow its anchor.
 */
package com.vellavik.dwzb.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.HistoryActivity;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;

import java.util.List;

/**
 * 历史记录列表 adapter
 */
public class HistoryAdapter extends BaseAdapter implements OnClickListener {
	private HistoryActivity activity;
	private List<Room> rooms;
	private LayoutInflater inflater;

	public HistoryAdapter(HistoryActivity cont, List<Room> h) {
		activity = cont;
		rooms = h;
		inflater = cont.getLayoutInflater();
	}

	private class HistoryViewHolder {
		TextView titleView;
		TextView textView;
		Button actionButton;

		ImageView iconView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;
		if (convertView == null) {
			holder = new HistoryViewHolder();
			convertView = inflater.inflate(R.layout.adapter_history, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.adapter_title);
			holder.textView = (TextView) convertView.findViewById(R.id.adapter_text1);
			holder.actionButton = (Button) convertView.findViewById(R.id.adapter_btn);
			holder.iconView = (ImageView) convertView.findViewById(R.id.tpye_icon);

			// Listeners are attached only when a row is inflated; later binds change only the
			// tags, so a click always acts on the Room bound last.
			holder.actionButton.setOnClickListener(this);
			holder.iconView.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		Room r = rooms.get(position);

		// When the anchor or its head URL is missing, no load starts and the avatar view is left
		// as it was.
		if (r.getAnchor_obj() != null && r.getAnchor_obj().getSmall_head_url() != null) {
			ImageLoader2.displayImage(activity, r.getAnchor_obj().getSmall_head_url(),
					holder.iconView, ImageOptions.avatarOptions);
		}
		holder.titleView.setText(r.getAnchor_obj() != null ? r.getAnchor_obj().getNickname() : "");

		// A null or empty start time falls back to the room notice; otherwise the start time is
		// shown after a fixed prefix.
		if (TextUtils.isEmpty(r.getStart_live_time())) {
			holder.textView.setText(r.getNotice());
		} else {
			holder.textView.setText("已开播" + r.getStart_live_time());
		}

		// Only 0 counts as not followed; any other value shows the disabled followed state, so the
		// button can only start a follow.
		if (r.getIs_followed() == 0) {
			holder.actionButton.setBackgroundResource(R.drawable.btn_dw_selector);
			holder.actionButton.setText("+ 关注");
			holder.actionButton.setEnabled(true);
		} else {
			holder.actionButton.setBackgroundResource(R.drawable.common_bt_d);
			holder.actionButton.setText("已关注");
			holder.actionButton.setEnabled(false);
		}

		holder.iconView.setTag(r);
		holder.actionButton.setTag(r);

		return convertView;
	}

	@Override
	public int getCount() {
		return rooms != null ? rooms.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are resolved through the Room stored in view tags, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// The avatar and the button share this listener, and the view id picks the action.
		switch (v.getId()) {
		case R.id.tpye_icon://打开一个房间
			Room r = (Room) v.getTag();
			activity.openRoom(r);
			break;
		case R.id.adapter_btn://关注指定房间主播
			r = (Room) v.getTag();
			activity.followAnchor(r, v);
			break;
		}
	}

}
