/*
 * Binds red packet history entries to rows of a layout chosen by the caller, which must contain
 * the five text views looked up here. Each row reads time, gold, claim progress and status from
 * the nested packet, and the title from the anchor room. Rows are reused through a view holder
 * stored in the view tag.
 */
package com.vellavik.dwzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.RedPacketObj;
import com.vellavik.dwzb.bean.RedPtHistoryObj;

import java.util.List;

/**
 * 我发出的红包记录：时间、直播间、金币、领取进度和状态
 */
public class RedPacketAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RedPtHistoryObj> histories;
	private int layoutId;

	public RedPacketAdapter(Context context, List<RedPtHistoryObj> histories, int layoutId) {
		this.inflater = LayoutInflater.from(context);
		this.histories = histories;
		this.layoutId = layoutId;
	}

	private class RedPacketViewHolder {
		TextView timeView;
		TextView roomView;
		TextView goldView;
		TextView progressView;
		TextView statusView;
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
		return histories != null ? histories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPacketViewHolder holder;
		if (convertView == null) {
			holder = new RedPacketViewHolder();
			convertView = inflater.inflate(layoutId, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.roomView = (TextView) convertView.findViewById(R.id.room_title_tv);
			holder.goldView = (TextView) convertView.findViewById(R.id.gold_tv);
			holder.progressView = (TextView) convertView.findViewById(R.id.redpt_progress_tv);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_sts);
			convertView.setTag(holder);
		} else {
			holder = (RedPacketViewHolder) convertView.getTag();
		}

		RedPtHistoryObj history = histories.get(position);
		RedPacketObj packet = history.getRed_packet_obj();
		// With no packet, the time, gold, progress and status views are not written in this call;
		// only the room title below is set.
		if (packet != null) {
			holder.timeView.setText("" + packet.getAdd_date());
			holder.goldView.setText(packet.getGold() + "金币");
			// Progress is claimed over total: num 10 with left_num 3 shows "7/10".
			holder.progressView.setText((packet.getNum() - packet.getLeft_num()) + "/" + packet.getNum());
			// 同红包详情：-2 发放失效，-1 已结束，0 准备中，1 进行中
			switch (packet.getRed_status()) {
			case -2:
				holder.statusView.setText("发放失效");
				break;
			case -1:
				holder.statusView.setText("已结束");
				break;
			case 0:
				holder.statusView.setText("准备中");
				break;
			case 1:
				holder.statusView.setText("进行中");
				break;
			// Any status outside -2 to 1 clears the status text.
			default:
				holder.statusView.setText("");
				break;
			}
		}
		// The room title is set whether or not the packet exists; an absent room gives an empty
		// title.
		holder.roomView.setText(history.getAnchor_room_obj() != null ? "" + history.getAnchor_room_obj().getTitle() : "");
		return convertView;
	}
}
