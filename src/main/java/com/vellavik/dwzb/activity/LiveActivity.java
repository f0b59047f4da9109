package com.vellavik.dwzb.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.DragHelper;
import com.common.util.Utils;
import com.jalbetec.live.R;
import com.jalbetec.live.guard.GuardListAdapter;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.socket.SocketManager;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.jalbetec.live.queue.ThrottledConsumer;
import com.jalbetec.live.queue.BatchDispatcher;
import com.jalbetec.live.widget.ConferenceView;
import com.jalbetec.live.widget.FlipCardView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.jalbetec.live.widget.LoadingView2;
import com.jalbetec.live.widget.ShareHelper;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.adapter.MessageListAdapter;
import com.vellavik.dwzb.dialog.BaseLiveDialog;
import com.vellavik.dwzb.dialog.ButtonPopupWindow;
import com.vellavik.dwzb.dialog.ConferenceDialog;
import com.vellavik.dwzb.dialog.GiftDialog;
import com.vellavik.dwzb.dialog.GuardDialog;
import com.vellavik.dwzb.dialog.NobleDialog;
import com.vellavik.dwzb.dialog.ShareDialog;
import com.vellavik.dwzb.dialog.SignDialog;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.Noble;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.OrientationManager;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.SwfWebView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 直播间
 *
 */
public class LiveActivity extends BaseActivity {

    private RelativeLayout bottomLayout;
    private RelativeLayout bottomLayer;
    private PLVideoView videoView;
    private LoadingView2 liveDialog;
    private TextView offlineTips;
    private RelativeLayout bottomContainer2;
    private RelativeLayout chatContainer;
    private RelativeLayout bottomContainer;

    private String roomId;
    private ArrayList<String> roomIdList;
    private ArrayList<Room> roomList;

    private LoginUser loginUser;
    private String h5AnimationUrl;
    private LiveRoomOverlay headerView;
    private LiveRoomOverlay bottomPanel;
    private LiveMenuLayout leftMenu;
    private LiveMenuLayout menuLayout;
    private FlipCardView flipLeftView;
    private FlipCardView bottomPanel2;
    private TextView titleText;
    private ConferenceView conferenceView;
    private LinkMic linkMic;
    private ImageView lockView;
    private int screenWidth;
    private int menuWidth;

    private boolean isTouching = false;
    private String imageBaseUrl;

    private List<RoomMessage<MsgMessage>> chatMessages = new ArrayList<RoomMessage<MsgMessage>>();

    private String redPacketId;

    private EnterAnchorRoom anchorRoom;
    private String socketUrlFormat = "ws://%1$s:%2$s";
    private int countDownTime;

    private View contentView;
    private ButtonPopupWindow popupDialog;

    private String sessionId;
    private int roomIndex;//打开直播间初始位置
    private OpenRoomReceiver2 openRoomReceiver;

    private SocketManager socketClient;
    private boolean wasPlaying;
    private ValueAnimator menuAnimator;
    private ShareDialog shareDialog;
    private ScheduledExecutorService scheduler;
    private MessageListAdapter messageAdapter;
    private ShareHelper liveOverlay;
    private SignDialog signDialog;

    private OrientationManager dataHelper;

    private boolean fullscreenRequested;
    private ImageView newFeatureView;
    private boolean isDialogShowing;
    private SwfWebView swfWebView;

    GiftDialog giftDialog;
    int lastX;
    int lastY;
    ValueAnimator moveAnimator;
    List<EntityReward> rewardList;
    ArrayList<Noble> nobleList;
    NobleDialog nobleDialog;
    ArrayList<Guard> guards;
    GuardDialog guardDialog;
    String tipText;
    long lastClickTime;

