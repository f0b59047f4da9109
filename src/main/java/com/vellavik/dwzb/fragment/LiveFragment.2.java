package com.vellavik.dwzb.fragment;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.Property;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.PrizesResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;
import com.vellavik.dwzb.view.FloatingActionButton;
import com.vellavik.dwzb.view.MoveLayout;
import com.vellavik.dwzb.view.ProgressWheel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.conference.e;
import com.qiniu.pili.droid.conference.g;
import com.qiniu.pili.droid.conference.h;
import com.qiniu.pili.droid.conference.j;
import com.qiniu.pili.droid.conference.k;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Live-room screen that plays the room stream, shows danmaku and entrance notices, handles room
 * socket events and runs the link-mic conference. Player callbacks and the handler share the retry
 * state held here.
 */
public class LiveFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        SocketManager.RoomEventListener {

    private String TAG = "LiveFragment";
    public BridgeWebView webView;
    public String roomId;
    public LinkMic linkMic;
    public RelativeLayout rootLayout;

    private com.pili.pldroid.player.c_2.d infoListener = new com.pili.pldroid.player.c_2.d() {

        @Override
        public boolean a(com.pili.pldroid.player.c_2 mp, int arg1, int arg2) {
            // Only info code 3 hides the offline layout. The playable flag, loading and GIF hiding
            // and the feature guide run on every info event.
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

    private com.pili.pldroid.player.c_2.b_2 completionListener = new com.pili.pldroid.player.c_2.b_2() {

        @Override
        public void a(com.pili.pldroid.player.c_2 mp) {
            offlineText.setText("主播暂时未开播，去其他直播间逛逛吧");
            offlineLayout.setVisibility(View.VISIBLE);

            restorePlayback();

            // At most 4 consecutive retries are scheduled before a successful prepare resets
            // retryCount. With no timer, no retry happens at all.
            if (retryCount < 4) {
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1005;
                        // TimerTask runs on the timer thread, so the reload is handed to the
                        // main-thread handler instead of touching the view here.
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

    private com.pili.pldroid.player.c_2.c_3 errorListener = new com.pili.pldroid.player.c_2.c_3() {

        @Override
        public boolean a(com.pili.pldroid.player.c_2 mp, int arg1) {
            // Only these three codes show the offline notice and schedule a retry. Any other error
            // just hides the loading indicators.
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

    private com.pili.pldroid.player.c_2.e preparedListener = new com.pili.pldroid.player.c_2.e() {

        @Override
        public void a(com.pili.pldroid.player.c_2 mp) {
            // A successful prepare clears the retry budget for the next failure.
            retryCount = 0;
        }
    };


    public PLVideoView videoView;
    private HashMap<String, String> paramsMap = new HashMap<String, String>();
    private HashMap<String, String> headersMap = new HashMap<String, String>();
    private boolean playable;
    public RelativeLayout offlineLayout;
    private RelativeLayout playerContainer;
    public TextView offlineText;
    public RelativeLayout bottomLayout;
    public RelativeLayout chatLayout;
    private ImageButton actionButton;
    private LiveGroupActivity groupActivity;
    public g conferenceConnector;
    public boolean inConference = false;
    private boolean isLinkReady = false;

    private int retryCount = 0;

    private class EnterRoomTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs the lottery request off the main thread. The task always yields null, so there
            // is nothing to deliver.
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

        protected String drawLottery(Void... params) {
            requestLottery(roomId, roomIndex + "", room.getRoom_style() + "", lotteryTimes);
            return null;
        }

        protected void deliverResult(String result) {
            super.onPostExecute(result);
        }

    }

    private class RoomRequestTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        protected String sendRequest(String... params) {
            // Callers must pass the action as the first parameter. An empty call throws
            // ArrayIndexOutOfBoundsException.
            String action = params[0];
            sendRoomRequest(roomId, action);
            return null;
        }

        protected void deliverResult(String result) {
            super.onPostExecute(result);
        }

    }

    /* recording */
    private boolean playSoundWhileRecording = true;
    public boolean enterRoomPending = false;


    private int limit = 20;

    private List<User> guardUsers = new ArrayList<>();
    public List<EnterRoomGift> enterGifts = new ArrayList<>();

    private boolean pendingEnter = true, activityReady = false, gotRoom = false;
    private List<RoomMessage<MsgMessage>> pendingMessages = new ArrayList<RoomMessage<MsgMessage>>();
    private List<RoomMessage<MsgMessage>> queuedMessages = new ArrayList<RoomMessage<MsgMessage>>();
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1004:
                    if (Constant.getLocalIdentity() != null &&
                            Constant.getLocalIdentity().getSun_resumed_time() != 0) {
                        // Each 1004 message adds 360000 / (sun_resumed_time * 1000) to the wheel.
                        // With sun_resumed_time 60 that is 6, so 60 messages fill the circle. The
                        // division is integer, so any sun_resumed_time above 360 adds 0 and the
                        // wheel never moves.
                        if (loadingWheel != null && Constant.getLocalIdentity() != null
                                && (loadingWheel.getProgress() + 360000 / (Constant.getLocalIdentity().getSun_resumed_time() * 1000)) >= 360) {
                            // The count is fetched when the next step would reach or pass 360.
                            // This check runs before the increment below, so the fetch happens on
                            // the tick that would complete the circle.
                            fetchSunCount();
                        }

                        // sunCountText must hold a plain decimal integer here, or parseInt throws
                        // and the handler stops on this message. The wheel only advances while
                        // logged in and below sun_max_num.
                        if (sunCountText != null && Constant.getLocalIdentity() != null
                                && Integer.parseInt(sunCountText.getText().toString()) < Constant.getLocalIdentity().getSun_max_num()
                                && Constant.isLogin()) {
                            if (loadingWheel != null) {
                                loadingWheel.incrementProgress(360000 / (Constant.getLocalIdentity().getSun_resumed_time() * 1000));
                            }
                        }
                    }
                    break;
                // Retry entry, posted 10 seconds after a completion or a listed error. After
                // reloading the stream it falls through into the 1006 cleanup.
                case 1005:
                    if (room != null && room.getPlay_url() != null) {
                        // Quality maps "h" to the low URL, "hh" to the high URL and "hhh" to the
                        // raw URL. Any other value keeps whatever path the view already had.
                        if ("h".equals(quality)) {
                            videoView.setVideoPath(room.getPlay_url().getFlv_play_url_low());
                        } else if ("hh".equals(quality)) {
                            videoView.setVideoPath(room.getPlay_url().getFlv_play_url_high());
                        } else if ("hhh".equals(quality)) {
                            videoView.setVideoPath(room.getPlay_url().getFlv_play_url_raw());
                        }
                        // The path is set in every case, but videoView.e() is only called for a
                        // non-zero room_status.
                        if (room.getRoom_status() != 0) {
                            videoView.e();
                        }
                        // The count only advances when room and play URL exist. It is reset to 0
                        // by the prepared listener, so the limit of 4 in the retry checks counts
                        // consecutive failed attempts.
                        retryCount++;
                    }
                    // no break: continues with case 1006
                case 1006:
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
                case 4098:
                    // getLocalIdentity() is dereferenced without a null check on this path, so an
                    // identity must be present before 4098 is sent.
                    Log.i("LinkMic", "视图准备就绪，可以连麦_mUserId=" + Constant.getLocalIdentity().getId());
                    Log.i("LinkMic", "_mRoomId=" + roomId);
                    Log.i("LinkMic", "_mConferenceToken set=" + (linkMic != null && !TextUtils.isEmpty(linkMic.getToken())));
                    // The conference only starts with a non-empty link-mic token. Otherwise the
                    // message is a no-op.
                    if (linkMic != null && !TextUtils.isEmpty(linkMic.getToken())) {
                        startConference(Constant.getLocalIdentity().getId(), roomId, linkMic.getToken());
                    }
                    break;
                case 4099:
                    // Order is player first, then the container's children, then visibility.
                    videoView.d();
                    playerContainer.removeAllViews();
                    videoView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

    };

    private boolean useSoftwareCodec = true;

    private MoveLayout moveLayout;
    private Room room;
    private boolean faceBeautyEnabled = true;
    private boolean watermarkEnabled = false;
    private boolean customEncodingEnabled = false;
    private boolean customAvProfile = false;
    private boolean adaptiveBitrate = true;
    private boolean extraAudioEnabled = false;
    private int retryLimit = 2;
    private Timer fourthTimer;

    private boolean errored = false;
    private boolean pendingRefresh = true;

    public boolean isHosting = false;

    public String quality = "hh";

    private TextView enterNoticeText;// 入场提示

    private DanmakuView portraitDanmakuView;
    private DanmakuView landscapeDanmakuView;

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

        public DanmakuViewHolder newViewHolder(int position) {
            return new DanmakuViewHolder(View.inflate(getContext(), R.layout.item_shout, null));
        }

        public void bindHolder(int position, DanmakuViewHolder holder, final BaseDanmaku danmaku,
                               AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
            RoomMessage<MsgMessage> rmsg = (RoomMessage<MsgMessage>) danmaku.obj;
            // Holders are reused. A message whose m_switch is neither "shout" nor "chat" leaves
            // the holder showing its previous binding.
            if ("shout".equals((rmsg.getMsg()).getM_switch())) {
                holder.chatLayout.setVisibility(View.VISIBLE);
                holder.langView.setVisibility(View.GONE);
                // Checks go from the highest rank down: 7 and above get the first colour, 4 to 6
                // the second, and the rest dark text. Swapping the order would paint rank 7+ with
                // the rank-4 colour.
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
                CharSequence tagged = SpanFactory.getInstance().buildUserTags(new SpannableString(userObj.getNickname()),
                        danmaku.bitmapDrawableCache, ((MsgMessage) msg.getMsg()).getUser_obj());

                SpannableStringBuilder ss = new SpannableStringBuilder(tagged);
                holder.nicknameView.setText(ss);
                holder.contentView.setText(danmaku.content);
                // Only shout items get a tag. The image callbacks in prepare update the head view
                // through this tag and skip chat items, whose tag stays null.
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
            // Timed-out items are skipped so no avatar is fetched for a danmaku that will not be
            // shown.
            if (danmaku.isTimeOut()) {
                return;
            }
            ImageLoader.getInstance().loadImage(
                    Constant.getServerConfig().getImg_server() + danmaku.headurl,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (danmaku.tag != null) {
                                ((DanmakuViewHolder) danmaku.tag).headView.setImageResource(R.drawable.live_head_bg);
                            }
                            // Redraws whichever danmaku view matches the current orientation, both
                            // when the placeholder is set and again when the avatar arrives.
                            // Failure and cancel leave the placeholder.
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

    public class DanmakuViewHolder extends ViewCacheStuffer.ViewHolder {
        private final RelativeLayout chatLayout;
        private final CircleImageView headView;
        private final TextView nicknameView;
        private final TextView contentView;
        private final ImageView nobleIcon;
        private TextView langView;

        /**
         * Expects an item_shout layout with all six ids. A missing id leaves that field null and
         * the bind that uses it throws.
         */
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

    private boolean danmakuOn = true;

    List<BitmapDrawable> bitmapCache = new ArrayList<BitmapDrawable>();
    List<BitmapDrawable> giftDrawables = new ArrayList<BitmapDrawable>();

    private String lastShoutContent = "";

    com.vellavik.dwzb.fragment.SwipeTracker chatAdapter = new com.vellavik.dwzb.fragment.SwipeTracker();
    /**
     * The property name is only a label. Getting and setting go through chatAdapter's X offset,
     * not the view's alpha or translation.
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

        public void writeTranslation(View object, Integer value) {
            chatAdapter.setOffsetX(value.intValue());
            // 左移时要显示覆盖
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
            // Left and right margins move in opposite directions so the layout's width stays fixed
            // while it slides. A value of 200 gives leftMargin 200 and rightMargin -200.
            layoutParams.leftMargin = Integer.valueOf(value.toString());
            layoutParams.rightMargin = -Integer.valueOf(value.toString());
            moveLayout.setLayoutParams(layoutParams);
            // The same LayoutParams instance is given to both views, so the overlay always tracks
            // moveLayout's margins.
            overlayView.setLayoutParams(layoutParams);
        }
    };

    private final int defaultLimit = 20;

    /**
     * The start value is read from chatAdapter once, when the field is created, and the animation
     * ends at 0.
     */
    ObjectAnimator animator = ObjectAnimator.ofInt(null, alphaProperty, (int) chatAdapter.getOffsetX(), 0);
    private View overlayView;

    ArrayList<FloatingActionButton> floatingButtons = new ArrayList<FloatingActionButton>();

    private String lotteryTimes = "1";
    PrizesResult prizesResult = new PrizesResult();

    ArrayList<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
    private ProgressWheel loadingWheel;
    private TextView sunCountText;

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
                    // isLinkReady is true only after READY. Kick-out, a second login elsewhere and
                    // a failed connection all clear it.
                    isLinkReady = false;
                    break;
                case READY:
                    isLinkReady = true;
                    break;
                case USER_JOINED_AGAIN:
                    isLinkReady = false;
                    final MessageDialog dialog = new MessageDialog(groupActivity);
                    dialog.setTitle("提示").setNoticeText("用户在其他地方登录").setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Playback is restored before the dialog closes, so the viewer returns
                            // to the plain stream after the conference ends.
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
    private com.qiniu.pili.droid.a.b_2 audioLevelListener = new com.qiniu.pili.droid.a.b_2() {

        @Override
        public void a(com.qiniu.pili.droid.a.a_2 level) {
            Log.i(TAG, "onAudioLevelChanged");
        }
    };
    private StreamStatusCallback statusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
            // getActivity() is dereferenced directly, so this callback needs the fragment to still
            // be attached. The stats text is built on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Bitrate is shown in kbps by dividing by 1024. For example, 2048000 becomes
                    // 2000.
                    String statInfo = "bitrate: " + (streamStatus.totalAVBitrate / 1024) + " kbps" + "\n"
                            + "audio: " + streamStatus.audioFps + " fps" + "\n"
                            + "video: " + streamStatus.videoFps + " fps";
                }
            });
        }
    };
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

    private StreamingSessionListener sessionListener = new StreamingSessionListener() {
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            Camera.Size size = null;
            // Picks the first size in list order with a height of at least 480, which is not
            // necessarily the smallest such size. It returns null when none qualifies.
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
            // Restart handling is passed to the conference connector, which must already be set
            // when streaming restarts.
            return conferenceConnector.f();
        }

        @Override
        public boolean onRecordAudioFailedHandled(int i) {
            // Returning false reports the audio failure as unhandled here.
            return false;
        }
    };

}
