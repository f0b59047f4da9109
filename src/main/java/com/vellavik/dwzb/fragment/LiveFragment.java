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

/**
 * A single instance serves as click listener, touch listener and socket room event listener.
 * Callbacks from all three arrive on this fragment.
 */
public class LiveFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SocketManager.RoomEventListener {

    /**
     * Item holder for the danmaku view cache stuffer. It binds the child views of one danmaku item
     * layout once, at construction, so rendering an item never repeats the lookups.
     */
    public class DanmakuViewHolder extends ViewCacheStuffer.ViewHolder {

        private final RelativeLayout chatLayout;
        private final CircleImageView head;
        private final TextView nickname;
        private final TextView content;
        private final ImageView noble;
        /**
         * Unlike the other holder fields this one is not final, so it can be reassigned after
         * construction.
         */
        private TextView langDanmaku;

        /**
         * The passed view must inflate a layout with these ids and widget types. A missing id
         * leaves the field null, and a different widget type throws ClassCastException at the
         * cast.
         */
        public DanmakuViewHolder(View view) {
            super(view);
            chatLayout = (RelativeLayout) view.findViewById(com.jalbetec.live.R.id.chatlayout);
            head = (CircleImageView) view.findViewById(com.jalbetec.live.R.id.head);
            nickname = (TextView) view.findViewById(com.jalbetec.live.R.id.nickname);
            content = (TextView) view.findViewById(com.jalbetec.live.R.id.content);
            noble = (ImageView) view.findViewById(com.jalbetec.live.R.id.noble);
            langDanmaku = (TextView) view.findViewById(com.jalbetec.live.R.id.lang_danmaku);
        }
    }

    public List<Lottery> lotteryList;
    public boolean lotteryActive;
    public List<Lottery> finishedLotteries;
    public int lotteryIndex;
    public float ratio;
    public BridgeWebView webView;
    public String webUrl;
    public String liveLink;
    public TranslucentDialog gameDialog;
    public int roomIndex;
    public boolean hasLoaded;
    List<RewardDataInfo> rewardList;
    private RelativeLayout rootView;
    private View maskView;
    private View loadingCloseView;
    private View overlayView;
    private ImageView loadingPreview;
    private ImageView backgroundImage;
    private ImageButton buyNobleButton;
    public RelativeLayout rootLayout;
    private CircleImageView anchorHead;
    private CircleImageView lastAnchorIcon;
    private ProgressWheel loadingWheel;
    private GifImageView loadingGif;
    private HorizontalListView guardList;
    private GuardListAdapter guardAdapter;
    private MoveLayout moveLayout;
    private int moveLayoutWidth;
    private View landscapeBar;
    private TextView loadingText;
    private RelativeLayout playerContainer;
    private RelativeLayout topLayout;
    private ChatMessageAdapter chatMessageAdapter;
    private View popularLayout;
    /**
     * Portrait and landscape each keep their own context and view. A setting applied to one is not
     * seen by the other unless it is applied to both.
     */
    private DanmakuContext portraitDanmakuContext;
    private DanmakuContext landscapeDanmakuContext;
    private DanmakuView portraitDanmakuView;
    private DanmakuView landscapeDanmakuView;
    private LiveGroupActivity groupActivity;
    private Timer tickTimer;
    private Timer chatTimer;
    private Timer refreshTimer;
    private Timer countdownTimer;
    private ImageButton danmakuButton;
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
    private boolean activityReady;
    private Room room;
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
    /**
     * The down point is kept apart from the last point, so total travel since the touch began and
     * the step since the previous event are both available.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int screenWidth;
    public PLVideoView videoView;
    public View loadingView;
    public Button followButton;
    public RelativeLayout maskLayout;
    public RelativeLayout loadingBg;
    public RelativeLayout offlineLayout;
    public TextView offlineText;
    public ListView chatList;//新聊天列表
    public LinkMic linkMic;
    public EnterAnchorRoom enterRoomInfo;
    public String roomId;
    public int retryIndex;
    public g conferenceConnector;
    Active activeInfo;
    private String TAG = "LiveFragment";
    /**
     * Stays 0 until an entry time is stored. A duration taken against it before then spans the
     * whole epoch.
     */
    public long enterTimeMillis = 0L;
    /**
     * Created eagerly, so it is never null at construction. The two message lists below start as
     * null until they are assigned.
     */
    private List<RoomMessage<MsgMessage>> messageList = new ArrayList<>();
    /**
     * Defaults are not paused, with danmaku and gift effects shown until changed.
     */
    private boolean paused = false;
    private boolean danmakuEnabled = true;
    private boolean giftEffectEnabled = true;
    /**
     * Starting at 0 means any elapsed-time check against it passes on the first click.
     */
    private long lastClickTime = 0L;
    /**
     * This final field has no initializer, so every constructor must assign it exactly once or the
     * class won't compile. It then stays fixed for the fragment's lifetime.
     */
    private final int maxMessageCount;
    private int retryCount;
    /**
     * Both maps start as null and need assigning before first use.
     */
    private HashMap<String, String> headersMap;
    private HashMap<String, String> paramsMap;
    private int currentGiftIndex;
    public boolean isMuted;
    private List<User> userList;
    public List<EnterRoomGift> enterGifts;
    private boolean pendingEnter;
    private boolean hardwareDecodeEnabled;
    private boolean playable;
    private List<RoomMessage<MsgMessage>> queuedMessages;
    private List<RoomMessage<MsgMessage>> pendingMessages;
    Handler handler;
    private boolean adaptiveBitrate;
    private boolean usePrivateCloud;
    private boolean faceBeautyEnabled;
    private boolean watermarkEnabled;
    private boolean useSoftwareCodec;
    private boolean portrait;
    private boolean extraAudioEnabled;
    private boolean customAvProfile;
    private int retryLimit;
    public boolean isHosting;
    private boolean errored;
    private boolean pendingRefresh;
    private boolean inConference;
    public boolean inviteAnchor;
    private com.pili.pldroid.player.c_2.d infoListener;
    private com.pili.pldroid.player.c_2.b_2 completionListener;
    private com.pili.pldroid.player.c_2.c_3 errorListener;
    private com.pili.pldroid.player.c_2.e preparedListener;
    public String anchorName;
    private ViewCacheStuffer<DanmakuViewHolder> danmakuStuffer;
    private String chatText;
    private boolean firstLoad;
    List<BitmapDrawable> animationFrames;
    List<BitmapDrawable> effectFrames;
    private String pendingUrl;
    com.vellavik.dwzb.fragment.LiveChatAdapter chatAdapter;
    /**
     * Also final without an initializer, so constructors must set it. As a Property<View, Integer>
     * it lets an ObjectAnimator drive an integer attribute of any View, such as the animator field
     * below.
     */
    final Property<View, Integer> heightProperty;
    ObjectAnimator animator;
    ArrayList<FloatingActionButton> floatingButtons;
    private String giftName;
    PrizesResult prizesResult;
    ArrayList<GiftInfo> giftList;
    private e conferenceStateListener;
    private h participantListener;
    private j conferenceUserListener;
    private com.qiniu.pili.droid.a.b_2 audioLevelListener;
    private StreamStatusCallback statusCallback;
    private StreamingStateChangedListener stateChangedListener;
    private StreamingSessionListener sessionListener;
}