    private boolean isFirstRedPacket = true;
    private ThrottledConsumer delayedTask = new ThrottledConsumer(6600);
    private BatchDispatcher periodicTask = new BatchDispatcher(1000);
    private boolean leftMenuEnabled = true;
    private boolean showBarrage = true;
    private boolean showEffects = true;
    private boolean showGiftButton = true;
    private boolean needSign = true;
    private boolean showWelcome = true;
    private boolean canShowDialog = true;
    private DragHelper menuDragHelper = new DragHelper();
    private boolean canSlide = true;
    private boolean isDragging = false;
    private DragHelper dragHelper = new DragHelper();
    private boolean isMenuTouching = false;

    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            canShowDialog = true;
            if (dialog instanceof BaseLiveDialog) {
                ((BaseLiveDialog) dialog).onDismissed();
            }
        }
    };

    /**
     * The show and dismiss listeners drive canShowDialog, which the orientation listener checks.
     * Rotation is held while a dialog wired to these listeners is on screen.
     */
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            canShowDialog = false;
        }
    };

    private int giftTab = 1;
    private ArrayList<Gift> gifts = null;
    private ConferenceDialog conferenceDialog = null;
    boolean isFirstFrame = true;
    boolean isFirstShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        hideTitleBar();
        setContentView(R.layout.activity_live);
        roomIndex = getRoomIndex();
        this.openRoomReceiver = new OpenRoomReceiver2();

    }

    private int getRoomIndex() {
        Bundle extras = this.getIntent().getExtras();
        roomId = extras.getString("room_id");
        roomIdList = extras.getStringArrayList("roomid_list");
        roomList = (ArrayList<Room>) extras.getSerializable("room_list");
        // If the list is non-empty but roomId is not in it, the method falls through and returns 0
        // and keeps the list unchanged. If the list is null or empty, it is replaced by a one-item
        // list holding roomId, so index 0 points to the room that was opened. The extras must
        // exist and carry "room_id", or this throws.
        if (!ListUtils.isEmpty(roomIdList))
            for (int i = 0; i < roomIdList.size(); i++) {
                if (this.roomId.equals(roomIdList.get(i)))
                    return i;
            }
        else {
            roomIdList = new ArrayList<>();
            roomIdList.add(this.roomId);
        }
        return 0;
    }

    /**
     * 初始化所有的UI
     */
    public void initTitleBar() {
        bottomLayout = (RelativeLayout) findViewOf(R.id.live_content);
        bottomLayer = (RelativeLayout) findViewOf(R.id.video_layout);
        bottomContainer2 = (RelativeLayout) findViewOf(R.id.conference_layout);
        chatContainer = (RelativeLayout) findViewOf(R.id.info_layout);
        bottomContainer = (RelativeLayout) findViewOf(R.id.menu_layout);

        lockView = (ImageView) findViewOf(R.id.live_lock);
        swfWebView = (SwfWebView) findViewOf(R.id.swf_webView);
        swfWebView.initWebView();

        // The player view is built in code and added to video_layout in onDelayedInit.
        videoView = new PLVideoView(this);
        videoView.setAVOptions(createPlayerOptions());
        videoView.setOnInfoListener(infoListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        headerView = new LiveRoomOverlay(this, R.layout.live_info);
        bottomPanel = new LiveRoomOverlay(this, R.layout.live_info_land);


        // The menus are inflated without a parent. leftMenu is added to menu_layout in
        // onDelayedInit.
        leftMenu = (LiveMenuLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.livemenu_port, null);
        menuLayout = (LiveMenuLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.livemenu_land, null);

        flipLeftView = new FlipCardView(this, R.layout.live_flip);
        bottomPanel2 = new FlipCardView(this, R.layout.live_flip);
        // Both flip cards start hidden before they are added to live_content.
        flipLeftView.hide();
        bottomPanel2.hide();

        //加载的等待动画
        liveDialog = new LoadingView2(this, findViewOf(R.id.live_loading));
        //直播暂停的View
        offlineTips = new TextView(this);
        offlineTips.setText("主播暂未开播，去其它直播间逛逛吧。");
        offlineTips.setTextSize(14);
        offlineTips.setTextColor(Color.WHITE);
        offlineTips.setGravity(Gravity.CENTER);
        offlineTips.setBackgroundResource(R.drawable.live_bg);

        titleText = (TextView) findViewOf(R.id.conference_name);

        contentView = findViewOf(R.id.video_close);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    @Override
    public void onPostInit() {
        super.onPostInit();
        // The views created in initTitleBar are used by onDelayedInit and by the listeners, so it
        // runs first.
        initTitleBar();
        initPlayer();
        connectSockets();
        SpanFactory.getInstance().loadExpressionPages();
        imageBaseUrl = DatabaseManager.getInstance(LiveActivity.this).getSetting("server_image_url");
        loginUser = DatabaseManager.getInstance(LiveActivity.this).getLoginUser();

        h5AnimationUrl = DatabaseManager.getInstance(App.instance).getSetting("h5_animation_url");

        socketClient = SocketManager.getInstance(LiveActivity.this);
    }


    private void initPlayer() {
        dataHelper = OrientationManager.create(this);
        isDialogShowing = dataHelper.start();
        dataHelper.setListener(orientationListener);
    }

    private OrientationManager.OrientationListener orientationListener = new OrientationManager.OrientationListener() {
        @Override
        public void onOrientationChanged(int orientation) {
            if (anchorRoom == null || anchorRoom.getRoom_obj() == null)//拿到对象
                return;

            if (isLoadingShown())
                return;

            if (fullscreenRequested)
                return;

            // In portrait only leftMenu is checked, and in landscape only menuLayout, so each menu
            // gates rotation in its own orientation.
            if ((leftMenu != null && isPortrait() && leftMenu.isClosed()))
                return;
            if ((menuLayout != null && !isPortrait() && menuLayout.isClosed()))
                return;

            if (!canShowDialog)
                return;

            if (newFeatureView != null && newFeatureView.getParent() != null)
                return;

            //滑动过程中不允许切换
            if (isSliding())
                return;

            if (isTouching)
                return;


            Log.i("强制切换", "orientation=" + orientation);
            // Each early return above keeps the current orientation while something else is in
            // progress on screen. Even when all guards pass, only rooms whose orientation is 0
            // follow the sensor. Any other value never rotates here.
            if (anchorRoom.getRoom_obj().getOrientation() == 0) {
                setRequestedOrientation(orientation);
            }

        }
    };

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        // Only the portrait overlay and leftMenu are attached here. bottomPanel and menuLayout are
        // built in initTitleBar but not added to the layout here. All click listeners are bound
        // before the first room is opened.
        bottomLayer.addView(videoView);
        chatContainer.addView(headerView.getRootView());
        bottomContainer.addView(leftMenu);
        bottomLayout.addView(flipLeftView.getRootView());
        bottomLayout.addView(bottomPanel2.getRootView());

        bindInfoViews();
        bindInfoButtons(headerView);
        bindInfoButtons(bottomPanel);
        setupMenu(leftMenu, getResources().getDimensionPixelSize(R.dimen.live_menu_port_width));
        switchRoom(roomIndex);
        preloadNeighbors(roomIndex);
    }


    public void setNoticeEnabled(boolean enabled) {
        this.leftMenuEnabled = enabled;
    }

    /**
     * 设置屏幕旋转
     */
    public void setOrientationLocked(boolean enabled) {
        // This writes the same flag as the dialog listeners. After setOrientationLocked(false),
        // the next dialog dismissal sets it back to true and rotation resumes.
        this.canShowDialog = enabled;
    }

    private AVOptions createPlayerOptions() {
        AVOptions options = new AVOptions();
        // The values are in milliseconds: 15 * 1000 = 15000 ms, a 15 s timeout. The frame timeout
        // is 10 s. probesize 5242880 = 5 * 1024 * 1024 bytes, or 5 MiB.
        options.setInteger("timeout", 15 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("delay-optimization", 1);
        options.setInteger("probesize", 5242880);
        options.setInteger("mediacodec", 2);
        options.setInteger("live-streaming", 1);
        options.setInteger("start-on-prepared", 0);
        return options;
    }

    private void bindInfoViews() {
        bindInfoView(headerView);
        bindInfoView(bottomPanel);
        bindLockButton(bottomPanel);
    }

    /**
     * There is one lockView, and its listener is tied to bottomPanel, the landscape overlay.
     */
    private void bindLockButton(LiveRoomOverlay view) {
        ControlClickListener listener = new ControlClickListener(view);
        lockView.setOnClickListener(listener);
    }

    private void bindInfoView(LiveRoomOverlay view) {
        ControlClickListener listener = new ControlClickListener(view);
        view.infoLayout.setOnClickListener(listener);
    }

    /**
     * Each overlay gets its own listener, so clicks are handled against the overlay they came
     * from.
     */
    private void bindInfoButtons(LiveRoomOverlay view) {
        ControlClickListener listener = new ControlClickListener(view);
        view.shareButton.setOnClickListener(listener);
        view.giftButton.setOnClickListener(listener);
        view.sunButton.setOnClickListener(listener);
        view.switchButton.setOnClickListener(listener);
        view.rotateButton.setOnClickListener(listener);
        view.danmakuButton.setOnClickListener(listener);
        view.noticeButton.setOnClickListener(listener);
        view.moreButton.setOnClickListener(listener);
        view.menuButton.setOnClickListener(listener);
    }

    private void refreshInfoButtons() {
        updateDanmakuButton();
        updateGiftButton();
    }

    private void updateDanmakuButton() {
        // Only the current overlay is updated. The other overlay keeps its old icon until this
        // runs while it is current.
        if (showBarrage) {
            currentChatView().danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku));
        } else {
            currentChatView().danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku_off));
        }
    }

    private void updateGiftButton() {
        if (showGiftButton) {
            currentChatView().giftButton.setVisibility(View.VISIBLE);
        } else {
            currentChatView().giftButton.setVisibility(View.GONE);
        }
    }

    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mediaPlayer, int what, int extra) {
            wasPlaying = true;
            // A new runnable is posted for every info event, so several events in a row each hide
            // the overlay again after 1000 ms.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    liveDialog.stop2();
                    hideOverlay();
                    showNewFeatureOnce();
                }
            }, 1000);
            return false;
        }
    };
    /**
     * 播放结束
     */
    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mediaPlayer) {
            liveDialog.stop2();
            showOverlay();
            postDelayedRefresh();
        }
    };

    /**
     * 状态监控
     */
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mediaPlayer, int errorCode) {
            boolean ret;
            liveDialog.stop2();
            // Only the listed codes schedule a refresh. Every other code just shows the overlay
            // and stays stopped. The method returns true in both cases.
            switch (errorCode) {
                case -2003:
                case -2002:
                case -2001:
                case -110:
                case -11:
                case -5:
                    ret = true;
                    break;
                default:
                    ret = false;
                    break;
            }
            if (ret) {
                postDelayedRefresh();
            }
            showOverlay();
            return true;
        }
    };

    private PLMediaPlayer.OnPreparedListener preparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mediaPlayer) {
        }
    };

    class MenuClickListener implements View.OnClickListener {
        LiveMenuLayout menu;

        public MenuClickListener(LiveMenuLayout m) {
            this.menu = m;
        }

        @Override
        public void onClick(final View v) {
            // Menu clicks are ignored while the loading view is shown.
            if (isLoadingShown())
                return;

            switch (v.getId()) {
                case R.id.live_menu_vip:
                    // The dialog is opened from onHidden, so it appears only after the menu has
                    // finished hiding.
                    menu.hide(new LiveMenuLayout.OnHideListener() {
                        @Override
                        public void onHidden() {
                            showVipDialog();
                        }
                    });
                    break;
                case R.id.live_menu_rank:
                    menu.hide(new LiveMenuLayout.OnHideListener() {
                        @Override
                        public void onHidden() {
                            showRankDialog();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Field initializers run in declaration order, so dragHelper is already built here. The start
     * values of these animators are read once, when the activity object is created, not each time
     * an animation starts.
     */
    ValueAnimator horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), 0);
    ValueAnimator verticalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);

    boolean isLoading = false;
    ValueAnimator downSlideAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
    boolean isSlidDown = false;

    ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, 0);

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ((giftDialog != null && giftDialog.isShowing()))
                giftDialog.dismiss();

            // The tag must be an Integer from 1 to 5. Other values share nothing, and a null tag
            // throws when unboxed. The gift dialog is closed first so it does not stay over the
            // share sheet.
            switch ((Integer) view.getTag()) {
                case 1:
                    liveOverlay.share(SHARE_MEDIA.SINA, anchorRoom.getRoom_obj());
                    break;
                case 2:
                    liveOverlay.share(SHARE_MEDIA.WEIXIN, anchorRoom.getRoom_obj());
                    break;
                case 3:
                    liveOverlay.share(SHARE_MEDIA.WEIXIN_CIRCLE, anchorRoom.getRoom_obj());
                    break;
                case 4:
                    liveOverlay.share(SHARE_MEDIA.QQ, anchorRoom.getRoom_obj());
                    break;
                case 5:
                    liveOverlay.share(SHARE_MEDIA.QZONE, anchorRoom.getRoom_obj());
                    break;
            }

        }
    };

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupDialog != null)
                popupDialog.dismiss();

            // Same tag rule as the share listener: 1 opens the noble dialog, 2 the guard dialog,
            // and anything else does nothing after the popup closes.
            switch ((Integer) v.getTag()) {
                case 1:
                    showNobleDialog();
                    break;
                case 2:
                    showGuardDialog();
                    break;
            }
        }
    };

    public void initInfoBar(final LiveRoomOverlay infoBar) {
        // Without room data the bar is left as it is. Once anchorRoom is set, room_obj, anchor_obj
        // and identity_obj are read without null checks.
        if (anchorRoom != null) {
            Anchor anchor = anchorRoom.getRoom_obj().getAnchor_obj();
            ImageLoader2.display(this, anchor.getSmall_head_url(), infoBar.anchorHead, ImageOptions.ANCHOR_HEAD);
            infoBar.anchorName.setText(anchor.getNickname());
            // The online count is formatted by Utils.getAud and followed by "人".
            infoBar.onlineCount.setText(Utils.getAud(anchorRoom.getRoom_obj().getCurr_online_num()) + "人");
            infoBar.hotCount.setText(String.valueOf(anchorRoom.getRoom_obj().getCurr_hot_num()));
            infoBar.guardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            setGuardAdapter(infoBar);
            if (anchorRoom.getIdentity_obj().getHas_followed() == 1) {
                infoBar.collapseFollowLayout();
            } else {
                infoBar.expandFollowLayout();
            }
            if (anchorRoom.getGroup_head_user_obj() != null) {
                infoBar.groupHeadImage.setVisibility(View.VISIBLE);
                ImageLoader2.display(this, anchorRoom.getGroup_head_user_obj().getSmall_head_url(), infoBar.groupHeadImage, ImageOptions.USER_HEAD);
            } else {
                infoBar.groupHeadImage.setVisibility(View.INVISIBLE);
            }
            // The rotate button shows only in portrait and only when the room orientation is not
            // 1.
            if (isPortrait()) {
                if (anchorRoom.getRoom_obj().getOrientation() == 1) {
                    infoBar.rotateButton.setVisibility(View.GONE);
                } else {
                    infoBar.rotateButton.setVisibility(View.VISIBLE);
                }
            } else {
                infoBar.rotateButton.setVisibility(View.GONE);
            }
            // At most the first two entries are shown. Later ones are ignored.
            if (!ListUtils.isEmpty(anchorRoom.getActive_obj_list())) {
                List<Active> activeList = anchorRoom.getActive_obj_list();
                if (activeList.size() > 0) {
                    infoBar.showActive(activeList.get(0), infoBar.activeView1);
                }
                if (activeList.size() > 1) {
                    infoBar.showActive(activeList.get(1), infoBar.activeView2);
                }
            }
            if (!ListUtils.isEmpty(anchorRoom.getUser_red_packet_list())) {
                infoBar.setRedPackets(anchorRoom.getUser_red_packet_list());
                // 首次有红包时延迟播放提示
                if (isFirstRedPacket) {
                    isFirstRedPacket = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            infoBar.playRedPacketAnim();
                        }
                    }, 2000);
                }
            } else {
                infoBar.hideRedPackets();
            }
            // This updates currentChatView(), not infoBar. When the other bar is being filled, its
            // sun count is not changed here.
            updateSunNum();
            // Listeners are bound again on every call and replace the ones set before.
            ToolbarClickListener listener = new ToolbarClickListener(infoBar);
            infoBar.headerLayout.setOnClickListener(listener);
            infoBar.followButton.setOnClickListener(listener);
            infoBar.popularityLayout.setOnClickListener(listener);
            infoBar.groupHeadImage.setOnClickListener(listener);
            infoBar.activeView1.setOnClickListener(listener);
            infoBar.activeView2.setOnClickListener(listener);
            infoBar.redPacketButton.setOnClickListener(listener);
        }
    }

    private void refreshMenuState(LiveMenuLayout layout) {
        // Unlike initInfoBar, this has no null check on anchorRoom.
        if (anchorRoom.getShip_hunter_exchage_entrance() != null
                && anchorRoom.getShip_hunter_exchage_entrance().getIs_show_entrance() == 1) {
            layout.findViewById(R.id.btn6).setVisibility(View.VISIBLE);
        } else {
            layout.findViewById(R.id.btn6).setVisibility(View.GONE);
        }
        // needSign stays true unless today_is_sign is exactly 1.
        if (anchorRoom.getIdentity_obj().getToday_is_sign() == 1) {
            needSign = false;
        } else {
            needSign = true;
        }
    }

    public void refreshGuardList() {
        setGuardAdapter(currentChatView());
    }

    public void setGuardAdapter(LiveRoomOverlay view) {
        // A new adapter is built on each call from the current guard list.
        GuardListAdapter adapter = new GuardListAdapter(LiveActivity.this, anchorRoom.getUser_guard_list());
        view.guardList.setAdapter(adapter);
    }

    public void updateSunNum() {
        if (anchorRoom.getIdentity_obj().getSun_num() > 0) {
            int sunNum = anchorRoom.getIdentity_obj().getSun_num();
            String value;
            // The count is capped for display. For example, 1500 shows "999". A count of 0 or less
            // hides the text with INVISIBLE, which keeps its space in the layout.
            if (sunNum > 999)
                value = "999";
            else
                value = String.valueOf(sunNum);
            currentChatView().infoSunCountText.setVisibility(View.VISIBLE);
            currentChatView().infoSunCountText.setText(value);
        } else
            currentChatView().infoSunCountText.setVisibility(View.INVISIBLE);
    }
}
