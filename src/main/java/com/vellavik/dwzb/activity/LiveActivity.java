/*
 * Runs one live-streaming room screen. It reads the chosen room id and an optional swipe list from
 * the intent, fetches the room over HTTP in loadRoom, and plays its stream in a PLVideoView. It
 * also opens a WebSocket whose frames are decompressed and routed by onSocketMessage to chat
 * lists, danmaku, red packets, guard lists, link-mic and the HTML animation page. Startup runs
 * onCreate, then onPostInit and onDelayedInit, which attach views and call switchRoom; every
 * in-activity room load runs right after releaseResources. The shared anchorRoom is null from each
 * release until the next successful load, and most handlers read it directly. Socket callbacks,
 * queue consumer threads and player retries only post Handler messages, so UI work runs in
 * onMessage on the main thread. Portrait uses headerView and leftMenu, landscape uses bottomPanel
 * and menuLayout; onConfigurationChanged swaps them and currentChatView picks one at call time.
 */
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
import com.jalbetec.live.widget.FlipCardView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.jalbetec.live.widget.LoadingView2;
import com.jalbetec.live.widget.ShareHelper;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.adapter.MessageListAdapter;
import com.vellavik.dwzb.dialog.ButtonPopupWindow;
import com.vellavik.dwzb.dialog.ConferenceDialog;
import com.vellavik.dwzb.dialog.GuardDialog;
import com.vellavik.dwzb.dialog.NobleDialog;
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
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout.LayoutParams;
import com.common.util.GsonUtils;
import com.jalbetec.live.widget.LinkMicView;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.dialog.LotteryPopup;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.ShareSheetDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.PrefStore;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;
import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.dialog.ChatInputWithIdentityDialog;
import com.vellavik.dwzb.dialog.GiftDialog3;
import com.vellavik.dwzb.dialog.LandGiftDialog;
import com.vellavik.dwzb.bean.SwfParamBean;
import com.vellavik.dwzb.net.api.ApiConfig;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import android.view.animation.LinearInterpolator;
import com.vellavik.dwzb.bean.SwfBean;
import com.jalbetec.live.queue.StringConsumer;
import com.jalbetec.live.socket.JsonParser;
import com.vellavik.dwzb.bean.socketBean.AddmanagerMessage;
import com.vellavik.dwzb.bean.socketBean.AnimMessage;
import com.vellavik.dwzb.bean.socketBean.GetRedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.GrabAnchorMessage;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import com.vellavik.dwzb.bean.socketBean.LoginRoomReqMessage;
import com.vellavik.dwzb.bean.socketBean.RedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.RefreshMessage;
import com.vellavik.dwzb.bean.socketBean.ResMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.bean.socketBean.UpgradeMessage;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserContributionResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.ListView;
import com.vellavik.dwzb.bean.socketBean.ReqMessage;
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.vellavik.dwzb.bean.BlackerType;
import com.vellavik.dwzb.bean.RedPacketObj;
import com.vellavik.dwzb.bean.UserRedPacket;
import com.vellavik.dwzb.dialog.AnchorCardDialog;
import com.vellavik.dwzb.dialog.UserDialog;
import com.vellavik.dwzb.bean.EffectAnimation;
import com.vellavik.dwzb.bean.GiftTimes;
import com.vellavik.dwzb.bean.Live;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.common.util.TransfUtil;
import com.vellavik.dwzb.dialog.SignDialog2;
import com.vellavik.dwzb.dialog.UserCardDialog;
import com.vellavik.dwzb.bean.GrabRedPacketResult;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.Intimacy;
import com.vellavik.dwzb.bean.LinkMicResult;
import com.vellavik.dwzb.util.DeviceUtil;
import com.umeng.analytics.MobclickAgent;
import java.net.URLEncoder;
import com.jalbetec.live.entity.NobleTime;
import com.vellavik.dwzb.dialog.BaseDialog;
import com.vellavik.dwzb.bean.BuyGuardResult;
import android.content.BroadcastReceiver;
import com.vellavik.dwzb.dialog.ReportBottomDialog;
import com.vellavik.dwzb.bean.IntimacyLevel;
import com.vellavik.dwzb.util.GuardHelper;

/**
 * 直播间
 *
 */
public class LiveActivity extends BaseActivity {

    /**
     * Root content layout from live_content; the two flip cards and the one-time feature image are
     * added to it.
     */
    private RelativeLayout bottomLayout;
    /**
     * Holds the player view and, while the room is offline, offlineTips. Vertical room swipes move
     * it with translationY, and a connected link-mic session empties it.
     */
    private RelativeLayout bottomLayer;
    /**
     * Built in code rather than inflated, attached to bottomLayer in onDelayedInit, and attached
     * again after a link-mic session ends.
     */
    private PLVideoView videoView;
    /**
     * Loading cover. isLoadingShown tests whether its root view is VISIBLE, and that test blocks
     * menu clicks, swipes and rotation.
     */
    private LoadingView2 liveDialog;
    /**
     * Offline notice built in code; showOverlay attaches it to bottomLayer and hideOverlay
     * detaches it.
     */
    private TextView offlineTips;
    /**
     * Container for the link-mic view that showConference adds and onLinkDisconnected empties.
     */
    private RelativeLayout bottomContainer2;
    /**
     * Holds the root of whichever overlay matches the orientation: headerView in portrait,
     * bottomPanel in landscape, swapped in onConfigurationChanged.
     */
    private RelativeLayout chatContainer;
    /**
     * Holds leftMenu in portrait or menuLayout in landscape.
     */
    private RelativeLayout bottomContainer;

    /**
     * Id of the room being shown. switchRoom replaces it only after the old room is released, so
     * the leave report and logout message still name the old room.
     */
    private String roomId;
    /**
     * Ids reachable by vertical swiping. getRoomIndex makes sure it holds at least the starting
     * id, and wrapIndex maps swipe counts onto it.
     */
    private ArrayList<String> roomIdList;
    /**
     * Optional rooms that match roomIdList index by index; switchRoom reads a cover image from the
     * same index when the list is present.
     */
    private ArrayList<Room> roomList;

    /**
     * Loaded from the local database in onPostInit and replaced after a red packet grab. Its uid
     * decides which socket messages are the user's own.
     */
    private LoginUser loginUser;
    /**
     * Page path appended to ApiConfig.HTML_URL when initSwfPlayer loads the animation page.
     */
    private String h5AnimationUrl;
    /**
     * Portrait overlay built from live_info.
     */
    private LiveRoomOverlay headerView;
    /**
     * Landscape overlay built from live_info_land.
     */
    private LiveRoomOverlay bottomPanel;
    /**
     * Side menus: leftMenu for portrait, menuLayout for landscape.
     */
    private LiveMenuLayout leftMenu;
    private LiveMenuLayout menuLayout;
    /**
     * Preview cards shown while dragging vertically. nextRoomCard follows the content up from
     * below on an upward drag, and previousRoomCard comes down from above on a downward drag.
     */
    private FlipCardView nextRoomCard;
    private FlipCardView previousRoomCard;
    /**
     * Shows the nickname of the user linked with the anchor, if any.
     */
    private TextView titleText;
    private LinkMicView conferenceView;
    /**
     * Link-mic token and key returned by applyLinkMic; updateConference reads them when the anchor
     * accepts.
     */
    private LinkMic linkMic;
    /**
     * Lock button; a tap on it toggles fullscreenRequested.
     */
    private ImageView lockView;
    /**
     * Screen size in pixels recorded by initSwfPlayer and passed to the animation page on every
     * rotation.
     */
    private int screenWidth;

    /**
     * True from ACTION_DOWN until release in onTouchEvent; the orientation listener ignores sensor
     * changes meanwhile.
     */
    private boolean isTouching = false;
    private String imageBaseUrl;

    /**
     * Single list behind messageAdapter, shared by the portrait and landscape chat lists so
     * rotation keeps the history. It is cleared whenever a socket connects or the room is
     * released.
     */
    private List<RoomMessage<MsgMessage>> chatMessages = new ArrayList<RoomMessage<MsgMessage>>();

    /**
     * Id of the red packet at the head of the list, set when a new packet takes first place.
     */
    private String redPacketId;

    /**
     * Room data returned by enterAnchorRoomEntity. It is null before the first load and again
     * after every releaseResources, so code reached between rooms must check it.
     */
    private EnterAnchorRoom anchorRoom;
    /**
     * Format for the WebSocket address: the first argument is the host, the second the port.
     */
    private String socketUrlFormat = "ws://%1$s:%2$s";
    /**
     * Seconds left on the head red packet's countdown. The big red packet button only grabs when
     * this is 0 or less.
     */
    private int countDownTime;

    /**
     * The close button (video_close). After a horizontal slide it is visible only while the
     * overlay is moved off-screen.
     */
    private View contentView;

    private String sessionId;
    private int roomIndex;//打开直播间初始位置
    /**
     * Registered in onResume and unregistered in onPause, so push prompts arrive only while the
     * screen is in front.
     */
    private OpenRoomReceiver2 openRoomReceiver;

    /**
     * Shared socket client, assigned in onPostInit and used by connectSocket, sendSocketMessage
     * and releaseResources.
     */
    private SocketManager socketClient;
    /**
     * Becomes true at the first player info event; onResume restarts the stream only when it is
     * true.
     */
    private boolean wasPlaying;
    private ValueAnimator menuAnimator;
    /**
     * Created on the first setupChatList call and then attached to both chat lists.
     */
    private MessageListAdapter messageAdapter;
    /**
     * Share helper created on the first share tap with that moment's share config, then kept for
     * the activity's life.
     */
    private ShareHelper liveOverlay;
    private SignDialog signDialog;

    /**
     * Orientation manager. Its listener applies sensor rotation, and releaseResources resets it
     * between rooms.
     */
    private OrientationManager dataHelper;

    /**
     * Toggled by the lock button. While true, the sensor listener ignores rotation and
     * leftMenuEnabled is false.
     */
    private boolean fullscreenRequested;
    private ImageView newFeatureView;
    /**
     * Holds the value that dataHelper.start() returned.
     */
    private boolean isDialogShowing;
    private SwfWebView swfWebView;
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

    /**
     * Lets the delayed switch to the big red packet run only once per activity, since nothing
     * resets it between rooms.
     */
    private boolean isFirstRedPacket = true;
    private ThrottledConsumer delayedTask = new ThrottledConsumer(6600);
    private BatchDispatcher periodicTask = new BatchDispatcher(1000);
    /**
     * When false, landscape swipes do not open the menu and vertical drags do not change room. The
     * lock button and setNoticeEnabled set it.
     */
    private boolean leftMenuEnabled = true;
    /**
     * Danmaku on/off state that the danmaku button icon reflects.
     */
    private boolean showBarrage = true;
    private boolean showEffects = true;
    /**
     * Whether the gift button is visible on the overlay in use.
     */
    private boolean showGiftButton = true;
    /**
     * True while today's sign-in is still pending; refreshMenuState sets it.
     */
    private boolean needSign = true;
    private boolean showWelcome = true;
    /**
     * Rotation gate: false while a dialog using showListener is open or the activity is paused.
     * dismissListener and onResume set it back to true.
     */
    private boolean canShowDialog = true;
    private DragHelper menuDragHelper = new DragHelper();
    private boolean canSlide = true;
    private boolean isDragging = false;
    /**
     * Tracks the drag from ACTION_DOWN: distances, direction type and bounds. onTouchEvent moves
     * it, the slide animators rewrite its distances, and dispatchTouchEvent reads it to tell drags
     * from menu swipes.
     */
    private DragHelper dragHelper = new DragHelper();
    private boolean isMenuTouching = false;

