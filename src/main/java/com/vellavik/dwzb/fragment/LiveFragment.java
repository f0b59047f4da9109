/*
 * Runs one live room inside the LiveGroupActivity pager: it plays the room's stream, joins the
 * room over a socket, and turns each incoming RoomMessage into chat rows, danmaku, banners and
 * animations in an embedded web page. onCreate inflates the portrait overlay and a web overlay
 * into rootLayout, binds the views and builds the mic-link streaming setup. enterRoom, which runs
 * at once when started is true, starts the timers, asks the server to enter the room, connects the
 * socket and prepares the player. onMessage routes socket traffic through dispatchRoomMessage, the
 * shared chatMessages list feeds the chat adapter, and the handler carries timer ticks, playback
 * retries and mic-link steps. releaseRoom or closeRoom must run before the room is left, because
 * they cancel the timers, report how long the user stayed and log out of the socket.
 */
package com.vellavik.dwzb.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Property;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.vellavik.dwzb.adapter.ChatMessageAdapter;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.dialog.TranslucentDialog;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.PrizesResult;
import com.vellavik.dwzb.bean.RewardDataInfo;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.util.MessageBanner;
import com.vellavik.dwzb.util.RedPacketHandler;
import com.vellavik.dwzb.view.CircleImageView;
import com.vellavik.dwzb.view.FloatingActionButton;
import com.vellavik.dwzb.view.HorizontalListView;
import com.vellavik.dwzb.view.MoveLayout;
import com.vellavik.dwzb.view.ProgressWheel;
import com.vellavik.dwzb.view.SwfWebView;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.conference.e;
import com.qiniu.pili.droid.conference.g;
import com.qiniu.pili.droid.conference.h;
import com.qiniu.pili.droid.conference.j;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

import pl.droidsonroids.gif.GifImageView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.util.SpanFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.pili.droid.conference.k;
import com.qiniu.pili.droid.streaming.StreamingState;
import java.util.TimerTask;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.socketBean.LoginRoomReqMessage;
import com.vellavik.dwzb.bean.socketBean.PingMessage;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.ImageOptions;
import com.common.util.GsonUtils;
import java.util.Collections;
import android.content.Intent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.SwfParamBean;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.util.PrefStore;
import java.net.URLEncoder;
import android.widget.AdapterView;
import com.common.util.Utils;
import com.vellavik.dwzb.dialog.UserInfoDialog;
import com.vellavik.dwzb.bean.UserContributionResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;
import com.pili.pldroid.player.AVOptions;
import com.umeng.analytics.MobclickAgent;
import java.io.InputStream;
import java.util.Map;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import com.common.util.CommonUtil;
import com.vellavik.dwzb.bean.EffectAnimation;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.GiftTimes;
import com.vellavik.dwzb.bean.RedPacketObj;
import com.vellavik.dwzb.bean.SwfBean;
import com.vellavik.dwzb.bean.UserRedPacket;
import com.vellavik.dwzb.bean.socketBean.RedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.RefreshMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.bean.socketBean.UpgradeMessage;
import com.vellavik.dwzb.dialog.UserCardDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.dialog.DisconnectDialog;
import com.vellavik.dwzb.bean.BlackerType;
import com.vellavik.dwzb.bean.socketBean.AnimMessage;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;
import com.vellavik.dwzb.activity.RedPtViewPagerActivity;
import com.vellavik.dwzb.dialog.AnchorDialog;
import com.vellavik.dwzb.dialog.BuyGuardDialog;
import com.vellavik.dwzb.dialog.ChatInputDialog;
import com.vellavik.dwzb.dialog.NobleDialog2;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.PrizesTimes;
import com.vellavik.dwzb.bean.socketBean.BaseMessage;
import com.vellavik.dwzb.bean.socketBean.ResMessage;
import android.graphics.PixelFormat;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.bean.LotterylistBean;
import com.vellavik.dwzb.bean.RewardListModel;
import com.vellavik.dwzb.dialog.CrewDialog;
import com.vellavik.dwzb.dialog.ShareDialog;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import android.widget.BaseAdapter;
import com.vellavik.dwzb.bean.UserGuard;
import com.qiniu.pili.droid.conference.i;

/**
 * Serves as the click and touch listener for most overlay views, and as the SocketManager listener
 * from connectSocket until releaseRoom or closeRoom removes it.
 */
public class LiveFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SocketManager.RoomEventListener {

    /**
     * Filled from the enter answer in refreshRoomView and replaced by requestLotteryList; together
     * with finishedLotteries it decides hasLoaded.
     */
    public List<Lottery> lotteryList;
    public boolean lotteryActive;
    public List<Lottery> finishedLotteries;
    /**
     * Copied from the enter answer's is_show_bill_lottery value in refreshRoomView.
     */
    public int lotteryIndex;
    /**
     * Height in pixels for the game web view, computed in initScreenMetrics and applied by
     * resizeWebView.
     */
    public float ratio;
    public BridgeWebView webView;
    public String webUrl;
    public String liveLink;
    public TranslucentDialog gameDialog;
    /**
     * Sent as a string index to the reward-pool and lottery requests, and copied into
     * prizesResult.drawType.
     */
    public int roomIndex;
    /**
     * Set by requestLotteryList: false only when both the new lottery list and finishedLotteries
     * are null or empty.
     */
    public boolean hasLoaded;
    List<RewardDataInfo> rewardList;
    private RelativeLayout rootView;
    private View maskView;
    private View loadingCloseView;
    public View overlayView;
    private ImageView loadingPreview;
    private ImageView backgroundImage;
    private ImageButton buyNobleButton;
    public RelativeLayout rootLayout;
    private CircleImageView lastAnchorIcon;
    private ProgressWheel loadingWheel;
    private GifImageView loadingGif;
    private HorizontalListView guardList;
    private GuardListAdapter guardAdapter;
    /**
     * The overlay slid sideways by onTouch and settleMoveLayout; its margins always mirror the
     * offset held by chatAdapter.
     */
    private MoveLayout moveLayout;
    /**
     * Measured width of moveLayout, taken again on every ACTION_DOWN; it is the upper bound and
     * the "fully slid" target when settling.
     */
    private int moveLayoutWidth;
    private View landscapeBar;
    private TextView loadingText;
    private RelativeLayout playerContainer;
    private RelativeLayout topLayout;
    private ChatMessageAdapter chatMessageAdapter;
    private View popularLayout;
    private DanmakuContext portraitDanmakuContext;
    private DanmakuContext landscapeDanmakuContext;
    private DanmakuView portraitDanmakuView;
    private DanmakuView landscapeDanmakuView;
    /**
     * Cast from getActivity() in onCreate, so this fragment can only be attached to a
     * LiveGroupActivity.
     */
    private LiveGroupActivity groupActivity;
    /**
     * Posts message 1004 to the handler once a second from enterRoom until a release cancels it.
     */
    private Timer tickTimer;
    /**
     * Created in enterRoom and used only to end the chat cooldown; sendChatMessage needs it to be
     * non-null.
     */
    private Timer chatTimer;
    private Timer refreshTimer;
    private Timer countdownTimer;
    private ImageButton giftButton;
    private ImageButton shareButton;
    private ImageButton chatButton;
    private ImageButton menuButton;
    private ImageButton closeButton;
    private ImageButton contributionButton;
    private ImageButton guardButton;
    private ImageButton vipButton;
    private ImageButton actionButton;
    private ImageButton buyGuardButton;
    private ImageButton exitButton;
    private ImageButton orientationButton;
    private ImageView danmakuIcon;
    private View conferenceParent;
    private LinearLayout activeParent;
    private LinearLayout hotParent;
    private LinearLayout redPacketContainer;
    private LinearLayout allMessageParent;
    private TextView rankText;
    private TextView comingText;
    private TextView conferenceNameText;
    private TextView guestNameText;
    private TextView blackText;
    private TextView hintText;
    private TextView hotNumText;
    public RelativeLayout chatLayout;
    private AspectFrameLayout cameraAspectLayout;
    private GLSurfaceView glSurfaceView;
    private GLSurfaceView glSurfaceViewAlt;
    private TextView anchorNameText;
    private TextView hotCountText;
    public Room room;
    /**
     * Created once, on the first successful enter answer, bound to redPacketContainer, roomId and
     * the anchor id; onConfigurationChanged turns it off in landscape.
     */
    private RedPacketHandler redPacketHandler;
    private MessageBanner messageBanner;
    private CircleImageView userHead;
    private SwfWebView swfWebView;
    private LinearLayout lastParent;
    private ImageButton act1Button;
    private ImageButton act2Button;
    private TextView sunCountText;
    private TextView lastNameText;
    private TextView enterNoticeText;
    private View headerView;
    private StreamingProfile streamingProfile;
    public RelativeLayout bottomLayout;
    // touch tracking for dragging
    private boolean moving;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * Created lazily by setupPlayer and kept across reconnects; restorePlayback and message 4099
     * move it in and out of playerContainer.
     */
    public PLVideoView videoView;
    public View loadingView;
    public Button followButton;
    public RelativeLayout maskLayout;
    public RelativeLayout loadingBg;
    public RelativeLayout offlineLayout;
    public TextView offlineText;
    public ListView chatList;//新聊天列表
    /**
     * Supplies the token that message 4098 checks and the mic key reported by the link success,
     * failure and cancel requests.
     */
    public LinkMic linkMic;
    /**
     * Same object as enterRoom once requestEnterRoom succeeds; refreshRoomView reads guards,
     * actives, lotteries and the group head from it.
     */
    public EnterAnchorRoom enterRoomInfo;
    public String roomId;
    public int retryIndex;
    /**
     * Built once in setupStreaming; restorePlayback returns false while it is still null.
     */
    public g conferenceConnector;
    Active activeInfo;
    private String TAG = "LiveFragment";
    /**
     * Set in enterRoom; leaveRoom subtracts it from the current time to report the stay in whole
     * seconds.
     */
    public long enterTimeMillis = 0L;
    private List<RoomMessage<MsgMessage>> messageList = new ArrayList<>();
    private boolean paused = false;
    private boolean danmakuEnabled = true;
    private boolean giftEffectEnabled = true;
    private long lastClickTime = 0L;
    private int maxMessageCount;
    /**
     * Counts stream reloads done by handler message 1005; the completion and error listeners only
     * schedule a reload while it is below 4, and preparedListener resets it to 0.
     */
    private int retryCount;
    private int currentGiftIndex;
    /**
     * True while the game dialog window is shrunk to 1 by 1 pixel; toggleGameWindowSize flips it
     * and bt_luckdrawing only acts while it is true.
     */
    public boolean isMuted;
    private List<User> userList;
    private boolean hardwareDecodeEnabled;
    /**
     * Set by infoListener after the first info callback; resumeVideo does nothing until it is
     * true.
     */
    private boolean playable;
    private boolean usePrivateCloud;
    private boolean portrait;
    public boolean inviteAnchor;
    public String anchorName;
    private String chatText;
    private boolean firstLoad;
    List<BitmapDrawable> animationFrames;
    List<BitmapDrawable> effectFrames;
    private String pendingUrl;
    /**
     * As a Property<View, Integer> it lets an ObjectAnimator drive an integer attribute of any View,
     * such as the animator field below.
     */
    Property<View, Integer> heightProperty;
    private String giftName;
    ArrayList<GiftInfo> giftList;
    private e conferenceStateListener;

    /**
     * Passed to setOnInfoListener. Every info callback marks the stream playable, hides the
     * loading view and GIF and lets the activity show its feature guide; only arg1 equal to 3 also
     * hides the offline notice.
     */
    private com.pili.pldroid.player.c_2.d infoListener = new com.pili.pldroid.player.c_2.d() {

        @Override
        public boolean a(com.pili.pldroid.player.c_2 mp, int arg1, int arg2) {
            if (arg1 == 3) {
                offlineLayout.setVisibility(View.GONE);
            }
            playable = true;

            hideLoading2();
            hideGif();
            groupActivity.showFeatureGuide();
            return false;
        }
    };

    /**
     * Passed to setOnCompletionListener. When the stream ends it shows the offline notice, tears
     * down any mic link, and schedules a reload.
     */
    private com.pili.pldroid.player.c_2.b_2 completionListener = new com.pili.pldroid.player.c_2.b_2() {

        @Override
        public void a(com.pili.pldroid.player.c_2 mp) {
            offlineText.setText("主播暂时未开播，去其他直播间逛逛吧");
            offlineLayout.setVisibility(View.VISIBLE);

            restorePlayback();

            // Schedules message 1005 ten seconds later while fewer than 4 reloads have run; once
            // releaseRoom or closeRoom has set fourthTimer to null, no reload is scheduled.
            if (retryCount < 4) {
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1005;
                        handler.sendMessage(message);
                    }
                };
                if (fourthTimer != null) {
                    fourthTimer.schedule(task, 10 * 1000);
                }
            }

