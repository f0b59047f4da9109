/*
 * Dialog for buying a noble tier: a Gallery picks the tier, a GridView picks 1, 2, 3 or 6 months,
 * and refreshPrices() redraws the rewards, total price and privileges from the shared
 * selectedNoble and monthCount. The buy button goes through attemptPurchase(), which may ask for
 * confirmation before purchaseNoble() sends HttpApi.buyNoble and stores the returned identity in
 * Constant.identity. Content slides in and out with toggleContent(); closing, a blank tap and
 * cancel() all slide it out first, and the end of that animation cancels the dialog. While the
 * dialog is shown, the host activity's current fragment UI and chat are hidden, and onStop()
 * brings them back.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.ForceLoginAcitivty;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.adapter.NobleAdapter;
import com.vellavik.dwzb.adapter.NobleGridAdapter;
import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.ContinueRechargeRewardConfig;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Noble;
import com.vellavik.dwzb.bean.PrivilegeConfig;
import com.vellavik.dwzb.bean.RechargeRewardConfig;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买贵族
 */
public class NobleDialog2 extends Dialog implements View.OnClickListener {

	private LiveGroupActivity activity;
	private Room room;
	private Anchor anchor;
	/**
	 * Set to this in onCreate(); the anonymous listeners and the adapters use it to reach the
	 * dialog.
	 */
	private NobleDialog2 selfDialog;

	private View contentView, closeView;
	private Gallery nobleGallery;
	private NobleAdapter nobleAdapter;
	private GridView monthGrid;
	private NobleGridAdapter monthAdapter;
	private TextView rechargeRewardView, continueRewardView,  priceTotalView,
			goldBalanceView, diamondBalanceView,balanceDayView;
	private Button rechargeButton, buyButton;
	private TextView shoutRgbView, sunRecoveryView, signRewardRatioView,
			taskRewardRatioView;
	private View allowLeftView, allowRightView, blankClickView,balanceDayPanel;
	private View shenfenPrivilege, guibinPrivilege, shouhuPrivilege,
			jiangliPrivilege,guardIconPanel;
	private ViewGroup popPanel;

	/**
	 * Copy of the entries in Constant.nobleList taken in initViews(); gallery positions index into
	 * this list.
	 */
	private List<Noble> nobles = new ArrayList<Noble>();
	/**
	 * Each entry maps "name" to the grid label and "total" to the month count as a string.
	 */
	private List<Map<String, String>> monthOptions = new ArrayList<Map<String, String>>();
	private Noble selectedNoble;
	/**
	 * Months to buy, parsed from the chosen option's "total"; it multiplies the price and both
	 * rewards.
	 */
	private int monthCount = 0;

	public NobleDialog2(LiveGroupActivity activity, Room room) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = activity;
		this.room = room;
		this.anchor = room.getAnchor_obj();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfDialog = this;

