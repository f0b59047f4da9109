package com.vellavik.dwzb.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.SwfParamBean;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.MessageBanner;
import com.vellavik.dwzb.util.PrefStore;
import com.vellavik.dwzb.view.CircleImageView;
import com.vellavik.dwzb.view.HorizontalListView;
import com.vellavik.dwzb.view.MoveLayout;
import com.vellavik.dwzb.view.ProgressWheel;
import com.vellavik.dwzb.view.SwfWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.widget.PLVideoView;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Live room screen: binds the room UI, handles its clicks and touches, and receives room events
 * from SocketManager.
 */
public class LiveFragment extends Fragment implements OnClickListener,
		OnTouchListener, SocketManager.RoomEventListener {
	private RelativeLayout uiParent;
	public RelativeLayout rootLayout;
	private RelativeLayout rootView;
	public PLVideoView videoView;
	private Room room;
	public String liveLink;
	private TextView sunCountText;
	private TextView hotCountText;
	private TextView rankButton;
	private CircleImageView anchorHead, anchorAvatar;
	private TextView anchorNameText;
	private ImageButton chatButton;
	private ImageButton shareButton;
	private ImageButton giftButton;
	public RelativeLayout chatLayout;
	private ImageButton closeButton;
	private ImageButton menuButton;
	private View chatPanel;

	private CircleImageView lastAnchorIcon;
	private TextView lastNameText;

	private TextView hintText;
	/** 关注 */
	public Button followButton;
	private TextView hotNumView2;
	private View livePopularLayout;

	private ImageView closeImage;
	private ImageButton closeButton2;

	private TextView enterNoticeText;
	private TextView sComingText;
	private LinearLayout allMessageParent;
	private MessageBanner giftHandler;
	private ImageView danmakuButton;
	private DanmakuView landscapeDanmakuView;

	private ImageButton contributionButton;
	private ImageButton vipButton;
	private ImageButton herGuardButton;

	/** 活动入口 控件 */
	private LinearLayout activeParent;
	private ImageButton act1Button,act2Button;
	private LinearLayout hotParent;
	private GifImageView loadingGif;
	public List<Lottery> lotteryList;
	public List<Lottery> finishedLotteries;
	private ProgressWheel loadingWheel;
	private RelativeLayout playerContainer;
	private TextView conferenceNameText2;
	private MoveLayout moveLayout;
	public RelativeLayout offlineLayout;
	public TextView offlineText;

	public ListView chatList;

	private LinearLayout redPacketContainer;

	private ImageButton actionButton;

	public RelativeLayout bottomLayout;

	public RelativeLayout loadingBg;

	private HorizontalListView guardList;

	public RelativeLayout maskLayout;

	public EnterAnchorRoom enterRoomInfo;
	Active activeInfo;

	private LiveGroupActivity groupActivity;
	private SwfWebView swfWebView;

	private float screenWidth;
	private float screenHeight;
	private ImageButton buyGuardButton;
	private ImageButton buyNobleButton;
	private ImageButton arrowUpButton;
	private long enterTimeMillis = 0;
	/**
	 * Set when an entry animation has to wait for the animation page; cleared once that animation
	 * is replayed in the status callback.
	 */
	private boolean pendingEnter;
	/**
	 * True once the animation page has reported a ready status.
	 */
	private boolean activityReady;

	private View conferenceParent;

	/**
	 * Binds every room widget from rootLayout and wires click handling to this fragment.
	 * refreshRoomView runs last so all fields are bound before it reads them.
	 */
	private void initViews(View view) {
		final SlidingDrawer drawer;
		activeParent = (LinearLayout) rootLayout
				.findViewById(R.id.activeparent);

		anchorAvatar = (CircleImageView) rootLayout
				.findViewById(R.id.anchor_the_user);
		act1Button = (ImageButton) rootLayout.findViewById(R.id.act1);
		act2Button = (ImageButton) rootLayout.findViewById(R.id.act2);

		lastParent = (LinearLayout) rootLayout.findViewById(R.id.lastparent);

		lastAnchorIcon = (CircleImageView) rootLayout
				.findViewById(R.id.lastanchoricon);
		lastNameText = (TextView) rootLayout.findViewById(R.id.lastname);
		// The previous-room shortcut is wired only when lastRoomId is neither null nor empty.
		if (((LiveGroupActivity) getActivity()).lastRoomId != null
				&& !"".equals(((LiveGroupActivity) getActivity()).lastRoomId)) {
			lastParent
					.setVisibility(View.GONE);
			// The head image path is appended to the configured image server address.
			ImageLoader.getInstance().displayImage(
					Constant.getServerConfig().getImg_server()
							+ ((LiveGroupActivity) getActivity()).lastHeadImage,
					lastAnchorIcon, ImageOptions.defaultOptions);
			lastNameText.setText(((LiveGroupActivity) getActivity()).lastName);
			lastParent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Relaunches the group activity with a one-item list holding only the previous
					// room, at position 0.
					List<String> list = new ArrayList<String>();
					list.add(((LiveGroupActivity) getActivity()).lastRoomId);
					Intent intent = new Intent(getActivity(),
							LiveGroupActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", (ArrayList<String>) list);
					bundle.putInt("position", 0);
					intent.putExtras(bundle);
					// The current room is released before the new activity starts and this one
					// finishes.
					releaseRoom();
					getActivity().startActivity(intent);
					getActivity().finish();
				}
			});
		} else {
			lastParent.setVisibility(View.GONE);

		}

		contributionButton = (ImageButton) rootLayout
				.findViewById(R.id.bt_contribution);
		contributionButton.setOnClickListener(this);
		vipButton = (ImageButton) rootLayout.findViewById(R.id.bt_vip);
		vipButton.setOnClickListener(this);
		herGuardButton = (ImageButton) rootLayout.findViewById(R.id.herguard);
		herGuardButton.setOnClickListener(this);
		allMessageParent = (LinearLayout) rootLayout
				.findViewById(R.id.allmessageparent);
		giftHandler = new MessageBanner(getActivity(), allMessageParent);
		redPacketContainer = (LinearLayout) rootLayout
				.findViewById(R.id.redpacketparent);

		swfWebView = (SwfWebView) rootLayout.findViewById(R.id.swf_webView);
		swfWebView.initWebView();

		hotParent = (LinearLayout) rootLayout.findViewById(R.id.hotparent);
		hotParent.setOnClickListener(this);
		chatLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.uibottomparent);
		maskLayout = (RelativeLayout) rootLayout.findViewById(R.id.mask);
		maskLayout.setVisibility(View.GONE);
		uiParent = (RelativeLayout) rootLayout.findViewById(R.id.uiparent);
		moveLayout = (MoveLayout) rootLayout.findViewById(R.id.uirootview);
		rootView = (RelativeLayout) rootLayout.findViewById(R.id.rootview);
		rootView.setOnClickListener(this);

		rootView.setOnTouchListener(this);
		loadingBg = (RelativeLayout) rootLayout.findViewById(R.id.loading_bg);
		shareButton = (ImageButton) rootLayout.findViewById(R.id.bt_share);
		shareButton.setOnClickListener(this);
		chatButton = (ImageButton) rootLayout.findViewById(R.id.bt_chat);
		chatButton.setOnClickListener(this);
		giftButton = (ImageButton) rootLayout.findViewById(R.id.bt_gift);
		giftButton.setOnClickListener(this);
		closeButton = (ImageButton) rootLayout.findViewById(R.id.bt_sun);
		closeButton.setOnClickListener(this);
		orientationButton = (ImageButton) rootLayout
				.findViewById(R.id.bt_switch);
		orientationButton.setOnClickListener(this);

		menuButton = (ImageButton) rootLayout.findViewById(R.id.bt_menu);
		menuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// busy is set before the red dot is hidden and the menu is opened.
				groupActivity.busy = true;
				chatPanel.setVisibility(View.GONE);
				groupActivity.openMenu();
			}
		});

		chatPanel = rootLayout.findViewById(R.id.bt_menu_reddot);

		closeImage = (ImageView) rootLayout.findViewById(R.id.bt_close);
		closeImage.setOnClickListener(this);
		closeButton2 = (ImageButton) rootLayout.findViewById(R.id.bt_closeclose);
		closeButton2.setOnClickListener(this);
		followButton = (Button) rootLayout.findViewById(R.id.bt_follow);
		followButton.setOnClickListener(this);
		enterNoticeText = (TextView) rootLayout.findViewById(R.id.ncoming);
		sComingText = (TextView) rootLayout.findViewById(R.id.scoming);
		rankButton = (TextView) rootLayout.findViewById(R.id.bt_rank);
		rankButton.setOnClickListener(this);
		anchorHead = (CircleImageView) rootLayout.findViewById(R.id.anchoricon);
		anchorHead.setOnClickListener(this);
		anchorNameText = (TextView) rootLayout.findViewById(R.id.anchorname);
		blackText = (TextView) rootLayout.findViewById(R.id.blacktext);
		offlineText = (TextView) rootLayout.findViewById(R.id.tiptext);
		hintText = (TextView) rootLayout.findViewById(R.id.livecount);
		hintText.setOnClickListener(this);
		sunCountText = (TextView) rootLayout.findViewById(R.id.suncount);
		hotCountText = (TextView) rootLayout.findViewById(R.id.hotcount);
		playerContainer = (RelativeLayout) rootLayout
				.findViewById(R.id.videoview_layout);

		loadingWheel = (ProgressWheel) rootLayout
				.findViewById(R.id.sunprogress);

		offlineLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.tipparent);

		guardList = (HorizontalListView) rootLayout
				.findViewById(R.id.guardlist);

		chatList = (ListView) rootLayout.findViewById(R.id.imlistview);
		bottomLayout = (RelativeLayout) rootLayout.findViewById(R.id.imparent);
		drawer = (SlidingDrawer) rootLayout.findViewById(R.id.bt_up);
		arrowUpButton = (ImageButton) rootLayout.findViewById(R.id.arrow_up);
		buyGuardButton = (ImageButton) rootLayout
				.findViewById(R.id.bt_buyguard);
		buyGuardButton.setOnClickListener(this);
		buyNobleButton = (ImageButton) rootLayout
				.findViewById(R.id.bt_buynoble);
		buyNobleButton.setOnClickListener(this);
		actionButton = (ImageButton) rootLayout
				.findViewById(R.id.bt_redpacket);
		actionButton.setOnClickListener(this);
		arrowUpButton.setBackgroundResource(R.drawable.arrow_down);

		livePopularLayout = rootLayout.findViewById(R.id.live_popular_layout);
		livePopularLayout.setOnClickListener(this);
		hotNumView2 = (TextView) rootLayout.findViewById(R.id.live_popular);

		loadingGif = (GifImageView) rootLayout
				.findViewById(R.id.loading);
		conferenceParent = rootLayout.findViewById(R.id.conference_parent);
		conferenceNameText2 = (TextView) rootLayout
				.findViewById(R.id.conference_name2);
		refreshRoomView();
	}

	private TextView blackText;

	/**
	 * Same bindings as initViews, plus the danmaku toggle and the sliding drawer. Here the popular
	 * layout opens the rank list directly instead of going through this fragment's click handler.
	 */
	private void initDrawerViews(View view) {
		final SlidingDrawer drawer;
		activeParent = (LinearLayout) rootLayout
				.findViewById(R.id.activeparent);

		anchorAvatar = (CircleImageView) rootLayout
				.findViewById(R.id.anchor_the_user);
		act1Button = (ImageButton) rootLayout.findViewById(R.id.act1);
		act2Button = (ImageButton) rootLayout.findViewById(R.id.act2);

		contributionButton = (ImageButton) rootLayout
				.findViewById(R.id.bt_contribution);
		contributionButton.setOnClickListener(this);
		vipButton = (ImageButton) rootLayout.findViewById(R.id.bt_vip);
		vipButton.setOnClickListener(this);
		herGuardButton = (ImageButton) rootLayout.findViewById(R.id.herguard);
		herGuardButton.setOnClickListener(this);
		allMessageParent = (LinearLayout) rootLayout
				.findViewById(R.id.allmessageparent);
		giftHandler = new MessageBanner(getActivity(), allMessageParent);

		chatLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.uibottomparent);

		swfWebView = (SwfWebView) rootLayout.findViewById(R.id.swf_webView);
		swfWebView.initWebView();

		hotParent = (LinearLayout) rootLayout.findViewById(R.id.hotparent);
		hotParent.setOnClickListener(this);
		maskLayout = (RelativeLayout) rootLayout.findViewById(R.id.mask);
		maskLayout.setVisibility(View.GONE);
		uiParent = (RelativeLayout) rootLayout.findViewById(R.id.uiparent);
		moveLayout = (MoveLayout) rootLayout.findViewById(R.id.uirootview);
		rootView = (RelativeLayout) rootLayout.findViewById(R.id.rootview);
		rootView.setOnClickListener(this);

		rootView.setOnTouchListener(this);
		loadingBg = (RelativeLayout) rootLayout.findViewById(R.id.loading_bg);
		shareButton = (ImageButton) rootLayout.findViewById(R.id.bt_share);
		shareButton.setOnClickListener(this);
		chatButton = (ImageButton) rootLayout.findViewById(R.id.bt_chat);
		chatButton.setOnClickListener(this);
		giftButton = (ImageButton) rootLayout.findViewById(R.id.bt_gift);
		giftButton.setOnClickListener(this);
		closeButton = (ImageButton) rootLayout.findViewById(R.id.bt_sun);
		closeButton.setOnClickListener(this);
		orientationButton = (ImageButton) rootLayout
				.findViewById(R.id.bt_switch);
		orientationButton.setOnClickListener(this);
		danmakuButton = (ImageView) rootLayout.findViewById(R.id.bt_danmaku);
		danmakuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored flag. When no value is stored it is read as false here, so the
				// first click stores true and shows the danmaku view.
				PrefStore.getInstance(getContext()).putBoolean("live_danmaku", !PrefStore.getInstance(getContext()).getBoolean("live_danmaku", false));
				// Re-read from the store so danmakuOn and the icon follow the value just written.
				danmakuOn =  PrefStore.getInstance(getContext()).getBoolean("live_danmaku", false);
				if (PrefStore.getInstance(getContext()).getBoolean("live_danmaku",false)) {
					danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku));
					landscapeDanmakuView.show();
				}else {
					danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku_off));
					landscapeDanmakuView.hide();
				}

			}
		});

		menuButton = (ImageButton) rootLayout.findViewById(R.id.bt_menu);
		menuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				groupActivity.busy = true;
				chatPanel.setVisibility(View.GONE);
				groupActivity.openMenu();
			}
		});

		chatPanel = rootLayout.findViewById(R.id.bt_menu_reddot);
		actionButton = (ImageButton) rootLayout.findViewById(R.id.bt_redpacket);
		actionButton.setOnClickListener(this);
		closeImage = (ImageView) rootLayout.findViewById(R.id.bt_close);
		closeImage.setOnClickListener(this);
		closeButton2 = (ImageButton) rootLayout.findViewById(R.id.bt_closeclose);
		closeButton2.setOnClickListener(this);
		followButton = (Button) rootLayout.findViewById(R.id.bt_follow);
		followButton.setOnClickListener(this);
		enterNoticeText = (TextView) rootLayout.findViewById(R.id.ncoming);
		sComingText = (TextView) rootLayout.findViewById(R.id.scoming);

		rankButton = (TextView) rootLayout.findViewById(R.id.bt_rank);
		rankButton.setOnClickListener(this);
		anchorHead = (CircleImageView) rootLayout.findViewById(R.id.anchoricon);
		anchorHead.setOnClickListener(this);
		anchorNameText = (TextView) rootLayout.findViewById(R.id.anchorname);
		blackText = (TextView) rootLayout.findViewById(R.id.blacktext);
		offlineText = (TextView) rootLayout.findViewById(R.id.tiptext);
		hintText = (TextView) rootLayout.findViewById(R.id.livecount);
		hintText.setOnClickListener(this);
		sunCountText = (TextView) rootLayout.findViewById(R.id.suncount);
		hotCountText = (TextView) rootLayout.findViewById(R.id.hotcount);
		playerContainer = (RelativeLayout) rootLayout
				.findViewById(R.id.videoview_layout);

		// With no stored value this check treats danmaku as on and shows the on icon.
		if (PrefStore.getInstance(getContext()).getBoolean("live_danmaku", true)) {
			danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku));
		}else {
			danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku_off));
		}

		loadingWheel = (ProgressWheel) rootLayout
				.findViewById(R.id.sunprogress);

		offlineLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.tipparent);

		guardList = (HorizontalListView) rootLayout
				.findViewById(R.id.guardlist);

		chatList = (ListView) rootLayout.findViewById(R.id.imlistview);
		bottomLayout = (RelativeLayout) rootLayout.findViewById(R.id.imparent);
		drawer = (SlidingDrawer) rootLayout.findViewById(R.id.bt_up);
		arrowUpButton = (ImageButton) rootLayout.findViewById(R.id.arrow_up);
		buyGuardButton = (ImageButton) rootLayout
				.findViewById(R.id.bt_buyguard);
		buyGuardButton.setOnClickListener(this);
		buyNobleButton = (ImageButton) rootLayout
				.findViewById(R.id.bt_buynoble);
		buyNobleButton.setOnClickListener(this);
		arrowUpButton.setBackgroundResource(R.drawable.arrow_down);
		// Opened before any listener is attached, so the arrow_down background set just above has
		// to be applied by hand to match the open state.
		drawer.open();
		drawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				arrowUpButton.setBackgroundResource(R.drawable.arrow_up);
			}
		});
		drawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				arrowUpButton.setBackgroundResource(R.drawable.arrow_down);
			}
		});

		livePopularLayout = rootLayout.findViewById(R.id.live_popular_layout);
		// Overrides the fragment-level click handling for this layout.
		livePopularLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				groupActivity.openRankList();
			}
		});
		hotNumView2 = (TextView) rootLayout.findViewById(R.id.live_popular);
		refreshRoomView();
	}

	private void initSwfWebView() {
		SwfParamBean bean = new SwfParamBean();
		bean.setbLand(0);
		// Sizes go through String.valueOf on floats, so a width of 1080 is sent as "1080.0".
		bean.setStageWidth(String.valueOf(screenWidth));
		bean.setStageHeight(String.valueOf(screenHeight));

		// The page is loaded first; the parameter bean, client, load hook and timer are attached
		// right after on the same view.
		swfWebView.loadPage(ApiConfig.HTML_URL
				+ Constant.h5_animation_url);
		swfWebView.setSwfParamBean(bean);
		swfWebView.initWebViewClient();
		swfWebView.registerGameLoaded();
		swfWebView.startLoadTimer();
		swfWebView
				.setmCallBackHandler(new SwfWebView.WebStatusCallback() {
					@Override
					public void onStatus(int arg0) {

						// Statuses 3, 4 and 5 all count as the page being ready; any other status
						// leaves activityReady unchanged.
						if (arg0 == 3
								|| arg0 == 4
								|| arg0 == 5) {
							swfWebView.setPosition(0, String.valueOf(screenWidth),
									String.valueOf(screenHeight));
							// Set before the queued entry is replayed, so entry messages that
							// arrive later can play straight away.
							activityReady = true;
							// play the entry animation that arrived before the page was ready
							if (enterRoomInfo != null && pendingEnter) {
								// Cleared before the animation starts so the queued entry plays
								// only once, even if another ready status follows.
								pendingEnter = false;
								showEntryAnimation(enterRoomInfo
										.getEnter_room_message());
							}
						}
					}
				});
	}

	/**
	 * Non-static inner holder for danmaku item views. Its own chatLayout field shadows the
	 * fragment's chatLayout, so the assignment in the constructor fills the holder's field and
	 * leaves the fragment's chat panel untouched.
	 */
	public class DanmakuViewHolder extends ViewCacheStuffer.ViewHolder {
		public DanmakuViewHolder(View view) {
			super(view);
			// Binds the holder's chatLayout, not LiveFragment.chatLayout, because the inner
			// declaration shadows the outer one.
			chatLayout = (RelativeLayout) view.findViewById(R.id.chatlayout);
			headView = (CircleImageView) view.findViewById(R.id.head);
			nicknameView = (TextView) view.findViewById(R.id.nickname);
			contentView = (TextView) view.findViewById(R.id.content);
			nobleIcon = (ImageView) view.findViewById(R.id.noble);
			langView = (TextView) view.findViewById(R.id.lang_danmaku);
		}

		private final RelativeLayout chatLayout;
		private final CircleImageView headView;
		private final TextView nicknameView;
		private final TextView contentView;
		private final ImageView nobleIcon;
		private TextView langView;

	}

	private LinearLayout lastParent;

	private ImageButton orientationButton;

	private boolean danmakuOn;

	Handler handler;

	ObjectAnimator animator;

	ArrayList<GiftInfo> giftInfos;

	/**
	 * Does nothing while activeInfo is null. Otherwise it opens the activity page through the
	 * bridge URL and hands the dialog the room, channel and identity data.
	 */
	public void showActiveDialog() {
		if (activeInfo != null) {
			IdRoomBean result = new IdRoomBean();
			result.setRoom_id(room.getId());
			result.setChannel_id(getChannelId());
			result.setClient_identity(DeviceUtil.getClientIdentity(getActivity()));
			result.setIdentity(Constant.getIdentity());
			// The activity URL is percent-encoded so it survives as one query value. The
			// one-argument encode uses the platform default charset.
			String url = ApiConfig.HTML_URL + "/bridge?url="
					+ URLEncoder.encode(activeInfo.getActive_url());
			WebDialog dialog = new WebDialog(getActivity(), url,
					activeInfo.getActive_name());
			dialog.show();
			// The room data is attached after show() is called.
			dialog.setRoomBean(result);
		}
	}

	/**
	 * Sends a chat message to the current room off the UI thread. The result is always null.
	 */
	private class SendMessageTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return sendMessage(params);
		}

		@Override
		protected void onPostExecute(String s) {
			deliverResult(s);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String sendMessage(String... params) {
			// Only the first argument is sent. Executing with no arguments throws
			// ArrayIndexOutOfBoundsException.
			String message = params[0];
			// Runs on the background thread and reads the roomId field at that moment, not when
			// the task was created.
			sendFruitMessage(roomId, message);
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void deliverResult(String result) {
			// AsyncTask's own onPostExecute does nothing, so the null result goes no further.
			super.onPostExecute(result);
		}

	}

}