            hideLoading2();
            hideGif();
        }
    };

    /**
     * Passed to setOnErrorListener and always returns true. Only the three listed codes show the
     * offline notice and schedule a reload; every code hides the loading view and GIF.
     */
    private com.pili.pldroid.player.c_2.c_3 errorListener = new com.pili.pldroid.player.c_2.c_3() {

        @Override
        public boolean a(com.pili.pldroid.player.c_2 mp, int arg1) {
            if (arg1 == -10000 || arg1 == -2002 || arg1 == -2001) {
                offlineText.setText("主播暂时未开播，去其他直播间逛逛吧");
                offlineLayout.setVisibility(View.VISIBLE);

                restorePlayback();
                if (retryCount < 4) {
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1005;
                            handler.sendMessage(message);
                        }
                    };
                    if (fourthTimer != null) {
                        fourthTimer.schedule(task, 10 * 1000);
                    }
                }
            }

            hideLoading2();
            hideGif();

            return true;
        }
    };

    /**
     * Passed to setOnPreparedListener; a prepared stream resets the reload budget so a later
     * failure gets four retries again.
     */
    private com.pili.pldroid.player.c_2.e preparedListener = new com.pili.pldroid.player.c_2.e() {

        @Override
        public void a(com.pili.pldroid.player.c_2 mp) {
            retryCount = 0;
        }
    };
    /**
     * Each socket message sent through sendMessage(String) is stored here under the key
     * SocketManager.messageKey derives from it.
     */
    private HashMap<String, String> paramsMap = new HashMap<String, String>();
    private HashMap<String, String> headersMap = new HashMap<String, String>();
    /**
     * True from the no-argument a() callback in startLinkMic until restorePlayback clears it; it
     * decides whether close, switch and card actions ask for confirmation.
     */
    public boolean inConference = false;
    /**
     * Volatile because the polling thread started in onAcceptLinkMic reads it while
     * confereceStateListener writes it; READY sets it true and restorePlayback sets it false.
     */
    private volatile boolean isLinkReady = false;

    /**
     * Runs one lottery draw for the game page: the launchGame bridge handler starts it after
     * storing lotteryTimes. The work is only the HTTP call, whose callbacks push the result or an
     * error dialog to the page.
     */
    private class EnterRoomTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return drawLottery(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        /**
         * Sends roomId, roomIndex, the room style and lotteryTimes; room must be non-null here or
         * the task throws on its background thread.
         */
        protected String drawLottery(Void... params) {
            requestLottery(roomId, roomIndex + "", room.getRoom_style() + "", lotteryTimes);
            return null;
        }

        /**
         * Forwards to the AsyncTask base onPostExecute; the result is always null.
         */
        protected void deliverResult(String result) {
            super.onPostExecute(result);
        }

    }

    /* recording */
    private boolean playSoundWhileRecording = true;
    public boolean enterRoomPending = false;


    private int limit = 20;

    /**
     * Guard list shown in guardList; replaced from the enter answer, setOnlineUsers, or reordered
     * by updateGuardRank.
     */
    private List<User> guardUsers = new ArrayList<>();
    public List<EnterRoomGift> enterGifts = new ArrayList<>();

    /**
     * pendingEnter stays true until the own entry animation has played once; activityReady turns
     * true when the animation page reports status 3, 4 or 5; gotRoom is true between onResume and
     * onPause and gates restorePlayback's restart.
     */
    private boolean pendingEnter = true, activityReady = false, gotRoom = false;
    private List<RoomMessage<MsgMessage>> pendingMessages = new ArrayList<RoomMessage<MsgMessage>>();
    private List<RoomMessage<MsgMessage>> queuedMessages = new ArrayList<RoomMessage<MsgMessage>>();
    /**
     * Bound to the thread that constructed the fragment; Timer tasks and the polling thread post
     * numbered messages here so their work runs on that thread instead of the timer's.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1004:
                    // Message 1004 arrives once a second from tickTimer. It advances loadingWheel
                    // by 360000 / (sun_resumed_time * 1000) using integer division: with
                    // sun_resumed_time 60 that is 6 per tick, so a full 360 takes 60 seconds. A
                    // resumed time above 360 seconds yields a step of 0.
                    if (Constant.getLocalIdentity() != null &&
                            Constant.getLocalIdentity().getSun_resumed_time() != 0) {
                        if (loadingWheel != null && Constant.getLocalIdentity() != null
                                && (loadingWheel.getProgress() + 360000 / (Constant.getLocalIdentity().getSun_resumed_time() * 1000)) >= 360) {
                            fetchSunCount();
                        }

                        // The wheel only advances while the displayed count is below sun_max_num
                        // and the user is logged in; sunCountText must hold a plain integer or
                        // parseInt throws.
                        if (sunCountText != null && Constant.getLocalIdentity() != null
                                && Integer.parseInt(sunCountText.getText().toString()) < Constant.getLocalIdentity().getSun_max_num()
                                && Constant.isLogin()) {
                            if (loadingWheel != null) {
                                loadingWheel.incrementProgress(360000 / (Constant.getLocalIdentity().getSun_resumed_time() * 1000));
                            }
                        }
                    }
                    break;
                case 1005:
                    // Message 1005 reloads the stream at the remembered quality: "h" picks the low
                    // URL, "hh" the high URL and "hhh" the raw URL; any other value keeps the old
                    // path. videoView.e() is called only for a room whose status is not 0.
                    if (room != null && room.getPlay_url() != null) {
                        if ("h".equals(quality)) {
                            videoView.setVideoPath(room.getPlay_url().getFlv_play_url_low());
                        } else if ("hh".equals(quality)) {
                            videoView.setVideoPath(room.getPlay_url().getFlv_play_url_high());
                        } else if ("hhh".equals(quality)) {
                            videoView.setVideoPath(room.getPlay_url().getFlv_play_url_raw());
                        }
                        if (room.getRoom_status() != 0) {
                            videoView.e();
                        }
                        // Counted even if the reload fails, so the completion and error listeners
                        // stop scheduling after the fourth consecutive try.
                        retryCount++;
                    }
                    // no break: continues with case 1006
                case 1006:
                    // Message 1006 is posted 1500 ms after showEnterNotice; it hides the entry
                    // notice and recycles the bitmaps its user tags used.
                    enterNoticeText.setVisibility(View.INVISIBLE);
                    // 回收入场提示用过的bitmap
                    for (int i = 0; i < bitmapCache.size(); i++) {
                        if (bitmapCache != null && bitmapCache.get(i) != null
                                && bitmapCache.get(i).getBitmap() != null) {
                            bitmapCache.get(i).getBitmap().recycle();
                        }
                    }
                    bitmapCache.clear();
                    break;
                // Message 4098 comes from the onAcceptLinkMic polling thread once isLinkReady is
                // true; the conference only starts when linkMic carries a non-empty token.
                case 4098:
                    Log.i("LinkMic", "视图准备就绪，可以连麦_mUserId=" + Constant.getLocalIdentity().getId());
                    Log.i("LinkMic", "_mRoomId=" + roomId);
                    Log.i("LinkMic", "_mConferenceToken set=" + (linkMic != null && !TextUtils.isEmpty(linkMic.getToken())));
                    if (linkMic != null && !TextUtils.isEmpty(linkMic.getToken())) {
                        startConference(Constant.getLocalIdentity().getId(), roomId, linkMic.getToken());
                    }
                    break;
                // Message 4099 is sent from the no-argument a() callback of startLinkMic; it calls
                // videoView.d(), empties playerContainer and hides the player while the link is
                // up.
                case 4099:
                    videoView.d();
                    playerContainer.removeAllViews();
                    videoView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Feeds setupStreaming: the software codec choice selects AVCodecType and is inverted into
     * conf.a, face beauty adds the built-in filter, and the other flags only matter in the
     * retryLimit 1 branch.
     */
    private boolean useSoftwareCodec = true;
    private boolean faceBeautyEnabled = true;
    private boolean watermarkEnabled = false;
    private boolean customEncodingEnabled = false;
    private boolean customAvProfile = false;
    private boolean adaptiveBitrate = true;
    private boolean extraAudioEnabled = false;
    /**
     * setupStreaming compares this with 1; at its initial 2 the 4:3 conference settings and the
     * short conferenceConnector.a(streamingSetting, null) call are used.
     */
    private int retryLimit = 2;
    /**
     * Created in enterRoom and cancelled and nulled on release; the completion and error listeners
     * schedule reloads on it only while it is non-null.
     */
    private Timer fourthTimer;

    /**
     * Volatile because the polling thread in onAcceptLinkMic loops while it is true;
     * restorePlayback clears it, which ends the loop without posting 4098.
     */
    private volatile boolean linkPending = false;
    /**
     * Makes enterRoom call refreshRoomView on the first entry only.
     */
    private boolean pendingRefresh = true;

    /**
     * Set together with gotRoom when the user confirms ending a link; onFinishLinkMic shows its
     * dialog only while this is false and a conference is active.
     */
    public boolean isHosting = false;

    /**
     * Last stream quality chosen through switchQuality; handler message 1005 reuses it when
     * reloading after a failure.
     */
    public String quality = "hh";

    /**
     * Renders each danmaku from the item_shout layout. bindHolder fills the view per message kind,
     * prepare loads the sender's head image and redraws the danmaku when it arrives, and
     * releaseResource recycles the bitmaps the name tags used.
     */
    private ViewCacheStuffer<DanmakuViewHolder> danmakuStuffer = new ViewCacheStuffer() {

        @Override
        public void onBindViewHolder(int position, ViewCacheStuffer.ViewHolder viewHolder, BaseDanmaku danmaku,
                                     AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
            bindHolder(position, (DanmakuViewHolder) viewHolder, danmaku, displayerConfig, paint);
        }

        @Override
        public ViewCacheStuffer.ViewHolder onCreateViewHolder(int position) {
            return newViewHolder(position);
        }

        // Inflates a fresh item_shout view for each holder the danmaku cache asks for.
        public DanmakuViewHolder newViewHolder(int position) {
            return new DanmakuViewHolder(View.inflate(getContext(), R.layout.item_shout, null));
        }

        // danmaku.obj must be the RoomMessage set by showDanmaku. A "shout" shows the full chat
        // layout with a tagged nickname; a "chat" shows only the single text line; any other
        // switch leaves the holder as the cache last left it.
        public void bindHolder(int position, DanmakuViewHolder holder, final BaseDanmaku danmaku,
                               AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
            RoomMessage<MsgMessage> rmsg = (RoomMessage<MsgMessage>) danmaku.obj;
            if ("shout".equals((rmsg.getMsg()).getM_switch())) {
                holder.chatLayout.setVisibility(View.VISIBLE);
                holder.langView.setVisibility(View.GONE);
                // Text colour by noble rank: 7 or higher gives the first colour, 4 to 6 the
                // second, anything lower the dark default; a rank of 5, for example, takes the
                // second branch.
                if (((RoomMessage<MsgMessage>) danmaku.obj).getMsg().getUser_obj().getNoble_rank() >= 7) {
                    holder.contentView.setTextColor(Color.parseColor("#fe7a89"));
                } else if (((RoomMessage<MsgMessage>) danmaku.obj).getMsg().getUser_obj().getNoble_rank() >= 4) {
                    holder.contentView.setTextColor(Color.parseColor("#fe4a89"));
                } else {
                    holder.contentView.setTextColor(Color.parseColor("#010101"));
                }

                holder.nobleIcon.setVisibility(View.GONE);

                RoomMessage<MsgMessage> msg = (RoomMessage<MsgMessage>) danmaku.obj;
                UserMessage userObj = msg.getMsg().getUser_obj();
                // Tag bitmaps are collected into danmaku.bitmapDrawableCache so releaseResource
                // can recycle them when the danmaku is dropped.
                CharSequence tagged = SpanFactory.getInstance().buildUserTags(new SpannableString(userObj.getNickname()),
                        danmaku.bitmapDrawableCache, ((MsgMessage) msg.getMsg()).getUser_obj());

                SpannableStringBuilder ss = new SpannableStringBuilder(tagged);
                holder.nicknameView.setText(ss);
                holder.contentView.setText(danmaku.content);
                // Storing the holder on the danmaku lets the image callbacks in prepare put the
                // loaded head into this exact view.
                danmaku.tag = holder;
            } else if ("chat".equals((rmsg.getMsg()).getM_switch())) {
                holder.chatLayout.setVisibility(View.GONE);
                holder.langView.setVisibility(View.VISIBLE);
                holder.langView.setText(danmaku.content);
            }

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // 在这里释放画图缓存，方便重新生成图子文字弹幕
            for (int i = 0; i < danmaku.bitmapDrawableCache.size(); i++) {
                BitmapDrawable areaBitmapDrawable = danmaku.bitmapDrawableCache.get(i);
                if (areaBitmapDrawable != null && areaBitmapDrawable.getBitmap() != null) {
                    (areaBitmapDrawable.getBitmap()).recycle();
                }
            }
        }

        @Override
        public void prepare(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            // A danmaku that has already expired gets no image request.
            if (danmaku.isTimeOut()) {
                return;
            }
            // The head URL is the image server prefix plus danmaku.headurl; when showDanmaku found
            // no head path the field keeps its default and the request is still made.
            ImageLoader.getInstance().loadImage(
                    Constant.getServerConfig().getImg_server() + danmaku.headurl,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Shows the placeholder head, then redraws the danmaku in the view
                            // matching the current orientation so the placeholder appears at once.
                            if (danmaku.tag != null) {
                                ((DanmakuViewHolder) danmaku.tag).headView.setImageResource(R.drawable.live_head_bg);
                            }
                            if (isPortrait()) {
                                portraitDanmakuView.invalidateDanmaku(danmaku, true);
                            } else {
                                landscapeDanmakuView.invalidateDanmaku(danmaku, true);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedBitmap) {
                            // Puts the bitmap into the holder stored on danmaku.tag and redraws;
                            // if bindHolder has not run yet the tag is null and only the redraw
                            // happens.
                            if (danmaku.tag != null) {
                                ((DanmakuViewHolder) danmaku.tag).headView.setImageBitmap(loadedBitmap);
                            }
                            if (isPortrait()) {
                                portraitDanmakuView.invalidateDanmaku(danmaku, true);
                            } else {
                                landscapeDanmakuView.invalidateDanmaku(danmaku, true);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
    };

    /**
     * Caches the views of one item_shout row; the ids must exist in that layout or the fields stay
     * null and bindHolder throws.
     */
    public class DanmakuViewHolder extends ViewCacheStuffer.ViewHolder {
        private final RelativeLayout chatLayout;
        private final CircleImageView headView;
        private final TextView nicknameView;
        private final TextView contentView;
        private final ImageView nobleIcon;
        private TextView langView;

        public DanmakuViewHolder(View itemView) {
            super(itemView);
            chatLayout = (RelativeLayout) itemView.findViewById(R.id.chatlayout);
            headView = (CircleImageView) itemView.findViewById(R.id.head);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname);
            contentView = (TextView) itemView.findViewById(R.id.content);
            nobleIcon = (ImageView) itemView.findViewById(R.id.noble);
            langView = (TextView) itemView.findViewById(R.id.lang_danmaku);
        }
    }

    // sample gift message payload
    private String sampleGiftJson = "{\"ani_name\":\"\u556a\u556a\u556a\",\"continue_hit\":1,\"count\":0,\"gift_count\":1,\"gift_id\":29,\"guard_rank\":0,\"isSelf\":1,\"isSelfRoom\":1,\"my_user_rank\":0,\"my_user_type\":0,\"operator_obj\":{\"nickname\":\"sender\"},\"pos\":\"pos_continue_hit\",\"price\":0,\"rank\":0,\"special_for_crit\":0,\"user_avator\":\"http://pic.live.example/files/images/heads/c8/cf/20170425231437938.jpg\",\"user_obj\":{\"guard_rank\":0,\"id\":\"10000001\",\"intimacy_level\":0,\"intimacy_rank\":0,\"is_anchor\":0,\"nickname\":\"viewer\",\"noble_rank\":0,\"small_head_url\":\"/images/heads/c8/cf/20170425231437938.jpg\",\"user_rank\":1,\"user_type\":1}}\n";

    /**
     * Whether landscape chat messages also become danmaku; read from the "live_danmaku" preference
     * in refreshRoomView and flipped by the landscape danmaku button.
     */
    private boolean danmakuOn = true;

    /**
     * Bitmaps for the entry-notice user tags; showEnterNotice recycles and clears them before
     * building a new notice, and message 1006 does the same when the notice is hidden.
     */
    List<BitmapDrawable> bitmapCache = new ArrayList<BitmapDrawable>();
    List<BitmapDrawable> giftDrawables = new ArrayList<BitmapDrawable>();

    /**
     * Last shout text that passed the repeat check; sendShoutMessage refuses a non-empty shout
     * equal to it.
     */
    private String lastShoutContent = "";

    /**
     * Holds the horizontal swipe offset of moveLayout; onTouch feeds it events and alphaProperty
     * reads and writes its offset.
     */
    com.vellavik.dwzb.fragment.SwipeTracker chatAdapter = new com.vellavik.dwzb.fragment.SwipeTracker();
    /**
     * Despite its name, animates the swipe offset: get returns chatAdapter's offset as an int and
     * set moves moveLayout and overlayView to a new offset.
     */
    final Property<View, Integer> alphaProperty = new Property<View, Integer>(Integer.class, "translation") {

        @Override
        public Integer get(View object) {
            return readTranslation(object);
        }

        @Override
        public void set(View object, Integer value) {
            writeTranslation(object, value);
        }

        public Integer readTranslation(View object) {
            return (int) chatAdapter.getOffsetX();
        }

        // Stores the offset, then sets leftMargin to value and rightMargin to minus value, which
        // shifts the layout without changing its width: value 300 gives leftMargin 300 and
        // rightMargin -300.
        public void writeTranslation(View object, Integer value) {
            chatAdapter.setOffsetX(value.intValue());
            // 左移时要显示覆盖
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
            layoutParams.leftMargin = Integer.valueOf(value.toString());
            layoutParams.rightMargin = -Integer.valueOf(value.toString());
            moveLayout.setLayoutParams(layoutParams);
            // moveLayout and overlayView receive the same LayoutParams object, so the web overlay
            // always follows the chat overlay.
            overlayView.setLayoutParams(layoutParams);
        }
    };

    private final int defaultLimit = 20;

    /**
     * Field initializers run in textual order, so chatAdapter and alphaProperty already exist
     * here; this first animator has no target and is replaced in settleMoveLayout before it is
     * started.
     */
    ObjectAnimator animator = ObjectAnimator.ofInt(null, alphaProperty, (int) chatAdapter.getOffsetX(), 0);

    ArrayList<FloatingActionButton> floatingButtons = new ArrayList<FloatingActionButton>();

    /**
     * Number of draws requested per lottery call; the launchGame bridge handler overwrites it with
     * the times value sent by the page.
     */
    private String lotteryTimes = "1";
    /**
     * Prize pool sent to the game page by updatePrizesToWeb; requestRewardPool fills its cost,
     * draw type and prizes.
     */
    PrizesResult prizesResult = new PrizesResult();

    /**
     * giftInfoList and giftResults are initialised to this same list, so requestLottery's results
     * are what the endGame handler indexes.
     */
    ArrayList<GiftInfo> giftInfos = new ArrayList<GiftInfo>();

    /**
     * Passed to conferenceConnector in setupStreaming. Its a callback receives the link state:
     * READY sets isLinkReady, which releases the polling thread of onAcceptLinkMic; kickout, a
     * second login and connect failure clear it; other failures only show a toast.
     */
    private e confereceStateListener = new e() {
        @Override
        public void a(com.qiniu.pili.droid.a.d state, int extra) {
            switch (state) {
                case AUDIO_PUBLISH_FAILED:
                    showToast("无法发布视频到房间");
                    break;
                case VIDEO_PUBLISH_FAILED:
                    showToast("无法发布视频到房间");
                    break;
                case USER_KICKOUT_BY_HOST:
                    isLinkReady = false;
                    break;
                case READY:
                    isLinkReady = true;
                    break;
                // A second login elsewhere shows a dialog whose OK button tears down the link and
                // reattaches the player through restorePlayback.
                case USER_JOINED_AGAIN:
                    isLinkReady = false;
                    final MessageDialog dialog = new MessageDialog(groupActivity);
                    dialog.setTitle("提示").setNoticeText("用户在其他地方登录").setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            restorePlayback();
                            dialog.dismiss();
                        }
                    }).hideCancel().showIfActive();
                    break;
                case CONNECT_FAIL:
                    showToast("无法连接连麦服务器");
                    isLinkReady = false;
                    break;
                case OPEN_CAMERA_FAIL:
                    showToast("无法打开摄像头");
                    break;
                case AUDIO_RECORDING_FAIL:
                    showToast("无法打开麦克风");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Passed to conferenceConnector; both callbacks only write a log line.
     */
    private h participantListener = new h() {

        @Override
        public void a(k remoteWindow, String userId) {
            Log.i(TAG, "onRemoteWindowAttached");
        }

        @Override
        public void b(k remoteWindow, String userId) {
            Log.i(TAG, "onRemoteWindowDetached");
        }
    };
    /**
     * Passed to conferenceConnector; both callbacks only write a log line.
     */
    private j conferenceUserListener = new j() {

        @Override
        public void a(String uid) {
            Log.i(TAG, "onUserJoinConference");
        }

        @Override
        public void b(String uid) {
            Log.i(TAG, "onUserLeaveConference");
        }
    };
    /**
     * Registered only when extraAudioEnabled is true, which it is not at its initial value; the
     * callback only logs.
     */
    private com.qiniu.pili.droid.a.b_2 audioLevelListener = new com.qiniu.pili.droid.a.b_2() {

        @Override
        public void a(com.qiniu.pili.droid.a.a_2 level) {
            Log.i(TAG, "onAudioLevelChanged");
        }
    };
    private StreamStatusCallback statusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String statInfo = "bitrate: " + (streamStatus.totalAVBitrate / 1024) + " kbps" + "\n"
                            + "audio: " + streamStatus.audioFps + " fps" + "\n"
                            + "video: " + streamStatus.videoFps + " fps";
                }
            });
        }
    };
    /**
     * Registered only in the retryLimit 1 branch of setupStreaming. Failure states show a toast
     * through showToast, which hops to the UI thread, so this may be called from any thread.
     */
    private StreamingStateChangedListener stateChangedListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState state, Object extra) {
            switch (state) {
                case PREPARING:
                    refreshUi("准备中...");
                    break;
                case READY:
                    refreshUi("就绪");
                    break;
                case STREAMING:
                    refreshUi("直播中...");
                    Log.d(TAG, "onStateChanged state:streaming");
                    break;
                case SHUTDOWN:
                    refreshUi("就绪");
                    break;
                case IOERROR:
                    showToast("网络错误");
                    break;
                case OPEN_CAMERA_FAIL:
                    showToast("无法打开摄像头");
                    break;
                case AUDIO_RECORDING_FAIL:
                    showToast("无法打开麦克风");
                    break;
                case DISCONNECTED:
                    showToast("连接断开");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered only in the retryLimit 1 branch of setupStreaming.
     */
    private StreamingSessionListener sessionListener = new StreamingSessionListener() {
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            // Takes the first listed preview size at least 480 high, in list order: for heights
            // 240, 480, 720 it returns the 480 entry; if none qualifies it returns null.
            Camera.Size size = null;
            for (Camera.Size s : list) {
                if (s.height >= 480) {
                    size = s;
                    break;
                }
            }
            return size;
        }

        @Override
        public boolean onRestartStreamingHandled(int i) {
            Log.d(TAG, "onRestartStreamingHandled, reconnect ...");
            return conferenceConnector.f();
        }

        @Override
        public boolean onRecordAudioFailedHandled(int i) {
            return false;
        }
    };
    /**
     * Copied from the enter answer, saved across state loss, and passed to updateRedDots together
     * with the activity's own pending flags.
     */
    public int allTasksFinished;
    /**
     * Bundle keys shared by newInstance, onCreate and onSaveInstanceState; renaming one without
     * the others would lose that value.
     */
    private static final String ARG_ROOM_ID = "roomId";
    private static final String ARG_ROOM_OBJ = "room";
    private static final String ARG_IS_START = "isStart";
    private static final String ARG_ALL_TASKS_FINISHED = "is_all_task_finish";
    /**
     * Chat list adapter, created once in portrait by refreshRoomView and backed by chatMessages;
     * handlers call addMessage on it, so messages arriving before it exists fail inside
     * onMessage's catch.
     */
    private ChatMessageAdapter adapter;
    /**
     * Backing list of the chat adapter; onMessage clears it once it holds more than 500 entries,
     * and release empties it.
     */
    private List<RoomMessage<MsgMessage>> chatMessages = new ArrayList<>();
    /**
     * True when the fragment should enter its room right in onCreate; it is saved in the instance
     * state.
     */
    private boolean started = false;
    /**
     * Created in enterRoom and used only to end the shout cooldown; sendShoutMessage needs it to
     * be non-null.
     */
    private Timer shoutTimer;
    public boolean restoredConference;

    public SwfWebView getSwfWebView() {
        return swfWebView;
    }

    /**
     * Builds a fragment that only knows the room id; requestEnterRoom later supplies the Room and
     * the first success then sets up the player.
     */
    public static LiveFragment newInstance(String param1, boolean isStart) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, param1);
        args.putBoolean(ARG_IS_START, isStart);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment with a Room already known, so enterRoom can connect the socket and start
     * the player before the enter answer arrives.
     */
    public static LiveFragment newInstance(String param1, Room room, boolean isStart) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ROOM_OBJ, room);
        args.putString(ARG_ROOM_ID, param1);
        args.putBoolean(ARG_IS_START, isStart);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_ROOM_ID, roomId);
        outState.putBoolean(ARG_IS_START, started);
        outState.putSerializable(ARG_ROOM_OBJ, room);
        outState.putInt(ARG_ALL_TASKS_FINISHED, allTasksFinished);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupActivity = (LiveGroupActivity) getActivity();
        Bundle bundle = getArguments();
        roomId = bundle.getString(ARG_ROOM_ID);
        started = bundle.getBoolean(ARG_IS_START);
        room = (Room) bundle.getSerializable(ARG_ROOM_OBJ);
        // Saved state wins over the arguments, so a recreated fragment resumes the room it last
        // showed.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString(ARG_ROOM_ID);
            started = savedInstanceState.getBoolean(ARG_IS_START);
            room = (Room) savedInstanceState.getSerializable(ARG_ROOM_OBJ);
        }
        // main layout
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.acitivty_live, null);
        // portrait and landscape overlays
        maskView = LayoutInflater.from(getContext()).inflate(R.layout.liveui_port, null);
        landscapeBar = LayoutInflater.from(getContext()).inflate(R.layout.liveui_land, null);
        portraitDanmakuView = (DanmakuView) maskView.findViewById(R.id.sv_danmaku);
        landscapeDanmakuView = (DanmakuView) landscapeBar.findViewById(R.id.sv_danmaku);
        // Both danmaku views are prepared now, one on each overlay, so switching orientation only
        // swaps which one receives new danmaku.
        portraitDanmakuContext = createDanmakuContext(portraitDanmakuView);
        landscapeDanmakuContext = createDanmakuContext(landscapeDanmakuView);
        loadingView = rootLayout.findViewById(R.id.loading_layout);
        loadingCloseView = rootLayout.findViewById(R.id.loading_close);
        loadingPreview = (ImageView) rootLayout.findViewById(R.id.loading_preview);
        // Closing from the loading screen releases the room the same way as bt_close and then
        // finishes the activity.
        loadingCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRoom();
                getActivity().finish();
            }
        });

        if (room != null) {
            // show loading background
            if (!TextUtils.isEmpty(room.getApp_bg_pic_big())) {
                ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + room.getApp_bg_pic_big(), loadingPreview, ImageOptions.previewOptions);
            }
            // A room whose status is 0 goes straight past the loading view, because no stream will
            // arrive to hide it.
            if (room.getRoom_status() == 0) // offline
                hideLoading2();
        }

        // add overlay views to layout
        rootLayout.addView(maskView, 1);

        overlayView = LayoutInflater.from(getContext()).inflate(R.layout.liveui_web, rootLayout, false);
        overlayView.setTag("web");
        // Index 2 puts the web overlay above the portrait overlay at index 1;
        // onConfigurationChanged always swaps overlays at index 1 and leaves this one in place.
        rootLayout.addView(overlayView, 2);

        // Must run before setupGameWebView, which sizes the game view from ratio, and before the
        // animation page reads screenWidth and screenHeight.
        initScreenMetrics();

        initViews(maskView);

        setupGameWebView();

        // Looks up the conference views in rootLayout and builds conferenceConnector; it must
        // follow the inflation above.
        initConferenceEngine();

        if (started) {
            enterRoom();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootLayout;
    }

    public View getRootView() {
        return rootLayout;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Moves the current room to the front of the saved history list
     */
    private void updateHistory() {
        String history = DeviceUtil.getString("history", "", getContext());
        String[] dataArray = history.split(",");
        ArrayList<String> historyList = new ArrayList<String>();
        Collections.addAll(historyList, dataArray);
        if (historyList.size() > 0) {
            if (historyList.size() < 50) {
                for (int i = 0; i < historyList.size(); i++) {
                    String roomStrInList = historyList.get(i);
                    if (roomStrInList.equals(roomId)) {
                        historyList.remove(i);
                        break;
                    }
                }

                String strHistory = roomId + ",";
                for (int i = 0; i < historyList.size(); i++) {
                    strHistory += historyList.get(i) + ",";
                }
                DeviceUtil.putString("history", strHistory, getContext());

            } else {
                boolean contain = false;
                for (int i = 0; i < historyList.size(); i++) {
                    String roomStrInList = historyList.get(i);
                    if (roomStrInList.equals(roomId)) {
                        contain = true;
                        historyList.remove(i);
                        break;
                    }
                }
                if (contain == false) {
                    //如果历史记录里面没有该房间
                    historyList.remove(historyList.size() - 1);
                }

                String strHistory = roomId + ",";
                for (int i = 0; i < historyList.size(); i++) {
                    strHistory += historyList.get(i) + ",";
                }
                DeviceUtil.putString("history", strHistory, getContext());
            }


        } else {
            // empty history
            String strHistory = "";
            strHistory += roomId + ",";
            DeviceUtil.putString("history", strHistory, getContext());
        }
    }

    /**
     * Order matters: the cooldown and retry timers must exist before any send or reload,
     * requestEnterRoom may then replace room, and the socket and player start now only when a Room
     * came with the arguments.
     */
    public void enterRoom() {
        enterRoomPending = true;
        pendingEnter = false;
        App.lastUrl = roomId;
        updateHistory();

        // Paging is blocked for one second so a swipe cannot leave the room while it is being
        // entered.
        groupActivity.viewPager.setTouch(false);
        enterTimeMillis = System.currentTimeMillis();
        hideLoading2();
        loadingWheel.spin();
        // tick every second
        tickTimer = new Timer();
        TimerTask tickTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1004;
                handler.sendMessage(msg);
            }
        };
        // First tick at once, then one message 1004 per second until a release cancels the timer.
        tickTimer.schedule(tickTimerTask, 0, 1000);

        chatTimer = new Timer();
        shoutTimer = new Timer();
        fourthTimer = new Timer();

        requestEnterRoom();
        // The Handler made here is bound to the calling thread; after 1000 ms it lets the pager be
        // swiped again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                groupActivity.viewPager.setTouch(true);
            }
        }, 1000);

        initSwfWebView();

        // Without a Room the socket and player wait for requestEnterRoom's first success, which
        // calls connectSocket and setupPlayer itself.
        if (room != null) {
            connectSocket();
            setupPlayer();
        }
        if (pendingRefresh) {
            refreshRoomView();
            pendingRefresh = false;
        }
    }

    /**
     * Used when moving to another room. Besides the shared teardown it shows the offline notice
     * and detaches the player, and it clears gotRoom only at the end so restorePlayback does not
     * restart the video.
     */
    public void releaseRoom() {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.setVisibility(View.INVISIBLE);
            if (gameDialog != null)
                gameDialog.dismiss();
        }
        if (offlineLayout != null)
            offlineLayout.setVisibility(View.VISIBLE);

        // Cancelling drops every pending tick, cooldown end and reload, and nulling the timers
        // stops later scheduling.
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        if (chatTimer != null) {
            chatTimer.cancel();
            chatTimer = null;
        }
        if (shoutTimer != null) {
            shoutTimer.cancel();
            shoutTimer = null;
        }
        if (fourthTimer != null) {
            fourthTimer.cancel();
            fourthTimer = null;
        }

        // The adapter shares chatMessages, so clearing the list and notifying empties the visible
        // chat.
        if (adapter != null) {
            chatMessages.clear();
            adapter.notifyDataSetChanged();
        }

        if (portraitDanmakuView != null) portraitDanmakuView.release();
        if (landscapeDanmakuView != null) landscapeDanmakuView.release();

        if (videoView != null) {
            videoView.f();
            playerContainer.removeAllViews();
        }

        hideLoading();
        // leaveRoom reports the stay over HTTP; the logout is sent before the listener is removed
        // and the socket closed, so it still goes out.
        leaveRoom();
        PingMessage.getInstance().setRoom_id("");
        LoginRoomReqMessage loginRoom = new LoginRoomReqMessage("logout_room");
        loginRoom.setRoom_id("" + roomId);
        String json = GsonUtils.parseJson(loginRoom);
        SocketManager.getInstance().send(json);
        SocketManager.getInstance().removeListener(this);
        SocketManager.getInstance().close();
        if (swfWebView != null) {
            swfWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
        gotRoom = false;
        restorePlayback();
    }

    /**
     * Reloads the high stream only when no link is up, the animation page has not reported ready
     * and the stream has played before; videoView.e() is skipped for an offline room.
     */
    public void resumeVideo() {
        if (!inConference && !activityReady && playable) {
            hideLoading();
            if (videoView != null) videoView.f();
            if (room.getPlay_url() != null)
                videoView.setVideoPath(room.getPlay_url().getFlv_play_url_high());
            if (room.getRoom_status() != 0)
                videoView.e();
        }
    }

    /**
     * Used when the activity is about to finish. gotRoom is cleared first, so the final
     * restorePlayback tears down any link but leaves the video stopped.
     */
    public void closeRoom() {
        gotRoom = false;
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.setVisibility(View.INVISIBLE);
            if (gameDialog != null)
                gameDialog.dismiss();
        }

        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        if (chatTimer != null) {
            chatTimer.cancel();
            chatTimer = null;
        }
        if (shoutTimer != null) {
            shoutTimer.cancel();
            shoutTimer = null;
        }
        if (fourthTimer != null) {
            fourthTimer.cancel();
            fourthTimer = null;
        }

        if (adapter != null) {
            chatMessages.clear();
            adapter.notifyDataSetChanged();
        }

        if (portraitDanmakuView != null) portraitDanmakuView.release();
        if (landscapeDanmakuView != null) landscapeDanmakuView.release();

        // Calls videoView.d() and then videoView.f(); the player stays inside playerContainer.
        if (videoView != null) {
            videoView.d();
            videoView.f();
        }

        leaveRoom();
        PingMessage.getInstance().setRoom_id("");
        LoginRoomReqMessage loginRoom = new LoginRoomReqMessage("logout_room");
        loginRoom.setRoom_id("" + roomId);
        String json = GsonUtils.parseJson(loginRoom);
        SocketManager.getInstance().send(json);
        SocketManager.getInstance().removeListener(this);
        SocketManager.getInstance().close();
        if (swfWebView != null) {
            swfWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
        restorePlayback();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        gotRoom = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        gotRoom = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftHandler != null) {
            giftHandler.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
	public RelativeLayout uiParent;
	private TextView rankButton;
	private CircleImageView anchorHead, anchorAvatar;
	private View chatPanel;
	private TextView hotNumView2;
	private View livePopularLayout;

	private ImageView closeImage;
	private ImageButton closeButton2;
	private TextView sComingText;
	/**
	 * Broadcast banner shown inside allMessageParent; rebuilt on each initViews or initDrawerViews
	 * call, so only the newest one is released in onDestroy.
	 */
	private MessageBanner giftHandler;
	private ImageView danmakuButton;
	private ImageButton herGuardButton;
	private TextView conferenceNameText2;

	/**
	 * Display size read once in initScreenMetrics and passed to the animation page and the game
	 * window.
	 */
	private float screenWidth;
	private float screenHeight;
	private ImageButton arrowUpButton;

	/**
	 * Binds the portrait controls; every lookup goes through rootLayout, which at this point holds
	 * the portrait overlay at index 1. It is called again on each return to portrait, so listeners
	 * and the banner are rebuilt.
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
		// With a previous room known, its head and name are filled in while the panel itself stays
		// hidden.
		if (((LiveGroupActivity) getActivity()).lastRoomId != null
				&& !"".equals(((LiveGroupActivity) getActivity()).lastRoomId)) {
			lastParent
					.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					Constant.getServerConfig().getImg_server()
							+ ((LiveGroupActivity) getActivity()).lastHeadImage,
					lastAnchorIcon, ImageOptions.defaultOptions);
			lastNameText.setText(((LiveGroupActivity) getActivity()).lastName);
			// Jumping back leaves this room first, then starts a new LiveGroupActivity with a
			// one-entry list at position 0 and finishes this one.
			lastParent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					List<String> list = new ArrayList<String>();
					list.add(((LiveGroupActivity) getActivity()).lastRoomId);
					Intent intent = new Intent(getActivity(),
							LiveGroupActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", (ArrayList<String>) list);
					bundle.putInt("position", 0);
					intent.putExtras(bundle);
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
		// rootView gets both listeners; onTouch returns false, so taps still reach onClick after
		// drag tracking.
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
		// Marking the activity busy makes updateChatPanelVisibility keep the red dot hidden while
		// the menu is open.
		menuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
		// Fills the freshly bound views from room and enterRoomInfo, as far as they are known yet.
		refreshRoomView();
	}

	/**
	 * Landscape twin of initViews: lookups still go through rootLayout, which now holds the
	 * landscape bar at index 1; it adds the danmaku toggle and the drawer listeners.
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
		// Each tap flips the "live_danmaku" preference (missing counts as false), copies it into
		// danmakuOn and shows or hides the landscape danmaku view to match.
		danmakuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefStore.getInstance(getContext()).putBoolean("live_danmaku", !PrefStore.getInstance(getContext()).getBoolean("live_danmaku", false));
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

		// The starting icon here treats a missing preference as on, while refreshRoomView reads it
		// with a default of off.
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
		// The drawer starts open, with the arrow pointing down; the listeners flip the arrow on
		// each open and close.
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
		// In landscape the popular count opens the rank dialog directly, without the loading-view
		// check portrait uses.
		livePopularLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				groupActivity.showRankDialog();
			}
		});
		hotNumView2 = (TextView) rootLayout.findViewById(R.id.live_popular);
		refreshRoomView();
	}

	/**
	 * Loads the animation page and hands it the stage size in portrait mode; the status callback
	 * is what sets activityReady.
	 */
	private void initSwfWebView() {
		SwfParamBean bean = new SwfParamBean();
		bean.setbLand(0);
		bean.setStageWidth(String.valueOf(screenWidth));
		bean.setStageHeight(String.valueOf(screenHeight));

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

						// Statuses 3, 4 and 5 each mark the page ready: it is placed for portrait,
						// and an entry animation held back until now is played once.
						if (arg0 == 3
								|| arg0 == 4
								|| arg0 == 5) {
							swfWebView.setPosition(0, String.valueOf(screenWidth),
									String.valueOf(screenHeight));
							activityReady = true;
							// play the entry animation that arrived before the page was ready
							if (enterRoomInfo != null && pendingEnter) {
								pendingEnter = false;
								showEntryAnimation(enterRoomInfo
										.getEnter_room_message());
							}
						}
					}
				});
	}

	/**
	 * Opens the first active's page inside the HTML_URL bridge, passing room, channel and identity
	 * data; room must be set or this throws.
	 */
	public void showActiveDialog() {
		if (activeInfo != null) {
			IdRoomBean result = new IdRoomBean();
			result.setRoom_id(room.getId());
			result.setChannel_id(getChannelId());
			result.setClient_identity(DeviceUtil.getClientIdentity(getActivity()));
			result.setIdentity(Constant.getIdentity());
			String url = ApiConfig.HTML_URL + "/bridge?url="
					+ URLEncoder.encode(activeInfo.getActive_url());
			WebDialog dialog = new WebDialog(getActivity(), url,
					activeInfo.getActive_name());
			dialog.show();
			dialog.setRoomBean(result);
		}
	}

	/**
	 * Sends a finished game's token string from a background thread; the endGame bridge handler
	 * starts it.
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

		/**
		 * The HTTP call's callbacks ignore the outcome, and the task always returns null.
		 */
		protected String sendMessage(String... params) {
			String message = params[0];
			sendFruitMessage(roomId, message);
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void deliverResult(String result) {
			super.onPostExecute(result);
		}

	}


    /**
     * 刷新房间布局
     */
    private void refreshRoomView() {
        // Orientation 1 hides the rotate button and 0 shows it; any other value leaves it as it
        // was.
        if (room != null && room.getOrientation() == 1) {
            orientationButton.setVisibility(View.GONE);
        } else if (room != null && room.getOrientation() == 0) {
            orientationButton.setVisibility(View.VISIBLE);
        }
        if (enterRoomInfo != null) {
            if (enterRoomInfo.getIs_show_red_packet() == 1) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }

            // Replaces the guard list with the server's list and rebinds a new adapter; a guard
            // tap needs login and a Room.
            guardUsers = enterRoomInfo.getUser_guard_list();
            guardAdapter = new GuardListAdapter(guardUsers);
            guardList.setAdapter(guardAdapter);
            guardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MobclickAgent.onEvent(getContext(), "vertical_guardlist_click");
                    if (Constant.isLogin()) {
                        if (room != null) {
                            UserInfoDialog userInfoDialog = new UserInfoDialog(groupActivity, guardUsers.get(position), room);
                            userInfoDialog.show();
                        }
                    } else {
                        groupActivity.showLoginDialog();
                    }
                }
            });

            lotteryList = enterRoomInfo.getLottery_list();
            finishedLotteries = enterRoomInfo.getBill_lottery_list();
            lotteryIndex = enterRoomInfo.getIs_show_bill_lottery();

            // Only the first two actives get buttons: the first uses showActiveDialog, and the
            // second builds its page from ApiConfig.webUrl with the same room data.
            if (enterRoomInfo.getActive_obj_list() != null && enterRoomInfo.getActive_obj_list().size() > 0) {
                activeInfo = enterRoomInfo.getActive_obj_list().get(0);
                if (activeInfo != null) {
                    ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + activeInfo.getActive_image(), act1Button);
                    act1Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showActiveDialog();
                        }
                    });
                    act1Button.setVisibility(View.VISIBLE);
                }
                if (enterRoomInfo.getActive_obj_list().size() >= 2) {
                    final Active act = enterRoomInfo.getActive_obj_list().get(1);
                    if (act != null) {
                        ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + act.getActive_image(), act2Button);
                        act2Button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IdRoomBean bean = new IdRoomBean();
                                bean.setRoom_id(room.getId());
                                bean.setChannel_id(getChannelId());
                                bean.setClient_identity(DeviceUtil.getClientIdentity(getActivity()));
                                bean.setIdentity(Constant.getIdentity());
                                final String url = ApiConfig.webUrl + "/bridge?url=" + URLEncoder.encode(act.getActive_url());
                                Logger.debug("url -------------" + url);
                                WebDialog dialog = new WebDialog(getActivity(), url, act.getActive_name());
                                dialog.show();
                                dialog.setRoomBean(bean);
                            }
                        });
                        act2Button.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (enterRoomInfo.getGroup_head_user_obj() != null) {
                anchorAvatar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + enterRoomInfo.getGroup_head_user_obj().getSmall_head_url(), anchorAvatar, ImageOptions.headOptions);
                anchorAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The group head card only opens once the loading view is no longer
                        // visible.
                        if (loadingView.getVisibility() != View.VISIBLE) {
                            showUserCard(enterRoomInfo.getGroup_head_user_obj());
                        }
                    }
                });
            } else {
                anchorAvatar.setVisibility(View.GONE);
            }

            if (danmakuButton != null) {
                danmakuOn = PrefStore.getInstance(getContext()).getBoolean("live_danmaku", false);
                if (danmakuOn) {
                    danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku));
                } else {
                    danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku_off));
                }
            }

            // The animation page's effects follow the activity's effect check box on every
            // refresh.
            if (groupActivity.effectCheckBox.isChecked()){
                getSwfWebView().callAddEffect();
            }else{
                getSwfWebView().callClearEffect();
            }

        }

        if (room != null) {
            anchorNameText.setText(room.getAnchor_obj().getNickname());
            hintText.setText(Utils.getAud(room.getCurr_online_num()) + "人");
            ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + room.getAnchor_obj().getSmall_head_url(), anchorHead, ImageOptions.headOptions);
            hotCountText.setText(room.getCurr_hot_num()+ "");
            hotNumView2.setText(room.getCurr_hot_num()+ "");
            // The follow button shows unless the identity reports has_followed as 1.
            if (Constant.getLocalIdentity().getHas_followed() == 1) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            // Guests see their remaining allowance: guest_sun 20 with 5 already used shows 15.
            if (Constant.isLogin()) {
                sunCountText.setText(Constant.getLocalIdentity().getSun_num() + "");
            } else {
                sunCountText.setText("" + (Constant.guestConfig.getGuest_sun() - Constant.getGuestSun()));
            }

            if (isPortrait()) {
                chatList.setVisibility(View.VISIBLE);
                // The adapter is created only once and keeps sharing chatMessages; later calls
                // only rebind it and scroll to the newest row.
                if (adapter == null) {
                    adapter = new ChatMessageAdapter(groupActivity, chatMessages, chatList);
                }
                chatList.setAdapter(adapter);

                chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap on a room chat row opens that sender's info card; other row kinds
                        // do nothing.
                        if (chatMessages.get(position) != null) {
                            if (room != null) {
                                RoomMessage<MsgMessage> roomMessage = chatMessages.get(position);
                                if ("message_room".equals(roomMessage.getMsg().getM_action())) {
                                    if ("chat".equals(roomMessage.getMsg().getM_switch())) {
                                        User user = new User();
                                        user.setId(roomMessage.getMsg().getUser_obj().getId());
                                        UserInfoDialog userInfoDialog = new UserInfoDialog(groupActivity, user, room);
                                        userInfoDialog.show();
                                    }
                                }
                            }
                        }
                    }
                });

                adapter.setListView(chatList);
                if (adapter.getCount() > 0) {
                    chatList.setSelection(adapter.getCount() - 1);
                }
            } else {
                chatList.setVisibility(View.GONE);
            }
        }

        if (room != null) {
            // The first linked user's nickname is fetched and shown under the conference view.
            if (room.getLink_mic() != null && room.getLink_mic().size() > 0) {
                HttpApi.getUserContribution(room.getLink_mic().get(0), room.getId(), new ApiCallback<UserContributionResult>() {
                    @Override
                    public void onSuccess(UserContributionResult userContributionResult) {
                        final User user_obj = userContributionResult.getUser_obj();

                        conferenceNameText2.setVisibility(View.VISIBLE);
                        conferenceNameText2.setText(TextUtils.isEmpty(user_obj.getNickname()) ? "" : user_obj.getNickname());
                    }

                    @Override
                    public void onFailure(int i, String s) {


                    }
                });

            }
        }

    }

    /**
     * The socket URL must be written into ApiConfig before SocketManager.connect() reads it; the
     * ping then carries this room's id and this fragment starts receiving onMessage.
     */
    public void connectSocket() {
        ApiConfig.socketUrl = "ws://" + room.getSocket_domain() + ":" + room.getSocket_port();
        SocketManager.getInstance();
        SocketManager.connect();
        PingMessage.getInstance().setRoom_id(roomId);
        SocketManager.getInstance().setListener(this);
    }


    /**
     * Remembers each outgoing socket message under its derived key, then sends it.
     */
    private void sendMessage(String msg) {
        String socketKey = SocketManager.messageKey(msg);
        paramsMap.put(socketKey, msg);
        SocketManager.getInstance().send(msg);
    }

    /**
     * Shows the offline notice for status 0, otherwise the waiting notice with the player area;
     * the notice hides once infoListener sees arg1 equal to 3.
     */
    private void setupPlayer() {
        if (room.getRoom_status() == 0) {
            offlineText.setText("主播暂时未开播，去其他直播间逛逛吧");
            offlineLayout.setVisibility(View.VISIBLE);
        } else {
            offlineText.setText("内容即将呈现.莫急~");
            offlineLayout.setVisibility(View.VISIBLE);
            playerContainer.setVisibility(View.VISIBLE);
        }

        // Timeouts of 10 seconds, a 5 MB probe size, and mediacodec and live-streaming options;
        // the player object is only created once, so later calls keep the first options.
        AVOptions options = new AVOptions();

        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("delay-optimization", 1);
        options.setInteger("probesize", 1024 * 1024 * 5);
        options.setInteger("mediacodec", 2);
        options.setInteger("live-streaming", 1);
        options.setInteger("start-on-prepared", 0);

        if (videoView == null) {
            videoView = new PLVideoView(getContext());
            videoView.setAVOptions(options);
            videoView.setDisplayAspectRatio(2);
            videoView.setOnInfoListener(infoListener);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setBackgroundResource(R.drawable.live_bg);
        }


        // Reattaches only when the player has no parent, so a player still inside another
        // container is left where it is.
        if (videoView.getParent() == null) {
            playerContainer.addView(videoView);
            videoView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(params);
        }

        // A fresh player always starts with the high URL; switchQuality changes it later.
        if (room.getPlay_url() != null) {
            videoView.setVideoPath(room.getPlay_url().getFlv_play_url_high());
        }
        if (room.getRoom_status() != 0) {
            videoView.e();
        }
    }

    public void showLoading() {
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides loadingView, the full-screen room loader; hideLoading instead hides the conference
     * loading label.
     */
    public void hideLoading2() {
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a Room and play URLs. "h", "hh" and "hhh" pick the low, high and raw
     * URLs and are remembered for reloads; any other value keeps path and quality but still calls
     * videoView.e() for a live room.
     */
    public void switchQuality(String data) {
        boolean switchAble = room == null ? false : room.getPlay_url() == null ? false : true;
        if (switchAble) {
            if ("h".equals(data)) {
                videoView.setVideoPath(room.getPlay_url().getFlv_play_url_low());
                quality = data;
            } else if ("hh".equals(data)) {
                videoView.setVideoPath(room.getPlay_url().getFlv_play_url_high());
                quality = data;
            } else if ("hhh".equals(data)) {
                videoView.setVideoPath(room.getPlay_url().getFlv_play_url_raw());
                quality = data;
            }
            if (room.getRoom_status() != 0) {
                videoView.e();
            }
        }
    }


    /**
     * 弹幕设置
     */
    private DanmakuContext createDanmakuContext(final DanmakuView danmuView) {

        int maxLinesPair = 1; // 滚动弹幕最大显示1行
        Map<Integer, Integer> maxLinesPairs = new HashMap<Integer, Integer>();
        maxLinesPairs.put(BaseDanmaku.TYPE_SCROLL_RL, maxLinesPair); // 滚动弹幕最大显示1行

        Map<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);

        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        overlappingEnablePair.put(BaseDanmaku.TYPE_SPECIAL, true);
        DanmakuContext context = DanmakuContext.create();
        context.setDanmakuBold(true);
        context.setDanmakuStyle(2, 3.0f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.6f).setScaleTextSize(1.0f)
        .setCacheStuffer(danmakuStuffer, null)
        .setMaximumLines(maxLinesPairs)
        .setOverlapping(overlappingEnablePair);
        // An empty parser is used, so the view starts with no danmaku and only shows what
        // showDanmaku adds live.
        BaseDanmakuParser mParser = createDanmakuParser(null);  //初始化弹幕解析
        danmuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        danmuView.prepare(mParser, context);
        danmuView.showFPS(false);
        danmuView.enableDanmakuDrawingCache(true);
        return context;
    }
    /**
     * 弹幕解析
     */
    private BaseDanmakuParser createDanmakuParser(InputStream stream) {
        BaseDanmakuParser parser;
        if (stream == null) {
            parser = new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return emptyDanmakus();
                }

                protected Danmakus emptyDanmakus() {
                    return new Danmakus();
                }
            };
        } else {
            ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

            try {
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            parser = new BiliDanmukuParser();
            parser.load(loader.getDataSource());
        }
        return parser;
    }

    /**
     * 分发收到的房间消息
     */
    private void dispatchRoomMessage(RoomMessage<MsgMessage> message) {
        //系统房间
        if ("system_room".equals(message.getMsg().getM_action()) && roomId.equals(message.getRoom_id())) {
            // Room-scoped system messages are handled only when their room id matches roomId. Most
            // switches just add a chat row, the rest change state or play animations; an unknown
            // switch is ignored.
            if ("coming".equals(message.getMsg().getM_switch())) {
                showEntryEffect(message);
            } else if ("add_follow".equals(message.getMsg().getM_switch())) {
                //关注
                relayStateMessage(message);
            } else if ("add_manager".equals(message.getMsg().getM_switch())) {
                //添加为房间管理员
                relayRoomMessage(message);
            } else if ("del_manager".equals(message.getMsg().getM_switch())) {
                //去除房间管理员
                relayRankMessage(message);
            } else if ("tick_out_room".equals(message.getMsg().getM_switch())) {
                //踢出房间
                onKickedFromRoom(message);
            } else if ("allow_speak".equals(message.getMsg().getM_switch())) {
                //解除禁言
                onSpeechAllowed(message);
            } else if ("allow_shout".equals(message.getMsg().getM_switch())) {
                //解除禁止大喊
                onShoutAllowed(message);
            } else if ("forbid_shout".equals(message.getMsg().getM_switch())) {
                //禁止大喊
                onShoutForbidden(message);
            } else if ("forbid_speak".equals(message.getMsg().getM_switch())) {
                //禁言
                onSpeechForbidden(message);
            } else if ("upgrade_intimacy".equals(message.getMsg().getM_switch())) {
                //亲密度升级
                onUpgradeIntimacy(message);
            } else if ("upgrade_anchor".equals(message.getMsg().getM_switch())) {
                //主播升级
                onUpgradeAnchor(message);
            } else if ("upgrade_user".equals(message.getMsg().getM_switch())) {
                //用户升级
                onUpgradeUser(message);
            } else if ("anchor_offline".equals(message.getMsg().getM_switch())) {
                //主播下线
                onLiveOffline(message);
            } else if ("buy_guard".equals(message.getMsg().getM_switch())) {
                //购买守护
                showGuardPurchase(message);
            } else if ("refresh_chatroom_data".equals(message.getMsg().getM_switch())) {
                //主播在线人数的刷新
                onRefreshChatroom(message);
            } else if ("lottery_gurad".equals(message.getMsg().getM_switch())) {
                //守护抽奖
                addGuardUser(message);
            }
            // 收到红包
            else if ("distribute_red_packet".equals(message.getMsg().getM_switch())) {
                // A red packet handed out in this room adds a chat row, queues the packet and
                // plays a small animation.
                onDistributeRedPacket(message);
            } else if ("get_red_packet".equals(message.getMsg().getM_switch())) {

                onGetRedPacket(message);
            } else if ("accept_link_mic".equals(message.getMsg().getM_switch())) {
                //接受连线
                onAcceptLinkMic(message);
            } else if ("success_link_mic".equals(message.getMsg().getM_switch())) {
                //连线成功
                onSuccessLinkMic(message);
            } else if ("finish_link_mic".equals(message.getMsg().getM_switch())) {
                // 主播挂断连线
                onFinishLinkMic(message);
            }

            // 抢走连线
            else if ("grab_anchor_group".equals(message.getMsg().getM_switch())) {
                // The same switch under "system_all" only shows a banner; here it also changes the
                // group head.
                onGrabAnchorGroup(message);
            }

            else if ("bring_anchor_group".equals(message.getMsg().getM_switch())) {
                // 带你走
                onBringAnchorGroup(message);

            }

            else if ("leave_anchor_group".equals(message.getMsg().getM_switch())) {
                onLeaveAnchorGroup(message);
            }
        }
        //全站广播
        else if ("system_all".equals(message.getMsg().getM_action())) {
            //房间 广播  操作跑马灯
            if ("send_gift".equals(message.getMsg().getM_switch())) {
                // Site-wide broadcasts have no room check; most go to the banner, and crit gifts
                // also play animations.
                dispatchNoticeMessage(message);
            } else if ("buy_guard".equals(message.getMsg().getM_switch())) {
                dispatchChatMessage(message);
            }
            //购买了贵族门票
            else if ("buy_noble".equals(message.getMsg().getM_switch())) {
                onBuyNoble(message);
            }
            //跑马灯抽奖广播
            else if ("lottery".equals(message.getMsg().getM_switch())) {
                onLotteryBroadcast(message);
            } else if ("fruit_100".equals(message.getMsg().getM_switch())) {
                onFruit100(message);
            } else if ("red_packet".equals(message.getMsg().getM_switch())) {
                onRedPacketBroadcast(message);
            } else if ("send_crit_gift".equals(message.getMsg().getM_switch())) {
                onSendCritGift(message);
            } else if ("send_crit_gift_result".equals(message.getMsg().getM_switch())) {
                onSendCritGiftResult(message);
            } else if ("grab_anchor_group".equals(message.getMsg().getM_switch())) {
                // 抢走连麦
                onGrabAnchorGroupBroadcast(message);
            } else if ("bring_anchor_group".equals(message.getMsg().getM_switch())) {
                // 带你连麦
                onBringAnchorGroupBroadcast(message);
            }
            //房间里面的专属聊天信息
        } else if ("message_room".equals(message.getMsg().getM_action()) && roomId.equals(message.getRoom_id())) {
            // Chat in portrait only adds a chat row; in landscape it also becomes danmaku when
            // danmakuOn allows it. In both cases the user's own messages are skipped, because
            // sendChatMessage already added them.
            if ("chat".equals(message.getMsg().getM_switch())) {
                if (isPortrait()) {
                    relayOtherUserMessage(message);
                } else {
                    relayOtherUserMessage(message);
                    showDanmakuByMode(message);
                }
            } else if ("shout".equals(message.getMsg().getM_switch())) {
                // Only other users' shouts become danmaku; the sender's own shout was drawn by
                // sendShoutMessage.
                showOthersMessage(message);
            } else if ("send_gift".equals(message.getMsg().getM_switch())) {
                showGiftEffect(message);
                //发送礼物来了直接上屏
            }
            //抽奖来了，直接上屏
            else if ("lottery".equals(message.getMsg().getM_switch())) {
                onLotteryChat(message);
            }
        }
    }


    /**
     * Acts only when the accepted user is the current one: the pager is locked, streaming resumes
     * and a thread waits for the READY state before posting message 4098.
     */
    private void onAcceptLinkMic(RoomMessage<MsgMessage> message) {
        if (Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {

            // 接受连麦，准备连线
            groupActivity.viewPager.setTouch(false);

            resumeStreaming();
            linkPending = true;
            // Polls isLinkReady every 1500 ms off the UI thread while the link is pending. Message
            // 4098 is posted to handler only once the flag turns true, so the work that follows
            // runs on the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isLinkReady && linkPending) {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isLinkReady) {
                        handler.sendEmptyMessage(4098);
                    }
                }
            }).start();

        }
    }

    /**
     * Shows the linked user's nickname to everyone else; the linked user sees nothing here.
     */
    private void onSuccessLinkMic(RoomMessage<MsgMessage> message) {

        if (!Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {
            // 他人连线成功，显示连线用户昵称
            conferenceNameText2.setVisibility(View.VISIBLE);

            conferenceNameText2.setText(message.getMsg().getUser_obj().getNickname());

        }

    }

    /**
     * For the current user, any pending enter is cleared and, when a link is up and the user did
     * not end it, a notice is shown; the link is then torn down at once. Other users only lose the
     * linked name.
     */
    private void onFinishLinkMic(RoomMessage<MsgMessage> message) {
        if (Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {
            enterRoomPending = false;

            if(isHosting == false && inConference == true) {
                final MessageDialog messageDialog = new MessageDialog(groupActivity);

                messageDialog.setTitle("提示")
                        .centerNotice().setNoticeText("主播已终止了连线").setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        restorePlayback();
                        messageDialog.dismiss();
                    }
                }).hideCancel().showIfActive();
            }

            // 连线结束，恢复播放
            restorePlayback();

        } else {
            conferenceNameText2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the new group head; tapping it opens a card and fetches the contribution, which
     * replaces enterRoomInfo's group head before showUserCard reads it.
     */
    private void onGrabAnchorGroup(RoomMessage<MsgMessage> message) {
        // 抢走以后，更新头像
        final UserMessage userMessage = message.getMsg().getUser_obj();
        anchorAvatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(Constant.getServerConfig()
                .getImg_server() + userMessage.getSmall_head_url(), anchorAvatar, ImageOptions.options);
        anchorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserCardDialog(getActivity()).show();
                HttpApi.getUserContribution(userMessage.getId(), room.getId(), new ApiCallback<UserContributionResult>() {
                    @Override
                    public void onSuccess(UserContributionResult result) {
                        User user = result.getUser_obj();
                        enterRoomInfo.setGroup_head_user_obj(user);
                        showUserCard(user);
                    }

                    @Override
                    public void onError(int status, String msg) {

                    }
                });
            }
        });

        // 公聊中显示
        adapter.addMessage(message);
    }

    /**
     * Same handling as onGrabAnchorGroup: new head, tap fetches the user into enterRoomInfo, and a
     * chat row.
     */
    private void onBringAnchorGroup(RoomMessage<MsgMessage> message) {
        // 带你以后，更新头像
        final UserMessage userMessage = message.getMsg().getUser_obj();

        anchorAvatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(Constant.getServerConfig()
                .getImg_server() + userMessage.getSmall_head_url(), anchorAvatar, ImageOptions.options);
        anchorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new UserCardDialog(getActivity()).show();
                HttpApi.getUserContribution(userMessage.getId(), room.getId(), new ApiCallback<UserContributionResult>() {
                    @Override
                    public void onSuccess(UserContributionResult result) {
                        User user = result.getUser_obj();
                        enterRoomInfo.setGroup_head_user_obj(user);
                        showUserCard(user);
                    }

                    @Override
                    public void onError(int status, String msg) {

                    }
                });
            }
        });

        // 公聊中显示
        adapter.addMessage(message);
    }

    /**
     * Hides the group head and adds a chat row.
     */
    private void onLeaveAnchorGroup(RoomMessage<MsgMessage> message) {
        anchorAvatar.setVisibility(View.GONE);
        adapter.addMessage(message);
    }

    private void onSendCritGiftResult(RoomMessage<MsgMessage> message) {
        giftHandler.addMessage(message);
    }

    /**
     * Builds a continue-hit animation with special_for_crit forced to 1. Gifts aimed at this room
     * are marked as same room and, when a crit result exists, also added to the chat; nothing
     * plays unless continue_hit is above 0.
     */
    private void onSendCritGift(RoomMessage<MsgMessage> message) {
        SendGiftMessage sendGiftMessage = (SendGiftMessage) message.getMsg().getObj();
        Gift gift = Constant.getGift(sendGiftMessage.getId());

        SwfBean bean = new SwfBean();
        bean.setPos("pos_continue_hit");

        EffectAnimation effect = new EffectAnimation();
        effect.setAni_type("continue_hit");
        if (Constant.getGift(sendGiftMessage.getId()) != null)
            bean.setAni_name(Constant.getGift(sendGiftMessage.getId()).getName());

        effect.setAni_id(gift.getId());
        effect.setAni_num(sendGiftMessage.getCount());

        bean.setContinue_hit(sendGiftMessage.getContinue_hit());
        bean.setGift_id(sendGiftMessage.getId());
        bean.setGift_count(sendGiftMessage.getCount());

        // 暴击礼物送到当前房间时，同时上公聊
        if (roomId.equals(sendGiftMessage.getTarget_room_id())) {
            bean.setIsSelfRoom(1);
            if (sendGiftMessage.getCrit_result() != null) {
                adapter.addMessage(message);
            }
        } else {
            bean.setIsSelfRoom(0);
        }
        if (sendGiftMessage.getCrit_result() != null) {
            bean.setCrit_result(sendGiftMessage.getCrit_result());
        }
        // An empty head path sends an empty avatar; otherwise the image server prefix is added.
        if (TextUtils.isEmpty(message.getMsg().getUser_obj().getSmall_head_url())) {
            bean.setUser_avator("");
        } else {
            bean.setUser_avator(Constant.getServerConfig()
                    .getImg_server() + message.getMsg().getUser_obj().getSmall_head_url());
        }
        bean.setSpecial_for_crit(1);
        bean.setOperator_obj(message.getMsg().getOperator_obj());
        if (Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {
            bean.setIsSelf(1);
        } else {
            bean.setIsSelf(0);
        }
        bean.setUser_obj(message.getMsg().getUser_obj());
        if (sendGiftMessage.getContinue_hit() > 0) {
            swfWebView.playAnimation(GsonUtils.parseJson(bean));
        }
    }

    private void onGrabAnchorGroupBroadcast(RoomMessage<MsgMessage> message) {
        giftHandler.addMessage(message);
    }

    private void onBringAnchorGroupBroadcast(RoomMessage<MsgMessage> message) {
        giftHandler.addMessage(message);
    }


    private void onGetRedPacket(RoomMessage<MsgMessage> message) {
        adapter.addMessage(message);
    }

    /**
     * Hands the packet, with the sender's name and head, to redPacketHandler, which exists once an
     * enter answer has arrived.
     */
    private void onDistributeRedPacket(RoomMessage<MsgMessage> message) {
        // 添加到信息列表,并且播放小动画
        adapter.addMessage(message);

        RedPacketObj redPacketObj = ((RedPacketMessage) message.getMsg().getObj()).getRed_packet_obj();

        User user = new User();
        user.setNickname(message.getMsg().getUser_obj().getNickname());
        user.setSmall_head_url(message.getMsg().getUser_obj().getSmall_head_url());

        UserRedPacket userRedPacket = new UserRedPacket();
        userRedPacket.setRed_packet_obj(redPacketObj);
        userRedPacket.setUser_obj(user);

        redPacketHandler.addPacket(userRedPacket);

        SwfBean swfBean = new SwfBean();
        swfBean.setPos("pos_red_package");
        swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
    }

    private void onRedPacketBroadcast(RoomMessage<MsgMessage> message) {
        // 大广播
        giftHandler.addMessage(message);
    }

    private void onFruit100(RoomMessage<MsgMessage> message) {
        // 大广播
        giftHandler.addMessage(message);
    }

    /**
     * Level-up animation of type "user"; isSelf marks whether the current user is the one who
     * levelled up.
     */
    private void onUpgradeUser(RoomMessage<MsgMessage> message) {
        //升级提示也是小動画
        SwfBean swfBean = new SwfBean();
        swfBean.setPos("pos_levelup");
        swfBean.setAni_obj(((UpgradeMessage) message.getMsg().getObj()).getAni_obj());
        swfBean.setRank(((UpgradeMessage) message.getMsg().getObj()).getUpgrade_to_rank());
        swfBean.setType("user");
        //  是自己升了级
        if (Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {
            swfBean.setIsSelf(1);
        } else {
            swfBean.setIsSelf(0);
        }
        // setMy_user_rank is called twice in a row, so only the user rank stays in the bean.
        swfBean.setMy_user_rank(Constant.getLocalIdentity().getUser_type());
        swfBean.setMy_user_rank(Constant.getLocalIdentity().getUser_rank());
        swfBean.setUser_obj(message.getMsg().getUser_obj());
        swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
    }

    /**
     * Level-up animation of type "anchor", carrying the operator's nickname as the anchor name.
     */
    private void onUpgradeAnchor(RoomMessage<MsgMessage> message) {

        SwfBean swfBean = new SwfBean();
        swfBean.setPos("pos_levelup");
        swfBean.setAni_obj(((UpgradeMessage) message.getMsg().getObj()).getAni_obj());
        swfBean.setRank(((UpgradeMessage) message.getMsg().getObj()).getUpgrade_to_rank());
        swfBean.setAnchorname(message.getMsg().getOperator_obj().getNickname());
        swfBean.setType("anchor");
        swfBean.setMy_user_rank(Constant.getLocalIdentity().getUser_type());
        swfBean.setMy_user_rank(Constant.getLocalIdentity().getUser_rank());
        //  是自己升了级
        if (Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {
            swfBean.setIsSelf(1);
        } else {
            swfBean.setIsSelf(0);
        }
        swfBean.setUser_obj(message.getMsg().getUser_obj());
        swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
    }

    /**
     * Intimacy level-up adds a chat row and a level-up animation of type "intimacy".
     */
    private void onUpgradeIntimacy(RoomMessage<MsgMessage> message) {
        adapter.addMessage(message);

        SwfBean swfBean = new SwfBean();
        swfBean.setPos("pos_levelup");
        swfBean.setAni_obj(((UpgradeMessage) message.getMsg().getObj()).getAni_obj());
        swfBean.setRank(((UpgradeMessage) message.getMsg().getObj()).getUpgrade_to_rank());
        swfBean.setType("intimacy");

        //  是自己升了级
        if (Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {
            swfBean.setIsSelf(1);
        } else {
            swfBean.setIsSelf(0);
        }
        swfBean.setMy_user_rank(Constant.getLocalIdentity().getUser_type());
        swfBean.setMy_user_rank(Constant.getLocalIdentity().getUser_rank());
        swfBean.setUser_obj(message.getMsg().getUser_obj());
        swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
    }

    private void onLotteryBroadcast(RoomMessage<MsgMessage> message) {
        giftHandler.addMessage(message);
    }

    /**
     * A gift id of 0 takes the sun path, with count only. Any other id that does not resolve
     * through Constant.getGift shows only the chat line.
     */
    private void onLotteryChat(RoomMessage<MsgMessage> message) {
        SendGiftMessage sendGiftMessage = (SendGiftMessage) message.getMsg().getObj();
        if (sendGiftMessage.getId() != 0) {

            adapter.addMessage(message);

            SwfBean bean = new SwfBean();
            bean.setPos("pos_gift");

            //  记录送出去的礼物
            Gift gift = Constant.getGift(sendGiftMessage.getId());
            if (gift == null) {
                return;
            }
            bean.setGift_id(sendGiftMessage.getId());

            //  送出的礼物币值
            bean.setPrice(gift.getAdd_contribution() * sendGiftMessage.getCount());

            // Scans the gift's thresholds from the end and takes the first one the count reaches:
            // with thresholds 1, 10, 66 and a count of 20, it checks 66, then takes 10 and plays
            // "gift_20_10". A count below every threshold plays no gift animation.
            GiftTimes selectedAnimation = null;
            List<GiftTimes> giftTimings = gift.getGift_times_json();
            for (int i = giftTimings.size() - 1; i > -1; i--) {
                if (sendGiftMessage.getCount() >= Integer.parseInt(giftTimings.get(i).getNum())) {
                    selectedAnimation = giftTimings.get(i);
                    break;
                }
            }

            if (selectedAnimation != null && selectedAnimation.getEffect_animation_obj() != null) {

                bean.setAni_obj(selectedAnimation.getEffect_animation_obj());

                bean.setPlayName("gift_" + sendGiftMessage.getCount() + "_" + selectedAnimation.getNum());
                swfWebView.playAnimation(GsonUtils.parseJson(bean));

            }


            // The continue-hit animation is always marked as same room and not a crit, and plays
            // only when continue_hit is above 0.
            SwfBean bean1 = new SwfBean();
            bean1.setPos("pos_continue_hit");

            EffectAnimation effect = new EffectAnimation();
            effect.setAni_type("continue_hit");
            effect.setAni_id(gift.getId());
            if (Constant.getGift(sendGiftMessage.getId()) != null)
                bean1.setAni_name(Constant.getGift(sendGiftMessage.getId()).getName());

            effect.setAni_num(sendGiftMessage.getCount());

            bean1.setContinue_hit(sendGiftMessage.getContinue_hit());
            bean1.setGift_id(sendGiftMessage.getId());
            bean1.setGift_count(sendGiftMessage.getCount());
            bean1.setIsSelfRoom(1);
            bean1.setSpecial_for_crit(0);
            if (TextUtils.isEmpty(message.getMsg().getUser_obj().getSmall_head_url())) {
                bean1.setUser_avator("");
            } else {
                bean1.setUser_avator(Constant.getServerConfig()
                        .getImg_server() + message.getMsg().getUser_obj().getSmall_head_url());
            }
            bean1.setOperator_obj(message.getMsg().getOperator_obj());
            if (Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {
                bean1.setIsSelf(1);
            } else {
                bean1.setIsSelf(0);
            }
            bean1.setUser_obj(message.getMsg().getUser_obj());
            if (sendGiftMessage.getContinue_hit() > 0) {
                swfWebView.playAnimation(GsonUtils.parseJson(bean1));

            }
        } else {
            // The sun path sends only the count to the page.
            SwfBean bean = new SwfBean();
            bean.setPos("pos_sun");

            EffectAnimation effect = new EffectAnimation();
            effect.setAni_type("gift_sun");
            effect.setAni_id(0);
            effect.setAni_num(sendGiftMessage.getCount());

            bean.setCount(sendGiftMessage.getCount());

            swfWebView.playAnimation(GsonUtils.parseJson(bean));
        }

    }

    /**
     * Only a refresh for this room replaces room and the room held by enterRoomInfo, then updates
     * the online count; other rooms' refreshes are ignored.
     */
    private void onRefreshChatroom(RoomMessage<MsgMessage> message) {
        if (message.getMsg().getObj() != null && roomId.equals(((RefreshMessage) message.getMsg().getObj()).getRoom_obj().getId())) {
            enterRoomInfo.setRoom_obj(((RefreshMessage) message.getMsg().getObj()).getRoom_obj());
            this.room = ((RefreshMessage) message.getMsg().getObj()).getRoom_obj();
            if (hintText != null)
                hintText.setText(Utils.getAud(room.getCurr_online_num()) + "人");
        }
    }

    private void onBuyNoble(RoomMessage<MsgMessage> message) {
        //  等同于收到广播，马上播放跑马灯
        giftHandler.addMessage(message);
    }
    public List<Lottery> lotteryQueue;
    public String playUrl;
    public int pageIndex;
    public boolean isLoaded;
    List<BitmapDrawable> extraBitmapCache;

    private void dispatchChatMessage(RoomMessage<MsgMessage> chatMessage) {
        giftHandler.addMessage(chatMessage);
    }

    private void dispatchNoticeMessage(RoomMessage<MsgMessage> noticeMessage) {
        giftHandler.addMessage(noticeMessage);
    }

    /**
     * A guard purchase adds a chat row, moves the buyer into the guard list and plays the purchase
     * animation with both names and the guard rank.
     */
    private void showGuardPurchase(RoomMessage<MsgMessage> guardMessage) {
        adapter.addMessage(guardMessage);
        updateGuardRank(((GuardMessage) guardMessage.getMsg().getObj()).getGuard_user_obj());
        SwfBean swfBean = new SwfBean();
        swfBean.setAni_obj(((GuardMessage) guardMessage.getMsg().getObj()).getAni_obj());
        swfBean.setPos("pos_buy_guard");
        swfBean.setUsername(guardMessage.getMsg().getUser_obj().getNickname());
        swfBean.setUser_avator(Constant.getServerConfig().getImg_server() + guardMessage.getMsg().getUser_obj().getSmall_head_url());
        swfBean.setAnchorname(guardMessage.getMsg().getOperator_obj().getNickname());
        swfBean.setGuard_rank(((GuardMessage) guardMessage.getMsg().getObj()).getGuard_rank());
        swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
    }

    private void addGuardUser(RoomMessage<MsgMessage> guardMessage) {
        updateGuardRank(((GuardMessage) guardMessage.getMsg().getObj()).getGuard_user_obj());
    }

    private void showOthersMessage(RoomMessage<MsgMessage> chatMesage) {
        if (!Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            showDanmaku(chatMesage);
        }
    }

    /**
     * The anchor going offline calls videoView.f() and shows the offline notice, after adding the
     * chat row.
     */
    private void onLiveOffline(RoomMessage<MsgMessage> stateMessage) {
        adapter.addMessage(stateMessage);
        videoView.f();
        offlineText.setText("主播暂时未开播，去其他直播间逛逛吧");
        offlineLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the current user as muted in the shared identity, creating the blacker record if
     * missing; sendChatMessage reads this flag before sending.
     */
    private void onSpeechForbidden(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            if (Constant.getLocalIdentity().getBlacker_type() == null) {
                Constant.getLocalIdentity().setBlacker_type(new BlackerType());
            }
            Constant.getLocalIdentity().getBlacker_type().setForbid_speak(1);
            App.showConfirmDialog("您已被禁止说话！", new DisconnectDialog.ConfirmListener() {
                @Override
                public void onClick() {
                }
            });
        }
    }

    /**
     * Marks the current user as barred from shouting; sendShoutMessage reads this flag.
     */
    private void onShoutForbidden(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            if (Constant.getLocalIdentity().getBlacker_type() == null) {
                Constant.getLocalIdentity().setBlacker_type(new BlackerType());
            }
            Constant.getLocalIdentity().getBlacker_type().setForbid_shout(1);
            App.showConfirmDialog("您已被禁止喊话！", new DisconnectDialog.ConfirmListener() {
                @Override
                public void onClick() {
                }
            });
        }
    }

    /**
     * Clears the shout ban only for the current user; everyone gets the chat row.
     */
    private void onShoutAllowed(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            if (Constant.getLocalIdentity().getBlacker_type() == null) {
                Constant.getLocalIdentity().setBlacker_type(new BlackerType());
            }
            Constant.getLocalIdentity().getBlacker_type().setForbid_shout(0);
        }
    }

    private void onSpeechAllowed(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            if (Constant.getLocalIdentity().getBlacker_type() == null) {
                Constant.getLocalIdentity().setBlacker_type(new BlackerType());
            }
            Constant.getLocalIdentity().getBlacker_type().setForbid_speak(0);
        }
    }

    /**
     * For the current user, confirming the alert releases the room and finishes the activity.
     */
    private void onKickedFromRoom(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            App.showConfirmDialog("您已被踢出房间！", new DisconnectDialog.ConfirmListener() {
                @Override
                public void onClick() {
                    releaseRoom();
                    getActivity().finish();
                }
            });
            // While App.loginDialog exists, it swallows every key and turns Back into cancelling
            // itself plus the activity's back action.
            if (App.loginDialog != null) {
                App.loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Logger.debug("dev----------------------KEYCODE_BACK----1");
                            App.loginDialog.cancel();
                            groupActivity.onBackPressed();
                        }
                        return true;
                    }
                });
            }
        }
    }

    private void relayRankMessage(RoomMessage<MsgMessage> rankMessage) {
        adapter.addMessage(rankMessage);
    }

    private void relayRoomMessage(RoomMessage<MsgMessage> roomMessage) {
        adapter.addMessage(roomMessage);
    }

    private void relayStateMessage(RoomMessage<MsgMessage> stateMessage) {
        adapter.addMessage(stateMessage);
    }

    /**
     * Same gift-to-animation path as onLotteryChat, without the chat row: id 0 plays the sun
     * animation, an unknown gift id plays nothing, and special_for_crit comes from the gift
     * itself.
     */
    private void showGiftEffect(RoomMessage<MsgMessage> giftMessage) {
        SendGiftMessage sendGiftMessage = (SendGiftMessage) giftMessage.getMsg().getObj();
        // 添加swf
        if (sendGiftMessage.getId() != 0) {
            SwfBean swfBean1 = new SwfBean();
            swfBean1.setPos("pos_gift");
            Gift gift = Constant.getGift(sendGiftMessage.getId());
            if (gift == null) {
                return;
            }
            swfBean1.setGift_id(sendGiftMessage.getId());
            swfBean1.setPrice(gift.getAdd_contribution() * sendGiftMessage.getCount());
            List<GiftTimes> gift_times_json = gift.getGift_times_json();
            GiftTimes currentTime = null;
            // The first threshold reached when scanning from the end wins, so with thresholds 1,
            // 10, 66 a count of 66 plays "gift_66_66".
            for (int i = gift_times_json.size() - 1; i > -1; i--) {
                if (sendGiftMessage.getCount() >= Integer.parseInt(gift_times_json.get(i).getNum())) {
                    currentTime = gift_times_json.get(i);
                    break;
                }
            }
            if (currentTime != null && currentTime.getEffect_animation_obj() != null) {
                swfBean1.setAni_obj(currentTime.getEffect_animation_obj());
                swfBean1.setPlayName("gift_" + sendGiftMessage.getCount() + "_" + currentTime.getNum());
                swfWebView.playAnimation(GsonUtils.parseJson(swfBean1));
            }
            //连击的swf
            SwfBean swfBeanCount = new SwfBean();
            swfBeanCount.setPos("pos_continue_hit");
            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("continue_hit");
            effectAnimation.setAni_id(gift.getId());
            if (Constant.getGift(sendGiftMessage.getId()) != null) {
                swfBeanCount.setAni_name(Constant.getGift(sendGiftMessage.getId()).getName());
            }
            effectAnimation.setAni_num(sendGiftMessage.getCount());
            swfBeanCount.setContinue_hit(sendGiftMessage.getContinue_hit());
            swfBeanCount.setGift_id(sendGiftMessage.getId());
            swfBeanCount.setGift_count(sendGiftMessage.getCount());
            // Only gifts aimed at this room can reach the chat, and only when they carry a crit
            // result.
            if (roomId.equals(((SendGiftMessage) giftMessage.getMsg().getObj()).getTarget_room_id())) {
                swfBeanCount.setIsSelfRoom(1);
                if (((SendGiftMessage) giftMessage.getMsg().getObj()).getCrit_result() != null) {
                    adapter.addMessage(giftMessage);
                }
            } else {
                swfBeanCount.setIsSelfRoom(0);
            }
            if (((SendGiftMessage) giftMessage.getMsg().getObj()).getCrit_result() != null) {
                //设置暴击结果
                swfBeanCount.setCrit_result(sendGiftMessage.getCrit_result());
            }
            if (TextUtils.isEmpty(giftMessage.getMsg().getUser_obj().getSmall_head_url())) {
                swfBeanCount.setUser_avator("");
            } else {
                swfBeanCount.setUser_avator(Constant.getServerConfig().getImg_server() + giftMessage.getMsg().getUser_obj().getSmall_head_url());
            }
            swfBeanCount.setSpecial_for_crit(gift.getSpecial_for_crit());
            swfBeanCount.setOperator_obj(giftMessage.getMsg().getOperator_obj());
            if (Constant.getLocalIdentity().getId().equals(giftMessage.getMsg().getUser_obj().getId())) {
                swfBeanCount.setIsSelf(1);
            } else {
                swfBeanCount.setIsSelf(0);
            }
            swfBeanCount.setUser_obj(giftMessage.getMsg().getUser_obj());

            if (sendGiftMessage.getContinue_hit() > 0) {
                swfWebView.playAnimation(GsonUtils.parseJson(swfBeanCount));
            }

        } else {
            SwfBean swfBean1 = new SwfBean();
            swfBean1.setPos("pos_sun");
            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("gift_sun");
            effectAnimation.setAni_id(0);
            effectAnimation.setAni_num(sendGiftMessage.getCount());
            swfBean1.setCount(sendGiftMessage.getCount());
            swfWebView.playAnimation(GsonUtils.parseJson(swfBean1));
        }
    }

    /**
     * Used for the enter answer's own entry message. The message is turned into JSON and back so
     * its object reads as an AnimMessage; any failure is only logged.
     */
    private void showEntryAnimation(RoomMessage<MsgMessage> operationMessage) {
        try {
            showEnterNotice(operationMessage);
            RoomMessage roomMessage = (RoomMessage) GsonUtils.parseObject(GsonUtils.parseJson(operationMessage), new TypeToken<RoomMessage<MsgMessage<AnimMessage>>>() {
            }.getType());
            SwfBean swfBean = new SwfBean();
            swfBean.setPos("pos_entry");
            swfBean.setAni_obj(((AnimMessage) ((MsgMessage) roomMessage.getMsg()).getObj()).getAni_obj());
            swfBean.setUser_obj(((MsgMessage) roomMessage.getMsg()).getUser_obj());
            swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Other users' entries show the notice and play the entry animation; the current user's own
     * entry comes through showEntryAnimation instead.
     */
    private void showEntryEffect(RoomMessage<MsgMessage> operationMessage) {
        if (!Constant.getLocalIdentity().getId().equals(operationMessage.getMsg().getUser_obj().getId())) {
            showEnterNotice(operationMessage);
            SwfBean swfBean = new SwfBean();
            swfBean.setPos("pos_entry");
            swfBean.setAni_obj(((AnimMessage) operationMessage.getMsg().getObj()).getAni_obj());
            swfBean.setUser_obj(operationMessage.getMsg().getUser_obj());
            swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
        }
    }

    private void relayOtherUserMessage(RoomMessage<MsgMessage> operationMessage) {
        if (!Constant.getLocalIdentity().getId().equals(operationMessage.getMsg().getUser_obj().getId())) {
            adapter.addMessage(operationMessage);
        }
    }

    /**
     * In portrait this always shows danmaku; in landscape only while danmakuOn is true.
     */
    private void showDanmakuByMode(RoomMessage<MsgMessage> chatMessage) {
        if (isPortrait()) {
            showDanmaku(chatMessage);
        } else if (danmakuOn) { // 手动打开弹幕
            showDanmaku(chatMessage);
        }

    }

    /**
     * Frees the previous notice's tag bitmaps first, because bitmapCache collects the new ones.
     */
    private void showEnterNotice(RoomMessage<MsgMessage> operationMessage) {
        for (int i = 0; i < bitmapCache.size(); i++) {
            if (bitmapCache != null && bitmapCache.get(i) != null && bitmapCache.get(i).getBitmap() != null) {
                bitmapCache.get(i).getBitmap().recycle();
            }
        }
        bitmapCache.clear();
        String nickName = operationMessage.getMsg().getUser_obj().getNickname();
        // Names over 10 characters keep only the first 10.
        if (nickName.length() > 10) {
            nickName = nickName.substring(0, 10);
        }
        enterNoticeText.setVisibility(View.VISIBLE);
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        SpannableString userName = new SpannableString(nickName);
        spanString.append(SpanFactory.getInstance().buildUserTags(userName, bitmapCache, operationMessage.getMsg().getUser_obj()));
        spanString.append(" 来了");
        enterNoticeText.setText(spanString);
        // The notice stays 1500 ms; message 1006 then hides it and frees the bitmaps. A new notice
        // inside that time is hidden by the older one's message.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1006;
                handler.sendMessage(message);
            }
        }, 1500);
    }

    /**
     * Picks the portrait or landscape danmaku setup by current orientation; the message text is
     * parsed for expressions, and a parse failure leaves the content empty but still adds the
     * danmaku.
     */
    private void showDanmaku(RoomMessage<MsgMessage> obj) {
        if (isPortrait()) {
            BaseDanmaku danmaku = portraitDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null || portraitDanmakuView == null) {
                return;
            }
            danmaku.obj = obj;
            try {
                CharSequence textes = SpanFactory.getInstance().parseExpressions(getActivity(),
                        ((ChatMessage) obj.getMsg().getObj()).getMsg_content());
                danmaku.content = textes;
            } catch (Exception e) {
                e.printStackTrace();
            }
            danmaku.priority = 5;
            if (!TextUtils.isEmpty(obj.getMsg().getUser_obj().getSmall_head_url())) {
                danmaku.headurl = obj.getMsg().getUser_obj().getSmall_head_url();
            }
            danmaku.isLive = true;
            // Each danmaku starts 1200 ms after the view's current time, with priority 5 and
            // 14-point text.
            danmaku.setTime(portraitDanmakuView.getCurrentTime() + 1200);
            danmaku.textSize = 14.0f;
            portraitDanmakuView.addDanmaku(danmaku);
        } else {
            BaseDanmaku danmaku = landscapeDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null || landscapeDanmakuView == null) {
                return;
            }
            danmaku.obj = obj;
            try {
                CharSequence textes = SpanFactory.getInstance().parseExpressions(getActivity(),
                        ((ChatMessage) obj.getMsg().getObj()).getMsg_content());
                danmaku.content = textes;
            } catch (Exception e) {
                e.printStackTrace();
            }
            danmaku.priority = 5;
            if (!TextUtils.isEmpty(obj.getMsg().getUser_obj().getSmall_head_url())) {
                danmaku.headurl = obj.getMsg().getUser_obj().getSmall_head_url();
            }
            danmaku.isLive = true;
            danmaku.setTime(landscapeDanmakuView.getCurrentTime() + 1200);
            danmaku.textSize = 14.0f;
            landscapeDanmakuView.addDanmaku(danmaku);
        }
    }

    public DanmakuView getDanmakuView() {
        return isPortrait() ? portraitDanmakuView : landscapeDanmakuView;
    }

    /**
     * With a non-empty list the first entry is dropped, the user is replaced or appended, and the
     * list is sorted by rest time, largest first. For rest times [50, 30] and a new user with 40,
     * the 50 entry is dropped, giving [40, 30].
     */
    public void updateGuardRank(User user) {
        if (null != guardUsers && guardUsers.size() > 0) {
            guardUsers.remove(0);
            boolean flag = false;
            for (User user2 : guardUsers) {
                if (user.getId().equals(user2.getId())) {
                    guardUsers.remove(user2);
                    guardUsers.add(user);
                    flag = true;
                    break;
                }
            }
            //守护列表中没有该用户则加到最后一位
            if (!flag) {
                guardUsers.add(user);
            }
            // Exchange sort: every later entry with more rest time than entry i swaps into place
            // i.
            int g = guardUsers.size();
            for (int i = 0; i < g - 1; i++) {
                for (int j = i + 1; j < g; j++) {
                    if (guardUsers.get(i).getUser_guard_obj().getRest_time_int() < guardUsers.get(j).getUser_guard_obj().getRest_time_int()) {
                        User temp = guardUsers.get(i);
                        guardUsers.set(i, guardUsers.get(j));
                        guardUsers.set(j, temp);
                    }
                }
            }
        } else {
            // 守护列表为空
            if (guardUsers == null) {
                guardUsers = new ArrayList<>();
            }
            guardUsers.add(user);
        }
        // A new adapter is set each time rather than notified, so the list view rebuilds from
        // guardUsers.
        guardAdapter = new GuardListAdapter(guardUsers);
        guardList.setAdapter(guardAdapter);
    }

    /**
     * Reads the integer "channel_id" from the app's manifest meta-data as text; a missing key
     * gives "0" and any exception gives "".
     */
    private String getChannelId() {
        String ret = "";
        try {
            ApplicationInfo ai = App.context.getPackageManager().getApplicationInfo(App.context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.getInt("channel_id");
            ret = "" + value;
        } catch (Exception e) {
        }
        return ret;
    }
    public String sid;

    /**
     * Cooldown gates: cleared when a shout or chat is sent and set back by a task on shoutTimer or
     * chatTimer.
     */
    private boolean shoutAllowed = true;
    private boolean chatAllowed = true;

    public float displayRatio;
    List<BitmapDrawable> frameDrawables;

    /**
     * Most overlay buttons land here. Actions that need a Room alert when none is known, and
     * several are refused while loadingView is still visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In landscape without a pending or active link, bt_close does nothing.
            case R.id.bt_close:
                // While in a mic link, or while one is pending, closing asks for confirmation.
                // Confirming sets gotRoom and isHosting before restorePlayback runs, and the room
                // stays open.
                if (inConference || linkPending) {
                    final MessageDialog messageDialog = new MessageDialog(groupActivity);
                    messageDialog.setTitle("提示")
                            .setNoticeText("确定要断开连麦吗？")
                            .setOkListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gotRoom = true;
                                            isHosting = true;
                                            restorePlayback();
                                            messageDialog.dismiss();
                                        }
                                    }
                            ).setCancelListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                }
                            }
                    ).showIfActive();
                } else if (isPortrait()) {
                    closeRoom();

                    MobclickAgent.onEvent(getContext(), "vertical_close_click");

                    getActivity().finish();
                }
                break;
            // Same link check as bt_close, but without a link it closes the room in either
            // orientation.
            case R.id.bt_closeclose:
                if (inConference || linkPending) {
                    final MessageDialog messageDialog = new MessageDialog(groupActivity);
                    messageDialog.setTitle("提示")
                            .setNoticeText("确定要断开连麦吗？")
                            .setOkListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gotRoom = true;
                                            isHosting = true;
                                            restorePlayback();
                                            messageDialog.dismiss();
                                        }
                                    }
                            ).setCancelListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                }
                            }
                    ).showIfActive();
                } else {
                    closeRoom();
                    MobclickAgent.onEvent(getContext(), "vertical_close_click");
                    getActivity().finish();
                }
                break;
            // The mask only opens the rank dialog in landscape.
            case R.id.mask:
                if (!isPortrait()) {
                    groupActivity.showRankDialog();
                }
                break;
            case R.id.livecount:
                if (loadingView.getVisibility() != View.VISIBLE) {
                    if (room != null) {
                        new AnchorDialog(groupActivity, room).show();
                    } else {
                        CommonUtil.alert("请重新进入直播间");
                    }
                }
                break;
            case R.id.anchoricon:
                if (loadingView.getVisibility() != View.VISIBLE) {
                    MobclickAgent.onEvent(getContext(), "vertical_head_click");
                    if (room != null) {
                        new AnchorDialog(groupActivity, room).show();
                    } else {
                        CommonUtil.alert("请重新进入直播间");
                    }
                }
                break;
            // The sun button sends one sun through refreshSunCount when logged in, otherwise asks
            // the user to log in.
            case R.id.bt_sun:
                MobclickAgent.onEvent(getContext(), "vertica_sun_click");
                if (Constant.isLogin()) {
                    refreshSunCount();
                } else {
                    groupActivity.showLoginDialog();
                }
                break;
            // Portrait opens the gift picker and landscape the gift bag; both need login.
            case R.id.bt_gift:
                MobclickAgent.onEvent(getContext(), "vertica_gift_click");
                if (Constant.isLogin()) {
                    if (isPortrait()) {
                        groupActivity.showGiftSelectDialog();
                    } else {
                        groupActivity.showGiftBagDialog();
                    }
                } else {
                    groupActivity.showLoginDialog();
                }
                break;
            case R.id.bt_rank:
                groupActivity.showVipDialog();
                break;
            // Guests are sent to login before the input dialog opens; the dialog's two send paths
            // lead to sendShoutMessage and sendChatMessage.
            case R.id.bt_chat:
                MobclickAgent.onEvent(getContext(), "vertical_talk_click");
                if (!Constant.isLogin()) {
                    groupActivity.showLoginDialog();
                    break;
                }
                ChatInputDialog chatInputDialog = new ChatInputDialog(getContext(), new ChatInputDialog.OnSendListener() {
                    @Override
                    public void sendShout(String message) {
                        sendShoutMessage(message);
                    }

                    @Override
                    public void sendMessage(String message) {
                        sendChatMessage(message);
                    }
                });
                // The bottom bar is hidden while the input dialog is up and shown again when it
                // closes.
                chatInputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        if (chatLayout != null) {
                            chatLayout.setVisibility(View.GONE);
                        }
                    }
                });
                chatInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        if (chatLayout != null) {
                            chatLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                chatInputDialog.setOwnerActivity(getActivity());
                chatInputDialog.show();
                break;
            case R.id.bt_share:
                MobclickAgent.onEvent(getContext(), "vertical_share_click");
                showShareDialog();
                break;
            // Rotation waits for the enter answer and the animation page; before either, the tap
            // is ignored.
            case R.id.bt_switch:
                if (enterRoomInfo == null) {
                    return;
                }
                if (activityReady) {
                    MobclickAgent.onEvent(getContext(), "vertica_transverse_click");
                    if (isPortrait()) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;
            // In landscape these purchase buttons only rotate the screen back to portrait, where
            // the actual dialogs open.
            case R.id.bt_redpacket:
                if (isPortrait()){
                    if(Constant.isLogin()) {
                        if (room != null) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), RedPtViewPagerActivity.class);
                            intent.putExtra("roomId", roomId);
                            if (room != null) {
                                intent.putExtra("anchor_id", room.getAnchor_obj().getId());
                            }
                            startActivity(intent);
                        } else {
                            CommonUtil.alert("请重新进入直播间");
                        }
                    }else{
                        groupActivity.showLoginDialog();
                    }
                }else{
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.bt_buynoble:
                if (isPortrait()){
                    if (Constant.isLogin()) {
                        if (room != null) {
                            new NobleDialog2(groupActivity, room).show();
                        } else {
                            CommonUtil.alert("请重新进入直播间");
                        }
                    }else{
                        groupActivity.showLoginDialog();
                    }
                }else{
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
                case R.id.bt_buyguard:
                    buyGuard();
                    break;
            case R.id.bt_follow:
                MobclickAgent.onEvent(getContext(), "vertical_follow_click");
                if (Constant.isLogin()) {
                    followAnchor();
                    followButton.setVisibility(View.GONE);
                } else {
                    groupActivity.showLoginDialog();
                }
                break;
            case R.id.live_popular_layout:
                if (loadingView.getVisibility() != View.VISIBLE) {
                    MobclickAgent.onEvent(this.getActivity(), "vertical_rank_click");
                    groupActivity.showRankDialog();
                }
                break;
            // The contribution page opens in a bridge web dialog; a user picked with action 1
            // opens their info card, and action 2 starts buyGuard.
            case R.id.bt_contribution:
                if (room != null) {
                    final IdRoomBean idRoom = new IdRoomBean();
                    idRoom.setRoom_id(room.getId());
                    idRoom.setChannel_id(getChannelId());
                    idRoom.setClient_identity(DeviceUtil.getClientIdentity(getActivity()));
                    idRoom.setIdentity(Constant.getIdentity());
                    String baseUrl = ApiConfig.baseUrl;
                    baseUrl += "/bridge?url=" + URLEncoder.encode(room.getUser_contribution_url());
                    final WebDialog webDialog = new WebDialog(getActivity(), baseUrl, "贡献榜");
                    webDialog.show();
                    webDialog.setRoomBean(idRoom);
                    webDialog.setUserSelectListener(new WebDialog.OnUserSelectListener() {
                        @Override
                        public void onUserSelected(String user_id, int action) {
                            switch (action) {
                                case 1:
                                    if (Constant.isLogin()) {
                                        if (room != null) {
                                            com.vellavik.dwzb.bean.User user = new com.vellavik.dwzb.bean.User();
                                            user.setId(user_id);
                                            new UserInfoDialog(groupActivity, user, room).show();
                                        }
                                    } else {
                                        groupActivity.showLoginDialog();
                                    }
                                    break;
                                case 2:
                                    buyGuard();
                                    break;
                            }
                        }
                    });

                }
                break;
            // Same bridge dialog as bt_contribution, pointing at the room's viewer page.
            case R.id.bt_vip://观众按钮
                if (room != null) {
                    final IdRoomBean idRoom = new IdRoomBean();
                    idRoom.setRoom_id(room.getId());
                    idRoom.setChannel_id(getChannelId());
                    idRoom.setClient_identity(DeviceUtil.getClientIdentity(getActivity()));
                    idRoom.setIdentity(Constant.getIdentity());
                    String baseUrl = ApiConfig.baseUrl;
                    baseUrl += "/bridge?url=" + URLEncoder.encode(room.getUser_vip_url());
                    final WebDialog webDialog = new WebDialog(getActivity(), baseUrl, "观众");
                    webDialog.show();
                    webDialog.setRoomBean(idRoom);
                    webDialog.setUserSelectListener(new WebDialog.OnUserSelectListener() {
                        @Override
                        public void onUserSelected(String user_id, int action) {
                            switch (action) {
                                case 1:
                                    if (Constant.isLogin()) {
                                        if (room != null) {
                                            com.vellavik.dwzb.bean.User user = new com.vellavik.dwzb.bean.User();
                                            user.setId(user_id);
                                            new UserInfoDialog(groupActivity, user, room).show();
                                        }
                                    } else {
                                        groupActivity.showLoginDialog();
                                    }
                                    break;
                                case 2:
                                    buyGuard();
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.hotparent:
                MobclickAgent.onEvent(getContext(), "vertical_rank_click");
                groupActivity.showVipDialog();
                break;
            case R.id.herguard://守护按钮
                if (room != null) {
                    final IdRoomBean idRoom = new IdRoomBean();
                    idRoom.setRoom_id(room.getId());
                    idRoom.setChannel_id(getChannelId());
                    idRoom.setClient_identity(DeviceUtil.getClientIdentity(getActivity()));
                    idRoom.setIdentity(Constant.getIdentity());
                    String baseUrl = ApiConfig.baseUrl;
                    baseUrl += "/bridge?url=" + URLEncoder.encode(room.getUser_guard_url());
                    final WebDialog webDialog = new WebDialog(getActivity(), baseUrl, "观众");
                    webDialog.show();
                    webDialog.setRoomBean(idRoom);
                    webDialog.setUserSelectListener(new WebDialog.OnUserSelectListener() {
                        @Override
                        public void onUserSelected(String user_id, int action) {
                            switch (action) {
                                case 1:
                                    if (Constant.isLogin()) {
                                        if (room != null) {
                                            com.vellavik.dwzb.bean.User user = new com.vellavik.dwzb.bean.User();
                                            user.setId(user_id);
                                            new UserInfoDialog(groupActivity, user, room).show();
                                        }
                                    } else {
                                        groupActivity.showLoginDialog();
                                    }
                                    break;
                                case 2:
                                    buyGuard();
                                    break;
                            }
                        }
                    });
                }
                break;
            // Restores the minimised game window only; a full-size window is left alone.
            case R.id.bt_luckdrawing://抽奖图标
                if(isMuted){
                    toggleGameWindowSize();
                }
                break;

            default:                                      break;
        }
    }

    /**
     * Opens the guard purchase in portrait with login and a Room; in landscape it only asks for
     * portrait.
     */
    private void buyGuard() {
        if (isPortrait()) {
            if (Constant.isLogin()) {
                if (room != null) {
                    new BuyGuardDialog(groupActivity, room).show();
                } else {
                    CommonUtil.alert("请重新进入直播间");
                }
            } else {
                groupActivity.showLoginDialog();
            }
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 大弹幕
     */
    public void sendShoutMessage(String message) {
        // Order of checks: repeat text, guest limit, shout ban, then cooldown. The text is
        // remembered before the later checks, so a shout stopped by them is still refused as a
        // repeat next time.
        Logger.debug("buildShoutMessage--------------------content " + message);
        Logger.debug("buildShoutMessage--------------------tempContent " + lastShoutContent);
        if (!TextUtils.isEmpty(message) && message.equals(lastShoutContent)) {
            Toast.makeText(getContext(), "同样的内容说过了，换点内容吧", Toast.LENGTH_SHORT).show();
            return;
        }

        lastShoutContent = message;

        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsg_content(message);

        UserMessage userMessage = new UserMessage();
        userMessage.initMyData();

        final MsgMessage<ChatMessage> messageMsgMessage = new MsgMessage<>();
        messageMsgMessage.setUser_obj(userMessage);
        messageMsgMessage.setObj(chatMessage);
        messageMsgMessage.setM_action("message_room");
        messageMsgMessage.setM_switch("shout");
        messageMsgMessage.setFrom_user_id(Constant.getLocalIdentity().getId());
        messageMsgMessage.setFrom_refer_type(1);

        final RoomMessage<MsgMessage> roomMessageRoomMessage = new RoomMessage<MsgMessage>();
        roomMessageRoomMessage.setUid(Constant.getLocalIdentity().getId());
        roomMessageRoomMessage.setMsg(messageMsgMessage);
        roomMessageRoomMessage.setUser_sign(Constant.getLocalIdentity().getIdentity());
        roomMessageRoomMessage.setAct("send_group_shout");
        roomMessageRoomMessage.setRoom_id(roomId);

        final String json = GsonUtils.parseJson(roomMessageRoomMessage);


        // Guests may send until their counter reaches App.pendingCount; each attempt that passes
        // counts, even if a ban or cooldown then stops it.
        if (!Constant.isLogin()) {
            if (Constant.getGuestChat() >= App.pendingCount) {
                groupActivity.showLoginDialog();
                return;
            } else {
                Constant.setGuestChat(Constant.getGuestChat() + 1);
            }
        }

        if (Constant.getLocalIdentity().getBlacker_type() != null && Constant.getLocalIdentity().getBlacker_type().getForbid_shout() == 1) {
            Toast.makeText(getContext(), "您已被禁止喊话！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The shout is drawn locally before sending, and the next one waits shout_resumed_time
        // seconds: 10 gives a 10,000 ms cooldown on shoutTimer.
        if (shoutAllowed) {
            showDanmaku(roomMessageRoomMessage);
            sendMessage(json);
            shoutAllowed = false;


            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    shoutAllowed = true;
                }
            };
            shoutTimer.schedule(timerTask, Constant.getLocalIdentity().getShout_resumed_time() * 1000l);

        } else {
            Toast.makeText(getContext(), "发送冷却时间内", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 滚动消息
     */
    public void sendChatMessage(String message) {
        // Builds the same envelope as a shout with switch "chat" and act "send_group_message";
        // guest limit, mute and cooldown are checked in that order.
        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsg_content(message);

        UserMessage userMessage = new UserMessage();
        userMessage.initMyData();

        final MsgMessage<ChatMessage> messageMsgMessage = new MsgMessage<>();
        messageMsgMessage.setUser_obj(userMessage);
        messageMsgMessage.setObj(chatMessage);
        messageMsgMessage.setM_action("message_room");
        messageMsgMessage.setM_switch("chat");
        messageMsgMessage.setFrom_user_id(Constant.getLocalIdentity().getId());
        messageMsgMessage.setFrom_refer_type(1);

        final RoomMessage<MsgMessage> roomMessageRoomMessage = new RoomMessage<MsgMessage>();
        roomMessageRoomMessage.setUid(Constant.getLocalIdentity().getId());
        roomMessageRoomMessage.setMsg(messageMsgMessage);
        roomMessageRoomMessage.setUser_sign(Constant.getLocalIdentity().getIdentity());
        roomMessageRoomMessage.setAct("send_group_message");
        roomMessageRoomMessage.setRoom_id(roomId);

        final String json = GsonUtils.parseJson(roomMessageRoomMessage);


        if (!Constant.isLogin()) {
            if (Constant.getGuestChat() >= App.pendingCount) {
                groupActivity.showLoginDialog();
                return;
            } else {
                Constant.setGuestChat(Constant.getGuestChat() + 1);
            }
        }

        if (Constant.getLocalIdentity().getBlacker_type() != null && Constant.getLocalIdentity().getBlacker_type().getForbid_speak() == 1) {
            Toast.makeText(getContext(), "您已被禁言！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The message goes into the chat list locally because the socket echo of the user's own
        // chat is skipped; the cooldown lasts chat_resumed_time seconds on chatTimer.
        if (chatAllowed) {
            adapter.addMessage(roomMessageRoomMessage);
            sendMessage(json);
            chatAllowed = false;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    chatAllowed = true;
                }
            };
            chatTimer.schedule(timerTask, Constant.getLocalIdentity().getChat_resumed_time() * 1000l);
        } else {
            Toast.makeText(getContext(), "发送冷却时间内", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tracks horizontal drags of the overlay and always returns false, so rootView's click
     * listener still fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                chatAdapter.startTracking(event);
                moveLayoutWidth = moveLayout.getMeasuredWidth();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                // A release that chatAdapter resolves as direction 3 leaves the overlay where it
                // is; otherwise it settles unless an animation is already running.
                if (chatAdapter.resolveDirection(event.getRawX()) == 3)
                    break;
                if (!animator.isRunning()) settleMoveLayout(moveLayout);
                break;
            // Each move passes 0 and the measured width to chatAdapter.clampOffset, then shifts
            // both overlays by the offset it holds.
            case MotionEvent.ACTION_MOVE: {
                chatAdapter.trackMove(event);
                chatAdapter.clampOffset(0, moveLayoutWidth);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
                layoutParams.leftMargin = (int) chatAdapter.getOffsetX();
                layoutParams.rightMargin = -(int) chatAdapter.getOffsetX();
                moveLayout.setLayoutParams(layoutParams);
                overlayView.setLayoutParams(layoutParams);
                break;
            }
        }
        return false;
    }


    /**
     * Direction 2 slides fully out once past a quarter of the width: with width 1080, offset 300
     * animates to 1080 and 200 back to 0. Direction 1 returns to 0 unless past three quarters,
     * 810. Any other direction restarts the previous animator.
     */
    private void settleMoveLayout(View moveLayout) {
        // settle the position of moveLayout
        if (chatAdapter.getDirection() == 2) {
            if (chatAdapter.getOffsetX() > moveLayoutWidth / 4) {
                animator = ObjectAnimator.ofInt(moveLayout,
                        alphaProperty,
                        (int) chatAdapter.getOffsetX(),
                        moveLayoutWidth);
            } else {
                animator = ObjectAnimator.ofInt(moveLayout,
                        alphaProperty,
                        (int) chatAdapter.getOffsetX(),
                        0);
            }
        } else if (chatAdapter.getDirection() == 1) {
            if (chatAdapter.getOffsetX() < moveLayoutWidth * 0.75F) {
                animator = ObjectAnimator.ofInt(moveLayout,
                        alphaProperty,
                        (int) chatAdapter.getOffsetX(),
                        0);
            } else {
                animator = ObjectAnimator.ofInt(moveLayout,
                        alphaProperty,
                        (int) chatAdapter.getOffsetX(),
                        moveLayoutWidth);
            }
        }

        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The second close button is shown only when the overlay ended fully slid out.
                if (chatAdapter.getOffsetX() == moveLayoutWidth) {
                    closeButton2.setVisibility(View.VISIBLE);
                } else {
                    closeButton2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(200).start();
    }
    private TextView tipText;
    private float baseWidth;
    private float drawHeight; // 抽奖区域高度
    public EnterAnchorRoom enterRoom;
    public List<EnterRoomGift> enterRoomGifts;

    ArrayList<GiftInfo> giftInfoList = giftInfos;

    /**
     * Replaces the guard list wholesale and rebinds a new adapter.
     */
    public void setOnlineUsers(List<User> users) {
        guardUsers = users;
        guardAdapter = new GuardListAdapter(guardUsers);
        guardList.setAdapter(guardAdapter);
    }

    /**
     * 离开房间
     */
    private void leaveRoom() {
        // Stay length in whole seconds: 125,900 ms since enterRoom reports "125".
        long timeLength = System.currentTimeMillis() - enterTimeMillis;
        long seconds = timeLength / 1000;
        HttpApi.leaveAnchorRoom("LEAVEANCHORROOM", roomId, seconds + "",
                new ApiCallback<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult entity) {
                        // A successful leave replaces the shared identity and clears App.lastUrl,
                        // which enterRoom set to this room.
                        Constant.identity = entity.getIdentity_obj();
                        App.lastUrl = "";

                    }

                    @Override
                    public void onFailure(int status, String errorMessage) {
                    }
                });
    }

    /**
     * True only while the swipe offset is at least 0 and below 20.
     */
    public boolean isBufferHealthy() {
        return chatAdapter.getOffsetX() >= 0 && chatAdapter.getOffsetX() < 20;
    }

    /**
     * 处理房间长连接消息
     */
    @Override
    public void onMessage(BaseMessage message) {
        // Responses only matter for a failed group message with code 100008, which shows an alert;
        // a "login_room" response is read but changes nothing.
        if ("response".equals(message.getAct())) {
            ResMessage resMessage = (ResMessage) message;
            if ("login_room".equals(resMessage.getOpt())) {
                if (resMessage.getCode() == 0) {}
            } else if (!"logout_room".equals(resMessage.getOpt()) && "send_group_message".equals(resMessage.getOpt())
                    && resMessage.getCode() == 100008) {
                App.showAlert("\u60a8\u5df2\u88ab\u7981\u8a00\uff01", new DisconnectDialog.ConfirmListener() {
                    @Override
                    public void onClick() {}
                });
            }
        } else {
            RoomMessage roomMessage = (RoomMessage) message;
            if (roomMessage.getMsg() != null) {
                // The chat list is emptied once it passes 500 entries, before the next message is
                // handled.
                if (chatMessages != null && chatMessages.size() > 500) {
                    chatMessages.clear();
                }
                // A failing handler is only logged, so one malformed message does not stop later
                // ones.
                try {
                    dispatchRoomMessage(roomMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 进入房间
     */
    public void requestEnterRoom() {
        // Every success replaces enterRoom, enterRoomInfo, the shared identity and room. The
        // answer is dropped when the fragment is no longer attached.
        enterRoomPending = false;
        HttpApi.enterAnchorRoom("ENTERANCHORROOM", roomId, new ApiCallback<EnterAnchorRoom>() {
            @Override
            public void onSuccess(EnterAnchorRoom entity) {
                if (getActivity() != null) {
                    enterRoomInfo = enterRoom = entity;
                    Constant.identity = entity.getIdentity_obj();
                    enterRoomGifts = enterRoom.getGift_list();
                    Log.i(TAG, "mEnterAnchorRoom=" + enterRoom);
                    // The entry animation plays here only if the page was ready first; otherwise
                    // the page's ready status plays it later.
                    if (activityReady && pendingEnter) {
                        pendingEnter = false;
                        showEntryAnimation(enterRoom.getEnter_room_message());
                    }
                    // Only the first successful entry sets up the player and hides the loading
                    // view. Every entry refreshes the room view from the enter answer, also when
                    // the room object came from a list and is only replaced.
                    if (room == null) {
                        room = entity.getRoom_obj();
                        refreshRoomView();
                        // Any status but 0 also shows the big background picture, but only when
                        // its path is non-empty.
                        if (room.getRoom_status() != 0 && !TextUtils.isEmpty(room.getApp_bg_pic_big())) {
                            ImageLoader.getInstance()
                                    .displayImage(Constant.getServerConfig().getImg_server()
                                    + room.getApp_bg_pic_big(), loadingPreview,
                                    ImageOptions.bgOptions);
                        }
                        setupPlayer();
                        hideLoading();
                    } else {
                        room = entity.getRoom_obj();
                        refreshRoomView();
                    }
                    // redPacketHandler is made once for the anchor of the first answer; every
                    // answer can add its pending red packets.
                    if (redPacketHandler == null) {
                        redPacketHandler = new RedPacketHandler(getActivity(), redPacketContainer,
                                roomId, room.getAnchor_obj().getId());
                        redPacketHandler.setEnabled(true);
                    }
                    if (enterRoom.getUser_red_packet_list() != null
                            && enterRoom.getUser_red_packet_list().size() > 0) {
                        redPacketHandler.addRedPackets(enterRoom.getUser_red_packet_list());
                    }
                    // The welcome tip is added as a local system row, so it appears only where the
                    // chat adapter already exists.
                    if (adapter != null) {
                        // 本地插入一条欢迎提示
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setMsg_content(room.getWelcome_tip().getTip());
                        MsgMessage msgMessage = new MsgMessage<>();
                        msgMessage.setObj(chatMessage);
                        msgMessage.setM_action("system_room");
                        msgMessage.setM_switch("tip");
                        msgMessage.setFrom_user_id(Constant.getLocalIdentity().getId());
                        msgMessage.setFrom_refer_type(1);
                        RoomMessage<MsgMessage> roomMessage = new RoomMessage<>();
                        roomMessage.setUid(Constant.getLocalIdentity().getId());
                        roomMessage.setMsg(msgMessage);
                        roomMessage.setUser_sign(Constant.getLocalIdentity().getIdentity());
                        roomMessage.setAct("send_group_message");
                        roomMessage.setRoom_id(roomId);
                        adapter.addMessage(roomMessage);
                    }
                    // Connects the socket now; if enterRoom already connected with a known Room,
                    // this connects again.
                    connectSocket();
                    // A user banned from visiting gets an alert whose confirm releases the room
                    // and finishes the activity; the red dots and exchange entrance are then not
                    // updated.
                    if (Constant.getLocalIdentity().getBlacker_type() != null
                            && Constant.getLocalIdentity().getBlacker_type().getForbid_visit() == 1) {
                        App.showAlert("\u60a8\u5df2\u88ab\u8e22\u51fa\u623f\u95f4\uff01", new DisconnectDialog.ConfirmListener() {
                            @Override
                            public void onClick() {
                                releaseRoom();
                                getActivity().finish();
                            }
                        });
                    } else {
                        allTasksFinished = enterRoom.getIs_all_tasks_finished();
                        // Red dots update one second later, from today's sign-in flag, the
                        // activity's pending flags and allTasksFinished.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                groupActivity.updateRedDots(Constant.getLocalIdentity().getToday_is_sign(),
                                        groupActivity.followPending, allTasksFinished, groupActivity.rankPending);
                            }
                        }, 1000L);
                        if (enterRoom.getShip_hunter_exchage_entrance() != null
                                && enterRoom.getShip_hunter_exchage_entrance().getIs_show_entrance() == 1) {
                            groupActivity.exchangeEntrance.setVisibility(View.VISIBLE);
                        } else {
                            groupActivity.exchangeEntrance.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int status, String errorMessage) {
                // Status 402002 shows the server's text with a confirm that releases the room and
                // finishes the activity, and Back on that alert does the same as the activity's
                // back action.
                if (status == 402002) {
                    App.showAlert(errorMessage, new DisconnectDialog.ConfirmListener() {
                        @Override
                        public void onClick() {
                            releaseRoom();
                            getActivity().finish();
                        }
                    });
                    if (App.alertDialog != null) {
                        App.alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    Logger.debug("dbg----------------------KEYCODE_BACK----3");
                                    App.alertDialog.cancel();
                                    groupActivity.onBackPressed();
                                }
                                return true;
                            }
                        });
                    }
                } else {
                    // Any other failure shows the server's text and hides the loading GIF, but the
                    // room stays open.
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    hideGif();
                }
            }
        });
    }

    /**
     * Shows the menu red dot when either view is visible, unless the menu is open; a null argument
     * throws.
     */
    public void updateChatPanelVisibility(View one, View two) {
        if (groupActivity.busy) {
            chatPanel.setVisibility(View.GONE);
            return;
        }
        for (View v : new View[]{one, two}) {
            if (v.getVisibility() == View.VISIBLE) {
                chatPanel.setVisibility(View.VISIBLE);
                return;
            }
        }
        chatPanel.setVisibility(View.GONE);
    }

    /**
     * 关注主播
     */
    public void followAnchor() {
        // Follows the anchor of the enter answer; success replaces the shared identity only while
        // the activity is not finishing, and failures show the server's message.
        if (enterRoom != null && enterRoom.getRoom_obj() != null && enterRoom.getRoom_obj().getAnchor_obj() != null) {
            HttpApi.addFollowing("ADDFOLLOW", enterRoom.getRoom_obj().getAnchor_obj().getId(),
                    new ApiCallback<IdentityResult>() {
                        @Override
                        public void onSuccess(IdentityResult entity) {
                            if (!groupActivity.isFinishing()) {
                                Constant.identity = entity.getIdentity_obj();
                            }
                        }

                        @Override
                        public void onFailure(int status, String errorMessage) {
                            CommonUtil.alert(errorMessage);
                        }
                    });
        }
    }

    /**
     * 是否竖屏
     */
    public boolean isPortrait() {
        // Reads the current configuration each time, so it follows rotation immediately.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Swaps the overlay at index 1 and rebinds its views through the matching init method; the
     * pager and red packets are enabled only in portrait. Both views are removed from any parent
     * first, so adding one cannot fail because it is already attached.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            swfWebView.setPosition(1, screenWidth + "", screenHeight + "");
            if (maskView.getParent() != null)
                ((ViewGroup) maskView.getParent()).removeView(maskView);

            if (landscapeBar.getParent() != null)
                ((ViewGroup) landscapeBar.getParent()).removeView(landscapeBar);

            rootLayout.addView(landscapeBar, 1);
            initDrawerViews(landscapeBar);
            groupActivity.viewPager.setTouch(false);
            if (redPacketHandler != null) {
                redPacketHandler.setEnabled(false);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            swfWebView.setPosition(0, screenWidth + "", screenHeight + "");
            if (landscapeBar.getParent() != null)
                ((ViewGroup) landscapeBar.getParent()).removeView(landscapeBar);

            if (maskView.getParent() != null)
                ((ViewGroup) maskView.getParent()).removeView(maskView);

            rootLayout.addView(maskView, 1);

            initViews(maskView);

            groupActivity.viewPager.setTouch(true);

            if (redPacketHandler != null) {
                redPacketHandler.setEnabled(true);
            }
        }

        // Effects on the animation page follow the activity's check box after every rotation.
        if (groupActivity.effectCheckBox.isChecked())
            swfWebView.callAddEffect();
        else
            swfWebView.callClearEffect();

        // After 400 ms, once the new overlay is laid out, the red dots are redrawn, the GIF hidden
        // and focus given to the visible overlay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                groupActivity.updateRedDots(
                        Constant.getLocalIdentity().getToday_is_sign(),
                        groupActivity.followPending, allTasksFinished,
                        groupActivity.rankPending);
                hideGif();
                if (isPortrait()) {
                    maskView.requestFocus();
                } else {
                    landscapeBar.requestFocus();
                }
            }
        }, 400);

    }

    /**
     * 刷新阳光数量
     */
    private void refreshSunCount() {
        // Calls sendGift with "0" and "1" and then shows the new sun count: the identity's own for
        // a logged-in user, the remaining guest allowance otherwise.
        HttpApi.sendGift("SENDGIFT", roomId + "", "0", "1", new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult entity) {
                Constant.identity = entity.getIdentity_obj();
                if (Constant.isLogin()) sunCountText.setText(Constant.getLocalIdentity().getSun_num() + "");
                else sunCountText.setText((Constant.guestConfig.getGuest_sun() - Constant.getGuestSun()) + "");
            }

            @Override
            public void onFailure(int status, String errorMessage) {
            }
        });

    }

    /**
     * 获取用户阳光数量
     */
    public void fetchSunCount() {
        // Replaces the shared identity and shows its sun count; message 1004 calls this when the
        // wheel completes a turn.
        HttpApi.getUserSun("GETSUN", roomId, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult entity) {
                Constant.identity = entity.getIdentity_obj();
                sunCountText.setText(entity.getIdentity_obj().getSun_num() + "");
            }

            @Override
            public void onFailure(int status, String errorMessage) {
            }
        });
    }

    /**
     * Reads the display size once. ratio scales a 782 by 750 design height to the screen width: a
     * 1080-pixel width gives 1126.08, which resizeWebView truncates to 1126.
     */
    private void initScreenMetrics() {
        WindowManager wm = (WindowManager) getActivity().getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        baseWidth = screenWidth;
        ratio = 782 * baseWidth / 750;

        drawHeight = getResources().getDimensionPixelOffset(
                R.dimen.draw_height);
    }

    private void resizeWebView() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView
                .getLayoutParams();
        lp.height = (int) ratio;
        webView.setLayoutParams(lp);

    }

    /**
     * 初始化webview
     */
    void setupGameWebView() {
        // Builds the game dialog around a bridge web view and registers the five page handlers.
        // The dialog and view are created once; every close loads about:blank, hides the view and
        // refreshes the draw button.
        Logger.debug("setWebView--------------------------");
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.act_webview, null);
        // Tapping outside closes the dialog, which runs the same cleanup as the page's closeGame
        // call.
        gameDialog = new TranslucentDialog(getActivity());
        gameDialog.setCanceledOnTouchOutside(true);
        gameDialog.setContentView(view);
        gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                groupActivity.viewPager.setTouch(true);
                if (webView != null) {
                    webView.loadUrl("about:blank");
                    webView.setVisibility(View.INVISIBLE);
                }
                if (getActivity() instanceof LiveGroupActivity) {
                    LiveGroupActivity groupActivity = (LiveGroupActivity) getActivity();
                    if (groupActivity != null) {
                        groupActivity.updateDrawButton();
                    }
                }
            }
        });
        webView = (BridgeWebView) view.findViewById(R.id.webView);
        resizeWebView();

        // 设置支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages load with no cache, so each lottery load fetches the page again.
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        webView.setDefaultHandler(new DefaultHandler());
        webView.setScrollContainer(false);

        // When the page reports it has loaded, it first gets the host URL and then the prize pool,
        // in that order.
        webView.registerHandler("gameLoaded", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.debug("\u62bd\u5956------------gameLoaded \u56de\u8c03\u6210\u529f");
                sendInitGameData();
                updatePrizesToWeb();
            }

        });

        // Reads times from the page's JSON, stores it in lotteryTimes and starts one draw.
        webView.registerHandler("launchGame", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                PrizesTimes prizesTimes = new Gson().fromJson(data, PrizesTimes.class);
                lotteryTimes = prizesTimes.times;
                new EnterRoomTask().execute();
            }
        });



        webView.registerHandler("closeGame", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                groupActivity.viewPager.setTouch(true);
                if (webView != null) {
                    webView.loadUrl("about:blank");
                    webView.setVisibility(View.INVISIBLE);
                    if (gameDialog != null)
                        gameDialog.dismiss();
                    if (getActivity() instanceof LiveGroupActivity) {
                        LiveGroupActivity groupActivity = (LiveGroupActivity) getActivity();
                        if (groupActivity != null) {
                            groupActivity.updateDrawButton();
                        }
                    }
                }
            }

        });
        webView.registerHandler("minimizeWindow", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.debug("\u6700\u5c0f\u5316------------minimizeWindow \u56de\u8c03\u6210\u529f");
                toggleGameWindowSize();
            }
        });

        // The page's currentTimes indexes giftInfoList, the same list requestLottery filled. With
        // token "A" and sun_token "B" the string becomes "A|B|" and the last "|" is cut, giving
        // "A|B"; an index outside the list throws.
        webView.registerHandler("endGame", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                PrizesTimes prizesTimes = new Gson().fromJson(data, PrizesTimes.class);
                currentGiftIndex = prizesTimes.currentTimes;
                GiftInfo giftInfo = giftInfoList != null ? giftInfoList
                        .get(currentGiftIndex) : null;
                String token = "";
                if (giftInfo != null) {
                    token = giftInfo.token + "|" + giftInfo.sun_token + "|";
                }
                if (!TextUtils.isEmpty(token))
                    token = token.substring(0, token.length() - 1);
                Logger.debug("token ----------------------------------------"
                        + token);
                new SendMessageTask().execute(token);
            }
        });

        // A page that starts loading shows the view; a load error shows the description as a toast
        // and hides the view.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.log("onPageFinished", url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                Logger.log("onPageStarted", url);
                view.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, facIcon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Logger.log("onReceivedError", failingUrl);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT)
                            .show();
                }
                view.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

        });
        // Move events are consumed before the web view sees them, so the page cannot be dragged;
        // taps still pass through.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 抽奖窗口最小化与还原
     */
    public void toggleGameWindowSize() {
        // A minimised window is restored to full screen size and gravity FILL; otherwise it
        // shrinks to 1 by 1 pixel at the bottom, keeping the page loaded.
        if (isMuted) {
            Window window = gameDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.FILL);
            lp.width = (int) screenWidth;
            lp.height = (int) screenHeight;

            Logger.debug("lp.width -----------------------" + lp.width);
            Logger.debug("lp.height -----------------------" + lp.height);
            window.setAttributes(lp);
            isMuted = false;
        } else {
            Window window = gameDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            lp.width = 1;
            lp.height = 1;
            window.setAttributes(lp);

            isMuted = true;
        }


    }

    /**
     * The host URL is h5Host plus the enter answer's lottery source path, so enterRoom must be set
     * before the page loads.
     */
    private void sendInitGameData() {
        PrizesResult pr = new PrizesResult();
        pr.h5_host_url = ApiConfig.h5Host + enterRoom.getLottery_source_path();
        Logger.debug("initGameData ------------ = " + new Gson().toJson(pr));
        webView.callHandler("initGameData", new Gson().toJson(pr), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Logger.debug("handler = ----------------initGameData, data from web = " + data);
            }
        });
    }
    public String liveLotteryId;
    private boolean lotteryBusy;
    public boolean gameStarted;
    Active active;
    List<BitmapDrawable> bitmapDrawables;

    ArrayList<GiftInfo> giftResults = giftInfos;
    // 音视频会议事件处理
    private e cameraListener;
    private h videoListener;
    private j previewListener;
    private com.qiniu.pili.droid.a.b_2 audioListener;

    public RelativeLayout rightLayout, leftLayout;

    /**
     * Sends prizesResult as JSON; until requestRewardPool fills it, the page gets its default
     * values.
     */
    private void updatePrizesToWeb()
    {
        Logger.debug("updatePrizes ------------mjsPrizesResult = "+new Gson().toJson(prizesResult));
        webView.callHandler("updatePrizes", new Gson().toJson(prizesResult), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.debug("handler = ----------------UpdatePrizes, data from web = "+data);
            }
        });
    }
    /**
     * Sends the shared gift list as JSON; requestLottery calls this after replacing its contents.
     */
    private void sendGameResultToWeb() {
        Logger.debug("gameResult ------------giftResultJson = "+new Gson().toJson(giftResults));
        webView.callHandler("gameResult", new Gson().toJson(giftResults), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.debug("handler = ---------------SetGameResult, data from web = "+data);
            }

        });
    }
    private void sendAbandonGame()
    {
        webView.callHandler("abandonGame", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }
    void loadWebUrl(String url)
    {
        webView.loadUrl(url);
    }
    /**
     * Fire-and-forget: both callbacks are empty, so the result never reaches the page.
     */
    private void sendFruitMessage(String roomId,String message){
        Logger.debug("sendfruitmessage ----------------------------------------"+message);
        HttpApi.sendFruitMessage("sendfruitmessage", roomId, message, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult identityResult) {
            }

            @Override
            public void onFailure(int errorCode, String result) {
            }
        });
    }

    /**
     * Replaces lotteryList and recomputes hasLoaded; failures leave both unchanged.
     */
    private void requestLotteryList(){
        HttpApi.getLotteryList("getlotterylist", new ApiCallback<LotterylistBean>() {
            @Override
            public void onSuccess(LotterylistBean lotterylistBean) {
                lotteryList = lotterylistBean.lottery_list;
                if((lotteryList==null||lotteryList.size()<=0)&&(finishedLotteries==null||finishedLotteries.size()<=0)){
                    hasLoaded = false;
                }else{
                    hasLoaded = true;
                }
                lotteryBusy = false;
            }

            @Override
            public void onFailure(int errorCode, String result) {
            }
        });
    }
    /**
     * Builds the prize pool and then opens the game: the dialog is shown, the view made
     * transparent, the lottery page loaded and paging locked. Numeric fields are parsed with
     * Integer.valueOf, so a non-numeric value throws inside the callback and the game does not
     * open.
     */
    public void requestRewardPool(final Lottery lottery, String times)
    {
        HttpApi.getRewardPool("getrewardpool", room.getId(), roomIndex + "", times, new ApiCallback<RewardListModel>() {
            @Override
            public void onSuccess(RewardListModel rewardListModel) {
                rewardList = rewardListModel.reward_list;
                prizesResult.golds = Integer.valueOf(rewardListModel.lottery_one_cost);
                prizesResult.drawType = Integer.valueOf(roomIndex);
                List<GiftInfo> prizes = new ArrayList<>();
                for (RewardDataInfo rewardDataInfo : rewardList)
                {
                    GiftInfo giftInfo = new GiftInfo();
                    giftInfo.type = rewardDataInfo.reward_type;
                    // Rewards without a data object are left out of the pool.
                    if(rewardDataInfo.data_obj != null)
                    {
                        giftInfo.name = rewardDataInfo.data_obj.getName();
                        giftInfo.id = Integer.valueOf(rewardDataInfo.reward_id);
                        giftInfo.texture = Constant.getServerConfig().getLottery_img_server() + rewardDataInfo.data_obj.getImg_url();
                        giftInfo.count = Integer.valueOf(rewardDataInfo.reward_count);
                        prizes.add(giftInfo);
                    }
                }
                prizesResult.prizes = prizes;
                Logger.debug("getrewardpool ----------------------------------------"+new Gson().toJson(prizesResult));

                if(gameDialog != null)
                {
                    gameDialog.show();
                }
                webView.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(0);
                webView.getBackground().setAlpha(0);
                loadWebUrl(ApiConfig.BASE_URL+lottery.getLink_url());
                Logger.debug("抽奖URL ----------------------"+ApiConfig.BASE_URL+lottery.getLink_url());
                groupActivity.viewPager.setTouch(false);
            }

            @Override
            public void onFailure(int errorCode, String result) {
                Logger.debug("getrewardpool ----------------------------------------"+result);
            }
        });
    }
    /**
     * Replaces the contents of the shared gift list with this draw's results and hands them to the
     * page.
     */
    private void requestLottery(String room_id ,String index ,String style ,String times){
        HttpApi.lottery("lottery", room_id, index, style, times, new ApiCallback<RewardListModel>() {
            @Override
            public void onSuccess(RewardListModel rewardListModel) {

                giftResults.clear();
                for (RewardDataInfo rewardDataInfo : rewardListModel.reward_list) {

                    GiftInfo giftInfo  = new GiftInfo();
                    giftInfo.type = rewardDataInfo.finally_reward.reward_type;
                    giftInfo.goodsNum = Integer.valueOf(rewardDataInfo.finally_reward.reward_count);
                    giftInfo.id = Integer.valueOf(rewardDataInfo.finally_reward.reward_id);
                    giftInfo.sunNum = Integer.valueOf(rewardDataInfo.extra_reward.reward_count);
                    giftInfo.animateType = rewardDataInfo.finally_reward.reward_animate_type;
                    giftInfo.token = rewardDataInfo.finally_reward.token;
                    giftInfo.sun_token = rewardDataInfo.extra_reward.token;
                    giftResults.add(giftInfo);
                }

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        sendGameResultToWeb();
                        Logger.debug("lottery ----------------------------------------"+new Gson().toJson(giftResults));
                    }
                });
            }

            @Override
            public void onFailure(final int errorCode, final String strMessage) {
                // Each failure ends the page's game: 520 shows the message with an option that
                // closes the game and reloads the lottery list, 505 offers recharging, and any
                // other code shows the message.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(errorCode == 520){
                            showLotteryResultDialog(strMessage);
                            sendAbandonGame();
                        }else if(errorCode == 505){
                            showRechargeDialog("余额不足");
                            sendAbandonGame();
                        }else{
                            showErrorDialog(strMessage);
                            sendAbandonGame();
                        }
                    }
                });

            }
        });
    }
    //请求错误
    private void showErrorDialog(String strMessage) {
        // Plain message dialog whose only button closes it.
        new CrewDialog.Builder(getActivity())
                .setMessage(strMessage)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }
    //余额不足弹框
    private void showRechargeDialog(String strMessage) {
        // Confirming logs a recharge event and opens the payment list.
        new CrewDialog.Builder(getActivity())
                .setMessage(strMessage)
                .setNegativeButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MobclickAgent.onEvent(getContext(),"Mine_Recharge_Click"); //友盟统计充值的次数
                        Intent intent = new Intent(getActivity(), PayListActivity.class);
                        startActivity(intent);
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
    //游戏赌注结果弹框
    private void showLotteryResultDialog(String strMessage) {
        // Confirming closes the game dialog and refreshes the lottery list; cancelling only closes
        // this dialog.
        new CrewDialog.Builder(getActivity())
                .setMessage(strMessage)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(webView!=null)
                        {
                            webView.loadUrl("about:blank");
                            webView.setVisibility(View.INVISIBLE);
                            if(gameDialog != null)
                            {
                                gameDialog.dismiss();
                            }
                        }

                        requestLotteryList();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
    public void showShareDialog() {
        MobclickAgent.onEvent(getContext(),"vertical_share_click");//竖屏分享点击统计
        if (room != null) {
            ShareDialog dialog = new ShareDialog(LiveFragment.this,room);
            dialog.show();
        }
    }
    /**
     * The argument is not read; it only shows the loading GIF.
     */
    public void showGif(boolean isFromAnchor) {
        // 显示加载动画
        if(loadingGif != null)
        {
            loadingGif.setVisibility(View.VISIBLE);
        }

    }
    public void hideGif(){
        if(loadingGif != null)
        {
            loadingGif.setVisibility(View.GONE);
        }

    }

    /**
     * Calls g.a with the application context before bindViews and setupStreaming, which need the
     * conference views and create conferenceConnector.
     */
    private void initConferenceEngine() {
        g.a(getActivity().getApplicationContext());

        bindViews();

        setupStreaming();
    }

    /**
     * Shows the conference surfaces and calls conferenceConnector.c() when the connector exists.
     */
    public void resumeStreaming() {
        if (conferenceParent != null) {
            conferenceParent.setVisibility(View.VISIBLE);
            glSurfaceView.setVisibility(View.VISIBLE);
            glSurfaceViewAlt.setVisibility(View.VISIBLE);
        }
        if (conferenceConnector != null) {
            conferenceConnector.c();
        }
    }

    public void resumeIfConnected() {
        if (inConference) {
            resumeStreaming();
        }
    }

    public void checkConnection() {
        if (inConference) {
        }
    }

    /**
     * Binds the conference views; its close button always asks before tearing the link down
     * through restorePlayback.
     */
    public void bindViews() {
        cameraAspectLayout = (AspectFrameLayout) rootLayout.findViewById(R.id.surface_layout);
        glSurfaceView = (GLSurfaceView) rootLayout.findViewById(R.id.surfaceview);
        // Remote Stream GLSurfaceView
        glSurfaceViewAlt = (GLSurfaceView) rootLayout.findViewById(R.id.RemoteGLSurfaceViewA);
        loadingText = (TextView) rootLayout.findViewById(R.id.conference_loading);
        conferenceNameText = (TextView) rootLayout.findViewById(R.id.conference_name);

        rootLayout.findViewById(R.id.conference_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MessageDialog messageDialog = new MessageDialog(groupActivity);
                messageDialog.setTitle("提示")
                        .setNoticeText("确定要断开连麦吗？")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                restorePlayback();
                                messageDialog.dismiss();
                            }
                        })
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                            }
                        }).showIfActive();
            }
        });

    }

    /*
    * 连麦推流参数设置
    */
    public void setupStreaming() {

        // Configures the camera with continuous focus, 16:9 preview and, while faceBeautyEnabled,
        // the beauty filter, then builds conferenceConnector and registers the listeners; the
        // retryLimit 1 branch alone adds the streaming profile.
        cameraAspectLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraStreamingSetting.CAMERA_FACING_ID facingId = getCameraFacingId();
        CameraStreamingSetting streamingSetting = new CameraStreamingSetting();
        streamingSetting
                .setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
        if (faceBeautyEnabled) {
            streamingSetting.setBuiltInFaceBeautyEnabled(true);
            streamingSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f));
            streamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        }

        // The software codec flag picks the software pair, otherwise the hardware pair, and conf.a
        // below receives its inverse.
        AVCodecType codecType = useSoftwareCodec ?
                AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC : AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC;
        conferenceConnector = new g(getContext().getApplicationContext(), cameraAspectLayout, glSurfaceView, codecType);

        conferenceConnector.a(confereceStateListener);

        conferenceConnector.a(participantListener);

        conferenceConnector.a(conferenceUserListener);

        if (extraAudioEnabled) {
            conferenceConnector.a(audioLevelListener);
        }

        // 连麦参数设置
        com.qiniu.pili.droid.a.c_2 conf = new com.qiniu.pili.droid.a.c_2();
        if (retryLimit == 1) {
            conf.a(com.qiniu.pili.droid.a.c_2.a_2.RATIO_16_9);  //VideoSize 16:9
            conf.a(0);
            conf.a(300 * 1024, 800 * 1024);                          //VideoBitrate range 300-800Kbps
            conf.b(15);                                             //VideoFps 15

        } else {
            conf.a(com.qiniu.pili.droid.a.c_2.a_2.RATIO_4_3);    //VideoSize 4:3
            conf.a(0);
            conf.a(500 * 1024, 800 * 1024);                          //VideoBitrate range 500-800Kbps
            conf.b(15);                                               //VideoFps 15
        }

        conf.a(!useSoftwareCodec);
        conferenceConnector.a(conf);

        // Add Remote Window
        k remoteWindow = new k(rootLayout.findViewById(R.id.RemoteWindowA), glSurfaceViewAlt);
        // The remote surface gets a transparent format and is placed on top, so the remote picture
        // draws above the other surfaces.
        remoteWindow.c().getHolder().setFormat(PixelFormat.TRANSPARENT);
        remoteWindow.c().setZOrderOnTop(true);
        conferenceConnector.a(remoteWindow);

        if (retryLimit == 1) {
            // 推流状态实时回调
            conferenceConnector.a(statusCallback);
            // 推流状态码回调
            conferenceConnector.a(stateChangedListener);

            conferenceConnector.a(sessionListener);

            streamingProfile = new StreamingProfile();
            streamingProfile.setVideoQuality(11)
                    .setAudioQuality(10)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                    .setPreferredVideoEncodingSize(conf.c(), conf.d())
                    .setAdaptiveBitrateEnable(adaptiveBitrate)
                    .setFpsControllerEnable(true)
                    .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

            if (customAvProfile) {
                StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
                StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(15, 1000 * 1024, 30);
                StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
                streamingProfile.setAVProfile(avProfile);
            }

            // Encoding orientation follows portrait, which is never set in the shown code, so it
            // starts false and selects landscape.
            if (!portrait) {
                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);
            } else {
                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
            }
            WatermarkSetting watermarkSetting = null;
            if (watermarkEnabled) {
                watermarkSetting = new WatermarkSetting(getActivity());
                watermarkSetting.setResourceId(R.mipmap.ic_launcher)
                        .setSize(WatermarkSetting.WATERMARK_SIZE.MEDIUM)
                        .setAlpha(100)
                        .setCustomPosition(0.5f, 0.5f);
            }
            conferenceConnector.a(streamingSetting, null, watermarkSetting, streamingProfile);
        } else {
            conferenceConnector.a(streamingSetting, null);
        }

        conferenceConnector.a(glSurfaceViewAlt, glSurfaceView);

    }
    /**
     * Prefers the third camera, then the front camera, then the back camera.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID getCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    private void refreshUi(final String strMessage) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Posts to the UI thread, so SDK callbacks on other threads can use it; the toast lasts long
     * and uses the application context.
     */
    public void showToast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Starts joining only when no link is up: it shows the loading label and the user's nickname,
     * then runs startLinkMic on AsyncTask's background executor. The three strings are passed on
     * in the same order, and it always returns true.
     */
    private boolean startConference(final String conferenceRoomId, final String conferenceRoomToken, final String appId) {

        // JoinRoom
        if (!inConference) {
            groupActivity.dismissRoomInfoDialog();
            loadingText.setVisibility(View.VISIBLE);
            showConferenceName();
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    startLinkMic(conferenceRoomId,conferenceRoomToken,appId);
                }
            });
        }
        return true;
    }

    /**
     * Hides the conference loading label from any thread; it does not touch loadingView.
     */
    private void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingText.setVisibility(View.GONE);

            }
        });
    }
    /**
     * Shows the current user's nickname under the local picture, or an empty name when it is
     * missing.
     */
    private void showConferenceName() {
        conferenceNameText.setVisibility(View.VISIBLE);
        String nickName = "";
        if (!TextUtils.isEmpty(Constant.identity.getNickname())) {
            nickName = Constant.identity.getNickname();
        }
        conferenceNameText.setText(nickName);
    }

    //连麦
    private boolean startLinkMic(String confId, String authId, String token) {
        // A null third argument stops here with a toast. Otherwise conferenceConnector.a receives
        // the three strings and a callback whose two a methods handle the outcome.
        if (token == null) {
            hideLoading();
            showToast("无法获取房间信息 !");
            return false;
        } else {
            conferenceConnector.a(confId, authId, token, new i() {
                @Override
                public void a() {
                    hideLoading();
                    showToast("正在连线中");
                    // The no-argument callback posts 4099 to drop the player, marks the link up,
                    // calls conferenceConnector.a(true) and reports success with the mic key.
                    handler.sendEmptyMessage(4099);
                    inConference = true;
                    conferenceConnector.a(true);
                    // 连麦成功
                    HttpApi.linkMicSuccess(linkMic.getMic_key(), new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                        }

                        @Override
                        public void onFailure(int status, String msg) {
                        }
                    });
                }

                @Override
                public void a(int errCode) {
                    // The int callback shows a failure toast and reports the code and mic key; the
                    // link flags are not changed.
                    hideLoading();
                    showToast("连麦失败");
                    HttpApi.linkMicFail(linkMic.getMic_key(), errCode + "", new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                        }

                        @Override
                        public void onFailure(int status, String msg) {
                        }
                    });
                }
            });
            return true;
        }
    }

    /**
     * Ends the link in either state: flags are cleared, conferenceConnector.d() and h() are
     * called, a(false) is added when a link was up, and the surfaces are hidden. A known linkMic
     * is then cancelled with "1". Returns true only when gotRoom is set and a player exists, after
     * reattaching it and calling videoView.e().
     */
    public boolean restorePlayback() {
        if (conferenceConnector == null) {
            return false;
        } else {
            // Clearing both flags also stops the polling thread from onAcceptLinkMic before it
            // posts 4098.
            isLinkReady = false;
            linkPending = false;
            if (!inConference) {
                conferenceConnector.d();
                conferenceConnector.h();
                conferenceParent.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.GONE);
                glSurfaceViewAlt.setVisibility(View.GONE);
            } else {
                conferenceConnector.d();
                conferenceConnector.h();
                conferenceConnector.a(false);
                inConference = false;
                conferenceParent.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.GONE);
                glSurfaceViewAlt.setVisibility(View.GONE);
            }

            if (linkMic != null) {
                HttpApi.cancelLinkMic(linkMic.getMic_key(), "1", new ApiCallback<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult result) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }

            if (gotRoom && videoView != null) {
                if (room.getPlay_url() != null) {
                    videoView.setVideoPath(room.getPlay_url().getFlv_play_url_high());
                }
                if (videoView != null) {
                    // The player is removed from whatever parent holds it before being added to
                    // playerContainer, since a view can only have one parent.
                    if (videoView.getParent() != null) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    playerContainer.addView(videoView);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.e();
                }
                groupActivity.viewPager.setTouch(true);
                return true;
            }
        }
        return false;
    }

    public boolean isLinking() {
        return inConference;
    }

    /**
     * Calls conferenceConnector.e() when it exists and then the static g.a().
     */
    public void releaseStreaming() {
        if (conferenceConnector != null) {
            conferenceConnector.e();
        }
        g.a();
    }

    /**
     * The avatar shown is always the group head from enterRoomInfo, while the other fields come
     * from user; the anchor list is filled later from the contribution request.
     */
    private void showUserCard(final User user) {
        String levelName = "";
        if (user.getIntimacy_obj() != null
                && user.getIntimacy_obj().getIntimacy_level_obj() != null
                && user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name() != null) {
            levelName = user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name();
        }
        final UserCardDialog dialog = new UserCardDialog(getActivity());
        ImageLoader.getInstance().displayImage(
                Constant.getServerConfig().getImg_server() +
                        enterRoomInfo.getGroup_head_user_obj().getSmall_head_url(),
                dialog.getAvatarView(),
                ImageOptions.cardHeadOptions);

        dialog.setRank(user.getUser_rank())
                .setNoble(user.getNoble_rank())
                .setAnchor(user.getIs_anchor())
                .setGuard(user.getUser_guard_obj() != null ? user.getUser_guard_obj().getGuard_rank() : 0)
                .setIntimacy(user.getIntimacy_obj() != null ? user.getIntimacy_obj().getIntimacy_rank() : 0, levelName)
                .setName(user.getNickname())
                .setRoomId("大王ID:" + user.getId())
                .setAnchorClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each anchor row's tag holds a room id.
                        final String tag = (String) v.getTag();
                        // The whole tag is compared with the current room id and is
                        // passed unchanged as the group id below.
                        if (tag.equals(room.getId())) {
                            showToast("已经在当前直播间了");
                        } else {
                            // An active or pending link asks for confirmation before anything else
                            // happens.
                            if (inConference || linkPending) {
                                final MessageDialog messageDialog = new MessageDialog(groupActivity);
                                messageDialog.setTitle("提示")
                                        .setNoticeText("确定要断开连麦吗？")
                                        .setOkListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                gotRoom = true;
                                                isHosting = true;
                                                restorePlayback();
                                                messageDialog.dismiss();
                                            }
                                        })
                                        .setCancelListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                messageDialog.dismiss();
                                            }
                                        })
                                        .showIfActive();
                            } else {
                                // In portrait the room is released and the new one launched at
                                // once; in landscape the screen rotates first and the same steps
                                // run 1200 ms later.
                                if (isPortrait()) {
                                    releaseRoom();
                                    List<String> groupIDs = new ArrayList<>();
                                    groupIDs.add(tag);
                                    LiveGroupActivity.launch(getActivity(),
                                            groupIDs,
                                            0
                                    );
                                    getActivity().finish();
                                } else {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            releaseRoom();
                                            List<String> groupIDs = new ArrayList<>();
                                            groupIDs.add(tag);
                                            LiveGroupActivity.launch(getActivity(),
                                                    groupIDs,
                                                    0
                                            );
                                            getActivity().finish();
                                        }
                                    }, 1200);
                                }

                                dialog.dismiss();
                            }
                        }


                    }
                })
                .show();

        // The anchor list is applied only if the card is still showing when the answer arrives.
        HttpApi.getUserContribution(user.getId(), room.getId(), new ApiCallback<UserContributionResult>() {

            @Override
            public void onSuccess(UserContributionResult result) {
                if (dialog.isShowing()) {
                    dialog.setAnchors(result.getAnchor_group_anchor_list());
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        // Roles decide which admin buttons the card offers: the current user's type against the
        // shown user's type.
        dialog.setRoles(Constant.identity.getUser_type(), user.getUser_type());
        dialog.setClickListener(dialog.tfButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String type = Constant.BlackUser_Value[0];
                HttpApi.addBlackUser(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                    @Override
                    public void onSuccess(IdentityResult result) {
                        if (result.getIdentity_obj() != null) {
                            Constant.identity = result.getIdentity_obj();
                        } else {
                            return;
                        }
                        // The alert depends on which BlackUser_Value entry was sent: the first
                        // shows the kick success text, the second the mute success text. A success
                        // without an identity shows nothing.
                        if (type.equalsIgnoreCase(Constant.BlackUser_Value[0])) {
                            CommonUtil.alert("踢出房间成功");
                        } else if (type.equalsIgnoreCase(Constant.BlackUser_Value[1])) {
                            CommonUtil.alert("禁言成功");
                        } else {
                            CommonUtil.alert("操作成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        CommonUtil.alert(message);
                    }
                });
            }
        }).setClickListener(dialog.jyButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String type = Constant.BlackUser_Value[1];
                HttpApi.addBlackUser(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                    @Override
                    public void onSuccess(IdentityResult result) {
                        if (result.getIdentity_obj() != null) {
                            Constant.identity = result.getIdentity_obj();
                        } else {
                            return;
                        }
                        if (type.equalsIgnoreCase(Constant.BlackUser_Value[0])) {
                            CommonUtil.alert("踢出房间成功");
                        } else if (type.equalsIgnoreCase(Constant.BlackUser_Value[1])) {
                            CommonUtil.alert("禁言成功");
                        } else {
                            CommonUtil.alert("操作成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        CommonUtil.alert(message);
                    }
                });
            }
        }).setClickListener(dialog.sfButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // User type 40 means the first supervisor value is removed; any other type adds it
                // and sets the local user to 40, so setRoles redraws without another request.
                if (user.getUser_type() == 40) {
                    final String type = Constant.SuperVisor_Value[0];
                    HttpApi.delSupervisor(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                            if (result.getIdentity_obj() != null) {
                                Constant.identity = result.getIdentity_obj();
                                CommonUtil.alert("解除成功");
                                if (Constant.SuperVisor_Value[0].equals(type)) {
                                    user.setUser_type(0);
                                } else if (Constant.SuperVisor_Value[1].equals(type)) {
                                    user.setUser_type(0);
                                }
                                dialog.setRoles(Constant.identity.getUser_type(), user.getUser_type());
                            } else {
                                return;
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CommonUtil.alert(message);
                        }
                    });
                } else {
                    final String type = Constant.SuperVisor_Value[0];
                    HttpApi.addSupervisor(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                            if (result.getIdentity_obj() != null) {
                                Constant.identity = result.getIdentity_obj();
                                CommonUtil.alert("设置成功");
                                if (Constant.SuperVisor_Value[0].equals(type)) {
                                    user.setUser_type(40);
                                } else if (Constant.SuperVisor_Value[1].equals(type)) {
                                    user.setUser_type(60);
                                }
                                dialog.setRoles(Constant.identity.getUser_type(), user.getUser_type());
                            } else {
                                return;
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CommonUtil.alert(message);
                        }
                    });
                }
            }
        }).setClickListener(dialog.sgButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // User type 60 means the second supervisor value is removed; any other type adds
                // it and sets the local user to 60.
                if (user.getUser_type() == 60) {
                    final String type = Constant.SuperVisor_Value[1];
                    HttpApi.delSupervisor(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                            if (result.getIdentity_obj() != null) {
                                Constant.identity = result.getIdentity_obj();
                                CommonUtil.alert("解除成功");
                                if (Constant.SuperVisor_Value[0].equals(type)) {
                                    user.setUser_type(0);
                                } else if (Constant.SuperVisor_Value[1].equals(type)) {
                                    user.setUser_type(0);
                                }
                                dialog.setRoles(Constant.identity.getUser_type(), user.getUser_type());
                            } else {
                                return;
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CommonUtil.alert(message);
                        }
                    });
                } else {
                    final String type = Constant.SuperVisor_Value[1];
                    HttpApi.addSupervisor(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                            if (result.getIdentity_obj() != null) {
                                Constant.identity = result.getIdentity_obj();
                                CommonUtil.alert("设置成功");
                                if (Constant.SuperVisor_Value[0].equals(type)) {
                                    user.setUser_type(40);
                                } else if (Constant.SuperVisor_Value[1].equals(type)) {
                                    user.setUser_type(60);
                                }
                                dialog.setRoles(Constant.identity.getUser_type(), user.getUser_type());
                            } else {
                                return;
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CommonUtil.alert(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * Feeds guardList from the list given to its constructor, using that list rather than a copy;
     * a null list becomes an empty one.
     */
    class GuardListAdapter extends BaseAdapter {

        List<User> users;

        public GuardListAdapter(List<User> users) {
            if (users != null) {
                this.users = users;
            } else {
                this.users = new ArrayList<User>();
            }
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so each call resets the hidden buy text and the rank image.
            if (convertView == null) {
                convertView = groupActivity.getLayoutInflater().inflate(R.layout.item_guard, null);
            }
            CircleImageView headView = (CircleImageView) convertView.findViewById(R.id.head);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView buytext = (TextView) convertView.findViewById(R.id.buytext);
            User user = users.get(position);
            ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + user.getSmall_head_url(), headView,
                    ImageOptions.guardHeadOptions);
            buytext.setVisibility(View.GONE);
            UserGuard userGuard = user.getUser_guard_obj();
            // Users without a guard record get an empty rank image, so a reused row does not show
            // the previous user's rank.
            if (userGuard != null) {
                Bitmap bitmap = SpanFactory.getInstance().getGuardBitmap(userGuard.getGuard_rank());
                image.setImageBitmap(bitmap);
            } else {
                image.setImageDrawable(null);
            }
            return convertView;
        }
    }
}
