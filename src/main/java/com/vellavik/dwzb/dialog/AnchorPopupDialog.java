/*
 * Shows a translucent full-screen card for one anchor of an anchor group: it fetches the live room
 * by id, fills the card with the anchor's avatar, rank, nickname and room counters, and offers
 * buttons to swap the anchor or enter the room. The card slides in as soon as onCreate builds the
 * views, while the network reply arrives later and fills the fields through bindRoomInfo. Closing
 * takes two steps: cancel() and the close icon first run the fade-out in toggleCardPanel, whose
 * end callback calls cancel() again, which then reaches Dialog.cancel because the root is GONE. A
 * Timer refreshes the remaining-stay text each second until the end time passes or onStop cancels
 * it.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.AnchorGroupActivity;
import com.vellavik.dwzb.activity.LoadingDialog;
import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.AnchorGroupAnchorObj;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.Live;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;

import java.util.Timer;
import java.util.TimerTask;

public class AnchorPopupDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Set to this in onCreate so the listeners and animation callbacks can reach the dialog.
	 */
	private AnchorPopupDialog selfRef;
	private View rootView;
	private View closeView;
	private CircleImageView headImage;
	private ImageView levelIcon;
	private TextView nicknameText;
	private TextView idText;
	private TextView sunNumText;
	private TextView fansNumText;
	private TextView signInNumText;
	private TextView noticeText;
	private TextView leftTimeText;
	private TextView incomeGoldText;

	private Button changeAnchorButton;
	private Button jumpRoomButton;

	private View clickCloseView;
	private View panelView;

	private Anchor anchor;
	private Room room;
	private AnchorGroupActivity activity;
	private String roomId;
	/**
	 * Index handed back to the activity's showAnchorDialog when the change button is pressed.
	 */
	private int position;
	/**
	 * Created only when anchorObj has a positive end time; set back to null by both the countdown
	 * and onStop, so whichever runs second finds nothing to cancel.
	 */
	private Timer timer;

	/**
	 * May be null; then no time or income text is set and no countdown starts.
	 */
	private AnchorGroupAnchorObj anchorObj;

	public AnchorPopupDialog(AnchorGroupActivity context, String roomId,
			int position, AnchorGroupAnchorObj anchorObj) {
		// The translucent no-title theme lets the inflated layout cover the screen, with the
		// click_close view serving as the tap-to-close area.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = context;
		this.roomId = roomId;
		this.position = position;
		this.anchorObj = anchorObj;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selfRef = this;

		rootView = getLayoutInflater().inflate(
				R.layout.dialog_anchorgroup_popanchor, null);
		setContentView(rootView);

		initViews();
		// Runs after initViews so bindRoomInfo finds the views already looked up.
		loadRoom();
	}

	private void initViews() {
		// Forcing GONE first makes toggleCardPanel take its show branch, so the card slides in
		// from the bottom on open.
		rootView.setVisibility(View.GONE);
		toggleCardPanel();

		clickCloseView = (View) findViewById(R.id.click_close);
		panelView = (View) findViewById(R.id.panel);

		clickCloseView.setOnClickListener(this);
		// The panel gets a listener only so it is clickable and swallows taps; onClick has no case
		// for its id.
		panelView.setOnClickListener(this);

		headImage = (CircleImageView) findViewById(R.id.anchor_head_img);
		headImage.setBorderColor(Color.parseColor("#fe4a89"));

		closeView = (View) findViewById(R.id.dialog_close);
		closeView.setOnClickListener(this);

		levelIcon = (ImageView) findViewById(R.id.anchor_level_icon);
		nicknameText = (TextView) findViewById(R.id.anchor_nickname);
		idText = (TextView) findViewById(R.id.anchor_id);
		sunNumText = (TextView) findViewById(R.id.anchor_sun_num);
		fansNumText = (TextView) findViewById(R.id.anchor_fens_num);
		signInNumText = (TextView) findViewById(R.id.anchor_signin_num);
		noticeText = (TextView) findViewById(R.id.room_notice);

		changeAnchorButton = (Button) findViewById(R.id.btn_change_anchor);
		jumpRoomButton = (Button) findViewById(R.id.btn_jump_room);
		changeAnchorButton.setOnClickListener(selfRef);
		jumpRoomButton.setOnClickListener(selfRef);

		leftTimeText = (TextView) findViewById(R.id.text_left_time);
		incomeGoldText = (TextView) findViewById(R.id.text_income_gold);

		if (anchorObj != null) {
			// left_time is in seconds; e.g. 90 becomes 90000 ms for CommonUtil.formatTime. The
			// countdown task overwrites this text once it runs.
			if (anchorObj.getLeft_time() > 0) {
				String time = CommonUtil
						.formatTime(anchorObj.getLeft_time() * 1000);
				leftTimeText.setText("剩余驻留时间：" + time);
			}

			incomeGoldText.setText("主播入团后已累计收益"
					+ anchorObj.getIncome_gold() + "金币");
		}

		if (anchorObj != null && anchorObj.getEnd_time() > 0) {
			timer = new Timer();
			// First run is immediate, then every 1000 ms on the Timer's background thread.
			timer.schedule(new CountdownTask(), 0, 1000);
		}

	}

	/**
	 * Called only from loadRoom's success path after room is set, so room is non-null here; anchor
	 * may still be null, which leaves the avatar, level and nickname untouched and shows 0 fans.
	 */
	private void bindRoomInfo() {
		idText.setText("房间ID: " + room.getId());

		if (anchor != null) {
			ImageLoader2.displayImage(selfRef.getContext(), anchor.getSmall_head_url(),
					headImage, ImageOptions.headOptions);
			levelIcon.setImageBitmap(SpanFactory.getInstance().getRankBitmap(
					anchor.getAnchor_rank() + ""));
			nicknameText.setText(anchor.getNickname());
		}

		long sunNum = room.getSun_num();
		long fansNum = anchor != null ? anchor.getFollow_num() : 0;
		room.getRoom_daily_sign_num();
		int room_daily_num = room.getRoom_daily_sign_num();

		String sun = "";
		String fans = "";
		String signin = "";

		// Counts of 10000 or more are shown in units of 万: 123456 becomes 12.3456, goes to
		// Utils.roundDouble with 1 decimal place and gets the suffix; 9999 stays as the plain
		// number.
		if (sunNum >= 10000) {
			sun = Utils.roundDouble((double) sunNum / 10000, 1) + "万";
		} else {
			sun = sunNum + "";
		}

		if (fansNum >= 10000) {
			fans = Utils.roundDouble((double) fansNum / 10000, 1) + "万";
		} else {
			fans = fansNum + "";
		}

		if (room_daily_num >= 10000) {
			signin = Utils.roundDouble((double) room_daily_num / 10000, 1)
					+ "万";
		} else {
			signin = room_daily_num + "";
		}

		sunNumText.setText(sun);
		fansNumText.setText(fans);
		signInNumText.setText(signin);

		// An empty or null notice hides the notice view instead of showing a blank line.
		if (!TextUtils.isEmpty(room.getNotice())) {
			noticeText.setVisibility(View.VISIBLE);
			noticeText.setText(room.getNotice());
		} else {
			noticeText.setVisibility(View.GONE);
		}
	}

	/**
	 * Computes the remaining time on the Timer thread and posts the text update to the activity's
	 * UI thread, since views may only be touched there.
	 */
	class CountdownTask extends TimerTask {
		@Override
		public void run() {

			// end_time is in seconds and is scaled to match currentTimeMillis; e.g. an end 300 s
			// ahead gives about 300000 ms.
			final long millisUntilFinished = anchorObj.getEnd_time() * 1000
					- System.currentTimeMillis();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (millisUntilFinished > 0) {
						String time = CommonUtil.formatTime(millisUntilFinished);
						// An empty formatted string falls back to the zero text.
						if (time.length() > 0) {
							leftTimeText.setText("剩余驻留时间：" + time);
						} else {
							leftTimeText.setText("剩余驻留时间：0秒");
						}
					} else {
						leftTimeText.setText("剩余驻留时间：0秒");
						// Stops further ticks once time has run out; the null check covers onStop
						// having already cancelled the timer.
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
				}
			});
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the timer here ends the posts to the UI thread once the dialog is no longer
		// shown.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void cancel() {
		// While the card is visible, a cancel from the back key or an outside tap only starts the
		// fade-out; the animation's end callback calls cancel again, which then closes the dialog.
		if (rootView.getVisibility() == View.VISIBLE) {
			toggleCardPanel();
		} else {
			super.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_close:
			cancel();
			break;
		case R.id.dialog_close:
			toggleCardPanel();
			break;
		case R.id.btn_change_anchor:
			// Dismisses first, then asks the activity to open the anchor dialog for the same
			// position with argument 1.
			dismiss();
			activity.showAnchorDialog(position, 1);
			break;
		case R.id.btn_jump_room:
			dismiss();
			// Until loadRoom succeeds, room is null and this button only closes the dialog.
			if (room != null) {
				activity.enterRoom(room);
			}
			break;
		}
	}

	private void loadRoom() {
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.showWithAnimation();

		// Sends an empty first argument and the group's room id; the loading dialog is closed on
		// both outcomes.
		HttpApi.getLiveRoom("", roomId, new ApiCallback<Live>() {
			@Override
			public void onSuccess(Live t) {
				loadingDialog.dismiss();
				if (t != null) {
					Identity identity = t.getIdentity_obj();
					if (identity != null) {
						// A returned identity replaces the shared static Constant.identity.
						Constant.identity = identity;
					}
					Room room = t.getRoom_obj();
					if (room != null) {
						AnchorPopupDialog.this.room = room;
						AnchorPopupDialog.this.anchor = room.getAnchor_obj();
						bindRoomInfo();
					}
				}
			}

			@Override
			public void onFailure(int errcode, String errmsg) {
				loadingDialog.dismiss();
				CommonUtil.alert(errmsg);
			}
		});
	}

	/**
	 * Flips the card according to rootView's visibility: hiding fades out and then cancels the
	 * dialog, while showing sets VISIBLE before starting the bottom push-in so the animation is
	 * drawn.
	 */
	private void toggleCardPanel() {
		if (rootView.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.alpha_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rootView.setVisibility(View.GONE);
					rootView.clearAnimation();
					// rootView is GONE now, so this cancel reaches Dialog.cancel instead of
					// toggling again.
					selfRef.cancel();
				}
			});
			rootView.startAnimation(animation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_bottom_in);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rootView.clearAnimation();
				}
			});

			rootView.setVisibility(View.VISIBLE);
			rootView.startAnimation(animation);
		}
	}
}