		contentView = selfDialog.getLayoutInflater().inflate(
				R.layout.dialog_buy_noble, null);
		setContentView(contentView);
		initViews();
	}

	private void initViews() {
		closeView = findViewById(R.id.dialog_close);
		closeView.setOnClickListener(this);

		nobles.addAll(Constant.nobleList);

		// Hiding first makes toggleContent() take its slide-in branch, so the panel animates in
		// when the dialog opens.
		contentView.setVisibility(View.GONE);
		toggleContent();

		rechargeRewardView = (TextView) findViewById(R.id.noble_recharge_reward);
		continueRewardView = (TextView) findViewById(R.id.noble_continue_recharge_reward);
		priceTotalView = (TextView) findViewById(R.id.noble_price_total);
		rechargeButton = (Button) findViewById(R.id.btn_recharge);
		buyButton = (Button) findViewById(R.id.btn_buy_noble);

		goldBalanceView = (TextView) findViewById(R.id.my_balance_gold);
		diamondBalanceView = (TextView) findViewById(R.id.my_balance_diamond);

		shoutRgbView = (TextView) findViewById(R.id.noble_shout_rgb);
		sunRecoveryView = (TextView) findViewById(R.id.noble_sun_recovery_multiple);
		signRewardRatioView = (TextView) findViewById(R.id.noble_sign_reward_ratio);
		taskRewardRatioView = (TextView) findViewById(R.id.noble_task_reward_ratio);

		balanceDayView = (TextView) findViewById(R.id.noble_balance_day);
		balanceDayPanel = findViewById(R.id.noble_balance_day_panel);

		allowLeftView = findViewById(R.id.allow_left);
		allowRightView = findViewById(R.id.allow_right);
		allowLeftView.setVisibility(View.GONE);
		allowRightView.setVisibility(View.GONE);
		blankClickView = findViewById(R.id.blank_click);
		blankClickView.setOnClickListener(this);

		rechargeButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		// Balances and remaining noble time come from the locally stored identity when the dialog
		// opens and are not refreshed after a purchase.
		goldBalanceView.setText("" + Constant.getLocalIdentity().getGold());
		diamondBalanceView.setText(""
				+ Constant.getLocalIdentity().getDiamond());
		balanceDayView.setText("" + Constant.getLocalIdentity().getNoble_rest_time_str());

		nobleGallery = (Gallery) findViewById(R.id.noble_gallery);
		nobleAdapter = new NobleAdapter(selfDialog, nobles);
		nobleGallery.setAdapter(nobleAdapter);
		nobleGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Each selection updates the adapter highlight and selectedNoble, then recomputes
				// prices. Arrows: position 0 hides the left one and the last position hides the
				// right one, so with a single tier only the right arrow shows, because the first
				// branch wins.
				nobleAdapter.setSelectedPosition(position);
				selectedNoble = nobles.get(position);
				refreshPrices();

				if (position == 0) {
					allowLeftView.setVisibility(View.GONE);
					allowRightView.setVisibility(View.VISIBLE);
				} else if (position == nobles.size() - 1) {
					allowLeftView.setVisibility(View.VISIBLE);
					allowRightView.setVisibility(View.GONE);
				} else {
					allowLeftView.setVisibility(View.VISIBLE);
					allowRightView.setVisibility(View.VISIBLE);
				}
				
				// The remaining-days panel shows only when the selected tier equals the user's
				// current rank; INVISIBLE keeps its space in the layout.
				if(Constant.identity!=null&&selectedNoble.getNoble_rank()==Constant.getLocalIdentity().getNoble_rank()){
					balanceDayPanel.setVisibility(View.VISIBLE);
				}else{
					balanceDayPanel.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Starts the gallery on the user's current tier. Without an identity or any tiers, the
		// remaining-days panel is removed; if no tier matches, it is left as it was.
		if (nobles.isEmpty() == false && Constant.identity != null) {
			for (int i = 0; i < nobles.size(); i++) {
				if (nobles.get(i).getNoble_rank() == Constant.getLocalIdentity()
						.getNoble_rank()) {
					nobleGallery.setSelection(i);
					break;
				}
			}
		}else{
			balanceDayPanel.setVisibility(View.GONE);
		}

		// Fixed month choices 1, 2, 3 and 6; "total" must parse as an integer for the click
		// handler below.
		Map<String, String> month1 = new HashMap<String, String>();
		month1.put("name", "1个月");
		month1.put("total", "1");
		monthOptions.add(month1);
		Map<String, String> month2 = new HashMap<String, String>();
		month2.put("name", "2个月");
		month2.put("total", "2");
		monthOptions.add(month2);
		Map<String, String> month3 = new HashMap<String, String>();
		month3.put("name", "3个月");
		month3.put("total", "3");
		monthOptions.add(month3);
		Map<String, String> month4 = new HashMap<String, String>();
		month4.put("name", "6个月");
		month4.put("total", "6");
		monthOptions.add(month4);

		monthGrid = (GridView) findViewById(R.id.gridView);
		monthAdapter = new NobleGridAdapter(selfDialog, monthOptions);
		monthGrid.setAdapter(monthAdapter);
		monthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Stores the index and redraws the grid so the adapter can mark the chosen cell.
				monthAdapter.selectedIndex = position;
				monthAdapter.notifyDataSetChanged();

				Map<String, String> month_obj = monthOptions.get(position);

				String total_str = month_obj.get("total");
				monthCount = Integer.parseInt(total_str);

				refreshPrices();
			}
		});
		
		
		// Defaults to the first tier and first month option, so refreshPrices() has values before
		// any selection; the gallery listener replaces selectedNoble when it fires.
		if (nobles.isEmpty() == false) {
			selectedNoble = nobles.get(0);
			allowRightView.setVisibility(View.VISIBLE);
		}
		if (monthOptions.isEmpty() == false) {
			monthCount = Integer.parseInt(monthOptions.get(0).get("total"));
		}
		refreshPrices();

		shenfenPrivilege = findViewById(R.id.privilege_shenfen);
		shenfenPrivilege.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press shows the bubble for this privilege, cancelling any fade still running;
				// release fades it out over 100 ms and hides it at the end. Returning true
				// consumes the press so the release reaches this listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					popPanel.clearAnimation();
					showPrivilegePanel(v.getId());
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Animation anim = AnimationUtils.loadAnimation(activity,
							R.anim.alpha_out);
					anim.setDuration(100 );
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							popPanel.setVisibility(View.GONE);
						}
					});
					popPanel.startAnimation(anim);
				}
				return true;
			}
		});
		// Same press-and-release bubble behaviour as the identity privilege above, showing bubble
		// 1.
		guibinPrivilege = findViewById(R.id.privilege_guibin);
		guibinPrivilege.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					popPanel.clearAnimation();
					showPrivilegePanel(v.getId());
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Animation anim = AnimationUtils.loadAnimation(activity,
							R.anim.alpha_out);
					anim.setDuration(100 );
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							popPanel.setVisibility(View.GONE);
						}
					});
					popPanel.startAnimation(anim);
				}
				return true;
			}
		});
		// Same press-and-release bubble behaviour, showing bubble 2.
		shouhuPrivilege = findViewById(R.id.privilege_shouhu);
		shouhuPrivilege.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					popPanel.clearAnimation();
					showPrivilegePanel(v.getId());
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Animation anim = AnimationUtils.loadAnimation(activity,
							R.anim.alpha_out);
					anim.setDuration(100 );
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							popPanel.setVisibility(View.GONE);
						}
					});
					popPanel.startAnimation(anim);
				}
				return true;
			}
		});
		// Same press-and-release bubble behaviour, showing bubble 3.
		jiangliPrivilege = findViewById(R.id.privilege_jiangli);
		jiangliPrivilege.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					popPanel.clearAnimation();
					showPrivilegePanel(v.getId());
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Animation anim = AnimationUtils.loadAnimation(activity,
							R.anim.alpha_out);
					anim.setDuration(100 );
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							popPanel.setVisibility(View.GONE);
						}
					});
					popPanel.startAnimation(anim);
				}
				return true;
			}
		});
	
		guardIconPanel = findViewById(R.id.guard_icon_panel);
		// Assigned after the touch listeners are set; they read popPanel only when a touch
		// arrives, by which point it is set.
		popPanel = (ViewGroup) findViewById(R.id.pop_panel);
		popPanel.setVisibility(View.GONE);
	}

	/**
	 * Maps the touched privilege to child 0 to 3 of popPanel, shows that child and makes the rest
	 * INVISIBLE; an unknown id falls back to 0. Then popPanel is placed from guardIconPanel's
	 * screen position.
	 */
	private void showPrivilegePanel(int targetViewId) {
		int index = 0;
		if (targetViewId == shenfenPrivilege.getId()) {
			index = 0;
		} else if (targetViewId == guibinPrivilege.getId()) {
			index = 1;
		} else if (targetViewId == shouhuPrivilege.getId()) {
			index = 2;
		} else if (targetViewId == jiangliPrivilege.getId()) {
			index = 3;
		}

		int childCount = popPanel.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (i == index) {
				popPanel.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				popPanel.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
		
		int[] viewLocation = new int[2]; 
		guardIconPanel.getLocationOnScreen(viewLocation);
		
		popPanel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popPanel
				.getLayoutParams();
		
		lp.leftMargin = viewLocation[0];
		// place the bubble above the guard icons
		lp.topMargin = (int) (viewLocation[1]-3*getContext().getResources().getDimension(R.dimen.guard_pop_msg_panel_height)+20);
	}

	/**
	 * Does nothing without a selected tier. With Java's && before ||, the purchase goes straight
	 * through when an identity exists and the ranks match, or when the local rank is 0. A higher
	 * current rank gets a refusal alert; any other case asks for confirmation first, warning that
	 * the old tier's remaining time will be cleared.
	 */
	private void attemptPurchase() {
		if (selectedNoble != null) {
			
			if (Constant.identity != null&&Constant.getLocalIdentity()
							.getNoble_rank() == selectedNoble.getNoble_rank()||Constant.getLocalIdentity()
							.getNoble_rank()==0) {
				// Disabled until the request's callback re-enables it, so a second tap cannot send
				// a second purchase.
				buyButton.setEnabled(false);
				purchaseNoble();
			}else if(Constant.identity != null&&Constant.getLocalIdentity()
					.getNoble_rank() > selectedNoble.getNoble_rank()){
				CommonUtil.alert("您选择的贵族低于您当前已拥有的贵族等级!");
			} else {
				
				View confirmPopContentView = activity.getLayoutInflater()
						.inflate(R.layout.pop_confirm, null);
				
				TextView pop_tip = (TextView) confirmPopContentView
						.findViewById(R.id.pop_tip);
				Button pop_confirm = (Button) confirmPopContentView
						.findViewById(R.id.pop_confirm); 
				Button pop_cancle = (Button) confirmPopContentView
						.findViewById(R.id.pop_cancle);
				
				final PopupWindow confirmPopupWindow = BaseActivity
						.createConfirmPopupWindow4panel(
								confirmPopContentView, true);
				
				pop_tip.setText("开通后您将升级为" + selectedNoble.getName() +"，原有的贵族剩余时间将被清空，您是否确认开通？");// 新贵族开通
				pop_confirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmPopupWindow.dismiss();
								buyButton.setEnabled(false);
								purchaseNoble();
							}
						});
				pop_cancle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmPopupWindow.dismiss();
							}
						});
				confirmPopupWindow.showAtLocation(
								selfDialog.getWindow().getDecorView(),
								Gravity.CENTER, 0, 0);
			}

		}
	}

	/**
	 * Counts of 10000 or more are shown in units of ten thousand, rounded by Utils.roundDouble to
	 * one place. Example: 25000 gives 2.5 followed by the character for ten thousand; 9999 stays
	 * 9999.
	 */
	private String formatCount(long num) {
		if (num >= 10000) {
			return Utils.roundDouble(
					num / 10000.0, 1)
					+ "万";
		}
		return num + "";
	}

	/**
	 * Uses the first entry of each reward config, scaled by monthCount. Example: price 500 for 3
	 * months shows 1500.
	 */
	private void refreshPrices() {
		try {
			RechargeRewardConfig recharge_reward_obj = selectedNoble
					.getRecharge_reward_config().get(0);
			ContinueRechargeRewardConfig continue_recharge_reward_obj = selectedNoble
					.getContinue_recharge_reward_config().get(0);

			rechargeRewardView.setText(formatCount((long) (recharge_reward_obj.getNum()
					* monthCount)));
			continueRewardView.setText(formatCount((long) (continue_recharge_reward_obj
					.getNum()
					* monthCount)));

			priceTotalView.setText("" + formatCount(monthCount * selectedNoble.getPrice()));
			// A selected tier at or below the user's rank shows the renewal label; a higher tier,
			// or no identity, shows the open label.
			if (Constant.identity != null
					&& selectedNoble.getNoble_rank() <= Constant
							.getLocalIdentity().getNoble_rank()) {
				buyButton.setText("续费");
			} else {
				buyButton.setText("开通");
			}

			PrivilegeConfig privilege_obj = selectedNoble.getPrivilege_config();
			if (privilege_obj != null) {
				shoutRgbView.setVisibility(View.VISIBLE);
				shoutRgbView.setText(privilege_obj.getShout_font());
				// Color.parseColor throws on an unparseable string, which the catch below handles.
				shoutRgbView.setTextColor(Color.parseColor(""
						+ privilege_obj.getShout_rgb()));
				sunRecoveryView.setVisibility(View.VISIBLE);
				sunRecoveryView.setText(privilege_obj.getSun_recovery_multiple()
						+ "分/个");
				signRewardRatioView.setVisibility(View.VISIBLE);
				signRewardRatioView.setText(privilege_obj.getSign_reward_ratio()
						+ "倍");
				taskRewardRatioView.setVisibility(View.VISIBLE);
				taskRewardRatioView.setText(privilege_obj.getTask_reward_ratio()
						+ "倍");
			} else {
				shoutRgbView.setVisibility(View.GONE);
				sunRecoveryView.setVisibility(View.GONE);
				signRewardRatioView.setVisibility(View.GONE);
				taskRewardRatioView.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			rechargeRewardView.setText("0");
			continueRewardView.setText("0");
			priceTotalView.setText("0");
		}
	}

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

	@Override
	public void cancel() {
		if (contentView.getVisibility() == View.VISIBLE) {
			toggleContent();
		} else {
			super.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close button and the blank area both call toggleContent(), which slides the panel
		// out when it is visible and then cancels the dialog.
		case R.id.dialog_close:
			toggleContent();
			break;
		case R.id.blank_click:
			toggleContent();
			break;
		case R.id.btn_recharge:
			Intent intent = new Intent(activity, PayListActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.btn_buy_noble:
			attemptPurchase();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the tier id and month count as strings with the room id, behind a loading dialog. Both
	 * callbacks close the loader and re-enable buying. A null success result changes nothing else.
	 */
	private void purchaseNoble() {
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();
		HttpApi.buyNoble("" + selectedNoble.getId(),
				"" + monthCount,
				room.getId(), new ApiCallback<IdentityResult>() {
					@Override
					public void onSuccess(IdentityResult result) {
						loadingDialog.cancel();
						buyButton.setEnabled(true);
						if (result != null) {
							// The new identity replaces the global one, which later rank checks
							// and balance displays read.
							Constant.identity = result.getIdentity_obj();
							CommonUtil.alert("购买成功!");
							toggleContent();
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						loadingDialog.cancel();
						buyButton.setEnabled(true);
						CommonUtil.alert("" + msg);
						// For code 100002, the failure alert is followed by opening
						// ForceLoginAcitivty.
						if (code == 100002) {
							Intent intent = new Intent(activity,
									ForceLoginAcitivty.class);
							activity.startActivity(intent);
						}
					}
				});
	}

	/**
	 * When the panel is visible, it slides out, is set GONE only at the end of the animation so it
	 * stays drawn meanwhile, and then the dialog is cancelled. Otherwise it is made visible and
	 * slides in.
	 */
	private void toggleContent() {
		if (contentView.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_bottom_out);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					contentView.setVisibility(View.GONE);
					contentView.clearAnimation();

					selfDialog.cancel();

				}
			});
			contentView.startAnimation(anim);
		} else {
			Animation anim = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_top_in);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					contentView.clearAnimation();
				}
			});
			contentView.setVisibility(View.VISIBLE);
			contentView.startAnimation(anim);
		}
	}

	public LiveGroupActivity getActivity() {
		return activity;
	}

}
