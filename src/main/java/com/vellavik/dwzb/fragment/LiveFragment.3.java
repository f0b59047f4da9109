package com.vellavik.dwzb.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.adapter.ChatMessageAdapter;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.dialog.TranslucentDialog;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.socketBean.LoginRoomReqMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.PingMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.ImageOptions;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.view.FloatingActionButton;
import com.vellavik.dwzb.view.ProgressWheel;
import com.vellavik.dwzb.view.SwfWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.widget.PLVideoView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SocketManager.RoomEventListener {
    public RelativeLayout rootLayout;
    public String roomId;
    public RelativeLayout bottomLayout;
    public boolean hasLoaded;
    public int allTasksFinished;
    private Room room;
    private View maskView;
    public boolean inConference;
    public TextView offlineText;
    private LiveGroupActivity groupActivity;
    public RelativeLayout chatLayout;
    public RelativeLayout offlineLayout;
    private boolean playable;
    public PLVideoView videoView;
    private ImageView loadingPreview;
    private boolean enterRoomPending;
    public EnterAnchorRoom enterRoomInfo;
    private long enterTimeMillis = 0L;
    private Timer tickTimer;
    private boolean pendingEnter;
    private RelativeLayout playerContainer;
    private DanmakuContext portraitDanmakuContext;
    private DanmakuContext landscapeDanmakuContext;
    private DanmakuView portraitDanmakuView;
    private DanmakuView landscapeDanmakuView;
    private Timer chatTimer;
    private View overlayView;
    public View loadingView;
    List<BitmapDrawable> bitmapCache;
    private View landscapeBar;
    private View loadingCloseView;
    private SwfWebView swfWebView;
    private static final String ARG_ROOM_ID = "roomId";
    private static final String ARG_ROOM_OBJ = "room";
    private static final String ARG_IS_START = "isStart";
    private static final String ARG_ALL_TASKS_FINISHED = "is_all_task_finish";

    public BridgeWebView webView;
    ObjectAnimator animator;
    final Property<View, Integer> alphaProperty;
    ArrayList<FloatingActionButton> floatingButtons;
    private ChatMessageAdapter adapter;
    private List<RoomMessage<MsgMessage>> chatMessages = new ArrayList<>();
    private boolean started = false;
    private Timer shoutTimer;
    private Timer fourthTimer;
    private boolean activityReady;
    public String webUrl;
    private boolean gotRoom;
    private boolean pendingRefresh;
    private ProgressWheel loadingWheel;
    public boolean restoredConference;
    ArrayList<GiftInfo> giftInfos;
    public TranslucentDialog gameDialog;
    Handler handler;

    public SwfWebView getSwfWebView() {
        return swfWebView;
    }

    /**
     * The room id and start flag go into the arguments Bundle, so they survive when the fragment
     * is recreated.
     */
    public static LiveFragment newInstance(String param1, boolean isStart) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, param1);
        args.putBoolean(ARG_IS_START, isStart);
        fragment.setArguments(args);
        return fragment;
    }

    public static LiveFragment newInstance(String param1, Room room, boolean isStart) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        // The Room goes into the Bundle through putSerializable.
        args.putSerializable(ARG_ROOM_OBJ, room);
        args.putString(ARG_ROOM_ID, param1);
        args.putBoolean(ARG_IS_START, isStart);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the argument keys, so onCreate reads saved state and arguments the same
        // way.
        outState.putString(ARG_ROOM_ID, roomId);
        outState.putBoolean(ARG_IS_START, started);
        outState.putSerializable(ARG_ROOM_OBJ, room);
        outState.putInt(ARG_ALL_TASKS_FINISHED, allTasksFinished);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be a LiveGroupActivity, or this cast throws.
        groupActivity = (LiveGroupActivity) getActivity();
        Bundle bundle = getArguments();
        roomId = bundle.getString(ARG_ROOM_ID);
        started = bundle.getBoolean(ARG_IS_START);
        room = (Room) bundle.getSerializable(ARG_ROOM_OBJ);
        // Saved state is read after the arguments, so after recreation it overrides the values
        // given to newInstance.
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
        portraitDanmakuContext = createDanmakuContext(portraitDanmakuView);
        landscapeDanmakuContext = createDanmakuContext(landscapeDanmakuView);
        loadingView = rootLayout.findViewById(R.id.loading_layout);
        loadingCloseView = rootLayout.findViewById(R.id.loading_close);
        loadingPreview = (ImageView) rootLayout.findViewById(R.id.loading_preview);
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
            if (room.getRoom_status() == 0) // offline
                onRoomOffline();
        }

        // add overlay views to layout
        rootLayout.addView(maskView, 1);

        // Inflated against rootLayout without attaching, so it gets RelativeLayout layout params
        // before it is added at a fixed index.
        overlayView = LayoutInflater.from(getContext()).inflate(R.layout.liveui_web, rootLayout, false);
        overlayView.setTag("web");
        rootLayout.addView(overlayView, 2);

        initScreenMetrics();

        initViews(maskView);

        setupGameWebView();

        // Rooms created with isStart already set are entered at once, without waiting for the
        // view.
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
        // The history is one comma-separated string, newest first, each id followed by a comma.
        // For example, "7,3,9," entered with roomId 3 becomes "3,7,9,".
        String history = DeviceUtil.getString("history", "", getContext());
        String[] dataArray = history.split(",");
        ArrayList<String> historyList = new ArrayList<String>();
        Collections.addAll(historyList, dataArray);
        if (historyList.size() > 0) {
            // Below 50 entries the current room is moved or added to the front, so the list can
            // grow by one.
            if (historyList.size() < 50) {
                for (int i = 0; i < historyList.size(); i++) {
                    String roomStrInList = historyList.get(i);
                    if (roomStrInList.equals(roomId)) {
                        // Only the first matching entry is removed, because the loop breaks here.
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
                // At 50 or more entries the count is kept steady: a room already present is moved
                // to the front, and otherwise the oldest (last) entry is dropped to make room.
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

    public void enterRoom() {
        // Entering resets pendingEnter, so a deferred entry is not replayed after this one.
        enterRoomPending = true;
        pendingEnter = false;
        App.lastUrl = roomId;
        updateHistory();

        // Paging is blocked while the room initialises and is turned back on by the delayed post
        // below, one second later.
        groupActivity.viewPager.setTouch(false);
        enterTimeMillis = System.currentTimeMillis();
        showLoading(false);
        loadingWheel.spin();
        // tick every second
        tickTimer = new Timer();
        // TimerTask runs on the Timer's own thread, so each tick is passed as message 1004 to
        // handler, which must be set before enterRoom runs.
        TimerTask tickTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1004;
                handler.sendMessage(msg);
            }
        };
        // A delay of 0 makes the first tick fire immediately, then one fires every 1000 ms.
        tickTimer.schedule(tickTimerTask, 0, 1000);

        chatTimer = new Timer();
        shoutTimer = new Timer();
        fourthTimer = new Timer();

        initRoom();
        // new Handler() binds to the calling thread's Looper, so enterRoom must run on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                groupActivity.viewPager.setTouch(true);
            }
        }, 1000);

        initSwfWebView();

        // Without a Room object there is no socket connection or player setup. Only the history,
        // timers and web views are prepared.
        if (room != null) {
            connectSocket();
            setupPlayer();
        }
        // A refresh requested earlier is run once and then cleared.
        if (pendingRefresh) {
            refreshPending();
            pendingRefresh = false;
        }
    }

    /**
     * Leaves the room and also shows the offline layout, removes the player from its container and
     * hides loading. Afterwards gotRoom is false.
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

        if (videoView != null) {
            videoView.f();
            playerContainer.removeAllViews();
        }

        hideLoading();
        leaveRoom();
        // Clearing the ping room id stops later pings from naming this room.
        PingMessage.getInstance().setRoom_id("");
        // The logout_room message is sent before the listener is removed and the socket closed,
        // since nothing can be sent after the close.
        LoginRoomReqMessage loginRoom = new LoginRoomReqMessage("logout_room");
        loginRoom.setRoom_id("" + roomId);
        String json = GsonUtils.parseJson(loginRoom);
        SocketManager.getInstance().send(json);
        SocketManager.getInstance().removeListener(this);
        SocketManager.getInstance().close();
        if (swfWebView != null) {
            // Loading empty HTML clears whatever the SWF view was showing.
            swfWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
        gotRoom = false;
        restorePlayback();
    }

    public void resumeVideo() {
        // Playback restarts only when playable is set and neither inConference nor activityReady
        // is set.
        if (!inConference && !activityReady && playable) {
            hideLoading();
            if (videoView != null) videoView.f();
            if (room.getPlay_url() != null)
                videoView.setVideoPath(room.getPlay_url().getFlv_play_url_high());
            // A room with status 0 gets its path set, but e() is not called.
            if (room.getRoom_status() != 0)
                videoView.e();
        }
    }

    /**
     * Does the same teardown as releaseRoom, except that gotRoom is cleared first, the player
     * calls d() before f(), and the offline and loading views and the player container are left as
     * they are.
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
        // gotRoom follows the resumed state and is set false again in onPause.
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
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends a chat message off the main thread. Only the first string passed to execute is sent,
     * and the result is always null.
     */
    private class SendMessageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return sendMessage((String[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String sendMessage(String... message) {
            String content = message[0];
            sendChatMessage(roomId, content);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverResult((String) o);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Hands the null result to AsyncTask's default onPostExecute.
         */
        protected void deliverResult(String result) {
            super.onPostExecute(result);
        }
    }
}