    /**
     * Shared show listener: any dialog that uses it blocks sensor rotation until dismissListener
     * runs.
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

    /**
     * Makes the status bar translucent on API 19 and later, hides the title bar and sets the
     * layout. The room index is worked out here because onDelayedInit passes it to switchRoom.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        hideTitleBar();
        setContentView(R.layout.activity_live);
        roomIndex = getRoomIndex();
        this.openRoomReceiver = new OpenRoomReceiver2();

    }

    /**
     * Reads room_id, roomid_list and room_list from the extras and returns the position of room_id
     * in the list; for example, id "b" in ["a","b","c"] gives 1. An id that is not in the list
     * gives 0, which points at the first listed room. The else belongs to the emptiness check:
     * without a list, a one-element list holding room_id is built, so swiping and wrapIndex always
     * have data.
     */
    private int getRoomIndex() {
        Bundle extras = this.getIntent().getExtras();
        roomId = extras.getString("room_id");
        roomIdList = extras.getStringArrayList("roomid_list");
        roomList = (ArrayList<Room>) extras.getSerializable("room_list");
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
        // Finds the layout views and builds the code-created ones: the player, both overlays, both
        // menus, the flip cards, the loading cover and the offline text. Only views found in the
        // layout are in the hierarchy after this; onDelayedInit adds the rest.
        bottomLayout = (RelativeLayout) findViewOf(R.id.live_content);
        bottomLayer = (RelativeLayout) findViewOf(R.id.video_layout);
        bottomContainer2 = (RelativeLayout) findViewOf(R.id.conference_layout);
        chatContainer = (RelativeLayout) findViewOf(R.id.info_layout);
        bottomContainer = (RelativeLayout) findViewOf(R.id.menu_layout);

        lockView = (ImageView) findViewOf(R.id.live_lock);
        swfWebView = (SwfWebView) findViewOf(R.id.swf_webView);
        swfWebView.initWebView();

        // The player's listeners drive the loading cover, the offline notice and the 4001 retry
        // message.
        videoView = new PLVideoView(this);
        videoView.setAVOptions(createPlayerOptions());
        videoView.setOnInfoListener(infoListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        // Both overlays exist from the start even though only one sits in chatContainer at a time,
        // so chat, danmaku and counters can be written to either one.
        headerView = new LiveRoomOverlay(this, R.layout.live_info);
        bottomPanel = new LiveRoomOverlay(this, R.layout.live_info_land);


        leftMenu = (LiveMenuLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.livemenu_port, null);
        menuLayout = (LiveMenuLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.livemenu_land, null);

        // Both flip cards use the same layout. They stay hidden until a vertical drag shows one,
        // and animateResetSlide resets them.
        nextRoomCard = new FlipCardView(this, R.layout.live_flip);
        previousRoomCard = new FlipCardView(this, R.layout.live_flip);
        nextRoomCard.hide();
        previousRoomCard.hide();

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
        // This close button leaves directly, without the link-mic confirmation that the overlay
        // close buttons use.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    /**
     * Builds the views, starts the orientation manager and the two queue consumer threads, then
     * reads the image base URL, login user and animation page path from the local database and
     * takes the shared socket client. The room itself is loaded later through onDelayedInit.
     */
    @Override
    public void onPostInit() {
        super.onPostInit();
        initTitleBar();
        initPlayer();
        connectSockets();
        SpanFactory.getInstance().loadExpressionPages();
        // The image base URL is prefixed to avatar paths in guard, gift and combo animations.
        imageBaseUrl = DatabaseManager.getInstance(LiveActivity.this).getSetting("server_image_url");
        loginUser = DatabaseManager.getInstance(LiveActivity.this).getLoginUser();

        h5AnimationUrl = DatabaseManager.getInstance(App.instance).getSetting("h5_animation_url");

        socketClient = SocketManager.getInstance(LiveActivity.this);
    }


    /**
     * Starts the orientation manager and attaches orientationListener.
     */
    private void initPlayer() {
        dataHelper = OrientationManager.create(this);
        isDialogShowing = dataHelper.start();
        dataHelper.setListener(orientationListener);
    }

    /**
     * Applies the sensor orientation only for rooms whose orientation field is 0, and only when
     * nothing else is in progress: a room is loaded, the loading cover is down, the lock is off,
     * the current menu is closed, no dialog is up, the feature image is absent, no slide is
     * animating and no finger is down. Each guard returns early, so a change that arrives during
     * any of these is dropped, not applied later.
     */
    private OrientationManager.OrientationListener orientationListener = new OrientationManager.OrientationListener() {
        @Override
        public void onOrientationChanged(int orientation) {
            if (anchorRoom == null || anchorRoom.getRoom_obj() == null)//拿到对象
                return;

            if (isLoadingShown())
                return;

            if (fullscreenRequested)
                return;

            // Only the menu that belongs to the current orientation is checked.
            if ((leftMenu != null && isPortrait() && leftMenu.isOpen()))
                return;
            if ((menuLayout != null && !isPortrait() && menuLayout.isOpen()))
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
            // Rooms with any other orientation value are never rotated by the sensor.
            if (anchorRoom.getRoom_obj().getOrientation() == 0) {
                setRequestedOrientation(orientation);
            }

        }
    };

    /**
     * Attaches the portrait views (headerView, leftMenu) and both flip cards, binds every button,
     * sets up the portrait menu and starts the first room through switchRoom. The landscape
     * overlay and menu are attached later by onConfigurationChanged.
     */
    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        bottomLayer.addView(videoView);
        chatContainer.addView(headerView.getRootView());
        bottomContainer.addView(leftMenu);
        bottomLayout.addView(nextRoomCard.getRootView());
        bottomLayout.addView(previousRoomCard.getRootView());

        bindInfoViews();
        bindInfoButtons(headerView);
        bindInfoButtons(bottomPanel);
        setupMenu(leftMenu, getResources().getDimensionPixelSize(R.dimen.live_menu_port_width));
        // switchRoom loads after a 10 ms post, so the views attached above are in place before any
        // room data arrives.
        switchRoom(roomIndex);
        preloadNeighbors(roomIndex);
    }


    /**
     * Public switch for swipe-to-open menus and vertical room swipes; see leftMenuEnabled.
     */
    public void setNoticeEnabled(boolean enabled) {
        this.leftMenuEnabled = enabled;
    }

    /**
     * 设置屏幕旋转
     */
    public void setOrientationLocked(boolean enabled) {
        // Passing true lets the sensor rotate the screen again; false blocks it through the same
        // gate that open dialogs use.
        this.canShowDialog = enabled;
    }

    /**
     * Player options: timeouts of 15000 ms and 10000 ms, a probe size of 5242880 bytes (5 × 1024 ×
     * 1024), and start-on-prepared set to 0.
     */
    private AVOptions createPlayerOptions() {
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 15 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("delay-optimization", 1);
        options.setInteger("probesize", 5242880);
        options.setInteger("mediacodec", 2);
        options.setInteger("live-streaming", 1);
        options.setInteger("start-on-prepared", 0);
        return options;
    }

    /**
     * Header taps on both overlays and the lock button get ControlClickListener instances. The
     * lock branch does not read the overlay, so binding it with bottomPanel does not limit it to
     * landscape.
     */
    private void bindInfoViews() {
        bindInfoView(headerView);
        bindInfoView(bottomPanel);
        bindLockButton(bottomPanel);
    }

    private void bindLockButton(LiveRoomOverlay view) {
        ControlClickListener listener = new ControlClickListener(view);
        lockView.setOnClickListener(listener);
    }

    /**
     * This header listener is replaced by a ToolbarClickListener when initInfoBar runs for the
     * overlay.
     */
    private void bindInfoView(LiveRoomOverlay view) {
        ControlClickListener listener = new ControlClickListener(view);
        view.headerLayout.setOnClickListener(listener);
    }

    /**
     * Each overlay gets its own listener, because ControlClickListener tells buttons apart by
     * comparing the tapped view with that overlay's fields.
     */
    private void bindInfoButtons(LiveRoomOverlay view) {
        ControlClickListener listener = new ControlClickListener(view);
        view.menuShareButton.setOnClickListener(listener);
        view.infoGiftButton.setOnClickListener(listener);
        view.infoSunView.setOnClickListener(listener);
        view.closeButton.setOnClickListener(listener);
        view.menuSwitchButton.setOnClickListener(listener);
        view.menuDanmakuButton.setOnClickListener(listener);
        view.infoVipView.setOnClickListener(listener);
        view.menuMoreButton.setOnClickListener(listener);
        view.menuChatButton.setOnClickListener(listener);
    }

    /**
     * Each overlay has its own buttons, so after rotation the danmaku icon and gift visibility are
     * re-applied to the overlay now in use.
     */
    private void refreshInfoButtons() {
        updateDanmakuButton();
        updateGiftButton();
    }

    /**
     * Only the overlay for the current orientation gets the icon.
     */
    private void updateDanmakuButton() {
        if (showBarrage) {
            currentChatView().menuDanmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku));
        } else {
            currentChatView().menuDanmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku_off));
        }
    }

    private void updateGiftButton() {
        if (showGiftButton) {
            currentChatView().infoGiftButton.setVisibility(View.VISIBLE);
        } else {
            currentChatView().infoGiftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Any info event marks the stream as having played. One second later it hides the loading
     * cover and offline notice and offers the one-time feature image. The runnable is posted on
     * every event; repeating it changes nothing further, because hideOverlay checks the parent and
     * the feature image checks a stored flag.
     */
    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mediaPlayer, int what, int extra) {
            wasPlaying = true;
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
        // End of stream: the cover stops, the offline notice shows, and postDelayedRefresh
        // schedules a reload 500 ms later.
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
        // Errors with one of the listed codes schedule a reload through postDelayedRefresh; any
        // other code only shows the offline notice. Returning true marks every error as handled by
        // this listener.
        @Override
        public boolean onError(PLMediaPlayer mediaPlayer, int errorCode) {
            boolean ret;
            liveDialog.stop2();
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

    /**
     * Handles the VIP and rank rows of a side menu. The menu is hidden first and the page opens
     * from onHidden, so the dialog appears only after the menu is gone. Taps are ignored while the
     * loading cover shows.
     */
    class MenuClickListener implements View.OnClickListener {
        LiveMenuLayout menu;

        public MenuClickListener(LiveMenuLayout m) {
            this.menu = m;
        }

        @Override
        public void onClick(final View v) {
            if (isLoadingShown())
                return;

            switch (v.getId()) {
                case R.id.live_menu_vip:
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
     * Placeholder so isSliding can call isRunning before the first horizontal drag;
     * animateHorizontalSlide replaces it with an animator built from the live distance.
     */
    ValueAnimator horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), 0);
    ValueAnimator verticalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);

    boolean isLoading = false;
    ValueAnimator downSlideAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
    boolean isSlidDown = false;

    ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, 0);

    /**
     * Receives clicks from the five channel views that showGiftDialog tags 1 to 5 and shares the
     * current room through liveOverlay. The share-button branch of ControlClickListener creates
     * liveOverlay before it opens the sheet.
     */
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ((shareDialog != null && shareDialog.isShowing()))
                shareDialog.dismiss();

            // The tag must be an Integer from 1 to 5. Other values share nothing, and a null tag
            // throws when unboxed. The share sheet is closed first, once a channel is picked.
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

    /**
     * Click handler for the VIP popup buttons: tag 1 opens the noble dialog, tag 2 the guard
     * dialog. The popup is dismissed first so that only the new dialog remains.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (vipPopup != null)
                vipPopup.dismiss();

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

    /**
     * Copies anchorRoom into one overlay: avatar, name, audience and popularity counts, guard
     * list, follow state, group head, up to two activity images, red packets and the sun badge. It
     * then installs ToolbarClickListener on the tappable parts. It does nothing while anchorRoom
     * is null, which is the state between rooms.
     */
    public void initInfoBar(final LiveRoomOverlay infoBar) {
        if (anchorRoom != null) {
            Anchor anchor = anchorRoom.getRoom_obj().getAnchor_obj();
            ImageLoader2.display(this, anchor.getSmall_head_url(), infoBar.avatarView, ImageOptions.ANCHOR_HEAD);
            infoBar.nameText.setText(anchor.getNickname());
            infoBar.audienceText.setText(Utils.getAud(anchorRoom.getRoom_obj().getCurr_online_num()) + "人");
            infoBar.popularText.setText(String.valueOf(anchorRoom.getRoom_obj().getCurr_hot_num()));
            // A fresh horizontal layout manager is set on every call, and setGuardAdapter rebuilds
            // the adapter from anchorRoom each time too.
            infoBar.guardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            setGuardAdapter(infoBar);
            if (anchorRoom.getIdentity_obj().getHas_followed() == 1) {
                infoBar.collapseFollowLayout();
            } else {
                infoBar.expandFollowLayout();
            }
            if (anchorRoom.getGroup_head_user_obj() != null) {
                infoBar.anchorGroupAvatar.setVisibility(View.VISIBLE);
                ImageLoader2.display(this, anchorRoom.getGroup_head_user_obj().getSmall_head_url(), infoBar.anchorGroupAvatar, ImageOptions.USER_HEAD);
            } else {
                infoBar.anchorGroupAvatar.setVisibility(View.INVISIBLE);
            }
            // The orientation switch button is shown only in portrait, and only for rooms whose
            // orientation is not 1.
            if (isPortrait()) {
                if (anchorRoom.getRoom_obj().getOrientation() == 1) {
                    infoBar.menuSwitchButton.setVisibility(View.GONE);
                } else {
                    infoBar.menuSwitchButton.setVisibility(View.VISIBLE);
                }
            } else {
                infoBar.menuSwitchButton.setVisibility(View.GONE);
            }
            // Only the first two activities get images; any further ones are not shown.
            if (!ListUtils.isEmpty(anchorRoom.getActive_obj_list())) {
                List<Active> activeList = anchorRoom.getActive_obj_list();
                if (activeList.size() > 0) {
                    infoBar.setActiveImage(activeList.get(0), infoBar.activeImage1);
                }
                if (activeList.size() > 1) {
                    infoBar.setActiveImage(activeList.get(1), infoBar.activeImage2);
                }
            }
            // The first time red packets appear in this activity, the big packet view replaces the
            // small one after 2000 ms. Later loads skip that switch.
            if (!ListUtils.isEmpty(anchorRoom.getUser_red_packet_list())) {
                infoBar.showRedPacket(anchorRoom.getUser_red_packet_list());
                // 首次有红包时延迟播放提示
                if (isFirstRedPacket) {
                    isFirstRedPacket = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            infoBar.switchToBigRedPacket();
                        }
                    }, 2000);
                }
            } else {
                infoBar.hideRedPackets();
            }
            // updateSunNum writes to the overlay for the current orientation, which is not
            // necessarily infoBar.
            updateSunNum();
            // Replaces the ControlClickListener that bindInfoView put on headerLayout.
            ToolbarClickListener listener = new ToolbarClickListener(infoBar);
            infoBar.headerLayout.setOnClickListener(listener);
            infoBar.followText.setOnClickListener(listener);
            infoBar.popularLayout.setOnClickListener(listener);
            infoBar.anchorGroupAvatar.setOnClickListener(listener);
            infoBar.activeImage1.setOnClickListener(listener);
            infoBar.activeImage2.setOnClickListener(listener);
            infoBar.redPacketBigLayout.setOnClickListener(listener);
        }
    }

    /**
     * Shows btn6 only when the room carries an exchange entrance whose is_show_entrance is 1.
     * needSign becomes true unless today_is_sign is 1.
     */
    private void refreshMenuState(LiveMenuLayout layout) {
        if (anchorRoom.getShip_hunter_exchage_entrance() != null
                && anchorRoom.getShip_hunter_exchage_entrance().getIs_show_entrance() == 1) {
            layout.findViewById(R.id.btn6).setVisibility(View.VISIBLE);
        } else {
            layout.findViewById(R.id.btn6).setVisibility(View.GONE);
        }
        if (anchorRoom.getIdentity_obj().getToday_is_sign() == 1) {
            needSign = false;
        } else {
            needSign = true;
        }
    }

    /**
     * Only the overlay in use is refreshed; the other one gets a new adapter the next time
     * initInfoBar runs for it.
     */
    public void refreshGuardList() {
        setGuardAdapter(currentChatView());
    }

    /**
     * A new adapter over anchorRoom's guard list replaces any previous one.
     */
    public void setGuardAdapter(LiveRoomOverlay view) {
        GuardListAdapter adapter = new GuardListAdapter(LiveActivity.this, anchorRoom.getUser_guard_list());
        view.guardList.setAdapter(adapter);
    }

    /**
     * Shows the sun count on the current overlay, capped at 999: 1500 shows "999" and 42 shows
     * "42". A count of 0 or less hides the badge instead of showing 0.
     */
    public void updateSunNum() {
        if (anchorRoom.getIdentity_obj().getSun_num() > 0) {
            int sunNum = anchorRoom.getIdentity_obj().getSun_num();
            String value;
            if (sunNum > 999)
                value = "999";
            else
                value = String.valueOf(sunNum);
            currentChatView().infoSunCountText.setVisibility(View.VISIBLE);
            currentChatView().infoSunCountText.setText(value);
        } else
            currentChatView().infoSunCountText.setVisibility(View.INVISIBLE);
    }
	private RelativeLayout videoLayout;
	/**
	 * Created on the first accept_link_mic message addressed to this user and kept for the
	 * activity's life. Many flows check isLinking() on it before leaving the room.
	 */
	private LinkMicView linkMicController;
	private boolean autoScroll = true;
	/**
	 * Queue drained by the first thread that connectSockets starts. enqueueMessage feeds it
	 * site-wide notices, which come back as 3010 messages for the flying banner.
	 */
	private ThrottledConsumer heartbeatTimer = new ThrottledConsumer(6600);
	/**
	 * Queue drained by the second thread in connectSockets. Entry messages go in through
	 * showEntryAnimation(String) and come back as 3020 (show the arrival) and 3021 (clear it)
	 * messages.
	 */
	private BatchDispatcher heartbeat = new BatchDispatcher(1000);
	/**
	 * Lottery popup built on first use and dropped by releaseResources.
	 */
	private LotteryPopup drawPop;
	/**
	 * Mirrors the effects checkbox; updateMenuState pushes it to the animation page.
	 */
	private boolean effectEnabled = true;
	/**
	 * Controls the red dot on the more button. Once both menu dots are cleared it turns false, and
	 * nothing shown sets it back.
	 */
	private boolean showEnterEffect = true;
	/**
	 * Red dots for menu items 1 and 2; each starts true and is cleared when its item is opened.
	 */
	private boolean redDotVisible = true;
	private boolean rankRedDot = true;
	/**
	 * Set on every ACTION_DOWN; the release and move branches of onTouchEvent act only while it is
	 * true.
	 */
	private boolean animating = false;
	/**
	 * Sun countdown ring animator. startSunAnimation creates it once; it is ended when the sun cap
	 * is reached, on error 402016, or on destroy.
	 */
	ValueAnimator animator;
	long lastTime;
	private RelativeLayout rootLayout;
	private RelativeLayout topLayer;
	boolean initialized = false;
	ValueAnimator intAnimator = ValueAnimator.ofInt(0, 0);
	// 初始化菜单
	private void setupMenu(LiveMenuLayout layout, int openDistance) {
		// Prepares a side menu: it starts hidden, a tap on its background closes it, and item taps
		// are routed by tag. It is called once for leftMenu and on every switch to landscape for
		// menuLayout, and each call installs new listeners.
		layout.setOpenDistance(openDistance);
		layout.setVisibility(View.GONE);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layout.hide();
			}
		});
		layout.setOnMenuClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored between rooms and while loading, since most branches read anchorRoom.
				if (anchorRoom == null || isLoadingShown())
					return;

				int type = (Integer) v.getTag();
				switch (type) {
				case 1:
					redDotVisible = false;
					updateMenuState(layout);
					// Followers go straight to the intimacy dialog once the menu hides. Others get
					// the anchor card with autoFollow set, so following from that card opens the
					// intimacy dialog next; in that case the menu stays open.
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
					// The menu stays open here; the lottery callback hides it when a lottery is
					// chosen.
					showDrawPop(layout);
					break;
				case 4: // 连麦
					layout.hide(new LiveMenuLayout.OnHideListener() {
						@Override
						public void onHidden() {
							// This one-shot flag makes the next onResume skip restarting the
							// stream, since a permission prompt can pause and resume the activity;
							// onResume clears the flag.
							PrefStore.getInstance(getBaseContext()).putBoolean("conference", true);
							checkPermissionsAndLink();
						}
					});
					break;
				case 5: // 红包
					layout.hide(new LiveMenuLayout.OnHideListener() {
						@Override
						public void onHidden() {
							// Same one-shot flag for the red packet page, which is another
							// activity. On return, onResume clears the flag instead of restarting
							// the stream.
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

		// The VIP and rank rows use MenuClickListener, which hides this menu before opening their
		// pages.
		MenuClickListener menuClickListener = new MenuClickListener(layout);
		layout.setViewClickListener(R.id.live_menu_vip, menuClickListener);
		layout.setViewClickListener(R.id.live_menu_rank, menuClickListener);
		// The effects checkbox adds or clears effects on the animation page immediately.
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
	/**
	 * Pushes the current flags into a menu: the effects checkbox, the page effects, and the dots
	 * on items 1 and 2. It runs when a room loads, on rotation, and when an item clears its dot.
	 */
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
	/**
	 * Clearing both item dots turns off the more-button dot for good.
	 */
	private void updateRedDots() {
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
	 * The loading cover's visibility serves as the busy flag for most of this class; clicks,
	 * swipes and rotation all check it.
	 */
	private boolean isLoadingShown() {
		return liveDialog.getRootView().getVisibility() == View.VISIBLE;
	}
	///////////////////////////////////////////////////////////////////////////
	// 相关UI调整
	///////////////////////////////////////////////////////////////////////////	
	// 显示离线信息
	private void showOverlay() {
		// Detaching from any current parent first lets this run repeatedly, since adding a view
		// that already has a parent throws. The notice is added last and fills bottomLayer, so it
		// lies over the video.
		offlineTips.setVisibility(View.VISIBLE);
		if (offlineTips.getParent() != null)
			((ViewGroup) offlineTips.getParent()).removeView(offlineTips);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bottomLayer.addView(offlineTips, params);
	}
	// 移除离线信息
	private void hideOverlay() {
		// Visibility changes only when the notice was attached.
		if (offlineTips.getParent() != null) {
			((ViewGroup) offlineTips.getParent()).removeView(offlineTips);
			offlineTips.setVisibility(View.GONE);
		}
	}
	// 加载房间(切换房间)
	private void loadRoom(String roomId) {
		// Starts the loading cover and requests the room. A response whose room id no longer
		// matches roomId is dropped, so a slow reply for a room the user has already swiped past
		// does not overwrite the current one. On success the room is either shown as offline
		// (status 0) or given its cover and stream URL, and then the shared setup runs in both
		// cases.
		App.lastUrl = roomId;
		liveDialog.start2();
		HttpApi.enterAnchorRoomEntity("", roomId, new ApiCallback<EnterAnchorRoom>() {
			@Override
			public void onSuccess(EnterAnchorRoom data) {
				if (data.getRoom_obj().getId().equals(LiveActivity.this.roomId)) {
					anchorRoom = data;
					// 房间状态为0时未直播
					if (anchorRoom.getRoom_obj().getRoom_status() == 0) {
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
					// This setup runs whether or not the room is live, so chat, socket and
					// animations work in offline rooms too.
					updateVideoLayout();
					initInfoBar(headerView);
					refreshMenuState(leftMenu);
					updateMenuState(leftMenu);
					// Each load opens a fresh socket; releaseResources closed the previous one
					// before this load started.
					connectSocket();
					initSwfPlayer();
					sendWelcomeMessage();
					// The room's own entry message is queued and played like any other arrival.
					showEntryAnimation(GsonUtils.parseJson(anchorRoom.getEnter_room_message()));
					startSunAnimation(anchorRoom.getIdentity_obj().getSun_resumed_time());
					showLinkMicNickname();
					showNetworkWarning();
				}
			}
			@Override
			public void onFailure(int errorCode, String message) {
				// Error code 402002 gets a one-button dialog that leaves the room on OK; any other
				// failure is shown as a toast.
				if (errorCode == 402002) {
					new MessageDialog(LiveActivity.this)
							.setNoticeText(message).hideCancel().setOkListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							goBack();
						}
					}).showIfActive();
				} else {
					showToast(message);
				}
			}
		});
	}
	
	// 更新视频布局
	private void updateVideoLayout() {
		// Chooses one of three layouts. Rooms with orientation 1 fill the parent from the top;
		// other rooms in portrait sit just below the popularity bar; landscape fills the parent.
		// The portrait top margin is the bar's screen y plus its height: a bar at y=120 that is 40
		// px tall gives a margin of 160.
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
			// Screen coordinates only hold real values once the header has been laid out.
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
		// Follows the given anchor. On success the returned identity replaces the old one, and
		// has_followed is forced to 1 before the follow button collapses.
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
	
	/**
	 * Opens a room without a swipe list. getRoomIndex then builds a one-element list, so vertical
	 * drags stay disabled.
	 */
	public static void startRoom(Context context, String room_id) {
		Intent intent = new Intent(context, LiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("room_id", room_id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Passes the room and a swipe list without room objects, so switchRoom shows no cover image
	 * while loading.
	 */
	public static void startRoomList(Context context, String room_id, ArrayList<String> mListRoom) {
		Intent intent = new Intent(context, LiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("room_id", room_id);
		bundle.putSerializable("roomid_list", mListRoom);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Same as startRoomList, but adds FLAG_ACTIVITY_NEW_TASK, which starting an activity from a
	 * non-activity context requires.
	 */
	public static void startRoomTask(Context context, String room_id, ArrayList<String> mListRoom) {
		Intent intent = new Intent(context, LiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("room_id", room_id);
		bundle.putSerializable("roomid_list", mListRoom);
		intent.putExtras(bundle);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * roomIds and rooms must line up index by index, because switchRoom reads both lists at the
	 * same index.
	 */
	public static void startRoomWithRooms(Context context, String room_id, ArrayList<String> roomIds, ArrayList<Room> rooms){
		Intent intent = new Intent(context, LiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("room_id", room_id);
		bundle.putSerializable("roomid_list", roomIds);
		bundle.putSerializable("room_list", rooms);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}
	/**
	 * Re-enables rotation and the push receiver. While linked with the anchor nothing else
	 * happens. Otherwise one of the two one-shot flags, set before leaving for the permission
	 * prompt or the red packet page, is consumed without touching the player. If neither is set, a
	 * room that has played before gets the loading cover and its stored stream URL again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		canShowDialog = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalbetec.live.push.openroom");
		registerReceiver(openRoomReceiver, filter);
		if (linkMicController != null && linkMicController.isLinking()) {
			return;
		}
		if (PrefStore.getInstance(getBaseContext()).getBoolean("redpackage", false)) {
			PrefStore.getInstance(getBaseContext()).putBoolean("redpackage", false);

		} else if (PrefStore.getInstance(getBaseContext()).getBoolean("conference", false)) {
			PrefStore.getInstance(getBaseContext()).putBoolean("conference", false);

		} else if (wasPlaying) {
			liveDialog.start2();
			videoView.f();
			// An empty stored URL leaves the player as it is.
			if (!TextUtils.isEmpty(anchorRoom.getRoom_obj().getPlay_url().getFlv_play_url_high())) {
				videoView.setVideoURI(Uri.parse(anchorRoom.getRoom_obj().getPlay_url().getFlv_play_url_high()));
				videoView.e();
			}
		}
	}
	/**
	 * Pairs with onResume: it unregisters the receiver, closes the guard, noble and share dialogs,
	 * and blocks rotation until the activity returns.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(openRoomReceiver);
		if(confirmDialog != null && confirmDialog.isShowing())
			confirmDialog.dismiss();
		if(nobleDialog != null && nobleDialog.isShowing())
			nobleDialog.dismiss();
		if(shareDialog != null && shareDialog.isShowing()){
			shareDialog.dismiss();
		}
		canShowDialog = false;
	}

	/**
	 * Releases the room, then the orientation manager, both queues and the sun ring; the page is
	 * blanked once more after releaseResources blanked it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
		if (dataHelper != null) {
			dataHelper.release();
		}
		heartbeat.stop();
		heartbeatTimer.stop();
		swfWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		if (animator != null) {
			animator.end();
		}
	}
	
	/**
	 * While linked, the back key asks before disconnecting and returns without calling super, so
	 * this press skips the default back handling and the room stays open either way. Without a
	 * link the default handling runs and reaches onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(linkMicController!=null){
				if(linkMicController.isLinking()){
					final MessageDialog dialog = new MessageDialog(LiveActivity.this);
					dialog.setTitle("提示").setNoticeText("是否要断开连麦?").setOkListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if(linkMicController!=null){
								linkMicController.leaveLinkMic();
							}
						}
					}).setCancelListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					}).showIfActive();
					return false;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 释放资源
	private void releaseResources() {
		// Tears down the current room: the chat list, every pending handler callback and message
		// (including socket frames not yet handled and 4001 reloads), the player, the ping timer,
		// the socket, both queues and the danmaku. anchorRoom becomes null, rotation and lock
		// state reset, the page is blanked, and leaveRoom reports the stay under the still-current
		// roomId. It runs before every in-activity room load and on exit.
		clearMessages();
		handler.removeCallbacksAndMessages(null);
		videoView.f();
		if (pingExecutor != null)
			pingExecutor.shutdown();
		socketClient.close();
		heartbeat.clear();
		heartbeatTimer.clear();
		headerView.danmakuView.clear();
		bottomPanel.danmakuView.clear();
		anchorRoom = null;
		fullscreenRequested = false;
		dataHelper.reset();
		drawPop=null;
		canShowDialog= true;
		if (swfWebView != null)
			swfWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		// leaveRoom reads roomId, which still names the room being left.
		leaveRoom();
	}
	
	/**
	 * Records where each press starts, so that a later release can measure a leftward swipe for
	 * opening the menu.
	 */
	private DragHelper menuSwipeHelper = new DragHelper();
	private boolean allowSwipe = true;
	/**
	 * Set during a press once dragHelper classifies the movement as horizontal.
	 */
	private boolean isSwiping = false;

	/**
	 * Sees every touch before any child view, so menu swipes work even over chat and buttons. A
	 * release after a horizontal move of more than 200 px to the left opens the menu for the
	 * current orientation, as long as no slide is animating, no loading cover shows and there is
	 * no horizontal offset. For example, a press at rawX 900 and a release at 650 give -250 and
	 * open it. Every event is still passed to super.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			menuSwipeHelper.down(ev);
			// A press on the guard list clears slideEnabled.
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
					&& menuSwipeHelper.getMoveDistanceX(ev.getRawX()) < -200) {
				if (isPortrait()) {
					if (!leftMenu.isOpen()
							&& dragHelper.getDistanceX() == 0) {
						leftMenu.show();
					}
				} else if (isLandscape()) {
					// In landscape with the menu disabled, the event is passed on at once and the
					// allowSwipe reset below is skipped.
					if (!leftMenuEnabled) {
						return super.dispatchTouchEvent(ev);
					} else if (!menuLayout.isOpen()
							&& dragHelper.getDistanceX() == 0) {
						menuLayout.show();
					}
				}
			}
			allowSwipe = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Types 1 and 3 are the horizontal directions, as in onTouchEvent.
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
	
	/**
	 * Handles touches that no child consumed. Horizontal drags move the current overlay and the
	 * page; vertical drags in portrait move the whole room to reveal the next or previous card. On
	 * release, the drag either snaps back or completes. Everything is ignored while a slide
	 * animates.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isSliding()) // 正在移动中
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouching = true;
			animating = true;
			dragHelper.down(event);
			// Refreshed on each press because the MOVE bounds use panelWidth and panelHeight.
			measurePanelSize();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_POINTER_UP:
			isTouching = false;
			// Direction types: 1 and 3 are horizontal, 2 is upward and 4 downward. Vertical
			// releases are only animated in portrait.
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
				// Vertical drags are refused when swipes are disabled, when there is only one
				// room, or during a link-mic session.
				if(((dragHelper.getType()==2 ||
					dragHelper.getType() == 4)
					&&(!leftMenuEnabled || (!ListUtils.isEmpty(roomIdList)&&roomIdList.size()==1)|| (linkMicController!=null&&linkMicController.isLinking())))){
					return false;
				}
				if (dragHelper.getType() == 1
						|| dragHelper.getType() == 3) {
					dragHelper.moveX(event);
					// The horizontal offset is clamped to 0..panelWidth.
					dragHelper.checkBoundary(0, 0, panelWidth, panelHeight);
					translateHorizontal(dragHelper.getDistanceX());
				} else  if(dragHelper.getType()==2&&isPortrait()){ //竖屏上下移动
					dragHelper.moveY(event);
					// An upward drag is clamped to -panelHeight..0 while the next card follows
					// from below.
					dragHelper.checkBoundary(0, -panelHeight, panelWidth, 0);
					nextRoomCard.show();
					nextRoomCard.showTopText(); 
					translateTopPanel(dragHelper.getDistanceY());
				} else if(dragHelper.getType()==4&&isPortrait()){ //竖屏上下移动
					dragHelper.moveY(event);
					// A downward drag is clamped to 0..panelHeight while the previous card follows
					// from above.
					dragHelper.checkBoundary(0, 0, panelWidth, panelHeight);
					previousRoomCard.show();
					previousRoomCard.showBottomText();
					translateBottomPanel(dragHelper.getDistanceY());
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Request code 1 is the task page that openTask opens. Its result_action asks this screen to
	 * open either the share sheet (share_to_sns) or the gift package dialog (send_gift), one
	 * second after returning.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
							showPackageDialog();
						}
					}, 1000L);
				}
			}
		}
	}

	/**
	 * Coalesces reload requests: any pending 4001 is removed first, so several errors close
	 * together produce one reload 500 ms after the last one. onMessage handles 4001 by setting the
	 * stream URL again when a room is loaded.
	 */
	private void postDelayedRefresh() {
		handler.removeMessages(4001);
		Message msg = new Message();
		msg.what = 4001;
		handler.sendMessageDelayed(msg, 500);
	}

	// 离线房间的红包倒计时: 首个红包的 count_down_time 倒数到 0, 两个覆盖层同时显示
	private void startCountDown() {
		// Returns at once when the room has no red packets. The countdown runs linearly over
		// count_down_time seconds; 30 runs for 30000 ms, so the value drops about once a second.
		// Any previous run is cancelled first, so two never overlap.
		if (ListUtils.isEmpty(anchorRoom.getUser_red_packet_list()))
			return;
		countDownTime = anchorRoom.getUser_red_packet_list().get(0).getRed_packet_obj().getCount_down_time();
		if (redPacketAnimator != null)
			redPacketAnimator.cancel();
		redPacketAnimator = ValueAnimator.ofInt(countDownTime, 0);
		redPacketAnimator.setInterpolator(new LinearInterpolator());
		redPacketAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				countDownTime = (int) animation.getAnimatedValue();
				headerView.setRedPacketCountdown(countDownTime);
				bottomPanel.setRedPacketCountdown(countDownTime);
			}
		});
		redPacketAnimator.setDuration(countDownTime * 1000);
		redPacketAnimator.start();
	}
    /**
     * Address that connectSocket builds for the current room.
     */
    private String socketUrl;
    /**
     * Ping timer that each connectSocket creates and releaseResources shuts down.
     */
    private ScheduledExecutorService pingExecutor;

    /**
     * Bounds for drags, and the distance a completed slide travels.
     */
    private int panelWidth;
    private int panelHeight;
    /**
     * Share sheet, built once and reused.
     */
    ShareSheetDialog shareDialog;
    /**
     * When true, toggleOrientation asks dataHelper to switch instead of setting the orientation
     * directly.
     */
    private boolean manualOrientation;
    /**
     * VIP popup; menuClickListener dismisses it before opening a dialog.
     */
    private ButtonPopupWindow vipPopup;
    private RelativeLayout headerContainer;
    /**
     * Start of the current room's stay. switchRoom resets it after leaveRoom has measured the old
     * stay.
     */
    long roomSwitchTime = System.currentTimeMillis();
    /**
     * Id chosen by switchRoom and copied to roomId when the delayed load runs.
     */
    private String currentRoomId;
    private String roomTitle;
    private boolean autoOrientation;
    /**
     * False while the VIP popup is open.
     */
    private boolean touchEnabled = true;
    /**
     * Cleared when a press lands on the guard list.
     */
    private boolean slideEnabled = true;
    int screenHeight;
    ValueAnimator slideUpAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
    /**
     * Decides whether the running upward slide completes (moving to the next room) or springs
     * back.
     */
    boolean slideUpFinished = false;
    ValueAnimator slideDownAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
    /**
     * Same decision for the downward slide (previous room).
     */
    boolean slideDownFinished = false;
    /**
     * Single animator over 0..0 that serves only as a timer; its end callback clears all vertical
     * offsets.
     */
    ValueAnimator resetAnimator = ValueAnimator.ofInt(0, 0);

    /**
     * On release, picks the target of a horizontal slide and animates there in 300 ms. Type 3
     * slides out to panelWidth once past 120 px, else back to 0; type 1 returns to 0 unless it is
     * within 120 px of panelWidth. With panelWidth 1080, type 3 released at 200 goes to 1080, and
     * type 1 released at 500 goes to 0. The close button shows only when the overlay ends
     * off-screen.
     */
    private void animateHorizontalSlide() { //水平滑动页面
        //松开手时，在当前页面停留、向左滑出、向右滑出
        if (dragHelper.getType() == 3) {
            if (dragHelper.getDistanceX() > 120f)
                horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), panelWidth);
            else
                horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), 0);
        } else if (dragHelper.getType() == 1) {
            if (dragHelper.getDistanceX() < panelWidth - 120)
                horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), 0);
            else
                horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), panelWidth);
        }
        horizontalAnimator.setInterpolator(new DecelerateInterpolator());
        horizontalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                dragHelper.setDistanceX((int) valueAnimator.getAnimatedValue());
                translateHorizontal(dragHelper.getDistanceX());
            }
        });
        horizontalAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An 80 ms reset also clears any vertical offset and resets the flip cards.
                animateResetSlide(80);

                if (dragHelper.getDistanceX() == 0)
                    contentView.setVisibility(View.INVISIBLE);
                else {
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }


        });
        horizontalAnimator.setDuration(300).start();
    }

    /**
     * Upward release: past -250 px the room slides a full panel up, and when that ends roomIndex
     * advances and the next room loads; otherwise it springs back. For example, released at -300
     * with panelHeight 1800, it animates to -1800 and switches. A 20 ms reset then clears the
     * offsets.
     */
    private void animateSlideUp() {        //向上拖动，到距离则完成拖动效果；否则回去

        if (dragHelper.getDistanceY() > -250) {   //距离没到，继续回去
            slideUpAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
            slideUpFinished = false;
        } else {
            slideUpAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), -panelHeight);
            slideUpFinished = true;
        }
        slideUpAnimator.setInterpolator(new DecelerateInterpolator());
        slideUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                dragHelper.setDistanceY((int) valueAnimator.getAnimatedValue());
                translateTopPanel(dragHelper.getDistanceY());
            }
        });
        slideUpAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (slideUpFinished) {
                    // roomIndex keeps growing past the list size; wrapIndex folds it back, so
                    // repeated swipes cycle through the rooms.
                    roomIndex++;
                    int index = wrapIndex(roomIndex);
                    switchRoom(index);
                    preloadNeighbors(roomIndex);
                }
                animateResetSlide(20);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideUpAnimator.setDuration(300).start();
    }

    /**
     * Mirror of animateSlideUp: past +250 px the room slides a full panel down and the previous
     * room loads; released at 400, for example, it animates to panelHeight. Otherwise it springs
     * back.
     */
    private void animateSlideDown() {
        if (dragHelper.getDistanceY() > 250) {
            slideDownAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), panelHeight);
            slideDownFinished = true;
        } else {
            slideDownAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
            slideDownFinished = false;
        }
        slideDownAnimator.setInterpolator(new DecelerateInterpolator());
        slideDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                dragHelper.setDistanceY((int) valueAnimator.getAnimatedValue());
                translateBottomPanel(dragHelper.getDistanceY());
            }
        });
        slideDownAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (slideDownFinished) {
                    // roomIndex may go negative; wrapIndex maps it, so -1 with three rooms gives
                    // 2.
                    roomIndex--;
                    int index = wrapIndex(roomIndex);
                    switchRoom(index);
                    preloadNeighbors(roomIndex);
                }
                animateResetSlide(20);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideDownAnimator.setDuration(300).start();
    }

    /**
     * Waits the given milliseconds, then zeroes every vertical translation and resets both cards.
     * Old listeners are removed first because the same animator is reused, so each end runs
     * exactly one reset.
     */
    private void animateResetSlide(int duration) {
        resetAnimator.removeAllListeners();
        resetAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dragHelper.setDistanceY(0);
                bottomLayer.setTranslationY(0);
                chatContainer.setTranslationY(0);
                liveDialog.getRootView().setTranslationY(0);
                swfWebView.setTranslationY(0);
                nextRoomCard.reset();
                previousRoomCard.reset();
                verticalDragging = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        resetAnimator.setDuration(duration).start();
    }

    private boolean verticalDragging = false;

    /**
     * True while any horizontal, vertical or reset slide runs; touches, rotation and menu swipes
     * wait for it to finish.
     */
    private boolean isSliding() {
        return horizontalAnimator.isRunning() || slideUpAnimator.isRunning() || slideDownAnimator.isRunning() || resetAnimator.isRunning();
    }

    /**
     * Maps any index, including negative ones or ones past the end, onto 0..size-1 with
     * wrap-around. Java's % keeps the sign of the dividend, so negatives are shifted by size. With
     * three rooms, 4 gives 1, 3 gives 0, -1 gives 2 and -3 gives 0. An empty list gives 0.
     */
    private int wrapIndex(int index) {
        if (ListUtils.isEmpty(roomIdList)) return 0;
        if (index % roomIdList.size() == 0) return 0;
        return index % roomIdList.size() > 0 ? index % roomIdList.size() : index % roomIdList.size() < 0 ? roomIdList.size() - Math.abs(index % roomIdList.size()) : 0;
    }

    /**
     * Neighbours are wrapped the same way; index 0 of three rooms gives previous 2 and next 1.
     */
    private void preloadNeighbors(int index) {
        int prev = wrapIndex(index - 1);
        int next = wrapIndex(index + 1);

        preloadPrevious(prev);
        preloadNext(next);
    }

    private void preloadPrevious(int index) {
    }

    /**
     * Shows the target's cover (when room objects were passed) and clears the offline notice at
     * once. 10 ms later it releases the current room and loads the target. roomId is replaced only
     * after releaseResources, so the leave report and logout message carry the old room id and its
     * stay time; roomSwitchTime then restarts for the new room.
     */
    private void switchRoom(int index) {
        if (!ListUtils.isEmpty(roomList)) {
            ImageLoader2.display(this, roomList.get(index).getApp_bg_pic_big(), liveDialog.coverView, ImageOptions.background);
        }
        hideOverlay();
        currentRoomId = roomIdList.get(index);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseResources();
                roomSwitchTime = System.currentTimeMillis();
                roomId = currentRoomId;
                loadRoom(currentRoomId);
            }
        }, 10);
    }

    private void preloadNext(int index) {
    }

    /**
     * Only the current overlay and the animation page move sideways; the video stays in place.
     */
    private void translateHorizontal(float dx) {
        currentChatView().getRootView().setTranslationX(dx);
        swfWebView.setTranslationX(dx);
    }

    /**
     * The next card sits one panel below the content and moves with it. With panelHeight 1800 and
     * dx -300, the card is at 1500 while the video, chat, page and cover move up by 300.
     */
    private void translateTopPanel(float dx) {
        nextRoomCard.getRootView().setTranslationY(panelHeight + dx);
        bottomLayer.setTranslationY(dx);
        chatContainer.setTranslationY(dx);
        swfWebView.setTranslationY(dx);
        liveDialog.getRootView().setTranslationY(dx);
    }

    /**
     * The previous card sits one panel above; with panelHeight 1800 and dx 300 it is at -1500.
     */
    private void translateBottomPanel(float dx) {
        previousRoomCard.getRootView().setTranslationY(-panelHeight + dx);
        bottomLayer.setTranslationY(dx);
        chatContainer.setTranslationY(dx);
        swfWebView.setTranslationY(dx);
        liveDialog.getRootView().setTranslationY(dx);
    }

    /**
     * Uses the measured size of the overlay for the current orientation; it reads 0 until that
     * overlay has been measured.
     */
    private void measurePanelSize() {
        if (isPortrait()) {
            panelWidth = headerView.getRootView().getMeasuredWidth();
            panelHeight = headerView.getRootView().getMeasuredHeight();
        } else {
            panelWidth = bottomPanel.getRootView().getMeasuredWidth();
            panelHeight = bottomPanel.getRootView().getMeasuredHeight();
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Keeps the horizontal offset valid after rotation by snapping it to 0 or to the full screen
     * width, split at half. With width 1920, an offset of 1080 becomes 1920 and an offset of 500
     * becomes 0.
     */
    private void snapHorizontal() {
        int screen = getResources().getDisplayMetrics().widthPixels;
        if (dragHelper.getDistanceX() < screen / 2)
            dragHelper.setDistanceX(0);
        else
            dragHelper.setDistanceX(screen);

        translateHorizontal(dragHelper.getDistanceX());

    }

    /**
     * Android calls this only for changes the activity handles itself, so the views survive and
     * are moved here. The chat and menu containers get the overlay and menu for the new
     * orientation, the chat history jumps to its last item, and 500 ms later the overlay and menu
     * are refilled from anchorRoom. The animation page is told the new mode along with the screen
     * size that initSwfPlayer recorded; then the video layout and horizontal offset are redone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        chatContainer.removeAllViews();
        bottomContainer.removeAllViews();
        if (isLandscape()) {
            chatContainer.addView(bottomPanel.getRootView());
            //菜单
            bottomContainer.addView(menuLayout);
            // The landscape menu is set up on every switch to landscape, not once.
            setupMenu(menuLayout, getResources().getDimensionPixelSize(com.jalbetec.live.R.dimen.live_menu_land_width));
            updateMenuState(menuLayout);

            selectLastItem(bottomPanel.chatList);
            refreshInfoButtons();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initInfoBar(bottomPanel);
                    refreshMenuState(menuLayout);
                }
            }, 500);
            swfWebView.setPosition(1, String.valueOf(screenWidth), String.valueOf(screenHeight));
        } else if (isPortrait()) {
            chatContainer.addView(headerView.getRootView());
            bottomContainer.addView(leftMenu);
            updateMenuState(leftMenu);
            // The portrait list gets the shared adapter here; the landscape list gets it on the
            // next addMessage.
            setupChatList(headerView);
            selectLastItem(headerView.chatList);
            refreshInfoButtons();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initInfoBar(headerView);
                    refreshMenuState(leftMenu);
                }
            }, 500);
            swfWebView.setPosition(0, String.valueOf(screenWidth), String.valueOf(screenHeight));

        }

        updateVideoLayout();
        snapHorizontal();
    }

    /**
     * Used by the portrait close button. While linked it only offers to end the link and stays in
     * the room; otherwise it leaves.
     */
    private void confirmExitLinkMic() {
        if (linkMicController != null && linkMicController.isLinking()) {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle("提示").setNoticeText("确定要断开连麦吗？")
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopLinkMic();
                            dialog.dismiss();
                        }
                    }).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).showIfActive();
        } else
            goBack();
    }

    /**
     * Flips between portrait and landscape, or lets dataHelper do it when manualOrientation is
     * set. The sensor listener can still rotate orientation-0 rooms afterwards.
     */
    private void toggleOrientation() {
        autoOrientation = false;
        if (manualOrientation)
            dataHelper.requestManualSwitch();
        else
            setRequestedOrientation(isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Opens the menu that belongs to the current orientation.
     */
    private void showLiveMenu() {
        if (isPortrait())
            leftMenu.show();
        else
            menuLayout.show();
    }

    /**
     * Only the current overlay's follow button is updated; the other one is refreshed by
     * initInfoBar after rotation.
     */
    private void updateFollowState() {
        if (isPortrait()) {
            applyFollowState(headerView);
        } else {
            applyFollowState(bottomPanel);
        }
    }

    private void applyFollowState(LiveRoomOverlay overlay) {
        if (anchorRoom.getIdentity_obj().getHas_followed() == 1) {
            overlay.collapseFollowLayout();
        } else {
            overlay.expandFollowLayout();
        }
    }

    /**
     * A press whose x/y falls inside the guard list's hit rect clears slideEnabled.
     */
    private void checkGuardListTouch(MotionEvent event) {
        View cv = currentChatView().getRootView();
        if (cv != null) {
            RecyclerView list = (RecyclerView) cv.findViewById(com.jalbetec.live.R.id.guardlist);
            if (list != null) {
                Rect r = new Rect();
                list.getHitRect(r);
                if (r.contains((int) event.getX(), (int) event.getY()))
                    slideEnabled = false;
            }
        }
    }

    /**
     * Shows the reused share sheet at full width with the rotation-gate listeners, and tags its
     * five channel views 1 to 5 for shareClickListener.
     */
    private void showGiftDialog() {
        if (shareDialog == null)
            shareDialog = new ShareSheetDialog(this);
        shareDialog.setOnDismissListener(dismissListener);
        shareDialog.setOnShowListener(showListener);
        shareDialog.setFullWidth().show();
        shareDialog.setTagClickListener(1, shareDialog.weiboView, shareClickListener);
        shareDialog.setTagClickListener(2, shareDialog.weixinView, shareClickListener);
        shareDialog.setTagClickListener(3, shareDialog.weixinZoneView, shareClickListener);
        shareDialog.setTagClickListener(4, shareDialog.qqView, shareClickListener);
        shareDialog.setTagClickListener(5, shareDialog.qqZoneView, shareClickListener);
    }

    /**
     * Chat input dialog: shouts go to sendShout and normal messages to sendChat. The user's
     * identity object is passed in.
     */
    private void showAdminDialog() {
        ChatInputWithIdentityDialog c = new ChatInputWithIdentityDialog(this, new ChatInputWithIdentityDialog.OnSendListener() {
            @Override
            public void sendShout(String content) {
                LiveActivity.this.sendShout(content);
            }

            @Override
            public void sendMessage(String content) {
                sendChat(content);
            }
        }, anchorRoom.getIdentity_obj());
        c.setOnShowListener(showListener); //DISMISS 在Activity中处理
        c.setOnDismissListener(dismissListener);
        c.setOwnerActivity(this);
        c.show();
    }

    /**
     * Gift package dialog. Portrait and landscape use different dialog classes with the same room
     * and package data, and nothing opens between rooms.
     */
    private void showPackageDialog() {
        if (anchorRoom != null) {
            if (isPortrait()) {
                GiftDialog3 c = new GiftDialog3(this, anchorRoom, anchorRoom.getIdentity_obj().getUser_package());
                c.setOnDismissListener(dismissListener);
                c.setOnShowListener(showListener);
                c.setOwnerActivity(this);
                c.show();
            } else {
                LandGiftDialog c = new LandGiftDialog(this, anchorRoom, anchorRoom.getIdentity_obj().getUser_package());
                c.setOnDismissListener(dismissListener);
                c.setOnShowListener(showListener);
                c.setOwnerActivity(this);
                c.show();
            }
        }
    }

    /**
     * Shows the VIP popup centred over the VIP icon, with its bottom 10 px above the icon's top.
     * measure(0,0) sizes the content before it is shown. For an icon at x 500 that is 80 px wide
     * and a popup 300 px wide, x = 500 - 150 + 40 = 390. touchEnabled stays false until the popup
     * closes.
     */
    private void showVipPopup(LiveRoomOverlay overlay) {
        View popupView = LayoutInflater.from(this).inflate(com.jalbetec.live.R.layout.popup_vip, null);
        vipPopup = new ButtonPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vipPopup.setOutsideTouchable(true);
        vipPopup.setFocusable(true);
        vipPopup.setBackgroundDrawable(getResources().getDrawable(com.jalbetec.live.R.drawable.shadow_black_background));
        int[] location = new int[2];
        overlay.infoVipView.getLocationOnScreen(location);
        vipPopup.getContentView().measure(0, 0);
        vipPopup.showAtLocation(overlay.infoVipView, Gravity.NO_GRAVITY, location[0] - vipPopup.getContentView().getMeasuredWidth() / 2 + overlay.infoVipView.getWidth() / 2, location[1] - vipPopup.getContentView().getMeasuredHeight() - 10);
        vipPopup.bindButtonListeners(menuClickListener);
        touchEnabled = false;
        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                touchEnabled = true;
            }
        });

    }

    private void connectSocket() {
        clearMessages();
        String wsDomain = anchorRoom.getRoom_obj().getSocket_domain();
        String wsPort = anchorRoom.getRoom_obj().getSocket_port();
        socketUrl = String.format(socketUrlFormat, wsDomain, wsPort);
        socketClient.connect(socketUrl, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socketClient.setWebSocket(webSocket);
                Message msg = new Message();
                msg.what = 1001;
                handler.sendMessage(msg);
            }

            @Override
            public void onMessage(ResponseBody text) throws IOException {
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = text.string();
                handler.sendMessage(msg);
            }

            @Override
            public void onPong(Buffer bytes) {
                Message msg = new Message();
                msg.what = 1003;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(IOException e, Response response) {
                Message msg = new Message();
                msg.what = 1004;
                handler.sendMessage(msg);
            }

            @Override
            public void onClose(int code, String reason) {
                Message msg = new Message();
                msg.what = 1005;
                handler.sendMessage(msg);
            }
        });
        // Each connect creates a new executor; releaseResources shut down the previous one before
        // this room loaded.
        pingExecutor = Executors.newSingleThreadScheduledExecutor();
        pingExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.i("Gmw", "ping...");
                sendLoginRequest();
            }
        }, 10000L,
                23000L,
                TimeUnit.MILLISECONDS);
    }

    //配置动画文档
    private void initSwfPlayer() {
        // Records the screen size, loads the animation page in portrait mode at that size, and
        // hooks its status callback. On status 3, 4 or 5 the page is placed in portrait mode and,
        // when a room is loaded, its entry message is played.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        SwfParamBean paramBean = new SwfParamBean(); //动画包实体
        paramBean.setbLand(0); //0竖屏，1横屏
        paramBean.setStageWidth(String.valueOf(screenWidth));
        paramBean.setStageHeight(String.valueOf(screenHeight));
        swfWebView.setVisibility(View.VISIBLE);
        swfWebView.loadPage(ApiConfig.HTML_URL + h5AnimationUrl);//播放的动画文件URL
        swfWebView.setSwfParamBean(paramBean); //参数
        swfWebView.initWebViewClient();
        swfWebView.registerGameLoaded();
        swfWebView.startLoadTimer();
        swfWebView.setmCallBackHandler(new SwfWebView.WebStatusCallback() {
            @Override
            public void onStatus(int status) {
                if (status == 3 || status == 4 || status == 5) {
                    swfWebView.setPosition(0, String.valueOf(screenWidth), String.valueOf(screenHeight));
                    if (anchorRoom != null)
                        showEntryAnimation(anchorRoom.getEnter_room_message());

                }
            }
        });

    }

    /**
     * True for rooms with orientation 1; arrivals are then not shown on the landscape overlay.
     */
    private boolean isRoomVertical() {
        return anchorRoom != null && anchorRoom.getRoom_obj().getOrientation() == 1;
    }

    /**
     * Adds the room's welcome tip to the chat list as a local system message; nothing is sent over
     * the socket.
     */
    private void sendWelcomeMessage() {
        MsgMessage<ChatMessage> msg = new MsgMessage<>();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsg_content(anchorRoom.getRoom_obj().getWelcome_tip().getTip());
        msg.setObj(chatMessage);
        msg.setM_action("system_room");
        msg.setM_switch("tip");
        msg.setFrom_refer_type(1);
        RoomMessage<MsgMessage> roomMsg = new RoomMessage<MsgMessage>("send_group_message");
        roomMsg.setMsg(msg);
        roomMsg.setUser_sign(loginUser.getUserSign());
        roomMsg.setAct("send_group_message");
        roomMsg.setRoom_id(anchorRoom.getRoom_obj().getId());
        addMessage(roomMsg);
    }
    int currentPosition;
    List<EntityReward> entityRewards;
    String currentText;
    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0);
    boolean firstShow = true;
    boolean firstLoad = true;

    /**
     * Socket消息处理
     */
    private void onSocketMessage(String message) {
        // Routes one decoded socket message. Messages are dropped between rooms and for code
        // 100011. response acts complete the login handshake: a login_server reply triggers the
        // login_room request for this room, and since the ping also sends login_server, each ping
        // answer repeats that request. Other messages are routed by msg action (system_room,
        // system_all, message_room) and then by msg switch to the matching handler; unknown
        // switches are ignored.
        if (anchorRoom == null) {
            return;
        }
        int code = JsonParser.parseCode(message);
        if (code == 100011) {
            return;
        }
        String act = JsonParser.parseAct(message);
        if (act.equals("response")) {
            String opt = JsonParser.parseOpt(message);
            if (opt.equals("login_server")) {
                // The login_room request carries the user sign and this room's id.
                String resJson = GsonUtils.parseJson(new LoginRoomReqMessage("login_room", loginUser.getUserSign(), anchorRoom.getRoom_obj().getId()));
                sendSocketMessage(resJson);
            } else if (opt.equals("login_room")) {
            } else if (opt.equals("logout_room")) {
            } else if (opt.equals("send_group_message")) {
                ResMessage resMessage = GsonUtils.parseObject(message, new TypeToken<ResMessage>() {
                }.getType());
            }

        } else if (JsonParser.parseMsgAction(message).equals("system_room")) {
            //房间消息
            String msgSwitch = JsonParser.parseMsgSwitch(message);
            // Entry notices from other users queue an arrival banner and play the entry animation;
            // the user's own notice is skipped.
            if ("coming".equals(msgSwitch)) {
                handleEntryAnimation(message);
            } else if ("add_follow".equals(msgSwitch)) {
                //关注主播
                addMessage(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("tick_out_room".equals(msgSwitch)) {
                //踢出房间
                onKicked(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("allow_shout".equals(msgSwitch)) {
                //允许喊话
                onAllowShout(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("allow_speak".equals(msgSwitch)) {
                //允许发言
                onAllowSpeak(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("forbid_shout".equals(msgSwitch)) {
                //禁止喊话
                onForbidShout(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("forbid_speak".equals(msgSwitch)) {
                //禁止发言
                onForbidSpeak(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("anchor_offline".equals(msgSwitch)) {
                //主播离线
                onRoomEvent(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("add_manager".equals(msgSwitch)) {
                //添加房管
                addMessage(GsonUtils.parseObject(message, new TypeToken<RoomMessage<MsgMessage<AddmanagerMessage>>>() {
                }.getType()));
            } else if ("del_manager".equals(msgSwitch)) {
                //取消房管
                addMessage(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<AddmanagerMessage>>>() {
                }));
            } else if ("upgrade_intimacy".equals(msgSwitch)) {
                //亲密度升级
                showLevelUp(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<UpgradeMessage>>>() {
                }));
            } else if ("upgrade_user".equals(msgSwitch)) {
                //用户等级升级
                showUserLevelUp(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<UpgradeMessage>>>() {
                }));
            } else if ("upgrade_anchor".equals(msgSwitch)) {
                //主播等级升级
                showAnchorLevelUp(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<UpgradeMessage>>>() {
                }));
            } else if ("buy_guard".equals(msgSwitch)) {
                //开通守护
                showGuardPurchase(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<GuardMessage>>>() {
                }));
            } else if ("refresh_chatroom_data".equals(msgSwitch)) {
                //刷新房间数据
                onRoomRefresh(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<RefreshMessage>>>() {
                }));
            } else if ("lottery_gurad".equals(msgSwitch)) {
                //抽中守护
                onGuardUpdate(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<GuardMessage>>>() {
                }));
            } else if ("distribute_red_packet".equals(msgSwitch)) {
                //发红包
                onRedPacketSent(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<RedPacketMessage>>>() {
                }));
            } else if ("get_red_packet".equals(msgSwitch)) {
                //抢红包
                addMessage(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<GetRedPacketMessage>>>() {
                }));
            } else if ("accept_link_mic".equals(msgSwitch)) {
                //开始连麦
                showConference(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("success_link_mic".equals(msgSwitch)) {
                //连麦成功
                showUserNickname(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("finish_link_mic".equals(msgSwitch)) {
                //结束连麦
                onLinkEnded(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage>>() {
                }));
            } else if ("grab_anchor_group".equals(msgSwitch)) {
                //抢群主
                showSenderCard(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<GrabAnchorMessage>>>() {
                }));
            } else if ("bring_anchor_group".equals(msgSwitch)) {
                //发起抢群主
                showSenderInfo(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<GrabAnchorMessage>>>() {
                }));
            } else if ("leave_anchor_group".equals(msgSwitch)) {
                //离开主播群
                hideGroupHead(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<GrabAnchorMessage>>>() {
                }));
            }
        } else if (JsonParser.parseMsgAction(message).equals("system_all")) {
            //系统消息
            String msgSwitch = JsonParser.parseMsgSwitch(message);
            // Site-wide gifts are enriched with local gift data and serialised again so the queue
            // consumer sees the gift. The other site-wide notices are queued unchanged for the
            // flying banner.
            if ("send_gift".equals(msgSwitch)) {
                RoomMessage<MsgMessage> roomMessage = parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>() {
                });
                SendGiftMessage sendGiftMessage = (SendGiftMessage) roomMessage.getMsg().getObj();
                Gift gift = getGift(sendGiftMessage.getId());
                if (gift != null) {
                    sendGiftMessage.setGift(gift);
                }
                enqueueMessage(GsonUtils.parseJson(roomMessage));
            } else if ("buy_guard".equals(msgSwitch)) {
                //开通守护
                enqueueMessage(message);
            } else if ("buy_noble".equals(msgSwitch)) {
                //购买贵族
                enqueueMessage(message);
            } else if ("lottery".equals(msgSwitch)) {
                //抽中礼物
                enqueueMessage(message);
            } else if ("fruit_100".equals(msgSwitch)) {
                enqueueMessage(message);
            } else if ("red_packet".equals(msgSwitch)) {
                //系统红包
                enqueueMessage(message);
            } else if ("send_crit_gift".equals(msgSwitch)) {
                //连击开始
                RoomMessage<MsgMessage> roomMessage = parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>() {
                });
                SendGiftMessage sendGiftMessage = (SendGiftMessage) roomMessage.getMsg().getObj();
                Gift gift = getGift(sendGiftMessage.getId());
                if (gift != null) {
                    sendGiftMessage.setGift(gift);
                }
                // Combo gifts play immediately instead of being queued.
                showContinueHitGift(roomMessage);
            } else if ("send_crit_gift_result".equals(msgSwitch)) {
                //连击结束
                enqueueMessage(message);
            } else if ("grab_anchor_group".equals(msgSwitch)) {
                //抢群主
                enqueueMessage(message);
            } else if ("bring_anchor_group".equals(msgSwitch)) {
                //发起抢群主
                enqueueMessage(message);
            }
        } else if (JsonParser.parseMsgAction(message).equals("message_room")) {
            //聊天消息 根据msg_switch切换
            String msg_switch = JsonParser.parseMsgSwitch(message);

            // Chat from others is added to the list (and shown as danmaku in landscape); shouts
            // from others go to danmaku only.
            if ("chat".equals(msg_switch)) {
                addChatMessage2(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<ChatMessage>>>() {
                }));
            } else if ("shout".equals(msg_switch)) {
                //喊话
                dispatchRemoteMessage(parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<ChatMessage>>>() {
                }));
            } else if ("send_gift".equals(msg_switch)) {
                //送礼
                RoomMessage<MsgMessage> roomMessage = parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>() {
                });
                SendGiftMessage sendGiftMessage = (SendGiftMessage) roomMessage.getMsg().getObj();
                Gift gift = getGift(sendGiftMessage.getId());
                if (gift != null) {
                    sendGiftMessage.setGift(gift);
                }
                showGiftEffect(roomMessage);
            } else if (JsonParser.parseMsgSwitch(message).equals("lottery")) {
                //抽中礼物
                RoomMessage<MsgMessage> roomMessage = parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>() {
                });
                SendGiftMessage sendGiftMessage = (SendGiftMessage) roomMessage.getMsg().getObj();
                Gift gift = getGift(sendGiftMessage.getId());
                if (gift != null) {
                    sendGiftMessage.setGift(gift);
                }
                // A lottery result may name a gift, a guard or a reward. All three lookups use the
                // same id, and each match is attached.
                Guard guard = getGuard(sendGiftMessage.getId());
                if (guard != null) {
                    sendGiftMessage.setGuard(guard);
                }
                EntityReward entityReward = getReward(sendGiftMessage.getId());
                if (entityReward != null) {
                    sendGiftMessage.setEntityReward(entityReward);
                }
                showGiftEffectSimple(roomMessage);
            }
        }
    }

    /**
     * Main-thread side of the socket, the queue threads and the player retry. 1002 frames are
     * decompressed and then either split as a JSON array, passing each element in order (two
     * objects give two onSocketMessage calls), or passed on as one message. A JSONException stops
     * the remaining array elements. 3010, 3020 and 3021 come from the queue threads and 4001 from
     * postDelayedRefresh; other codes are ignored here.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 1001:
                sendLoginRequest();
                break;
            case 1002: {
                // 收到Socket消息，解压后逐条处理
                String body = Utils.decompress((String) msg.obj);
                // Only bodies that start with [ are treated as arrays.
                if (!TextUtils.isEmpty(body) && body.startsWith("[")) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(body);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String json = object.toString();
                                onSocketMessage(json);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    onSocketMessage(body);
                }
            }
            break;
            case 1003: {
                Log.i("Gmw", "onPong_body=");
            }
            break;
            case 3010:
                showChatText((String) msg.obj);
                break;
            case 3020:
                handleUserJoin((String) msg.obj);
                break;
            case 3021:
                clearOnlineUsers();
                break;
            case 4001:
                // Reloads only when a room is loaded; a retry that arrives between rooms is
                // dropped.
                if (anchorRoom != null) {
                    videoView.setVideoURI(Uri.parse(anchorRoom.getRoom_obj().getPlay_url().getFlv_play_url_high()));
                    videoView.e();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Round-trips the message through JSON so its generic obj is read again as AnimMessage, then
     * plays the entry animation for its user. Any failure, such as a missing message, is printed
     * and skipped.
     */
    private void showEntryAnimation(RoomMessage<MsgMessage> message) {
        try {
            RoomMessage<MsgMessage<AnimMessage>> roomMessage = GsonUtils.parseObject(GsonUtils.parseJson(message), new TypeToken<RoomMessage<MsgMessage<AnimMessage>>>() {
            }.getType());
            SwfBean swfBean = new SwfBean();
            swfBean.setPos("pos_entry");
            swfBean.setAni_obj(roomMessage.getMsg().getObj().getAni_obj());
            swfBean.setUser_obj(roomMessage.getMsg().getUser_obj());
            playSwfAnimation(swfBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one thread per queue. Each consumer callback only posts a Handler message (3010,
     * 3020, 3021), so the UI work runs in onMessage on the main thread.
     */
    private void connectSockets() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                heartbeatTimer.consume(new StringConsumer() {
                    @Override
                    public void accept(String message) {
                        Message msg = new Message();
                        msg.obj = message;
                        msg.what = 3010;
                        handler.sendMessage(msg);
                    }
                });
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                heartbeat.dispatch(new BatchDispatcher.DispatchListener() {
                    @Override
                    public void onDispatched() {
                        handler.sendEmptyMessage(3021);
                    }

                    @Override
                    public void accept(String message) {
                        Message msg = new Message();
                        msg.obj = message;
                        msg.what = 3020;
                        handler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * Starts the sun ring only while the sun count is below its maximum. The animator is built
     * once: each cycle sweeps 0 to 360 in (durationSecond + 10) seconds and repeats durationSecond
     * × 12 times, calling takeSun on each repeat. durationSecond 60 gives 70000 ms cycles repeated
     * 720 times. Later calls only restart a stopped animator, so their durationSecond is not
     * applied.
     */
    private void startSunAnimation(int durationSecond) {
        Log.i("Gmw", "takeSunTime");
        if (anchorRoom.getIdentity_obj().getSun_num() < anchorRoom.getIdentity_obj().getSun_max_num()) {
            if (animator == null) {
                animator = ValueAnimator.ofInt(0, 360);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        currentChatView().infoSunDownCount.setSweepValue(value);
                    }

                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // 每转一圈领取一次阳光
                        Log.i("Gmw", "onAnimationRepeat");
                        takeSun();
                    }
                });
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(durationSecond * 12);
                animator.setDuration((durationSecond + 10) * 1000);
                animator.start();
            } else if (!animator.isRunning()) {
                animator.start();
            }
        }
    }

    /**
     * When the room has a link-mic entry, fetches the first linked user and shows their nickname
     * (empty when the user has none); otherwise it hides the title. Nothing changes while
     * anchorRoom is null.
     */
    private void showLinkMicNickname() {
        if (anchorRoom != null) {
            if (anchorRoom.getRoom_obj() != null) {
                if (anchorRoom.getRoom_obj().getLink_mic() != null && anchorRoom.getRoom_obj().getLink_mic().size() > 0) {
                    HttpApi.getUserContribution((String) anchorRoom.getRoom_obj().getLink_mic().get(0), anchorRoom.getRoom_obj().getId(), new ApiCallback<UserContributionResult>() {
                        @Override
                        public void onSuccess(UserContributionResult result) {
                            User user = result.getUser_obj();
                            titleText.setVisibility(View.VISIBLE);
                            titleText.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
                        }

                        @Override
                        public void onError(int code, String text) {
                        }
                    });
                } else {
                    titleText.setVisibility(View.GONE);
                }
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Claims a sun for the room. On success the identity and badge are refreshed, and once the
     * count reaches the maximum the ring ends and both overlays' rings reset to 0. Error 402016
     * also ends the ring.
     */
    private void takeSun() {
        Log.i("Gmw", "takeSun=");
        HttpApi.getUserSun("GETSUN", roomId, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                Log.i("Gmw", "takeSun_onSuccess=" + result.getIdentity_obj().getSun_num());
                if (anchorRoom != null) {
                    anchorRoom.setIdentity_obj(result.getIdentity_obj());
                    updateSunNum();
                    if (anchorRoom.getIdentity_obj().getSun_num() >= anchorRoom.getIdentity_obj().getSun_max_num()) {
                        if (animator != null) {
                            animator.end();
                            headerView.infoSunDownCount.setSweepValue(0);
                            bottomPanel.infoSunDownCount.setSweepValue(0);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String text) {
                if (code == 402016 && animator != null) {
                    animator.end();
                }
                Log.i("Gmw", "takeSun_onError_code:" + code + "_msg:" + text);
            }
        });
    }

    /**
     * Each send runs on a new thread so the caller returns at once; two sends started together
     * have no fixed order.
     */
    private void sendSocketMessage(String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                socketClient.send(text);
            }
        }).start();
    }

    /**
     * The token's generic type decides the class of the inner obj (for example SendGiftMessage),
     * while the return type stays RoomMessage<MsgMessage>. Callers cast getObj() to the type they
     * asked for.
     */
    private RoomMessage<MsgMessage> parseRoomMessage(String message, TypeToken token) {
        return GsonUtils.parseObject(message, token.getType());
    }

    /**
     * Empties the shared history and refreshes whichever list shows it.
     */
    private void clearMessages() {
        chatMessages.clear();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends to the shared history, then refreshes and scrolls the list for the current
     * orientation.
     */
    private void addMessage(RoomMessage<MsgMessage> message) {
        chatMessages.add(message);
        if (isPortrait()) {
            setupChatList(headerView);
        } else if (isLandscape()) {
            setupChatList(bottomPanel);
        }
    }

    /**
     * Adds chat from other users. The user's own lines are skipped because sendChat already echoed
     * them through routeMessage. Landscape also shows the line as danmaku.
     */
    private void addChatMessage2(RoomMessage<MsgMessage> message) {
        // 自己发的聊天不重复添加
        if (!message.getMsg().getUser_obj().getId().equals(loginUser.getUid())) {
            addMessage(message);
            if (isLandscape()) {
                bottomPanel.addDanmaku(message);
            }
        }
    }
    private ArrayList<String> stringList;
    int animFrame;
    ArrayList<Guard> guardList;
    String text;
    long timestamp;
    private ConferenceDialog linkMicDialog;
    // 1 while watching the stream, 3 while linked with the anchor
    private int linkMicState = 1;
    /**
     * Cooldown flag for shouts, used by sendShout.
     */
    boolean chatEnabled = true;
    /**
     * Cooldown flag for chat messages, used by sendChat.
     */
    boolean giftEnabled = true;
    /**
     * Shared by startCountDown and handleRedPacket, so only one red packet countdown runs at a
     * time.
     */
    private ValueAnimator redPacketAnimator;
    /**
     * Shared dismiss listener: it opens the rotation gate again and clears a web dialog's page.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            canShowDialog = true;

            if (dialog instanceof WebDialog) {
                ((WebDialog) dialog).clearPage();
            }
        }
    };

    /**
     * Shouts from other users go to danmaku only; the user's own shouts were shown when sent.
     */
    private void dispatchRemoteMessage(RoomMessage<MsgMessage> message) {
        if (!message.getMsg().getUser_obj().getId().equals(loginUser.getUid())) {
            addChatMessage(message);
        }
    }

    /**
     * Danmaku on the overlay for the current orientation.
     */
    public void addChatMessage(RoomMessage<MsgMessage> message) {
        currentChatView().addDanmaku(message);
    }

    /**
     * Local echo for the user's own chat: it is always added to the history, and in landscape it
     * is also shown as danmaku.
     */
    public void routeMessage(RoomMessage<MsgMessage> message) {
        if (isPortrait()) {
            addMessage(message);
        } else {
            addMessage(message);
            addChatMessage(message);
        }
    }

    /**
     * One adapter serves both lists. It is created on the first call, attached to any list that
     * lacks an adapter, and notified otherwise; the list then scrolls to the newest line.
     */
    private void setupChatList(LiveRoomOverlay containerView) {
        if (messageAdapter == null) {
            messageAdapter = new MessageListAdapter(this, chatMessages);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        if (containerView.chatList.getAdapter() == null) {
            containerView.chatList.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        scrollToBottom(containerView.chatList);
    }


    /**
     * With an empty history the target position is -1.
     */
    private void scrollToBottom(final ListView listView) {
        listView.smoothScrollToPosition(chatMessages.size() - 1);
    }

    /**
     * Jumps without animation; rotation uses it.
     */
    private void selectLastItem(ListView listView) {
        listView.setSelection(chatMessages.size() - 1);
    }

    /**
     * Sends the login_server request with the user sign; socket open and the ping timer both use
     * it.
     */
    private void sendLoginRequest() {
        final ReqMessage request = new ReqMessage("login_server", loginUser.getUserSign());
        new Thread(new Runnable() {
            @Override
            public void run() {
                socketClient.send(GsonUtils.parseJson(request));
            }
        }).start();
    }

    /**
     * Acts only on the accept_link_mic message addressed to this user. The controller is built
     * once. Its listener hides the player surface and empties bottomLayer when the link connects
     * (state 3), and puts the player back with the room's stream URL when the link ends (state 1).
     * Its view is added once, then updateConference joins using the stored linkMic.
     */
    private void showConference(RoomMessage<MsgMessage> message) {
        if (loginUser.getUid().equals(message.getMsg().getUser_obj().getId())) {
            if (linkMicController == null) {
                linkMicController = new LinkMicView(this, com.jalbetec.live.R.layout.live_conference);
                linkMicController.setRoomId(loginUser.getUid());
                linkMicController.setupStreaming();
                linkMicController.setLinkMicListener(new LinkMicView.LinkMicListener() {
                    @Override
                    public void onLinkConnected() {
                        videoView.f();
                        videoView.getSurfaceView().setVisibility(View.INVISIBLE);
                        bottomLayer.removeAllViews();
                        linkMicState = 3;
                        linkMicDialog.dismiss();
                    }

                    @Override
                    public void onLinkDisconnected() {
                        bottomContainer2.removeAllViews();
                        videoView.getSurfaceView().setVisibility(View.VISIBLE);
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeAllViews();
                        }
                        bottomLayer.addView(videoView);
                        videoView.setVideoURI(Uri.parse(anchorRoom.getRoom_obj().getPlay_url().getFlv_play_url_high()));
                        videoView.e();
                        linkMicState = 1;
                    }
                });
            }

            if (linkMicController.getRootView().getParent() == null) {
                bottomContainer2.addView(linkMicController.getRootView());
            }
            updateConference();
        }

    }

    /**
     * Joins with roomId as the room token, the user name, and the token and key from linkMic.
     */
    private void updateConference() {
        if (linkMicController != null) {
            linkMicController.setRoomToken(roomId);
            linkMicController.setConferenceName(loginUser.getUserName());
            linkMicController.setLinkId(linkMic.getToken());
            linkMicController.setLinkMicId(linkMic.getMic_key());
            linkMicController.joinLinkMic();
        }
    }

    /**
     * A successful link by another user shows that user's nickname in the title.
     */
    private void showUserNickname(RoomMessage<MsgMessage> message) {
        if (!loginUser.getUid().equals(message.getMsg().getUser_obj().getId())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(message.getMsg().getUser_obj().getNickname());
        }
    }

    /**
     * When the anchor ends this user's active link, a one-button dialog stops it; an end for
     * another user hides the title.
     */
    private void onLinkEnded(RoomMessage<MsgMessage> message) {
        if (loginUser.getUid().equals(message.getMsg().getUser_obj().getId())) {
            if (linkMicController != null && linkMicController.isLinking()) {
                final MessageDialog dialog = new MessageDialog(this);

                dialog.setTitle("提示").centerNotice().setNoticeText("主播已终止了连线")
                        .setOkListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                stopLinkMic();
                                dialog.dismiss();
                            }
                        }).hideCancel().showIfActive();

            }
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a UserRedPacket from the message and inserts it. An empty list takes it; a packet
     * with more gold than the current head goes to the front; any other packet is appended. exist
     * is true when the new packet became the head, and only then does the countdown restart from
     * its count_down_time. With a head of 100 gold, a new 200 leads and its countdown starts,
     * while a new 50 is appended and the countdown is unchanged. A null head means nothing is
     * added.
     */
    private void handleRedPacket(RoomMessage<MsgMessage> message) {
        RedPacketMessage rpMsg = (RedPacketMessage) message.getMsg().getObj();
        RedPacketObj redPacketObj = rpMsg.getRed_packet_obj();
        User user_obj = new User();
        user_obj.setNickname(message.getMsg().getUser_obj().getNickname());
        user_obj.setSmall_head_url(message.getMsg().getUser_obj().getSmall_head_url());
        UserRedPacket redPacketForm = new UserRedPacket();
        redPacketForm.setRed_packet_obj(redPacketObj);
        redPacketForm.setUser_obj(user_obj);
        boolean exist = false;
        if (anchorRoom.getUser_red_packet_list().size() == 0) {
            anchorRoom.getUser_red_packet_list().add(redPacketForm);
            exist = true;
        } else if (anchorRoom.getUser_red_packet_list().get(0) != null) {
            if (anchorRoom.getUser_red_packet_list().get(0).getRed_packet_obj().getGold() < redPacketForm.getRed_packet_obj().getGold()) {
                anchorRoom.getUser_red_packet_list().add(0, redPacketForm);
                exist = true;
            } else {
                anchorRoom.getUser_red_packet_list().add(redPacketForm);
            }
        }
        LiveRoomOverlay overlay = currentChatView();
        if (!ListUtils.isEmpty(anchorRoom.getUser_red_packet_list())) {
            overlay.updateRedPacketCount(anchorRoom.getUser_red_packet_list());
            // The small packet is shown only when neither size is visible.
            if (!overlay.isSmallRedPacketVisible() && !overlay.isBigRedPacketVisible()) {
                overlay.showSmallRedPacket();
            }
            if (exist) {
                countDownTime = anchorRoom.getUser_red_packet_list().get(0).getRed_packet_obj().getCount_down_time();
                redPacketId = String.valueOf(anchorRoom.getUser_red_packet_list().get(0).getRed_packet_obj().getId());
                overlay.setRedPacketCountdown(0);
                if (redPacketAnimator == null) {
                    redPacketAnimator = ValueAnimator.ofInt(countDownTime, 0);
                    redPacketAnimator.setInterpolator(new LinearInterpolator());
                    redPacketAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            countDownTime = (int) animation.getAnimatedValue();
                            headerView.setRedPacketCountdown(countDownTime);
                            bottomPanel.setRedPacketCountdown(countDownTime);
                        }
                    });
                    redPacketAnimator.setDuration(countDownTime * 1000);
                    redPacketAnimator.start();
                } else {
                    // end() jumps to the end value and fires the update listener, which sets
                    // countDownTime to 0, so the new value is saved and restored around it.
                    int newCountDown = countDownTime;
                    redPacketAnimator.end();
                    countDownTime = newCountDown;
                    redPacketAnimator.setIntValues(countDownTime, 0);
                    redPacketAnimator.setDuration(countDownTime * 1000);
                    redPacketAnimator.start();
                }
            }
        }
    }


    /**
     * Queues a site-wide notice for the flying-banner thread.
     */
    private void enqueueMessage(String messageJson) {
        heartbeatTimer.enqueue(messageJson);
    }


    private void showChatText(String messageJson) {
        currentChatView().showFlyScreen(messageJson);
    }

    /**
     * True when the message's user id equals the logged-in uid.
     */
    private boolean isSelfMessage(String messageJson) {
        RoomMessage<MsgMessage> message = GsonUtils.parseObject(messageJson, new TypeToken<RoomMessage<MsgMessage>>() {
        }.getType());
        return message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()));
    }

    /**
     * Acts on other users' arrivals only.
     */
    private void handleEntryAnimation(final String messageJson) {
        if (!isSelfMessage(messageJson)) {
            showEntryAnimation(messageJson);
        }
    }

    /**
     * Queues the arrival banner (it returns later as 3020) and plays the entry animation
     * immediately.
     */
    private void showEntryAnimation(String messageJson) {
        heartbeat.enqueue(messageJson);
        RoomMessage<MsgMessage> message = parseRoomMessage(messageJson, new TypeToken<RoomMessage<MsgMessage<AnimMessage>>>() {
        });
        SwfBean roomMessage = new SwfBean();
        roomMessage.setPos("pos_entry");
        roomMessage.setAni_obj(((AnimMessage) message.getMsg().getObj()).getAni_obj());
        roomMessage.setUser_obj(message.getMsg().getUser_obj());
        playSwfAnimation(roomMessage);

    }

    private void handleUserJoin(String messageJson) {
        RoomMessage<MsgMessage> message = GsonUtils.parseObject(messageJson, new TypeToken<RoomMessage<MsgMessage>>() {
        }.getType());
        addOnlineUser(message);
    }

    /**
     * The landscape overlay is skipped for orientation-1 rooms.
     */
    private void addOnlineUser(RoomMessage<MsgMessage> message) {
        UserMessage user = message.getMsg().getUser_obj();
        headerView.showComingUser(user);

        if (!isRoomVertical())
            bottomPanel.showComingUser(user);
    }

    private void clearOnlineUsers() {
        headerView.hideComingUser();
        if (!isRoomVertical())
            bottomPanel.hideComingUser();
    }

    /**
     * Single place that decides which overlay is in use: portrait gives headerView, anything else
     * bottomPanel.
     */
    private LiveRoomOverlay currentChatView() {
        return isPortrait() ? headerView : bottomPanel;
    }

    /**
     * Every kick notice goes into the chat. If it names this user, OK releases the room and
     * leaves.
     */
    private void onKicked(final RoomMessage<MsgMessage> message) {
        addMessage(message);
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.centerNotice().setNoticeText("您已被踢出房间").hideCancel().setOkListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    releaseResources();
                    goBack();
                }
            }).showIfActive();
        }
    }

    /**
     * The allow and forbid handlers each add the notice to the chat. Only when it names this user
     * do they create the blacker record if absent and set the flag that sendChat and sendShout
     * check (0 allows, 1 forbids).
     */
    private void onAllowSpeak(RoomMessage<MsgMessage> message) {
        addMessage(message);
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {

            if (anchorRoom.getIdentity_obj().getBlacker_type() == null) {
                anchorRoom.getIdentity_obj().setBlacker_type(new BlackerType());
            }
            anchorRoom.getIdentity_obj().getBlacker_type().setForbid_speak(0);
        }
    }

    /**
     * Same pattern for shouting.
     */
    private void onAllowShout(RoomMessage<MsgMessage> message) {
        addMessage(message);
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {

            if (anchorRoom.getIdentity_obj().getBlacker_type() == null) {

                anchorRoom.getIdentity_obj().setBlacker_type(new BlackerType());
            }
            anchorRoom.getIdentity_obj().getBlacker_type().setForbid_shout(0);
        }
    }

    /**
     * The forbid handlers also tell the user with a one-button dialog.
     */
    private void onForbidShout(final RoomMessage<MsgMessage> message) {
        addMessage(message);
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {

            if (anchorRoom.getIdentity_obj().getBlacker_type() == null) {
                anchorRoom.getIdentity_obj().setBlacker_type(new BlackerType());
            }
            anchorRoom.getIdentity_obj().getBlacker_type().setForbid_shout(1);

            final MessageDialog dialog = new MessageDialog(this);
            dialog.setNoticeText("您已被禁止喊话").hideCancel().setOkListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).showIfActive();
        }
    }

    private void onForbidSpeak(final RoomMessage<MsgMessage> message) {
        addMessage(message);
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {

            if (anchorRoom.getIdentity_obj().getBlacker_type() == null) {
                anchorRoom.getIdentity_obj().setBlacker_type(new BlackerType());
            }
            anchorRoom.getIdentity_obj().getBlacker_type().setForbid_speak(1);

            final MessageDialog dialog = new MessageDialog(this);
            dialog.setNoticeText("您已被禁止聊天").hideCancel().setOkListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).showIfActive();
        }
    }

    /**
     * Intimacy level-up: added to the chat and played as a level-up animation marked with whether
     * it is this user.
     */
    private void showLevelUp(RoomMessage<MsgMessage> message) {
        addMessage(message);
        SwfBean roomMessage = new SwfBean();
        roomMessage.setPos("pos_levelup");
        roomMessage.setAni_obj(((UpgradeMessage) (message.getMsg().getObj())).getAni_obj());
        roomMessage.setRank(((UpgradeMessage) (message.getMsg().getObj())).getUpgrade_to_rank());
        roomMessage.setType("intimacy");
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
            roomMessage.setIsSelf(1);
        } else {
            roomMessage.setIsSelf(0);
        }
        roomMessage.setMy_user_rank(anchorRoom.getIdentity_obj().getUser_type());
        roomMessage.setMy_user_rank(loginUser.getUserRank());
        roomMessage.setUser_obj(message.getMsg().getUser_obj());
        playSwfAnimation(roomMessage);
    }

    /**
     * Anchor level-up: animation only, with the operator's nickname as the anchor name.
     */
    private void showAnchorLevelUp(RoomMessage<MsgMessage> message) {
        SwfBean roomMessage = new SwfBean();
        roomMessage.setPos("pos_levelup");
        roomMessage.setAni_obj(((UpgradeMessage) (message.getMsg().getObj())).getAni_obj());
        roomMessage.setRank(((UpgradeMessage) (message.getMsg().getObj())).getUpgrade_to_rank());
        roomMessage.setAnchorname(message.getMsg().getOperator_obj().getNickname());
        roomMessage.setType("anchor");
        roomMessage.setMy_user_rank(anchorRoom.getIdentity_obj().getUser_type());
        roomMessage.setMy_user_rank(loginUser.getUserRank());
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
            roomMessage.setIsSelf(1);
        } else {
            roomMessage.setIsSelf(0);
        }
        roomMessage.setUser_obj(message.getMsg().getUser_obj());
        playSwfAnimation(roomMessage);

    }

    /**
     * Guard purchase: a chat line, a guard list update, and an animation whose buyer avatar URL is
     * imageBaseUrl plus the image path.
     */
    private void showGuardPurchase(RoomMessage<MsgMessage> message) {
        addMessage(message);
        updateGuardList(((GuardMessage) message.getMsg().getObj()).getGuard_user_obj());

        SwfBean roomMessage = new SwfBean();
        roomMessage.setAni_obj(((GuardMessage) message.getMsg().getObj()).getAni_obj());
        roomMessage.setPos("pos_buy_guard");
        roomMessage.setUsername(message.getMsg().getUser_obj().getNickname());
        roomMessage.setUser_avator(imageBaseUrl + message.getMsg().getUser_obj().getSmall_head_url());
        roomMessage.setAnchorname(message.getMsg().getOperator_obj().getNickname());
        roomMessage.setGuard_rank(((GuardMessage) message.getMsg().getObj()).getGuard_rank());
        playSwfAnimation(roomMessage);
    }

    /**
     * Updates the guard list for a purchase. A non-empty list first loses its entry at index 0.
     * The buyer then replaces an existing entry with the same id or is appended, and the list is
     * sorted by rest_time_int, largest first, with pairwise swaps; rest times [5, 9, 2] become [9,
     * 5, 2]. The removal inside the loop is followed by break, so iteration stops right there.
     */
    public void updateGuardList(User guardUserObj) {
        if (!ListUtils.isEmpty(anchorRoom.getUser_guard_list())) {
            anchorRoom.getUser_guard_list().remove(0);
            boolean containsUser = false;
            for (User user : anchorRoom.getUser_guard_list()) {
                if (guardUserObj.getId().equals(user.getId())) {
                    containsUser = true;
                    anchorRoom.getUser_guard_list().remove(user);
                    anchorRoom.getUser_guard_list().add(guardUserObj);
                    break;
                }
            }
            if (!containsUser) {
                anchorRoom.getUser_guard_list().add(guardUserObj);
            }
            int size = anchorRoom.getUser_guard_list().size();
            for (int i = 0; i < size - 1; i++) {
                for (int j = i + 1; j < size; j++) {
                    int less = anchorRoom.getUser_guard_list().get(i).getUser_guard_obj().getRest_time_int();
                    int more = anchorRoom.getUser_guard_list().get(j).getUser_guard_obj().getRest_time_int();
                    if (less < more) {
                        User temp = anchorRoom.getUser_guard_list().get(i);
                        anchorRoom.getUser_guard_list().set(i, anchorRoom.getUser_guard_list().get(j));
                        anchorRoom.getUser_guard_list().set(j, temp);
                    }
                }
            }
        } else {
            anchorRoom.getUser_guard_list().add(guardUserObj);
        }
        refreshGuardList();
    }

    /**
     * Ignores empty refreshes and refreshes for other rooms. Otherwise it replaces room_obj and
     * updates the audience count on the current overlay.
     */
    private void onRoomRefresh(final RoomMessage<MsgMessage> message) {
        if (message.getMsg().getObj() == null) {
            return;
        }
        if (!roomId.equals(((RefreshMessage) message.getMsg().getObj()).getRoom_obj().getId())) {
            return;
        }

        anchorRoom.setRoom_obj(((RefreshMessage) message.getMsg().getObj()).getRoom_obj());
        Room room = ((RefreshMessage) message.getMsg().getObj()).getRoom_obj();
        anchorRoom.setRoom_obj(room);
        currentChatView().audienceText.setText(Utils.getAud(anchorRoom.getRoom_obj().getCurr_online_num()) + "人");
    }


    /**
     * A guard won in a lottery updates the list the same way as a purchase.
     */
    private void onGuardUpdate(RoomMessage<MsgMessage> message) {
        updateGuardList(((GuardMessage) message.getMsg().getObj()).getGuard_user_obj());
    }

    /**
     * Adds the packet to the list and the chat, then plays the red packet animation with only its
     * position set.
     */
    private void onRedPacketSent(RoomMessage<MsgMessage> message) {
        handleRedPacket(message);
        addMessage(message);
        RedPacketMessage rpMsg = (RedPacketMessage) message.getMsg().getObj();
        RedPacketObj redPacketObj = rpMsg.getRed_packet_obj();
        User user_obj = new User();
        user_obj.setNickname(message.getMsg().getUser_obj().getNickname());
        user_obj.setSmall_head_url(message.getMsg().getUser_obj().getSmall_head_url());
        UserRedPacket redPacketForm = new UserRedPacket();
        redPacketForm.setRed_packet_obj(redPacketObj);
        redPacketForm.setUser_obj(user_obj);
        SwfBean roomMessage = new SwfBean();
        roomMessage.setPos("pos_red_package");
        playSwfAnimation(roomMessage);

    }

    /**
     * User level-up: animation only.
     */
    private void showUserLevelUp(RoomMessage<MsgMessage> message) {
        SwfBean roomMessage = new SwfBean();
        roomMessage.setPos("pos_levelup");
        roomMessage.setAni_obj(((UpgradeMessage) (message.getMsg().getObj())).getAni_obj());
        roomMessage.setRank(((UpgradeMessage) (message.getMsg().getObj())).getUpgrade_to_rank());
        roomMessage.setType("user");
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
            roomMessage.setIsSelf(1);
        } else {
            roomMessage.setIsSelf(0);
        }
        roomMessage.setMy_user_rank(anchorRoom.getIdentity_obj().getUser_type());
        roomMessage.setMy_user_rank(loginUser.getUserRank());
        roomMessage.setUser_obj(message.getMsg().getUser_obj());
        playSwfAnimation(roomMessage);
    }

    /**
     * Anchor went offline: a chat line and the offline notice; the player is not touched here.
     */
    private void onRoomEvent(RoomMessage<MsgMessage> message) {
        addMessage(message);
        showOverlay();
    }

    /**
     * 连击
     */
    private void showContinueHitGift(final RoomMessage<MsgMessage> message) {

        // Plays a combo-gift animation when continue_hit is above 0. isSelfRoom is 1 when the gift
        // targets this room, and then a crit result also adds a chat line. The avatar is
        // imageBaseUrl plus the path, or empty when there is no path.
        SendGiftMessage sgm = ((SendGiftMessage) message.getMsg().getObj());
        Gift gift = sgm.getGift();
        SwfBean swfBean = new SwfBean();
        swfBean.setPos("pos_continue_hit");
        EffectAnimation effectAnimation = new EffectAnimation();
        effectAnimation.setAni_type("continue_hit");
        if (gift != null) {
            swfBean.setAni_name(gift.getName());
        }
        effectAnimation.setAni_id(sgm.getId());
        effectAnimation.setAni_num(sgm.getCount());

        swfBean.setContinue_hit(sgm.getContinue_hit());
        swfBean.setGift_id(sgm.getId());
        swfBean.setGift_count(sgm.getCount());
        if (roomId.equals(((SendGiftMessage) message.getMsg().getObj()).getTarget_room_id())) {
            swfBean.setIsSelfRoom(1);
            if (((SendGiftMessage) message.getMsg().getObj()).getCrit_result() != null) {
                addMessage(message);
            }
        } else {
            swfBean.setIsSelfRoom(0);
        }
        if (((SendGiftMessage) message.getMsg().getObj()).getCrit_result() != null) {
            // 暴击礼物
            swfBean.setCrit_result(sgm.getCrit_result());
        }
        if (TextUtils.isEmpty(message.getMsg().getUser_obj().getSmall_head_url())) {
            swfBean.setUser_avator("");
        } else {
            swfBean.setUser_avator(imageBaseUrl + message.getMsg().getUser_obj().getSmall_head_url());// 用戶頭像
        }
        swfBean.setSpecial_for_crit(1);// 是否有暴击效果
        swfBean.setOperator_obj(message.getMsg().getOperator_obj());// 运营信息

        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
            swfBean.setIsSelf(1);
        } else {
            swfBean.setIsSelf(0);
        }
        swfBean.setUser_obj(message.getMsg().getUser_obj());
        if (sgm.getContinue_hit() > 0) {
            playSwfAnimation(swfBean);
        }
    }

    /**
     * 展示礼物效果
     */
    private void showGiftEffect(final RoomMessage<MsgMessage> message) {
        // Shows a room gift. Id 0 is the sun case, played as a sun animation with the count.
        // Otherwise gift_type 1 adds a chat line, an unknown gift stops here, and the effect tier
        // is the last gift_times_json entry whose num is not above the count. For nums
        // ["1","10","66"] and count 20, "10" is picked, "gift_20_10" plays, and the price is
        // add_contribution × 20. A combo animation follows when continue_hit is above 0. A
        // non-numeric num throws NumberFormatException.
        SendGiftMessage sgm = (SendGiftMessage) message.getMsg().getObj();
        if (sgm.getId() != 0) {
            if (sgm.getGift_type() == 1) {
                addMessage(message);
            }
            SwfBean swfBean = new SwfBean();
            swfBean.setPos("pos_gift");

            Gift gift = sgm.getGift();
            // The chat line above is added even when the gift is unknown.
            if (gift == null) {
                return;
            }

            swfBean.setGift_id(sgm.getId());
            swfBean.setPrice(gift.getAdd_contribution() * sgm.getCount());
            List<GiftTimes> giftTimes = gift.getGift_times_json();
            GiftTimes giftTime = null;

            for (int i = giftTimes.size() - 1; i > -1; i--) {
                if (sgm.getCount() >= Integer.parseInt(giftTimes.get(i).getNum())) {
                    giftTime = giftTimes.get(i);
                    break;
                }
            }
            // 取最大到最小
            if (giftTime != null && giftTime.getEffect_animation_obj() != null) {
                swfBean.setAni_obj(giftTime.getEffect_animation_obj());
                swfBean.setPlayName("gift_" + sgm.getCount() + "_" + giftTime.getNum());
                playSwfAnimation(swfBean);
            }

            SwfBean continue_bean = new SwfBean();
            continue_bean.setPos("pos_continue_hit");
            continue_bean.setPrice(gift.getAdd_contribution() * sgm.getCount());

            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("continue_hit");
            effectAnimation.setAni_id(gift.getId());
            if (gift != null) {
                continue_bean.setAni_name(gift.getName());
            }
            effectAnimation.setAni_num(sgm.getCount());
            continue_bean.setContinue_hit(sgm.getContinue_hit());
            continue_bean.setGift_id(sgm.getId());
            continue_bean.setGift_count(sgm.getCount());
            if (roomId.equals(((SendGiftMessage) message.getMsg().getObj()).getTarget_room_id())) {
                continue_bean.setIsSelfRoom(1);
                if (((SendGiftMessage) message.getMsg().getObj()).getCrit_result() != null) {
                    addMessage(message);
                }
            } else {
                continue_bean.setIsSelfRoom(0);
            }
            if (((SendGiftMessage) message.getMsg().getObj()).getCrit_result() != null) {
                // 暴击礼物
                continue_bean.setCrit_result(sgm.getCrit_result());
            }
            if (TextUtils.isEmpty(message.getMsg().getUser_obj().getSmall_head_url())) {
                continue_bean.setUser_avator("");
            } else {
                continue_bean.setUser_avator(imageBaseUrl + message.getMsg().getUser_obj().getSmall_head_url());// 用戶頭像
            }
            continue_bean.setSpecial_for_crit(gift.getSpecial_for_crit());// 是否有暴击效果
            continue_bean.setOperator_obj(message.getMsg().getOperator_obj());// 运营信息

            if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
                continue_bean.setIsSelf(1);
            } else {
                continue_bean.setIsSelf(0);
            }
            continue_bean.setUser_obj(message.getMsg().getUser_obj());


            if (sgm.getContinue_hit() > 0) {
                playSwfAnimation(continue_bean);
            }

        } else {// 摇中太阳
            SwfBean continue_bean = new SwfBean();
            continue_bean.setPos("pos_sun");
            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("gift_sun");
            effectAnimation.setAni_id(0);
            effectAnimation.setAni_num(sgm.getCount());
            continue_bean.setCount(sgm.getCount());
            playSwfAnimation(continue_bean);
        }

    }

    /**
     * 展示礼物效果
     */
    private void showGiftEffectSimple(final RoomMessage<MsgMessage> message) {
        // Lottery gifts: like showGiftEffect, but a chat line is always added, and the combo bean
        // is fixed to this room without crit effects or price.
        SendGiftMessage sgm = (SendGiftMessage) message.getMsg().getObj();
        if (sgm.getId() != 0) {
            addMessage(message);
            SwfBean swfBean = new SwfBean();
            swfBean.setPos("pos_gift");

            Gift gift = sgm.getGift();
            if (gift == null) {
                return;
            }

            swfBean.setGift_id(sgm.getId());
            swfBean.setPrice(gift.getAdd_contribution() * sgm.getCount());
            List<GiftTimes> giftTimes = gift.getGift_times_json();
            GiftTimes giftTime = null;

            for (int i = giftTimes.size() - 1; i > -1; i--) {
                if (sgm.getCount() >= Integer.parseInt(giftTimes.get(i).getNum())) {
                    giftTime = giftTimes.get(i);
                    break;
                }
            }
            // 取最大到最小
            if (giftTime != null && giftTime.getEffect_animation_obj() != null) {
                swfBean.setAni_obj(giftTime.getEffect_animation_obj());
                swfBean.setPlayName("gift_" + sgm.getCount() + "_" + giftTime.getNum());
                playSwfAnimation(swfBean);
            }

            SwfBean continue_bean = new SwfBean();
            continue_bean.setPos("pos_continue_hit");

            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("continue_hit");
            effectAnimation.setAni_id(gift.getId());
            if (gift != null) {
                continue_bean.setAni_name(gift.getName());
            }
            effectAnimation.setAni_num(sgm.getCount());
            continue_bean.setContinue_hit(sgm.getContinue_hit());
            continue_bean.setGift_id(sgm.getId());
            continue_bean.setGift_count(sgm.getCount());
            continue_bean.setIsSelfRoom(1);
            continue_bean.setSpecial_for_crit(0);
            if (TextUtils.isEmpty(message.getMsg().getUser_obj().getSmall_head_url())) {
                continue_bean.setUser_avator("");
            } else {
                continue_bean.setUser_avator(imageBaseUrl + message.getMsg().getUser_obj().getSmall_head_url());// 用戶頭像
            }
            continue_bean.setOperator_obj(message.getMsg().getOperator_obj());// 运营信息

            if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
                continue_bean.setIsSelf(1);
            } else {
                continue_bean.setIsSelf(0);
            }
            continue_bean.setUser_obj(message.getMsg().getUser_obj());


            if (sgm.getContinue_hit() > 0) {
                playSwfAnimation(continue_bean);
            }

        } else {// 摇中太阳
            SwfBean continue_bean = new SwfBean();
            continue_bean.setPos("pos_sun");
            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("gift_sun");
            effectAnimation.setAni_id(0);
            effectAnimation.setAni_num(sgm.getCount());
            continue_bean.setCount(sgm.getCount());
            playSwfAnimation(continue_bean);
        }

    }

    /**
     * Every animation goes through here: the bean is turned into JSON and the page plays it.
     */
    private void playSwfAnimation(SwfBean swfBean) {
        String json = GsonUtils.parseJson(swfBean);
        swfWebView.playAnimation(json);
    }

    /**
     * Group head taken: the avatar is shown and the notice added to the chat.
     */
    private void showSenderCard(final RoomMessage<MsgMessage> message) {
        showGroupHead(message.getMsg().getUser_obj());
        addMessage(message);
    }

    private void showSenderInfo(final RoomMessage<MsgMessage> message) {
        showGroupHead(message.getMsg().getUser_obj());
        addMessage(message);
    }

    private void hideGroupHead(final RoomMessage<MsgMessage> message) {
        currentChatView().anchorGroupAvatar.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示群头
     */
    private void showGroupHead(UserMessage group_head_user_obj) {
        // Shows the new group head's avatar at once and fetches the full user in the background
        // into anchorRoom. A tap opens whatever group head anchorRoom holds at tap time.
        final LiveRoomOverlay chatView = currentChatView();
        chatView.anchorGroupAvatar.setVisibility(View.VISIBLE);
        ImageLoader2.loadImage(LiveActivity.this, group_head_user_obj.getSmall_head_url(), chatView.anchorGroupAvatar, ImageOptions.groupHead);
        HttpApi.getUserContribution(group_head_user_obj.getId(), roomId, new ApiCallback<UserContributionResult>() {
            @Override
            public void onSuccess(UserContributionResult responseBody) {
                User user_obj = responseBody.getUser_obj();
                anchorRoom.setGroup_head_user_obj(user_obj);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        chatView.anchorGroupAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserDialog(anchorRoom.getGroup_head_user_obj());
            }
        });
    }

    /**
     * Order: an open portrait menu closes, landscape rotates to portrait, and only portrait
     * without the menu leaves.
     */
    @Override
    public void onBackPressed() {
        if (leftMenu.isOpen()) {
            leftMenu.hide();
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toggleOrientation();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shows the anchor card at once and fills it when the room request returns. The follow
     * button's tag holds the state: 1 asks before unfollowing, 0 follows. With autoFollow, a
     * successful follow closes the card and opens the intimacy dialog. Either request's identity,
     * or a forced has_followed value when none comes back, updates the follow button.
     */
    public void showRoomInfo(final boolean autoFollow) {
        final AnchorCardDialog card = new AnchorCardDialog(this);
        card.setOnDismissListener(dismissListener);
        card.setOnShowListener(showListener);
        card.show();

        HttpApi.getLiveRoom("", roomId, new ApiCallback<Live>() {

            @Override
            public void onSuccess(final Live live) {
                final Room room_obj = live.getRoom_obj();

                ImageLoader2.loadImage(getBaseContext(), room_obj.getAnchor_obj().getSmall_head_url(), card.getAvatarView(), ImageOptions.avatar);

                // The group head shown comes from anchorRoom, not from the fresh response.
                if (anchorRoom.getGroup_head_user_obj() != null) {
                    ImageLoader2.loadImage(getBaseContext(), anchorRoom.getGroup_head_user_obj().getSmall_head_url(), card.getGroupAvatarView(), ImageOptions.avatar);
                    card.getGroupAvatarView().setVisibility(View.VISIBLE);

                    String nickname = anchorRoom.getGroup_head_user_obj().getNickname();
                    card.setGroupName(nickname);
                    card.getGroupAvatarView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("该主播在用户名称" + nickname + "的主播团中");
                        }
                    });
                } else {
                    card.getGroupAvatarView().setVisibility(View.GONE);
                    card.setGroupName("");
                }
                card.setName(room_obj.getAnchor_obj().getNickname()).setLevel(room_obj.getAnchor_obj().getAnchor_rank()).setRoomId(room_obj.getId()).setDescription(room_obj.getNotice()).setFollows(room_obj.getAnchor_obj().getFollow_num()).setSuns(Utils.getAud(room_obj.getSun_num())).setSign(Utils.getAud(room_obj.getRoom_daily_sign_num())).setFollowClickListener(live.getIdentity_obj().getHas_followed(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int state = (Integer) v.getTag();
                        if (state == 1) {
                            final MessageDialog confirmDialog = new MessageDialog(LiveActivity.this);
                            confirmDialog.hideTitle().setNoticeText("确定要取消关注" + room_obj.getAnchor_obj().getNickname() + "吗？").setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            }).setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoading();
                                    HttpApi.relieveFollowing("", anchorRoom.getRoom_obj().getAnchor_obj().getId(), new ApiCallback<IdentityResult>() {
                                        @Override
                                        public void onSuccess(IdentityResult responseBody) {
                                            hideLoading();
                                            confirmDialog.dismiss();
                                            card.setFollowState(0);
                                            card.decreaseFollows();
                                            if (responseBody.getIdentity_obj() != null) {
                                                anchorRoom.setIdentity_obj(responseBody.getIdentity_obj());
                                            } else {
                                                anchorRoom.getIdentity_obj().setHas_followed(0);
                                            }
                                            updateFollowState();
                                        }

                                        @Override
                                        public void onFailure(int code, String message) {
                                            showToast(message);
                                            hideLoading();
                                        }
                                    });
                                }
                            }).show();

                        } else {
                            if (state == 0) {
                                showLoading();
                                HttpApi.addFollowing("", anchorRoom.getRoom_obj().getAnchor_obj().getId(), new ApiCallback<IdentityResult>() {
                                    @Override
                                    public void onSuccess(IdentityResult responseBody) {
                                        hideLoading();
                                        card.setFollowState(1);
                                        card.increaseFollows();
                                        if (responseBody.getIdentity_obj() != null) {
                                            anchorRoom.setIdentity_obj(responseBody.getIdentity_obj());
                                        } else {
                                            anchorRoom.getIdentity_obj().setHas_followed(1);
                                        }
                                        updateFollowState();

                                        if (autoFollow) {
                                            card.dismiss();
                                            showIntimacyDialog();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        hideLoading();
                                        showToast("操作失败");
                                    }
                                });
                            }
                        }
                    }
                });

                card.setClickListenerById(R.id.report, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportRoom(room_obj.getAnchor_obj().getId());
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                showToast("获取房间资料失败");
            }
        });
    }

    /**
     * Fills a user dialog and binds the four admin buttons; it is ignored while loading.
     * showUserMenuById has already shown the dialog, so it is shown here only when not yet
     * visible.
     */
    public void showUserMenu(final UserDialog userDialog, final User user) {

        if (!isLoadingShown()) {
            final String anchorId = anchorRoom.getRoom_obj().getAnchor_obj().getId();

            ImageLoader2.loadImage(LiveActivity.this, user.getSmall_head_url(), userDialog.getAvatar(), ImageOptions.avatar);
            userDialog.setRank(user.getUser_rank());
            if (user.getIntimacy_obj().getIntimacy_level_obj() != null) {
                userDialog.setIntimacy(user.getIntimacy_obj().getIntimacy_rank(), user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name());
            } else {
                userDialog.setIntimacy(0, "");
            }
            userDialog.setGuardLevel(user.getUser_guard_obj().getGuard_rank());
            userDialog.setNobleLevel(user.getNoble_rank());
            userDialog.setAnchorVisible(user.getIs_anchor());
            userDialog.setName(user.getNickname()).setUserId(user.getId()).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), user.getUser_type());
            userDialog.bindClickListener(userDialog.tfButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kickUser(user, anchorId);
                }
            });
            userDialog.bindClickListener(userDialog.jyButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    muteUser(user, anchorId);
                }
            });
            userDialog.bindClickListener(userDialog.sfButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSupervisor(userDialog, user, anchorId);
                }
            });
            userDialog.bindClickListener(userDialog.sgButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    toggleAssistant(userDialog, user, anchorId);
                }
            });
            userDialog.setClickListenerById(R.id.report, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportRoom(user.getId());
                }
            });

            if (!userDialog.isShowing()) {
                userDialog.show();
            }
        }

    }

    /**
     * Shows an empty user dialog immediately and fills it when the contribution request returns; a
     * failure leaves it empty.
     */
    public void showUserMenuById(String uid) {
        final UserDialog userDialog = new UserDialog(this);
        userDialog.setOnDismissListener(dismissListener);
        userDialog.setOnShowListener(showListener);
        userDialog.show();

        HttpApi.getUserContribution(uid, roomId, new ApiCallback<UserContributionResult>() {
            @Override
            public void onSuccess(UserContributionResult responseBody) {
                User user_obj = responseBody.getUser_obj();
                showUserMenu(userDialog, user_obj);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }
    private boolean accelerated;
    private ImageLoader2 mImageLoader;


    private ConferenceDialog linkPop;



    /**
     * 展示亲密度弹框
     */
    public void showIntimacyDialog() {
        // Progress is experience / next × 100, truncated: 30 of 120 gives 25, and a hint of 90
        // more. The remaining amount is floored at 0. A next value of 0 makes the float division
        // Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0. Tag 0 on the sign
        // button means not signed today; a successful sign-in updates progress and sign state,
        // shows the ticket reward in a toast and replaces the identity.
        final Anchor anchor = anchorRoom.getRoom_obj().getAnchor_obj();
        final Intimacy intimacy_obj = anchorRoom.getIdentity_obj().getIntimacy_obj();
        final float v = (float) intimacy_obj.getIntimacy_experience() / (float) intimacy_obj.getIntimacy_next_experience();
        float v1 = v * 100;
        long l = intimacy_obj.getIntimacy_next_experience() - intimacy_obj.getIntimacy_experience();

        l = l >= 0 ? l : 0;
        final SignDialog2 intimacyDialog = new SignDialog2(this);
        intimacyDialog.setOnDismissListener(dismissListener);
        intimacyDialog.setOnShowListener(showListener);
        ImageLoader2.display(this, anchor.getSmall_head_url(), intimacyDialog.getAvatarView(), ImageOptions.AVATAR_OPTIONS);
        int rank = 0;
        intimacyDialog.setRank(rank);

        if (intimacy_obj != null) {
            intimacyDialog.setIntimacy(intimacy_obj.getIntimacy_rank(), intimacy_obj.getIntimacy_level_obj().getLevel_name());
        } else {
            intimacyDialog.setIntimacy(0, "");
        }
        intimacyDialog.setName(anchor.getNickname())
                .setGuardLevel(0)//守护等级
                .setNobleLevel(anchor.getNoble_rank()) //贵族等级
                .setAnchorVisible(0)
                .setIntimacyProgress((int) v1)
                .setNextIntimacyHint(l)
                .setSignAction(anchorRoom.getIdentity_obj().getToday_is_sign(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((int) v.getTag() == 0) {
                            showLoading();
                            HttpApi.signIn("", anchor.getId(), null, new ApiCallback<IdentityResult>() {
                                @Override
                                public void onSuccess(IdentityResult result) {
                                    anchorRoom.getIdentity_obj().setIntimacy_obj(result.getIdentity_obj().getIntimacy_obj());
                                    //更新亲密度
                                    Intimacy intimacy = anchorRoom.getIdentity_obj().getIntimacy_obj();
                                    float v = (float) intimacy.getIntimacy_experience() / (float) intimacy.getIntimacy_next_experience();
                                    v = v * 100;
                                    intimacyDialog.setIntimacyProgress((int) v);
                                    hideLoading();
                                    intimacyDialog.setSignState(1);
                                    anchorRoom.getIdentity_obj().setToday_is_sign(1);
                                    showToast("恭喜您获得" + result.getReward_ticket() + "点券");
                                    intimacyDialog.bindIdentity(result.getIdentity_obj());
                                    anchorRoom.setIdentity_obj(result.getIdentity_obj());
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    hideLoading();
                                    showToast("签到失败");
                                }
                            });
                        }
                    }
                }).show();
    }



    /**
     * Requires login. Landscape rotates to portrait first, then the task page opens for request
     * code 1, which onActivityResult handles.
     */
    private void openTask() {
        if (Constant.isLogin()) {
            if (!isPortrait()) {
                toggleOrientation();
            }
            MobclickAgent.onEvent(LiveActivity.this, "Mine_Task_Click");
            Intent intent = new Intent(LiveActivity.this, TaskActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("room", anchorRoom.getRoom_obj());
            bundle.putString("anchor_id", anchorRoom.getRoom_obj().getAnchor_obj().getId());
            intent.putExtras(bundle);
            intent.putExtra("live_flag", 1);
            startActivityForResult(intent, 1);
        } else {
            openLoginPage();
        }
    }

    private void openLoginPage() {
        startActivity(new Intent(LiveActivity.this, ForceLoginAcitivty.class));
    }

    /**
     * Requires login and a room id; without a room id an alert asks the user to re-enter the room.
     */
    private void openRedPacketPage() {
        Room room = anchorRoom.getRoom_obj();
        final int is_activity_room = anchorRoom.getRoom_obj().getIs_activity_room();
        if (Constant.isLogin()) {
            if (room == null || TextUtils.isEmpty(room.getId())) {
                CommonUtil.alert("请重新进入直播间");
            } else {
                Intent redPacketView = new Intent();
                redPacketView.setClass(LiveActivity.this, RedPtViewPagerActivity.class);
                redPacketView.putExtra("roomId", room.getId());
                redPacketView.putExtra("anchor_id", room.getAnchor_obj().getId());
                redPacketView.putExtra("is_activity_room", is_activity_room);
                startActivity(redPacketView);
            }
        } else {
            openLoginPage();
        }
    }

    /**
     * The popup is built once and kept until releaseResources. If a draw is running, its drawer
     * window is restored and the menu hides; otherwise the popup opens at the menu's third button.
     */
    private void showDrawPop(final LiveMenuLayout menu) {
        if (drawPop == null) {
            View lotteryContainer = LayoutInflater.from(LiveActivity.this).inflate(com.jalbetec.live.R.layout.live_draw_pop, null);
            //创建一个PopuWidow对象
            drawPop = new LotteryPopup(lotteryContainer,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        drawPop.showLotteries(anchorRoom);
        drawPop.setCallback(new LotteryPopup.LotteryCallback() {
            @Override
            public void onLotteryClicked() {
                menu.hide();
            }
        });
        if (drawPop.isDrawing()) {
            if (drawPop.getDrawer() != null) {
                drawPop.getDrawer().setMinimized(false);
                drawPop.getDrawer().applyWindowLayout();
                drawPop.getDrawer().show();
                canShowDialog = false;
                menu.hide();
            }
        } else {
            drawPop.showAt(menu.thirdButton);
        }
    }

    /**
     * Opens the exchange page through the bridge URL with its target encoded; the room bean is set
     * after show.
     */
    private void showShipHunterExchange() {
        IdRoomBean roomBean = new IdRoomBean();
        roomBean.setRoom_id(anchorRoom.getRoom_obj().getId());
        roomBean.setChannel_id(Utils.getChannleID(getBaseContext()));
        roomBean.setClient_identity(DeviceUtil.getClientIdentity(getBaseContext()));
        roomBean.setIdentity(loginUser.getUserSign());
        String url = ApiConfig.BASE_URL + "/bridge?url=" + URLEncoder.encode(anchorRoom.getShip_hunter_exchage_entrance().getUrl());
        WebDialog exchangeDialog = new WebDialog(LiveActivity.this, url, anchorRoom.getShip_hunter_exchage_entrance().getTitle());
        exchangeDialog.setOnDismissListener(dismissListener);
        exchangeDialog.setOnShowListener(showListener);
        exchangeDialog.show();
        exchangeDialog.setRoomBean(roomBean);
    }


    /**
     * 展示连麦弹框
     */
    public void showLinkMicDialog() {

        // Link-mic dialog opened in linkMicState. In state 1 the button applies and the dialog
        // starts waiting; a failure shows a toast and resets it. In states 2 and 3 it leaves the
        // link and closes. The dialog's state is copied back after every click.
        if (linkMicDialog == null) {
            linkMicDialog = new ConferenceDialog(LiveActivity.this);
        }
        linkMicDialog.setOnDismissListener(dismissListener);
        linkMicDialog.setOnShowListener(showListener);
        linkMicDialog.setMode(linkMicState)
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (linkMicDialog.state == 1) {
                            HttpApi.applyLinkMic(anchorRoom.getRoom_obj().getAnchor_obj().getId(), new ApiCallback<LinkMicResult>() {
                                @Override
                                public void onSuccess(LinkMicResult result) {
                                    linkMic = result.getLink_mic_obj();
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    showToast(message);
                                    linkMicDialog.reset();
                                }
                            });
                            linkMicDialog.start();
                        } else if (linkMicDialog.state == 3) {
                            if (linkMicController != null) {
                                linkMicController.leaveLinkMic();
                            }
                            linkMicDialog.reset();
                            linkMicDialog.dismiss();
                        } else if (linkMicDialog.state == 2) {
                            if (linkMicController != null) {
                                linkMicController.leaveLinkMic();
                            }
                            linkMicDialog.reset();
                            linkMicDialog.dismiss();
                        }
                        linkMicState = linkMicDialog.state;
                    }
                }).show();

    }

    /**
     * Leaves the link and resets linkMicState to 1, so the next link-mic dialog opens in its apply
     * state.
     */
    private void stopLinkMic() {
        linkMicController.leaveLinkMic();
        linkMicState =  1;
    }

    /**
     * On API 23 and later, camera and microphone must both be granted before the dialog opens; if
     * either is missing, a request is made.
     */
    private void checkPermissionsAndLink() {
        // 适配android M，检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int permissionRecord = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (permissionCamera != PackageManager.PERMISSION_GRANTED ||
                    permissionRecord != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    requestCameraAndMic();
                } else {
                    requestCameraAndMic();
                }
            } else {
                showLinkMicDialog();
            }
        } else {
            showLinkMicDialog();
        }
    }

    /**
     * Request code 4097 comes back to onRequestPermissionsResult.
     */
    private void requestCameraAndMic() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO}, 4097);
        }
    }

    /**
     * Results follow request order: index 0 is the camera, 1 the microphone. An empty result only
     * shows a toast; a denial shows a toast and finishes the activity; with both granted the
     * link-mic dialog opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4097: {
                if (grantResults.length <= 0) {
                    showToast("请授权摄像头和麦克风,重新进入");
                } else {
                    boolean hasCamera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean hasRecord = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!hasCamera) {
                        showToast("请授权摄像头,重新进入");
                        finish();
                    } else if (!hasRecord) {
                        showToast("请授权麦克风,重新进入");
                        finish();
                    } else {
                        showLinkMicDialog();
                    }
                }

                break;
            }
        }
    }


    /**
     * Opens an activity page through the bridge URL with the room bean.
     */
    public void showActiveDialog(Active active) {
            IdRoomBean roomBean = new IdRoomBean();
            roomBean.setRoom_id(roomId);
            roomBean.setChannel_id(Utils.getChannleID(LiveActivity.this));
            roomBean.setClient_identity(DeviceUtil.getClientIdentity(LiveActivity.this));
            roomBean.setIdentity(loginUser.getUserSign());
            String url = ApiConfig.BASE_URL + "/bridge?url=" + URLEncoder.encode(active.getActive_url());
            WebDialog webDialog = new WebDialog(LiveActivity.this, url, active.getActive_name());
            webDialog.setOnDismissListener(dismissListener);
            webDialog.setOnShowListener(showListener);
            webDialog.show();
            webDialog.setRoomBean(roomBean);
    }
    /**
     * Hides the packets and grabs the head one. On success the returned identity replaces and
     * stores loginUser, the packet list is replaced with the server's, and closing the dialog by
     * either button shows the big packet if any remain. Error 505008 clears and hides the packets,
     * 505010 shows the big packet again, and other errors fetch the list again.
     */
    private void grabRedPacket() {
        final LiveRoomOverlay view = currentChatView();
        view.hideRedPackets();
        final UserRedPacket userRedPacket = anchorRoom.getUser_red_packet_list().get(0);
        HttpApi.grabRedPacket(String.valueOf(userRedPacket.getRed_packet_obj().getId()), roomId, new ApiCallback<GrabRedPacketResult>() {
            @Override
            public void onSuccess(final GrabRedPacketResult result) {
                loginUser = TransfUtil.transf(result.getIdentity_obj());
                DatabaseManager.getInstance(getBaseContext()).upsertLoginUser(loginUser);
                anchorRoom.getUser_red_packet_list().clear();
                if (!ListUtils.isEmpty(result.getUser_red_packet_list())) {
                    anchorRoom.getUser_red_packet_list().addAll(result.getUser_red_packet_list());
                    view.updateRedPacketCount(result.getUser_red_packet_list());
                } else {
                    view.hideRedPackets();
                }
                String message = "恭喜您抢到" + result.getRed_packet_log_obj().getGet_gold() + "金币" + "\n注:金币已放到您的账户，赶紧去看看吧";
                final MessageDialog dialog = new MessageDialog(LiveActivity.this);
                dialog.setTouchOutsideCancelable(false);
                dialog.centerNotice().setNoticeText(message).hideCancel().setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (!ListUtils.isEmpty(result.getUser_red_packet_list())) {
                            view.switchToBigRedPacket();
                        } else {
                            headerView.hideRedPackets();
                            bottomPanel.hideRedPackets();
                        }
                    }
                }).showIfActive();
                dialog.setClickListenerById(com.jalbetec.live.R.id.dialog_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (!ListUtils.isEmpty(result.getUser_red_packet_list())) {
                            view.switchToBigRedPacket();
                        } else {
                            headerView.hideRedPackets();
                            bottomPanel.hideRedPackets();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (errorCode == 505008) {
                    showToast(message);
                    anchorRoom.getUser_red_packet_list().clear();
                    currentChatView().hideRedPackets();
                } else if (errorCode == 505010) {
                    showToast(message);
                    currentChatView().switchToBigRedPacket();
                } else {
                    showToast(message);
                    HttpApi.getRedPacket(roomId, new ApiCallback<GrabRedPacketResult>() {
                        @Override
                        public void onSuccess(GrabRedPacketResult result) {
                            anchorRoom.getUser_red_packet_list().clear();
                            if (!ListUtils.isEmpty(result.getUser_red_packet_list())) {
                                anchorRoom.getUser_red_packet_list().addAll(result.getUser_red_packet_list());
                                view.updateRedPacketCount(anchorRoom.getUser_red_packet_list());
                                view.switchToBigRedPacket();
                            } else {
                                view.hideRedPackets();
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, String message) {

                        }
                    });
                }
            }
        });
    }


    /**
     * User card for the group head and other users. The level name falls back to empty whenever a
     * level part is missing. A tapped anchor tag holding another room id opens that room, in
     * portrait right away and in landscape after forcing portrait and waiting 1200 ms; during a
     * link it only offers to disconnect. The anchor list and admin buttons are filled after the
     * card shows.
     */
    private void showUserDialog(final User user) {
        String levelName =
                user.getIntimacy_obj() != null && user.getIntimacy_obj().getIntimacy_level_obj() != null && user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name() != null ? user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name() : "";
        final String anchorId = anchorRoom.getRoom_obj().getAnchor_obj().getId();
        final UserCardDialog userDialog = new UserCardDialog(LiveActivity.this);
        ImageLoader2.display(LiveActivity.this, imageBaseUrl + anchorRoom.getGroup_head_user_obj().getSmall_head_url(), userDialog.getAvatarView(), ImageOptions.GROUP_HEAD_OPTIONS);
        ImageLoader2.display(LiveActivity.this, anchorRoom.getGroup_head_user_obj().getSmall_head_url(), userDialog.getAvatarView(), ImageOptions.GROUP_HEAD_OPTIONS);
        userDialog.setOnDismissListener(dismissListener);
        userDialog.setOnShowListener(showListener);
        userDialog.setRank(user.getUser_rank())
                .setNoble(user.getNoble_rank())
                .setAnchor(user.getIs_anchor())
                .setGuard(user.getUser_guard_obj().getGuard_rank())
                .setIntimacy(user.getIntimacy_obj().getIntimacy_rank(), levelName)
                .setName(user.getNickname())
                .setRoomId("大王ID:" + user.getId())
                .setAnchorClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        String id = (String) v.getTag();
                        // A tag that ends with the current room id counts as the current room.
                        if (id.endsWith(roomId)) {
                            showToast("已经在当前直播间了");
                            return;
                        }
                        if (linkMicController!=null&&linkMicController.isLinking()) {
                            final MessageDialog messageDialog = new MessageDialog(LiveActivity.this);
                            messageDialog.setTitle("提示")
                                    .setNoticeText("确定要断开连麦吗？")
                                    .setOkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            stopLinkMic();
                                            messageDialog.dismiss();
                                        }
                                    })
                                    .setCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            messageDialog.dismiss();
                                        }
                                    }).showIfActive();

                        } else {
                            if (isPortrait()) {
                                releaseResources();
                                List<String> roomIds = new ArrayList<>();
                                roomIds.add(id);
                                startRoom(LiveActivity.this, id);
                                finish();
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        releaseResources();
                                        List<String> roomIds = new ArrayList<>();
                                        roomIds.add(id);
                                        startRoom(LiveActivity.this, id);
                                        finish();
                                    }
                                }, 1200);
                            }
                            userDialog.dismiss();
                        }
                    }
                }).show();
        HttpApi.getUserContribution(user.getId(), roomId, new ApiCallback<UserContributionResult>() {
            @Override
            public void onSuccess(UserContributionResult result) {
                // The anchor list is only filled while the card is still open.
                if (userDialog.isShowing()) {
                    userDialog.setAnchors(result.getAnchor_group_anchor_list());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
        userDialog.setClickListenerById(com.jalbetec.live.R.id.report, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRoom(user.getId());
            }
        });
        userDialog.setRoles(anchorRoom.getIdentity_obj().getUser_type(), user.getUser_type())
                .setClickListener(userDialog.tfButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        kickUser(user, anchorId);
                    }
                })
                .setClickListener(userDialog.jyButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        muteUser(user, anchorId);
                    }
                })
                .setClickListener(userDialog.sfButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSupervisor(userDialog, user, anchorId);
                    }
                })
                .setClickListener(userDialog.sgButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleAssistant(userDialog, user, anchorId);
                    }
                });
    }

    /**
     * Kicks with BlackUser_Value[0]. On success the returned identity replaces the current one and
     * an alert names the action.
     */
    private void kickUser(User user, String roomId) {
        final String action = Constant.BlackUser_Value[0];
        HttpApi.addBlackUser(user.getId(), roomId, action, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                if (result.getIdentity_obj() != null) {
                    anchorRoom.setIdentity_obj(result.getIdentity_obj());
                    if (action.equalsIgnoreCase(Constant.BlackUser_Value[0])) {
                        CommonUtil.alert("踢出房间成功");
                    } else if (action.equalsIgnoreCase(Constant.BlackUser_Value[1])) {
                        CommonUtil.alert("禁言成功");
                    } else {
                        CommonUtil.alert("操作成功");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                CommonUtil.alert(s);
            }
        });
    }

    /**
     * Mutes with BlackUser_Value[1]; success handling matches kickUser.
     */
    private void muteUser(User user, String roomId) {
        final String action = Constant.BlackUser_Value[1];
        HttpApi.addBlackUser(user.getId(), roomId, action, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                if (result.getIdentity_obj() != null) {
                    anchorRoom.setIdentity_obj(result.getIdentity_obj());
                    if (action.equalsIgnoreCase(Constant.BlackUser_Value[0])) {
                        CommonUtil.alert("踢出房间成功");
                    } else if (action.equalsIgnoreCase(Constant.BlackUser_Value[1])) {
                        CommonUtil.alert("禁言成功");
                    } else {
                        CommonUtil.alert("操作成功");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                CommonUtil.alert(s);
            }
        });
    }

    /**
     * User type 40 is the type that adding role SuperVisor_Value[0] assigns here. So 40 removes
     * that role and resets the type to 0, while any other type adds it and sets 40. The open
     * dialog's role buttons are refreshed on success.
     */
    private void toggleSupervisor(final BaseDialog dialog, final User target,
                                  final String roomId) {
        if (target.getUser_type() == 40) {
            final String role = Constant.SuperVisor_Value[0];
            HttpApi.delSupervisor(target.getId(), roomId, role, new ApiCallback<IdentityResult>() {
                @Override
                public void onSuccess(IdentityResult result) {
                    if (result.getIdentity_obj() != null) {
                        anchorRoom.setIdentity_obj(result.getIdentity_obj());
                        CommonUtil.alert("解除成功");
                        if (Constant.SuperVisor_Value[0].equals(role)) {
                            target.setUser_type(0);
                        } else if (Constant.SuperVisor_Value[1].equals(role)) {
                            target.setUser_type(0);
                        }

                        if (dialog instanceof UserCardDialog) {
                            ((UserCardDialog) dialog).setRoles(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        } else if (dialog instanceof UserDialog) {
                            ((UserDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    CommonUtil.alert(s);
                }
            });
        } else {
            final String role = Constant.SuperVisor_Value[0];
            HttpApi.addSupervisor(target.getId(), roomId, role, new ApiCallback<IdentityResult>() {
                @Override
                public void onSuccess(IdentityResult result) {
                    if (result.getIdentity_obj() != null) {
                        anchorRoom.setIdentity_obj(result.getIdentity_obj());
                        CommonUtil.alert("设置成功");
                        if (Constant.SuperVisor_Value[0].equals(role)) {
                            target.setUser_type(40);
                        } else if (Constant.SuperVisor_Value[1].equals(role)) {
                            target.setUser_type(60);
                        }

                        if (dialog instanceof UserCardDialog) {
                            ((UserCardDialog) dialog).setRoles(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        } else if (dialog instanceof UserDialog) {
                            ((UserDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    CommonUtil.alert(s);
                }
            });
        }
    }

    /**
     * Same toggle for role SuperVisor_Value[1] and user type 60.
     */
    private void toggleAssistant(final BaseDialog dialog, final User target, final String roomId) {
        if (target.getUser_type() == 60) {
            final String role = Constant.SuperVisor_Value[1];
            HttpApi.delSupervisor(target.getId(), roomId, role, new ApiCallback<IdentityResult>() {
                @Override
                public void onSuccess(IdentityResult result) {
                    if (result.getIdentity_obj() != null) {
                        anchorRoom.setIdentity_obj(result.getIdentity_obj());
                        CommonUtil.alert("解除成功");
                        if (Constant.SuperVisor_Value[0].equals(role)) {
                            target.setUser_type(0);
                        } else if (Constant.SuperVisor_Value[1].equals(role)) {
                            target.setUser_type(0);
                        }

                        if (dialog instanceof UserCardDialog) {
                            ((UserCardDialog) dialog).setRoles(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        } else if (dialog instanceof UserDialog) {
                            ((UserDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    CommonUtil.alert(s);
                }
            });
        } else {
            final String role = Constant.SuperVisor_Value[1];
            HttpApi.addSupervisor(target.getId(), roomId, role, new ApiCallback<IdentityResult>() {
                @Override
                public void onSuccess(IdentityResult result) {
                    if (result.getIdentity_obj() != null) {
                        anchorRoom.setIdentity_obj(result.getIdentity_obj());
                        CommonUtil.alert("设置成功");

                        if (Constant.SuperVisor_Value[0].equals(role)) {
                            target.setUser_type(40);
                        } else if (Constant.SuperVisor_Value[1].equals(role)) {
                            target.setUser_type(60);
                        }

                        if (dialog instanceof UserCardDialog) {
                            ((UserCardDialog) dialog).setRoles(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        } else if (dialog instanceof UserDialog) {
                            ((UserDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    CommonUtil.alert(s);
                }
            });
        }
    }


    /**
     * Gift catalogue cache, parsed from the gift_list setting when first needed.
     */
    private ArrayList<Gift> giftList = null;

    /**
     * Linear search by id in the cached list; returns null when no gift matches. An empty list is
     * parsed again on every call.
     */
    public Gift getGift(int id) {

        if (ListUtils.isEmpty(giftList)) {
            giftList = new ArrayList<>();
            ArrayList<Gift> tmp = (ArrayList<Gift>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(this).getSetting("gift_list"),
                    new TypeToken<ArrayList<Gift>>() {
                    }.getType());
            giftList.addAll(tmp);
        }

        if (!ListUtils.isEmpty(giftList)) {
            for (int i = 0; i < giftList.size(); i++) {
                Gift tmp = giftList.get(i);
                if (tmp.getId() == id) {
                    return tmp;
                }
            }
        }

        return null;
    }

    /**
     * Same cache pattern for guards; showGuardDialog fills the same guardList.
     */
    public Guard getGuard(int id) {
        if (ListUtils.isEmpty(guardList)) {
            guardList = new ArrayList<>();
            ArrayList<Guard> tmp = (ArrayList<Guard>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(App.instance).getSetting("guard_list"),
                    new TypeToken<ArrayList<Guard>>() {
                    }.getType());
            guardList.addAll(tmp);


        }

        if (!ListUtils.isEmpty(guardList)) {
            for (int i = 0; i < guardList.size(); i++) {
                Guard tmp = guardList.get(i);
                if (tmp.getId() == id) {
                    return tmp;
                }
            }
        }

        return null;
    }


    /**
     * Same pattern for rewards from reward_list.
     */
    public EntityReward getReward(int id) {
        EntityReward ret = null;
        if (ListUtils.isEmpty(rewardList)) {
            rewardList = new ArrayList<>();
            List<EntityReward> tmp = (List<EntityReward>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(App.instance).getSetting("reward_list"),
                    new TypeToken<List<EntityReward>>() {
                    }.getType());
            rewardList.addAll(tmp);
        }
        if (!ListUtils.isEmpty(rewardList)) {
            for (int i = 0; i < rewardList.size(); i++) {
                EntityReward tmp = rewardList.get(i);
                if (tmp.getId() == id) {
                    ret = tmp;
                    break;
                }
            }
        }
        return ret;
    }


    /**
     * Public entry for leaving to another room. The same id does nothing, and during a link the
     * user first confirms disconnecting.
     */
    public void switchRoom(final String roomId) {
        if (!this.roomId.equals(roomId)) {
            if (linkMicController != null && linkMicController.isLinking()) {
                final MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle("提示")
                        .centerNotice()
                        .setNoticeText("是否要断开连麦?")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (linkMicController != null) {
                                    linkMicController.leaveLinkMic();
                                }
                                enterRoom(roomId);
                            }
                        })
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                        .showIfActive();
            } else {
                enterRoom(roomId);
            }
        }
    }

    /**
     * Opens the room as a new activity with only its id and finishes this one, so the swipe list
     * is not carried over.
     */
    public void enterRoom(String roomId) {
        if (!LiveActivity.this.roomId.equals(roomId)) {
            startRoom(LiveActivity.this, roomId);
            finish();
        }
    }

    /**
     * Noble purchase: cached noble list, fixed durations of 1, 2, 3 and 6 months, and the balance
     * from loginUser. Buying needs enough gold. A rank above the current one asks first, since the
     * dialog text warns that the remaining time is cleared.
     */
    private void showNobleDialog() {
        if (ListUtils.isEmpty(nobleList)) {
            nobleList = new ArrayList<>();
            ArrayList<Noble> tmp = (ArrayList<Noble>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(App.instance).getSetting("noble_list"),
                    new TypeToken<ArrayList<Noble>>() {
                    }.getType());
            nobleList.addAll(tmp);
        }

        if (vipPopup != null) {
            vipPopup.dismiss();
        }

        // 贵族开通时长选项
        ArrayList<NobleTime> nobleTimes = new ArrayList<NobleTime>();
        nobleTimes.add(new NobleTime("1个月", 1));
        nobleTimes.add(new NobleTime("2个月", 2));
        nobleTimes.add(new NobleTime("3个月", 3));
        nobleTimes.add(new NobleTime("6个月", 6));

        nobleDialog = new NobleDialog(this, anchorRoom.getIdentity_obj().getNoble_rank());
        nobleDialog.setOnDismissListener(dismissListener);
        nobleDialog.setOnShowListener(showListener);
        nobleDialog.setSurplus(anchorRoom.getIdentity_obj().getNoble_rest_time_str())
                .setupLayout()
                .setNobles(nobleList)
                .setTimeOptions(nobleTimes)
                .setBalance(Utils.getAud(loginUser.getGold()))
                .refreshPrices()
                .setCallback(new NobleDialog.NobleCallback() {
                    @Override
                    public void onBuy(final Noble noble, final int times, long price) {
                        if (loginUser.getGold() < price) {
                            showToast("金币不足");
                        } else {
                            if (noble.getNoble_rank() > anchorRoom.getIdentity_obj().getNoble_rank()) {
                                final MessageDialog dialog = new MessageDialog(LiveActivity.this);
                                dialog.setTitle("提示")
                                        .setNoticeText("开通后您将升级为" + noble.getName() + ",原有的贵族剩余时间将被清空，您是否确认开通？")
                                        .setCancelText("取消")
                                        .setOkText("开通")
                                        .setOkListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                buyNoble(noble, times);
                                            }
                                        })
                                        .setCancelListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        }).showIfActive();
                            } else {
                                buyNoble(noble, times);
                            }
                        }
                    }
                })
                .show();

    }

    /**
     * On success the identity and gold are updated and stored, and the dialog closes. Error 100002
     * opens the login screen before the failure toast.
     */
    private void buyNoble(Noble noble, int times) {
        showLoading();
        HttpApi.buyNoble(String.valueOf(noble.getId()), String.valueOf(times), roomId, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult o) {
                anchorRoom.setIdentity_obj(o.getIdentity_obj());
                loginUser.setGold(o.getIdentity_obj().getGold());
                DatabaseManager.getInstance(LiveActivity.this.getBaseContext()).upsertLoginUser(loginUser);
                showToast("购买成功");
                hideLoading();
                if (nobleDialog != null) {
                    if (nobleDialog.isShowing()) {
                        nobleDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (i == 100002) {
                    Intent intent = new Intent(LiveActivity.this.getBaseContext(), ForceLoginAcitivty.class);
                    startActivity(intent);
                }
                hideLoading();
                showToast("购买失败");
            }
        });
    }

    /**
     * The guard purchase dialog.
     */
    GuardDialog confirmDialog;

    /**
     * Guard purchase: shows the anchor and the user's guard state. Buying needs enough gold.
     * Success replaces the guard object, the gold and the room's guard list and refreshes the
     * list; error 100002 opens login.
     */
    public void showGuardDialog() {
        if (ListUtils.isEmpty(guardList)) {
            guardList = new ArrayList<>();
            ArrayList<Guard> tmp = (ArrayList<Guard>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(App.instance).getSetting("guard_list"),
                    new TypeToken<ArrayList<Guard>>() {
                    }.getType());
            guardList.addAll(tmp);
        }

        confirmDialog = new GuardDialog(LiveActivity.this, anchorRoom.getIdentity_obj().getUser_guard_obj());
        ImageLoader2.display(this, anchorRoom.getRoom_obj().getAnchor_obj().getSmall_head_url(), confirmDialog.getAvatar(), ImageOptions.defaultAvatar);

        confirmDialog.setOnDismissListener(dismissListener);
        confirmDialog.setOnShowListener(showListener);

        confirmDialog.adjustLayout()
                .setName(anchorRoom.getRoom_obj().getAnchor_obj().getNickname())
                .setRank(anchorRoom.getIdentity_obj().getUser_guard_obj().getGuard_rank())
                .setBalanceDay(anchorRoom.getIdentity_obj().getUser_guard_obj().getRest_time_str())
                .setGuards(guardList)
                .refreshButtons()
                .setBalance(Utils.getAud(loginUser.getGold()))
                .setSelectListener(new GuardDialog.GuardSelectListener() {
                    @Override
                    public void onGuardSelected(Guard g) {
                        if (loginUser.getGold() < g.getPrice()) {
                            showToast("金币不足");
                        } else {
                            showLoading();
                            HttpApi.buyGuard(roomId, String.valueOf(g.getId()), new ApiCallback<BuyGuardResult>() {
                                @Override
                                public void onSuccess(BuyGuardResult o) {
                                    anchorRoom.getIdentity_obj().setUser_guard_obj(o.getIdentity_obj().getUser_guard_obj());
                                    loginUser.setGold(o.getIdentity_obj().getGold());
                                    DatabaseManager.getInstance(LiveActivity.this.getBaseContext()).upsertLoginUser(loginUser);
                                    // The server's guard list replaces the room's list wholesale,
                                    // unlike the step-by-step changes in updateGuardList.
                                    anchorRoom.setUser_guard_list(o.getGuard_list());

                                    refreshGuardList();

                                    showToast("购买成功");
                                    hideLoading();
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void onError(int i, String s) {
                                    if (i == 100002) {
                                        Intent intent = new Intent(LiveActivity.this.getBaseContext(), ForceLoginAcitivty.class);
                                        startActivity(intent);
                                    }
                                    hideLoading();
                                    showToast("购买失败");
                                }
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * Only one push prompt is kept; a new push dismisses the old one.
     */
    private MessageDialog alertDialog = null;

    /**
     * Only pushes of type room react. The prompt's OK leads to enterRoom, which does nothing when
     * the pushed id is the current room.
     */
    class OpenRoomReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.jalbetec.live.push.openroom")) {
                String type = intent.getStringExtra("type");
                if (!TextUtils.isEmpty(type) && type.equals("room")) {
                    final String roomId = intent.getStringExtra("room_id");
                    String text = intent.getStringExtra("text");
                    if (alertDialog != null)
                        alertDialog.dismiss();

                    alertDialog = new MessageDialog(LiveActivity.this);
                    alertDialog.setTouchOutsideCancelable(false);
                    alertDialog.setTitle("消息提醒").centerNotice().setNoticeText(text)
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            })
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // leaving the current room ends an active link-mic session, so ask first
                                    if (linkMicController != null && linkMicController.isLinking()) {
                                        final MessageDialog alert = new MessageDialog(LiveActivity.this);
                                        alert.setTitle("提示").centerNotice().setNoticeText("是否要断开连麦?")
                                                .setOkListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        linkMicController.leaveLinkMic();
                                                        alert.dismiss();
                                                        alertDialog.dismiss();
                                                        enterRoom(roomId);
                                                    }
                                                })
                                                .setCancelListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        alert.dismiss();
                                                    }
                                                })
                                                .showIfActive();
                                    } else {
                                        alertDialog.dismiss();
                                        enterRoom(roomId);
                                    }

                                }
                            }).showIfActive();
                }
            }
        }
    }
    private TextView textView;
    int index;
    private boolean showGiftEffect = true;

    /**
     * Per-overlay handler for the header, follow button, popularity bar, group head, activity
     * images and big red packet; ignored while loading. The packet only grabs once the countdown
     * has reached 0.
     */
    public class ToolbarClickListener implements View.OnClickListener {
        LiveRoomOverlay layout;

        public ToolbarClickListener(LiveRoomOverlay layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            if (isLoadingShown()) return;
            if(view==layout.headerLayout){
               showRoomInfo(false);
            }
            else if(view ==layout.followText){
                loadIdentity(anchorRoom.getRoom_obj().getAnchor_obj().getId());
            }else if(view ==layout.popularLayout){
                //排行榜
                showRankDialog();
            }else if(view == layout.anchorGroupAvatar){
                showUserDialog(anchorRoom.getGroup_head_user_obj());
            }else if(view == layout.activeImage1){
                Active tag = (Active) layout.activeImage1.getTag();
                if(tag != null){
                    showActiveDialog(tag);
                }
            }else if(view == layout.activeImage2){
                Active tag = (Active) layout.activeImage2.getTag();
                if(tag != null){
                    showActiveDialog(tag);
                }
            }else if(view ==layout.redPacketBigLayout){
                if(countDownTime>0){
                    showToast("红包未开抢～");
                }else{
                    grabRedPacket();
                }

            }
        }
    }

    //点击显示Vip的弹窗
    private void showVipDialog() {
        // VIP page: a user tap opens that user's menu if logged in; action 2 opens the guard
        // dialog and closes the page.
        if (anchorRoom == null)
            return;
        final Room room = anchorRoom.getRoom_obj();
        if (room == null)
            return;
       IdRoomBean roomBean = new IdRoomBean();
        roomBean.setRoom_id(room.getId());
        roomBean.setChannel_id(Utils.getChannleID(this));
        roomBean.setClient_identity(DeviceUtil.getClientIdentity(this));
        roomBean.setIdentity(loginUser.getUserSign());
        String url = ApiConfig.baseUrl + "/bridge?url=" + URLEncoder.encode(room.getUser_vip_url());
        final WebDialog webDialog = new WebDialog(this, url, "贵宾席");
        webDialog.setOnDismissListener(dismissListener);
        webDialog.setOnShowListener(showListener);
        webDialog.show();
        webDialog.setRoomBean(roomBean);
        webDialog.setUserSelectListener(new WebDialog.OnUserSelectListener() {
            @Override
            public void onUserSelected(String userId, int action) {
                switch (action) {
                    case 1:
                        if (Constant.isLogin()) {
                            if (room != null) {
                                showUserMenuById(userId);
                            }
                        }
                        break;
                    case 2:
                        showGuardDialog();
                        if (webDialog != null && webDialog.isShowing()) {
                            webDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Rank page: same actions, but action 2 leaves the page open.
     */
    public void showRankDialog() {
        if (anchorRoom == null) {
            return;
        }
        final Room room = anchorRoom.getRoom_obj();
        if (room == null)
            return;
        final IdRoomBean roomBean = new IdRoomBean();
        roomBean.setRoom_id(room.getId());
        roomBean.setChannel_id(Utils.getChannleID(this));
        roomBean.setClient_identity(DeviceUtil.getClientIdentity(this));
        roomBean.setIdentity(loginUser.getUserSign());
        String url = ApiConfig.baseUrl + "/bridge?url="
                + URLEncoder.encode(room.getUser_contribution_url());
        final WebDialog webDialog = new WebDialog(this, url, "排行榜");
        webDialog.setOnShowListener(showListener);
        webDialog.setOnDismissListener(dismissListener);
        webDialog.show();
        webDialog.setRoomBean(roomBean);
        webDialog.setUserSelectListener(new WebDialog.OnUserSelectListener() {
            @Override
            public void onUserSelected(String userId, int action) {
                switch (action) {
                    case 1:
                        if (Constant.isLogin()) {
                            if (room != null) {
                                showUserMenuById(userId);
                            }
                        }
                        break;
                    case 2:
                        showGuardDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Fills the outgoing sender record from loginUser plus the room identity (intimacy, guard,
     * anchor flag and user type).
     */
    private void fillUserInfo(UserMessage object) {
        object.setId(loginUser.getUid());
        object.setNickname(loginUser.getUserName());
        object.setUser_rank(loginUser.getUserRank());
        object.setNoble_rank(loginUser.getNobleRank());
        if (anchorRoom.getIdentity_obj() != null) {
            if (anchorRoom.getIdentity_obj().getIntimacy_obj() != null) {
                object.setIntimacy_rank(anchorRoom.getIdentity_obj().getIntimacy_obj().getIntimacy_rank());
            }

            if (anchorRoom.getIdentity_obj().getIntimacy_obj() != null
                    && anchorRoom.getIdentity_obj().getIntimacy_obj().getIntimacy_level_obj() != null) {
                IntimacyLevel obj = anchorRoom.getIdentity_obj().getIntimacy_obj().getIntimacy_level_obj();
                object.setIntimacy_level(obj.getLevel());
                object.setIntimacy_level_name(obj.getLevel_name());
            }

            if (anchorRoom.getIdentity_obj().getUser_guard_obj() != null) {
                object.setGuard_rank(anchorRoom.getIdentity_obj().getUser_guard_obj().getGuard_rank());
            }
            object.setIs_anchor(anchorRoom.getIdentity_obj().getIs_anchor());
        }
        object.setUser_type(anchorRoom.getIdentity_obj().getUser_type());
        object.setSmall_head_url(loginUser.getAvatar());
    }

    /**
     * Last shout text, kept for the duplicate check.
     */
    String lastMessage;
    /**
     * Checks run in this order: duplicate text, then forbidden, then cooldown. lastMessage is
     * updated before the other checks, so a blocked shout still counts as said. A sent shout shows
     * locally as danmaku and blocks further shouts for shout_resumed_time seconds; 30 gives 30000
     * ms.
     */
    public void sendShout(String msgText) {
        if (!TextUtils.isEmpty(msgText) && msgText.equals(lastMessage)) {
            showToast("同样的内容说过了，换点内容吧");
            return;
        }
        lastMessage = msgText;

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsg_content(msgText);
        UserMessage _userMsg = new UserMessage();
        fillUserInfo(_userMsg);
        MsgMessage msgMessage = new MsgMessage();
        msgMessage.setUser_obj(_userMsg);
        msgMessage.setObj(chatMessage);
        msgMessage.setM_action("message_room");
        msgMessage.setM_switch("shout");
        msgMessage.setFrom_user_id(loginUser.getUid());
        msgMessage.setFrom_refer_type(1);
        RoomMessage<MsgMessage> _room = new RoomMessage<>("send_group_shout");
        _room.setUid(loginUser.getUid());
        _room.setMsg(msgMessage);
        _room.setUser_sign(loginUser.getUserSign());
        _room.setRoom_id(roomId);

        String json = GsonUtils.parseJson(_room);
        BlackerType blackerType = anchorRoom.getIdentity_obj().getBlacker_type();
        if (blackerType != null && blackerType.getForbid_shout() == 1) {
            showToast("您已被禁止喊话！");
            return;
        }

        if (chatEnabled) {
            addChatMessage(_room);
            sendSocketMessage(json);
            chatEnabled = false;
            // allow the next shout once the cooldown has passed
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatEnabled = true;
                }
            }, anchorRoom.getIdentity_obj().getShout_resumed_time() * 1000L);
        } else {
            showToast("发送冷却时间内");
        }
    }

    /**
     * Like sendShout without the duplicate check. Forbidden users get a toast; otherwise the
     * message is echoed locally through routeMessage and sent, and further chat waits
     * chat_resumed_time seconds.
     */
    public void sendChat(String msgText) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsg_content(msgText);
        UserMessage _userMsg = new UserMessage();
        fillUserInfo(_userMsg);
        MsgMessage msgMessage = new MsgMessage();
        msgMessage.setUser_obj(_userMsg);
        msgMessage.setObj(chatMessage);
        msgMessage.setM_action("message_room");
        msgMessage.setM_switch("chat");
        msgMessage.setFrom_user_id(loginUser.getUid());
        msgMessage.setFrom_refer_type(1);
        RoomMessage<MsgMessage> _room = new RoomMessage<>("send_group_message");
        _room.setUid(loginUser.getUid());
        _room.setMsg(msgMessage);
        _room.setUser_sign(loginUser.getUserSign());
        _room.setRoom_id(roomId);

        String json = GsonUtils.parseJson(_room);
        BlackerType blackerType = anchorRoom.getIdentity_obj().getBlacker_type();
        if (blackerType != null && blackerType.getForbid_speak() == 1) {
            showToast("您已被禁言！");
            return;
        }

        if (giftEnabled) {
            routeMessage(_room);
            sendSocketMessage(json);
            giftEnabled = false;
            // allow the next chat message once the cooldown has passed
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftEnabled = true;
                }
            }, anchorRoom.getIdentity_obj().getChat_resumed_time() * 1000L);
        } else {
            showToast("发送冷却时间内");
        }
    }


    /**
     * Tap on the sun view. On success the identity and badge update, and the sun ring starts or
     * resumes while the count is at or below the maximum.
     */
    private void sendGift() {
        HttpApi.sendGift("SENDGIFT", "" + roomId, "0", "1", new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult body) {
                if (anchorRoom != null) {
                    anchorRoom.setIdentity_obj(body.getIdentity_obj());
                    updateSunNum();
                    if (anchorRoom.getIdentity_obj().getSun_num() <= anchorRoom.getIdentity_obj().getSun_max_num()) {
                        startSunAnimation(anchorRoom.getIdentity_obj().getSun_resumed_time());
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, String body) {

            }
        });
    }

    /*新功能显示*/
    public void showNewFeatureOnce() {

        // The flag is cleared before the image shows, so later calls skip it. The image is added
        // 2000 ms later unless already attached; while attached, it blocks sensor rotation.
        final boolean show = DeviceUtil.getBoolean("2.3.2_live_new_feature", true, getBaseContext());


        if (show) {
            createNewFeatureView();
            DeviceUtil.putBoolean("2.3.2_live_new_feature",false,getBaseContext());
            bottomLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (newFeatureView.getParent() == null) {
                        bottomLayout.addView(newFeatureView);
                    }
                }
            }, 2000L);

        }
    }



    /**
     * Full-screen image that takes every touch and removes itself when the finger lifts.
     */
    private void createNewFeatureView() {
        newFeatureView = new ImageView(getBaseContext());
        newFeatureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        newFeatureView.setImageDrawable(getResources().getDrawable(R.drawable.live_new_feature));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        newFeatureView.setLayoutParams(layoutParams);
        newFeatureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (newFeatureView.getParent() != null) {
                            bottomLayout.removeView(newFeatureView);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true keeps touches from reaching the views beneath.
                return true;
            }
        });
    }

    /* 进入房间而看到网络问题 */
    private void showNetworkWarning() {
        // Six seconds after a load, if GuardHelper reports a network name, asks whether to keep
        // watching; the exit button leaves the room.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String netDesc = GuardHelper.getNetworkName(getApplicationContext());
                if (!TextUtils.isEmpty(netDesc)) {
                    final MessageDialog dialog = new MessageDialog(LiveActivity.this);
                    dialog.setNoticeText(String.format("当前为%1$s网络，是否继续观看？", netDesc))
                            .centerNotice()
                            .setCancelText("退出")
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    goBack();
                                }
                            }).setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }).showIfActive();
                }
            }
        }, 6000L);
    }

    /**
     * Reports the stay in whole seconds (125400 ms gives 125) and sends logout_room over the
     * socket, using roomId, which switchRoom has not yet replaced.
     */
    private void leaveRoom() {
        long endTime = System.currentTimeMillis();
        //持续时间
        long sustainTime = (endTime - roomSwitchTime) / 1000L;
        //离开房间
        HttpApi.leaveAnchorRoom("LEAVEANCHORROOM", roomId, "" + sustainTime, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult i) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        sendSocketMessage(GsonUtils.parseJson(new LoginRoomReqMessage("logout_room", loginUser.getUserSign(), roomId)));
    }

    /**
     * Per-overlay handler for the control buttons; ignored while loading. Close asks about
     * link-mic in portrait and rotates back in landscape. Share builds ShareHelper once from the
     * room's share config, or from stored settings when the room has none. Lock toggles fullscreen
     * and the swipe switch together. Danmaku toggles the flag and icon but only shows or hides the
     * landscape danmaku view. The gift button is disabled for 500 ms after a tap.
     */
    class ControlClickListener implements View.OnClickListener {
        LiveRoomOverlay layout;

        public ControlClickListener(LiveRoomOverlay layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            if (isLoadingShown()) return;

            if (view == layout.closeButton) {
                if (isPortrait()) {
                    confirmExitLinkMic();
                } else {
                    toggleOrientation();
                }
            } else if (view == layout.menuMoreButton) {
                redDotVisible = false;
                updateRedDots();
                showLiveMenu();
            } else if (view == layout.menuChatButton) {
                showAdminDialog();
            } else if (view == layout.menuShareButton) {
                String shareTitle;
                String shareContent;
                String shareUrl;

                if (anchorRoom.getShare_config() != null) {
                    shareTitle = anchorRoom.getShare_config().getShare_title();
                    shareContent = anchorRoom.getShare_config().getShare_content();
                    shareUrl = anchorRoom.getShare_config().getShare_url();
                } else {
                    shareTitle = DatabaseManager.getInstance(getBaseContext()).getSetting("share_title");
                    shareContent = DatabaseManager.getInstance(getBaseContext()).getSetting("share_content");
                    shareUrl = DatabaseManager.getInstance(getBaseContext()).getSetting("share_url");
                }
                // Created only once, so later rooms reuse the first room's share data.
                if (liveOverlay == null) {
                    liveOverlay = new ShareHelper(LiveActivity.this, shareUrl, shareTitle, shareContent);
                }
                showGiftDialog();
            } else if (view == layout.menuSwitchButton) {
                toggleOrientation();
            } else if (view == lockView) {
                    fullscreenRequested = !fullscreenRequested;
                leftMenuEnabled = !fullscreenRequested;
            } else if (view == layout.menuDanmakuButton) {
                showBarrage = !showBarrage;
                updateDanmakuButton();
                    if (showBarrage)
                        bottomPanel.danmakuView.show();
                    else
                        bottomPanel.danmakuView.hide();
            } else if (view == layout.infoGiftButton) {

                // block repeated taps for a short moment
                layout.infoGiftButton.setEnabled(false);
                showPackageDialog();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.infoGiftButton.setEnabled(true);
                    }
                }, 500L);
            } else if(view == layout.infoSunView){
                sendGift();
            } else if (view == layout.infoVipView) {
                showVipPopup(layout);
            }
        }
    }

    //举报房间
    private void reportRoom(final String reportedRoomId) {
        // Report sheet: the tapped row's text is sent as the reason, and rows with empty text do
        // nothing.
        final ReportBottomDialog reportDialog = new ReportBottomDialog(this);
        reportDialog.setCanceledOnTouchOutside(true);
        reportDialog.show();
        reportDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                String content = textView.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    showLoading();
                    HttpApi.reportUser("REPORT", reportedRoomId, content, new ApiCallback() {
                        @Override
                        public void onSuccess(Object success) {
                            showToast("投诉成功");
                            hideLoading();
                            reportDialog.dismiss();
                        }

                        @Override
                        public void onFailure(int httpCode, String body) {
                            showToast(body);
                            hideLoading();
                            reportDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
