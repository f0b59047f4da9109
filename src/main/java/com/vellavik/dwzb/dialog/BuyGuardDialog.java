/*
 * Shows a bottom panel where a viewer in a live room picks a guard tier from a grid, sees its
 * price and chat colours, and buys it through HttpApi. onCreate inflates the layout and runs
 * initViews, which fills the views from Constant's local identity and guard list, then calls
 * togglePanel to slide the panel in. The close view, the blank area and cancel all go through
 * togglePanel, so the panel slides out before the dialog is really cancelled. A grid click calls
 * showGuardDetail, which stores selectedGuard and has updateOpenButton choose the button label.
 * show and onStop hide and restore the current fragment's uiParent and chatLayout.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.ForceLoginAcitivty;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.adapter.GuardAdapter;
import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.BuyGuardResult;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.PrivilegeConfig;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserGuard;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买守护
 * 
 */
public class BuyGuardDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Holds this once onCreate runs, so anonymous listeners can reach the dialog's cancel and
	 * context.
	 */
	private BuyGuardDialog dialog;

	private LiveGroupActivity activity;
	/** 交易面板View */
	private View dialogView;

	/** 当前用户守护视图 */
	private View currentGuardPanel;

	private View closeView, blankView;

	private Room room;
	private Anchor anchor;

	private View shenfenPrivilege;
	private View guibinPrivilege;
	private View shouhuPrivilege;
	private View jiangliPrivilege;
	private Button rechargeButton;
	private Button openGuardButton;

	/** 黄金数量 */
	private TextView goldText;
	/** 钻石数量 */
	private TextView diamondText;

	private CircleImageView anchorHead;
	private TextView anchorNickname;
	private TextView balanceDay;// 剩余时间
	private ImageView guardRank;

	private TextView priceText;// 金钱

	private List<Guard> guardList = new ArrayList<Guard>();
	private GridView guardGrid;
	private GuardAdapter guardAdapter;

	private ImageView guardRankNext;
	private Guard selectedGuard;
	private View guardIconPanel;

	/** 用来显示守护相关的消息 */
	private ViewGroup popPanel;

	/**
	 * The anchor is read from the room once here, so room must be non-null; the translucent
	 * no-title theme lets the live view show around the panel.
	 */
	public BuyGuardDialog(LiveGroupActivity activity, Room room) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = activity;
		this.room = room;
		this.anchor = room.getAnchor_obj();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = this;

		dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_buy_guard, null);
		setContentView(dialogView);

		initViews();

		// The panel is hidden first so togglePanel takes its slide-in branch; if it stayed
		// visible, the first toggle would slide it out and cancel the dialog.
		dialogView.setVisibility(View.GONE);
		togglePanel();
	}

	private void initViews() {
		closeView = findViewById(R.id.dialog_close);
		closeView.setOnClickListener(this);

		currentGuardPanel = findViewById(R.id.guard_curr_content_panel);
		currentGuardPanel.setVisibility(View.GONE);

		anchorNickname = (TextView) findViewById(R.id.guard_anchor_nickname);
		anchorHead = (CircleImageView) findViewById(R.id.guard_anchor_head_img);
		anchorHead.setBorderColor(Color.parseColor("#fe4a89"));
		balanceDay = (TextView) findViewById(R.id.guard_balance_day);
		guardRank = (ImageView) findViewById(R.id.guard_rank);
		guardRankNext = (ImageView) findViewById(R.id.guard_rank_next);

		rechargeButton = (Button) findViewById(R.id.btn_recharge);
		openGuardButton = (Button) findViewById(R.id.btn_open_guard);

		goldText = (TextView) findViewById(R.id.my_balance_gold);
		diamondText = (TextView) findViewById(R.id.my_balance_diamond);

		priceText = (TextView) findViewById(R.id.buy_guard_price);

		shenfenPrivilege = findViewById(R.id.privilege_shenfen);
		guibinPrivilege = findViewById(R.id.privilege_guibin);
		shouhuPrivilege = findViewById(R.id.privilege_shouhu);
		jiangliPrivilege = findViewById(R.id.privilege_jiangli);

		guardIconPanel = findViewById(R.id.guard_icon_panel);

		popPanel = (ViewGroup) findViewById(R.id.pop_panel);
		popPanel.setVisibility(View.GONE);

		// The four privilege views share a press-and-hold handler: ACTION_DOWN shows the matching
		// popup child, and ACTION_UP fades the whole popPanel out in 100 ms, then hides it.
		// Returning true consumes the gesture, so the view keeps getting events through to
		// ACTION_UP.
		View[] listeners = { shenfenPrivilege, guibinPrivilege, shouhuPrivilege, jiangliPrivilege };
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Stops a fade-out left running from an earlier release, so the newly
						// shown popup is not faded away.
						popPanel.clearAnimation();
						showPrivilegePanel(v.getId());
					}
					if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
						Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
						animation.setDuration(100);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								popPanel.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});
						popPanel.startAnimation(animation);
					}
					return true;
				}
			});
		}

		blankView = findViewById(R.id.blank_click);
		blankView.setOnClickListener(this);

		rechargeButton.setOnClickListener(this);
		openGuardButton.setOnClickListener(this);

		// Balances are read from the local identity once, when the views are built.
		goldText.setText("" + Constant.getLocalIdentity().getGold());
		diamondText.setText("" + Constant.getLocalIdentity().getDiamond());

		anchorNickname.setText(anchor.getNickname());
		ImageLoader2.display(dialog.getContext(), anchor.getSmall_head_url(), anchorHead, ImageOptions.defaultOptions);

		UserGuard currentGuard = Constant.getLocalIdentity().getUser_guard_obj();
		// The current-guard panel appears only when the user holds a guard with a non-zero rank;
		// otherwise it stays GONE from above.
		if (null != currentGuard && currentGuard.getGuard_rank() != 0) {
			currentGuardPanel.setVisibility(View.VISIBLE);
			balanceDay.setText(currentGuard.getRest_time_str());
			guardRank.setImageBitmap(SpanFactory.getInstance().getGuardAgainBitmap(currentGuard.getGuard_rank()));
		}

		// Copies the shared Constant.guardList into this dialog's own list; when the shared list
		// is null or empty, the grid stays empty.
		if (Constant.guardList != null && !Constant.guardList.isEmpty()) {
			guardList.clear();
			guardList.addAll(Constant.guardList);
		}

		guardGrid = (GridView) findViewById(R.id.gridView);
		guardAdapter = new GuardAdapter(dialog, guardList);
		guardGrid.setAdapter(guardAdapter);
		guardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// selectedIndex is set before notifyDataSetChanged so the adapter redraws with the
				// tapped cell highlighted.
				guardAdapter.selectedIndex = position;
				guardAdapter.notifyDataSetChanged();

				Guard g = guardList.get(position);
				showGuardDetail(g);
			}
		});

		// Preselects the first tier so selectedGuard is set before the open button can be pressed;
		// with an empty list it stays null.
		if (!guardList.isEmpty()) {
			showGuardDetail(guardList.get(0));
		}

	}

	/**
	 * Maps the touched view id to popup child index 0 to 3, falling back to 0 for any other id.
	 * Example: pressing guibinPrivilege gives index 1, so child 1 becomes VISIBLE and the rest
	 * INVISIBLE, which keeps their layout space.
	 */
	private void showPrivilegePanel(int resId) {
		int showIndex = 0;
		if (resId == shenfenPrivilege.getId()) {
			showIndex = 0;
		} else if (resId == guibinPrivilege.getId()) {
			showIndex = 1;
		} else if (resId == shouhuPrivilege.getId()) {
			showIndex = 2;
		} else if (resId == jiangliPrivilege.getId()) {
			showIndex = 3;
		}

		int count = popPanel.getChildCount();
		for (int i = 0; i < count; i++) {
			if (i == showIndex) {
				popPanel.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				popPanel.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}

		// The popup is placed at the icon panel's screen x, and its top sits three popup heights
		// above the icon plus 20 px. Example: icon y 900 and height 60 give 900 - 180 + 20 = 740.
		int[] location = new int[2];
		guardIconPanel.getLocationOnScreen(location);

		popPanel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popPanel.getLayoutParams();
		lp.leftMargin = location[0];
		lp.topMargin = (int) (location[1] - getContext().getResources().getDimension(
				R.dimen.guard_pop_msg_panel_height) * 3 + 20);
	}

	private void showGuardDetail(Guard guard) {
		selectedGuard = guard;
		updateOpenButton(Constant.getLocalIdentity().getUser_guard_obj());

		priceText.setText(guard.getPrice() + "");

		TextView color1 = (TextView) popPanel.findViewById(R.id.privilege_color_1);
		TextView color2 = (TextView) popPanel.findViewById(R.id.privilege_color_2);

		// Any exception here, such as Color.parseColor rejecting a malformed colour string, hides
		// both colour labels instead of showing wrong colours.
		try {
			PrivilegeConfig pri = guard.getPrivilege_config();
			if (null != pri) {
				color1.setVisibility(View.VISIBLE);
				color2.setVisibility(View.VISIBLE);
				color1.setTextColor(Color.parseColor(pri.getChat_rgb()));
				color2.setTextColor(Color.parseColor(pri.getShout_rgb()));
				color1.setText(pri.getChat_font() + "");
				color2.setText(pri.getShout_font() + "");
			} else {
				color1.setVisibility(View.GONE);
				color2.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			color1.setVisibility(View.GONE);
			color2.setVisibility(View.GONE);
		}

	}

	/**
	 * Picks the rank icon shown as "next". With no current guard, a current rank of 0 or less, or
	 * a tier effect_time of 0 or less, it shows the selected tier's own rank and the label "开通".
	 * Otherwise it uses the selected rank when effect_time is at least 12 or the current rank is
	 * at least 4; else 3 when effect_time is above 1 or the current rank is above 1; else 2.
	 * Example: current rank 1, effect_time 1 gives 2. selectedGuard must be non-null.
	 */
	private void updateOpenButton(UserGuard current) {
		int rank = 3;
		if (null == current || current.getGuard_rank() <= 0 || selectedGuard.getEffect_time() <= 0) {// 当前无守护
			guardRankNext.setImageBitmap(SpanFactory.getInstance().getGuardAgainBitmap(selectedGuard.getGuard_rank()));
			openGuardButton.setText("开通");
			return;

		} else {// 有守护
			if (selectedGuard.getEffect_time() >= 12 || current.getGuard_rank() >= 4) {
				rank = selectedGuard.getGuard_rank();
			} else if (selectedGuard.getEffect_time() >= 3 || selectedGuard.getEffect_time() > 1
					|| current.getGuard_rank() > 1) {
				rank = 3;
			} else {
				rank = 2;
			}
			guardRankNext.setImageBitmap(SpanFactory.getInstance().getGuardAgainBitmap(rank));
		}

		// "续费" is shown when the computed rank is no higher than the user's current rank,
		// otherwise "开通". Example: current rank 3, computed rank 3 gives "续费"; computed rank 4
		// gives "开通".
		UserGuard currentGuard = Constant.getLocalIdentity().getUser_guard_obj();
		if (null != currentGuard) {
			if (rank <= currentGuard.getGuard_rank()) {
				openGuardButton.setText("续费");
				return;
			}
		}
		openGuardButton.setText("开通");
	}

	/**
	 * Hides the fragment's overlay and chat while the dialog is up; onStop makes them visible
	 * again.
	 */
	@Override
	public void show() {
		super.show();
		if (activity.currentFragment != null) {
			activity.currentFragment.uiParent.setVisibility(View.GONE);
			activity.currentFragment.chatLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (activity.currentFragment != null) {
			activity.currentFragment.uiParent.setVisibility(View.VISIBLE);
			activity.currentFragment.chatLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back press and outside touches arrive here. The first call animates the panel out, and the
	 * animation end calls cancel again; by then the panel is GONE, so super.cancel really closes
	 * the dialog.
	 */
	@Override
	public void cancel() {
		if (dialogView.getVisibility() == View.VISIBLE) {
			togglePanel();
		} else {
			super.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_close:
			togglePanel();
			break;
		case R.id.blank_click:
			togglePanel();
			break;
		case R.id.btn_recharge:
			Intent recharge = new Intent(activity, PayListActivity.class);
			activity.startActivity(recharge);
			break;
		case R.id.btn_open_guard:
			// Disables the button so repeated taps cannot send more purchases; the callback turns
			// it back on.
			openGuardButton.setEnabled(false);
			buyGuard();
			break;
		default:
			break;
		}
	}

	private void buyGuard() {

		final Dialog ld = new LoadingDialog(activity);
		ld.show();
		// Room and tier ids are sent as strings, and the loading dialog stays up until the
		// callback cancels it.
		HttpApi.buyGuard("" + room.getId(), "" + selectedGuard.getId(), new ApiCallback<BuyGuardResult>() {

			@Override
			public void onSuccess(BuyGuardResult result) {
				if (result != null) {
					ld.cancel();
					if (result.getIdentity_obj() != null) {
						// Replaces the shared identity so later reads of Constant pick up the new
						// balance and guard state.
						Constant.identity = result.getIdentity_obj();
					}

					List<User> guardList = result.getGuard_list();

					// 购买成功直接刷新守护列表数据
					if (activity.currentFragment != null) {
						// The user list returned by the server is handed to the fragment's
						// setOnlineUsers to refresh its list.
						activity.currentFragment.setOnlineUsers(guardList);
					}
					CommonUtil.alert("购买成功!");
					openGuardButton.setEnabled(true);
					// Slides the panel out; the end of that animation closes the dialog.
					togglePanel();
				}
			}

			@Override
			public void onFailure(int status, String msg) {
				ld.cancel();
				CommonUtil.alert("" + msg);
				openGuardButton.setEnabled(true);
				// A failure with status 100002 also opens ForceLoginAcitivty after the message is
				// shown.
				if (status == 100002) {
					Intent login = new Intent(activity, ForceLoginAcitivty.class);
					activity.startActivity(login);
				}
			}
		});
	}

	/**
	 * 弹出或收起面板
	 */
	private void togglePanel() {
		// Slide-out branch: when the animation ends, the view is made GONE and cleared, and cancel
		// is called, which now reaches super.cancel.
		if (dialogView.getVisibility() == View.VISIBLE) {

			Animation pushBottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
			pushBottomOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dialogView.setVisibility(View.GONE);
					dialogView.clearAnimation();
					dialog.cancel();
				}
			});
			dialogView.startAnimation(pushBottomOut);

		} else {

			Animation pushTopIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_top_in);
			pushTopIn.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dialogView.clearAnimation();
				}
			});
			// The view is made visible before the slide-in starts so the animation is drawn.
			dialogView.setVisibility(View.VISIBLE);
			dialogView.startAnimation(pushTopIn);
		}
	}
}
