package com.vellavik.dwzb.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.common.util.DragHelper;
import com.common.util.GsonUtils;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.queue.BatchDispatcher;
import com.jalbetec.live.queue.ThrottledConsumer;
import com.jalbetec.live.socket.SocketManager;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.jalbetec.live.widget.FlipCardView;
import com.jalbetec.live.widget.LinkMicView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.jalbetec.live.widget.LoadingView2;
import com.vellavik.dwzb.adapter.MessageListAdapter;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.dialog.ConfirmDialog;
import com.vellavik.dwzb.dialog.LotteryPopup;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.NobleDialog;
import com.vellavik.dwzb.dialog.ShareSheetDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.OrientationManager;
import com.vellavik.dwzb.util.PrefStore;
import com.vellavik.dwzb.view.SwfWebView;
import com.pili.pldroid.player.widget.PLVideoView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 直播间
 * 
 * @ClassName LiveActivity
 */
public class LiveActivity extends BaseActivity {
	private RelativeLayout bottomLayout;
	private RelativeLayout videoLayout;
	private PLVideoView videoView;
	private LoadingView2 liveDialog;
	private TextView offlineTips;
	private EnterAnchorRoom anchorRoom;
	private LiveRoomOverlay headerView;
	private LiveRoomOverlay bottomPanel;
	private LiveMenuLayout menuLayout;
	private LiveMenuLayout landscapeMenu;
	private FlipCardView flipLeftView;
	private FlipCardView bottomPanel2;
	private LinkMicView linkMicController;
	private LinkMic linkMic;
	private String roomId;
	private int roomIndex; // 列表房间index
	private ArrayList<String> roomIds; // 房间列表
	private ArrayList<Room> rooms;
	private int menuWidth;
	private int menuHeight;
	private LoginUser loginUser;
	private SocketManager socketClient;
	private boolean wasPlaying;
	private OpenRoomReceiver2 openRoomReciver;
	private ScheduledExecutorService scheduler;
	private MessageListAdapter messageAdapter;
	private List<RoomMessage<MsgMessage>> chatMessages = new ArrayList<>();
	private int countDownTime;
	private boolean autoScroll = true;
	private boolean fullscreenRequested;
	private ThrottledConsumer heartbeatTimer = new ThrottledConsumer(6600);
	private BatchDispatcher heartbeat = new BatchDispatcher(1000);
	private OrientationManager dataHelper;
	private LotteryPopup drawPop;
	private boolean leftMenuEnabled = true;
	private boolean effectEnabled = true;
	private boolean showEnterEffect = true;
	private boolean redDotVisible = true;
	private boolean rankRedDot = true;
	private boolean canShowDialog = true;
	private SwfWebView swfWebView;
	private DragHelper dragHelper = new DragHelper();
	private boolean isTouching = false;
	private boolean animating = false;
	ShareSheetDialog giftDialog;
	ValueAnimator animator;
	List<EntityReward> rewardList;
	NobleDialog nobleDialog;
	ConfirmDialog confirmDialog;
	long lastTime;
	private RelativeLayout rootLayout;
	private RelativeLayout bottomLayer;
	private RelativeLayout topLayer;
	/**
	 * canShowDialog is false while a dialog using these listeners is showing and true again after
	 * it closes. A WebDialog also has its page cleared on close.
	 */
	DialogInterface.OnDismissListener dismissListener = new OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			canShowDialog = true;
			if(dialog instanceof WebDialog){
				((WebDialog)dialog).clearPage();
			}
		}
	};
	DialogInterface.OnShowListener showListener = new OnShowListener() {
		@Override
		public void onShow(DialogInterface dialog) {
			canShowDialog = false;
		}
	};
	boolean initialized = false;
	ValueAnimator intAnimator = ValueAnimator.ofInt(0, 0);

	// 菜单中VIP、排行入口的点击
	class MenuClickListener implements OnClickListener {
		LiveMenuLayout menu;

		public MenuClickListener(LiveMenuLayout menu) {
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			if (isLoadingShown()) {
				return;
			}
			switch (v.getId()) {
			case R.id.live_menu_vip:
				// The dialog opens only from onHidden, after the menu has finished hiding.
				this.menu.hide(new LiveMenuLayout.OnHideListener() {
					@Override
					public void onHidden() {
						showVipDialog();
					}
				});
				break;
			case R.id.live_menu_rank:
				this.menu.hide(new LiveMenuLayout.OnHideListener() {
					@Override
					public void onHidden() {
						showRankDialog();
					}
				});
				break;
			}
		}
	}
	// 初始化菜单
	private void setupMenu(LiveMenuLayout layout, int openDistance) {
		layout.setOpenDistance(openDistance);
		layout.setVisibility(View.GONE);
		// A tap on the menu background outside its items closes the menu.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layout.hide();
			}
		});
		layout.setOnMenuClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (anchorRoom == null || isLoadingShown())
					return;

				// Every menu item must carry an Integer tag. A null tag throws
				// NullPointerException on unboxing, and any other type throws ClassCastException.
				int type = (Integer) v.getTag();
				switch (type) {
				case 1:
					redDotVisible = false;
					updateMenuState(layout);
					// Followers get the intimacy dialog after the menu finishes hiding. Others get
					// the room info panel with the menu still open.
					if (anchorRoom.getIdentity_obj().getHas_followed() == 1) {
						layout.hide(new LiveMenuLayout.OnHideListener() {
							@Override
							public void onHidden() {
								showIntimacyDialog();
							}
						});

					} else {
						showRoomInfo(true);
					}
					updateRedDots();
					break;
				case 2:// 进入任务页面除去小红点
					rankRedDot = false;
					updateMenuState(layout);
					layout.hide(new LiveMenuLayout.OnHideListener() {
						@Override
						public void onHidden() {
							openTask();
						}
					});
					updateRedDots();
					break;
				case 3:// 抽奖
					showDrawPop(layout);
					break;
				case 4: // 连麦
					layout.hide(new LiveMenuLayout.OnHideListener() {
						@Override
						public void onHidden() {
							// Set before leaving so the next onResume skips the playback restart.
							// onResume clears the flag again.
							PrefStore.getInstance(getBaseContext()).putBoolean("conference", true);
							checkPermissionsAndLink();
						}
					});
					break;
				case 5: // 红包
					layout.hide(new LiveMenuLayout.OnHideListener() {
						@Override
						public void onHidden() {
							PrefStore.getInstance(getBaseContext()).putBoolean("redpackage", true);
							openRedPacketPage();
						}
					});
					break;
				case 6: // 寻宝
					layout.hide(new LiveMenuLayout.OnHideListener() {
						@Override
						public void onHidden() {
							showShipHunterExchange();
						}
					});
					break;
				default:
					break;
				}
			}
		});

		MenuClickListener menuClickListener = new MenuClickListener(layout);
		layout.setViewClickListener(R.id.live_menu_vip, menuClickListener);
		layout.setViewClickListener(R.id.live_menu_rank, menuClickListener);
		layout.getCheckBoxEffect().setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				effectEnabled = isChecked;
				if (effectEnabled) {
					swfWebView.callAddEffect();
				} else {
					swfWebView.callClearEffect();
				}
			}
		});
	}
	private void updateMenuState(LiveMenuLayout layout) {
		// 更新勾选状态
		layout.getCheckBoxEffect().setChecked(effectEnabled);
		if (effectEnabled) {
			swfWebView.callAddEffect();
		} else {
			swfWebView.callClearEffect();
		}
		// 显示红点
		if (redDotVisible) {
			layout.setViewVisibility(R.id.btn1_reddot, View.VISIBLE);
		} else {
			layout.setViewVisibility(R.id.btn1_reddot, View.GONE);
		}
		if (rankRedDot) {
			layout.setViewVisibility(R.id.btn2_reddot, View.VISIBLE);
		} else {
			layout.setViewVisibility(R.id.btn2_reddot, View.GONE);
		}
	}
	private void updateRedDots() {
		// Once both entries have been visited, the "more" red dot is hidden. showEnterEffect is
		// never set back to true in this class.
		if (!redDotVisible && !rankRedDot) {
			showEnterEffect = false;
		}
		if (!showEnterEffect) {
			currentChatView().menuMoreRedDot.setVisibility(View.INVISIBLE);
		} else {
			currentChatView().menuMoreRedDot.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Loading is judged by the visibility of the loading view's root. Click and swipe handlers
	 * return early while it is visible.
	 */
	private boolean isLoadingShown() {
		return liveDialog.getRootView().getVisibility() == View.VISIBLE;
	}
	///////////////////////////////////////////////////////////////////////////
	// 相关UI调整
	///////////////////////////////////////////////////////////////////////////	
	// 显示离线信息
	private void showOverlay() {
		offlineTips.setVisibility(View.VISIBLE);
		// A view can have only one parent, and addView throws IllegalStateException otherwise.
		// Detaching first also makes repeated calls move the view instead of failing.
		if (offlineTips.getParent() != null)
			((ViewGroup) offlineTips.getParent()).removeView(offlineTips);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bottomLayer.addView(offlineTips, params);
	}
	// 移除离线信息
	private void hideOverlay() {
		// Does nothing when the view is not attached, so calling it twice is harmless.
		if (offlineTips.getParent() != null) {
			((ViewGroup) offlineTips.getParent()).removeView(offlineTips);
			offlineTips.setVisibility(View.GONE);
		}
	}
	// 加载房间(切换房间)
	private void loadRoom(String roomId) {
		liveDialog.start2();
		HttpApi.enterAnchorRoomEntity("", roomId, new ApiCallback<EnterAnchorRoom>() {
			@Override
			public void onSuccess(EnterAnchorRoom data) {
				// A reply is applied only if its room id still equals the current roomId. A late
				// answer for a room the user has already switched away from is dropped, so it
				// cannot overwrite the newer room's state.
				if (data.getRoom_obj().getId().equals(LiveActivity.this.roomId)) {
					anchorRoom = data;
					// 房间状态为0时未直播
					if (anchorRoom.getRoom_obj().getRoom_status() == 0) {
						// No stream will start, so loading stops here, the offline overlay is
						// shown and the countdown begins.
						liveDialog.stop2();
						showOverlay();
						startCountDown();
					} else {
						// 设置封面
						ImageLoader2.displayImage(getBaseContext(), anchorRoom.getRoom_obj().getApp_bg_pic_big(), liveDialog.coverView, ImageOptions.coverOptions);
						// 加载播放地址
						videoView.setVideoURI(Uri.parse(anchorRoom.getRoom_obj().getPlay_url().getFlv_play_url_high()));
						videoView.e();
					}
					updateVideoLayout();
					updateInfoView(headerView);
					updateMenuEntrance(menuLayout);
					updateMenuState(menuLayout);
					connectSocket();
					initSwfPlayer();
					sendWelcomeMessage();
					showEntryAnimation(GsonUtils.parseJson(anchorRoom.getEnter_room_message()));
					startSunAnimation(anchorRoom.getIdentity_obj().getSun_resumed_time());
					updateLinkMicName();
					showNetworkWarning();
				}
			}
			@Override
			public void onFailure(int errorCode, String message) {
				// Error 402002 shows a single-button dialog that leaves the room. Any other
				// failure only shows a toast.
				if (errorCode == 402002) {
					new MessageDialog(LiveActivity.this).builder()
							.message(message).singleButton().positiveClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							goBack();
						}
					}).showDialog();
				} else {
					showToast(message);
				}
			}
		});
	}
	
	// 更新视频布局
	private void updateVideoLayout() {
		// Room orientation 1 always fills the screen, whatever the device orientation. Otherwise
		// the device orientation picks between the limited portrait layout and full screen.
		if (anchorRoom.getRoom_obj().getOrientation() == 1) {
			// 横屏房间铺满屏幕
			videoView.setDisplayAspectRatio(2);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			videoView.setLayoutParams(params);

		} else if (isPortrait()) {
			// 竖屏时限制高度
			videoView.setDisplayAspectRatio(3);
			int paddingTop = 0;
			// 放在人气栏下方
			int[] loc = new int[2];
			// Places the video just below the popularity bar. The margin is the bar's y position
			// plus its height: a bar at y=120 that is 60 px tall gives a top margin of 180. Both
			// values are only meaningful after the header has been laid out.
			headerView.popularLayout.getLocationOnScreen(loc);
			paddingTop = loc[1] + headerView.popularLayout
					.getHeight();
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = paddingTop;
			videoView.setLayoutParams(params);
		} else {
			videoView.setDisplayAspectRatio(2);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			videoView.setLayoutParams(params);
		}
	}

	// 开始关注--刷新界面
	private void loadIdentity(String id) {
		HttpApi.addFollowing("", id, new ApiCallback<IdentityResult>() {
			@Override
			public void onSuccess(IdentityResult data) {
				anchorRoom.setIdentity_obj(data.getIdentity_obj());
				anchorRoom.getIdentity_obj().setHas_followed(1);
				updateFollowState();
			}
			@Override
			public void onFailure(int errorCode, String message) {
				showToast(message);
			}
		});
	}
	
	public static void startRoom(Context context, String room_id) {
		Intent intent = new Intent(context, LiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("room_id", room_id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startRoomList(Context context, String room_id, ArrayList<String> mListRoom) {
		Intent intent = new Intent(context, LiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("room_id", room_id);
		bundle.putSerializable("roomid_list", mListRoom);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startRoomTask(Context context, String room_id, ArrayList<String> mListRoom) {
		Intent intent = new Intent(context, LiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("room_id", room_id);
		bundle.putSerializable("roomid_list", mListRoom);
		intent.putExtras(bundle);

		// NEW_TASK allows starting the room from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	public static void startRoomWithRooms(Context context, String room_id, ArrayList<String> roomIds, ArrayList<Room> rooms){
		Intent intent = new Intent(context, LiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("room_id", room_id);
		bundle.putSerializable("roomid_list", roomIds);
		bundle.putSerializable("room_list", rooms);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}
	@Override
	protected void onResume() {
		super.onResume();
		canShowDialog = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalbetec.live.push.openroom");
		registerReceiver(openRoomReciver, filter);
		// The receiver is registered before this early return because onPause always unregisters
		// it. Unregistering a receiver that is not registered throws IllegalArgumentException, so
		// the two calls must stay paired on every path.
		if (linkMicController != null && linkMicController.isLinking()) {
			return;
		}
		// These flags are one-shot. The menu sets "redpackage" or "conference" just before leaving
		// for that page, and the first resume afterwards clears the flag and skips restarting
		// playback. Playback is restarted from the stored URL only when neither flag is set and
		// wasPlaying is true.
		if (PrefStore.getInstance(getBaseContext()).getBoolean("redpackage", false)) {
			PrefStore.getInstance(getBaseContext()).putBoolean("redpackage", false);

		} else if (PrefStore.getInstance(getBaseContext()).getBoolean("conference", false)) {
			PrefStore.getInstance(getBaseContext()).putBoolean("conference", false);

		} else if (wasPlaying) {
			liveDialog.start2();
			videoView.f();
			if (!TextUtils.isEmpty(anchorRoom.getRoom_obj().getPlay_url().getFlv_play_url_high())) {
				videoView.setVideoURI(Uri.parse(anchorRoom.getRoom_obj().getPlay_url().getFlv_play_url_high()));
				videoView.e();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(openRoomReciver);
		if(confirmDialog != null && confirmDialog.isShowing())
			confirmDialog.dismiss();
		if(nobleDialog != null && nobleDialog.isShowing())
			nobleDialog.dismiss();
		if(giftDialog != null && giftDialog.isShowing()){
			giftDialog.dismiss();
		}
		// Blocks new dialogs while paused. onResume sets the flag back to true.
		canShowDialog = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
		if (dataHelper != null) {
			dataHelper.release();
		}
		heartbeat.stop();
		heartbeatTimer.stop();
		// Loading an empty page replaces whatever the web view is still running.
		swfWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		if (animator != null) {
			animator.end();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(linkMicController!=null){
				// While a link is active, Back only asks whether to disconnect. Returning false
				// skips super.onKeyDown, so the activity is not finished here.
				if(linkMicController.isLinking()){
					final MessageDialog dialog = new MessageDialog(LiveActivity.this);
					dialog.title("提示").builder().message("是否要断开连麦?").positiveClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if(linkMicController!=null){
								linkMicController.leaveLinkMic();
							}
						}
					}).negativeClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					}).showDialog();
					return false;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 释放资源
	private void releaseResources() {
		clearMessages();
		// Passing null drops every pending post and message, including the delayed gift actions
		// and the 4001 refresh.
		handler.removeCallbacksAndMessages(null);
		videoView.f();
		if (scheduler != null)
			scheduler.shutdown();
		socketClient.close();
		heartbeat.clear();
		heartbeatTimer.clear();
		headerView.danmakuView.clear();
		bottomPanel.danmakuView.clear();
		// Menu clicks check anchorRoom for null, so they are ignored until the next room loads.
		anchorRoom = null;
		fullscreenRequested = false;
		dataHelper.reset();
		drawPop=null;
		canShowDialog= true;
		if (swfWebView != null)
			swfWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		leaveRoom();
	}
	
	private DragHelper dragHelper2 = new DragHelper();
	private boolean allowSwipe = true;
	private boolean isSwiping = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragHelper2.down(ev);
			checkGuardListTouch(ev);
			isSwiping = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_POINTER_DOWN:
			// 加载中或正在移动中不处理左滑
			if (isSwiping && allowSwipe && !isLoadingShown() && !isSliding()
					&& dragHelper.getDistanceX() == 0
					&& dragHelper2.getMoveDistanceX(ev.getRawX()) < -200) {
				if (isPortrait()) {
					if (!menuLayout.isClosed()
							&& dragHelper.getDistanceX() == 0) {
						menuLayout.show();
					}
				} else if (isLandscape()) {
					if (!leftMenuEnabled) {
						return super.dispatchTouchEvent(ev);
					} else if (!landscapeMenu.isClosed()
							&& dragHelper.getDistanceX() == 0) {
						landscapeMenu.show();
					}
				}
			}
			// Reset on every release so one refused gesture does not block the next.
			allowSwipe = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragHelper.determineDirection(ev)) {
				if (dragHelper.getType() == 1
						|| dragHelper.getType() == 3) {
					isSwiping = true;
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isSliding()) // 正在移动中
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouching = true;
			// Each press re-arms the release animation, and the drag type chooses which slide runs
			// on release.
			animating = true;
			dragHelper.down(event);
			// Refreshed on each press because the MOVE bounds use menuWidth and menuHeight.
			updateMenuSize();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_POINTER_UP:
			isTouching = false;
			if (animating) {
				if (dragHelper.getType() == 1
						|| dragHelper.getType() == 3) {
					animateHorizontalSlide();
				} else if(dragHelper.getType()==2&&isPortrait()){
					animateSlideUp();
				} else if(dragHelper.getType()==4&&isPortrait()){
					animateSlideDown();
				} 
			}
			dragHelper.up();
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragHelper.determineDirection(event) && animating) {
				// Vertical drags (types 2 and 4) are refused when the left menu is disabled, when
				// the room list holds exactly one room, or while linked.
				if(((dragHelper.getType()==2 ||
					dragHelper.getType() == 4)
					&&(!leftMenuEnabled || (!ListUtils.isEmpty(roomIds)&&roomIds.size()==1)|| (linkMicController!=null&&linkMicController.isLinking())))){
					return false;
				}
				if (dragHelper.getType() == 1
						|| dragHelper.getType() == 3) {
					dragHelper.moveX(event);
					dragHelper.checkBoundary(0, 0, menuWidth, menuHeight);
					translateHorizontal(dragHelper.getDistanceX());
				} else  if(dragHelper.getType()==2&&isPortrait()){ //竖屏上下移动
					dragHelper.moveY(event);
					dragHelper.checkBoundary(0, -menuHeight, menuWidth, 0);
					flipLeftView.show();
					flipLeftView.showTopText(); 
					translateTopPanel(dragHelper.getDistanceY());
				} else if(dragHelper.getType()==4&&isPortrait()){ //竖屏上下移动
					dragHelper.moveY(event);
					dragHelper.checkBoundary(0, 0, menuWidth, menuHeight);
					bottomPanel2.show();
					bottomPanel2.showBottomText();
					translateBottomPanel(dragHelper.getDistanceY());
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both results act 1000 ms later, not immediately.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String action = data.getStringExtra("result_action");
			if (!TextUtils.isEmpty(action)) {
				if (action.equals("share_to_sns")) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showGiftDialog();
						}
					}, 1000L);
				} else if (action.equals("send_gift")) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshGiftState();
						}
					}, 1000L);
				}
			}
		}
	}

	private void postDelayedRefresh() {
		// Removing any pending 4001 first keeps at most one in the queue. Calls at 0 ms and 300 ms
		// produce a single message, delivered at 800 ms.
		handler.removeMessages(4001);
		Message msg = new Message();
		msg.what = 4001;
		handler.sendMessageDelayed(msg, 500);
	}

}
