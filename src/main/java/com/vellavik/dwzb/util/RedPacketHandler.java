package com.vellavik.dwzb.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.bean.GrabRedPacketResult;
import com.vellavik.dwzb.bean.UserRedPacket;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Red packets of the old room, shown one at a time inside the given LinearLayout. The first
 * packet in the list is the one on screen: its countdown runs once a second, and at zero a tap
 * grabs it.
 */
public class RedPacketHandler {
	Activity activity;
	LinearLayout container;
	View itemView;
	TextView countText;
	TextView tipsText;
	String roomId;
	String anchorId;
	boolean enabled;
	int countDownTime;

	List<UserRedPacket> packets = new ArrayList<UserRedPacket>();

	Handler handler = new Handler();

	Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (countDownTime > 0) {
				countDownTime--;
				handler.postDelayed(this, 1000);
			}
			showCountdown();
		}
	};

	public RedPacketHandler(Activity activity, LinearLayout container, String roomId, String anchorId) {
		this.activity = activity;
		this.container = container;
		this.roomId = roomId;
		this.anchorId = anchorId;
		itemView = activity.getLayoutInflater().inflate(R.layout.item_redpacket, null);
		itemView.setVisibility(View.GONE);
		countText = (TextView) itemView.findViewById(R.id.redpacket_count);
		tipsText = (TextView) itemView.findViewById(R.id.redpacket_tips);
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (countDownTime > 0) {
					CommonUtil.alert(CommonUtil.secToTime(countDownTime) + "后可领取");
				} else {
					grab();
				}
			}
		});
		container.addView(itemView);
	}

	/**
	 * Landscape hides the packet; portrait shows it again while packets remain.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateView();
	}

	public void addRedPackets(List<UserRedPacket> list) {
		packets.addAll(list);
		restartCountdown();
	}

	/**
	 * A packet with more gold than the one on screen goes in front and restarts the countdown;
	 * otherwise it waits at the back.
	 */
	public void addPacket(UserRedPacket packet) {
		if (!packets.isEmpty() && packets.get(0).getRed_packet_obj().getGold() >= packet.getRed_packet_obj().getGold()) {
			packets.add(packet);
			updateView();
		} else {
			packets.add(0, packet);
			restartCountdown();
		}
	}

	private void restartCountdown() {
		handler.removeCallbacks(tick);
		countDownTime = packets.isEmpty() ? 0 : packets.get(0).getRed_packet_obj().getCount_down_time();
		updateView();
		handler.postDelayed(tick, 1000);
	}

	private void updateView() {
		itemView.setVisibility(enabled && !packets.isEmpty() ? View.VISIBLE : View.GONE);
		countText.setText(String.valueOf(Math.min(packets.size(), 99)));
		showCountdown();
	}

	private void showCountdown() {
		tipsText.setText(countDownTime > 0 ? CommonUtil.secToTime(countDownTime) : "领取");
	}

	private void setPackets(List<UserRedPacket> list) {
		packets.clear();
		if (list != null) {
			packets.addAll(list);
		}
		restartCountdown();
	}

	/**
	 * Grabs the packet on screen. The returned identity is stored, and the server's remaining
	 * packets replace the list. 505008 empties the list, 505010 keeps it, any other failure
	 * refetches it.
	 */
	private void grab() {
		UserRedPacket packet = packets.get(0);
		HttpApi.grabRedPacket(String.valueOf(packet.getRed_packet_obj().getId()), roomId, new ApiCallback<GrabRedPacketResult>() {
			@Override
			public void onSuccess(GrabRedPacketResult result) {
				DatabaseManager.getInstance(activity).upsertLoginUser(TransfUtil.transf(result.getIdentity_obj()));
				setPackets(result.getUser_red_packet_list());
				final MessageDialog dialog = new MessageDialog(activity);
				dialog.centerNotice().setNoticeText("恭喜您抢到" + result.getRed_packet_log_obj().getGet_gold() + "金币" + "\n注:金币已放到您的账户，赶紧去看看吧")
						.hideCancel().setOkListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}).showIfActive();
			}

			@Override
			public void onFailure(int errorCode, String message) {
				CommonUtil.alert(message);
				if (errorCode == 505008) {
					setPackets(null);
				} else if (errorCode != 505010) {
					HttpApi.getRedPacket(roomId, new ApiCallback<GrabRedPacketResult>() {
						@Override
						public void onSuccess(GrabRedPacketResult result) {
							setPackets(result.getUser_red_packet_list());
						}

						@Override
						public void onFailure(int errorCode, String message) {
						}
					});
				}
			}
		});
	}
}
