package com.vellavik.dwzb.fragment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.adapter.ChatMessageAdapter;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.PrizesResult;
import com.vellavik.dwzb.bean.PrizesTimes;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.socketBean.BaseMessage;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.ResMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.dialog.DisconnectDialog;
import com.vellavik.dwzb.dialog.TranslucentDialog;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.util.RedPacketHandler;
import com.vellavik.dwzb.view.FloatingActionButton;
import com.vellavik.dwzb.view.HorizontalListView;
import com.vellavik.dwzb.view.SwfWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one live room. It receives the room's socket events through onMessage, and it swaps
 * its overlay views whenever the orientation changes.
 */
public class LiveFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener, SocketManager.RoomEventListener {
    private String TAG = "LiveFragment";

    private List<RoomMessage<MsgMessage>> chatMessages =
            new ArrayList<RoomMessage<MsgMessage>>();

    private Room room;
    public RelativeLayout rootLayout;
    public RelativeLayout chatLayout;
    private LinearLayout redPacketContainer;

    public TextView offlineText;

    private View chatPanel;
    public ListView chatList;
    private ChatMessageAdapter adapter;
    private TextView tipText;
    private TextView sunCountText;


    public BridgeWebView webView;
    public RelativeLayout bottomLayout;
    public TranslucentDialog gameDialog;
    private float baseWidth;
    private float drawHeight; // 抽奖区域高度
    public float ratio; // 抽奖浮层高度

    private RedPacketHandler redPacketHandler;
    private SwfWebView swfWebView;

    private ImageView loadingPreview; // 房间背景图

    private View landscapeBar;
    private View maskView;

    public int roomIndex;
    private HorizontalListView guardList;
    private GuardListAdapter guardAdapter;
    private List<User> guardUsers;

    private LiveGroupActivity groupActivity;
    private long enterTimeMillis = 0L; // 进入房间的时间
    public EnterAnchorRoom enterRoom;
    public String roomId;
    public LinkMic linkMic;
    public List<EnterRoomGift> enterRoomGifts;
    public List<Lottery> lotteryList;
    public boolean hasLoaded;

    ArrayList<GiftInfo> giftInfoList;
    ArrayList<FloatingActionButton> floatingButtons;
    public boolean enterRoomPending;

    // 抽奖窗口是否已最小化
    public boolean isMuted;
    private float screenWidth;
    private float screenHeight;
    private int currentGiftIndex;
    public int allTasksFinished;
    List<BitmapDrawable> giftDrawables;
    public String webUrl;
    public String liveLink;

    private boolean pendingEnter; // 是否在等待进入房间
    private boolean activityReady; // activity初始化完成准备干活的标识

    /**
     * This builds a new adapter on every call rather than updating the old one. guardList must
     * already be inflated before this is called.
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
        // Stay length is whole seconds, truncated, so 125900 ms becomes 125. If enterTimeMillis
        // still holds its initial 0, the figure is the current epoch time in seconds.
        long timeLength = System.currentTimeMillis() - enterTimeMillis;
        long seconds = timeLength / 1000;
        HttpApi.leaveAnchorRoom("LEAVEANCHORROOM", roomId, seconds + "",
                new ApiCallback<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult entity) {
                        // A successful leave replaces the cached identity and resets App.lastUrl
                        // to an empty string. Failure is ignored, so both keep their old values.
                        Constant.identity = entity.getIdentity_obj();
                        App.lastUrl = "";

                    }

                    @Override
                    public void onFailure(int status, String errorMessage) {
                    }
                });
    }

    public boolean isBufferHealthy() {
        // The offset counts as healthy only in the half-open range 0 to 19. Negative values and
        // values of 20 or more do not.
        return chatAdapter.getOffsetX() >= 0 && chatAdapter.getOffsetX() < 20;
    }

    SwipeTracker chatAdapter;

    /**
     * 处理房间长连接消息
     */
    @Override
    public void onMessage(BaseMessage message) {
        // Any message whose act is "response" is cast to ResMessage. Every other act is cast to
        // RoomMessage, so a message of another type would fail the cast here.
        if ("response".equals(message.getAct())) {
            ResMessage resMessage = (ResMessage) message;
            if ("login_room".equals(resMessage.getOpt())) {
                // A successful login_room response triggers no action.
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
                // Once the list holds more than 500 entries, it is emptied in one step before the
                // next message is dispatched, not trimmed.
                if (chatMessages != null && chatMessages.size() > 500) {
                    chatMessages.clear();
                }
                // Exceptions from dispatching one message are caught and printed, so the listener
                // keeps receiving later messages.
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
        // The flag is cleared when the request is sent, not when it succeeds. A failed request
        // therefore does not leave it set.
        enterRoomPending = false;
        HttpApi.enterAnchorRoom("ENTERANCHORROOM", roomId, new ApiCallback<EnterAnchorRoom>() {
            @Override
            public void onSuccess(EnterAnchorRoom entity) {
                // The callback can arrive after the fragment is detached. With no activity, the
                // whole response is dropped.
                if (getActivity() != null) {
                    enterRoom = entity;
                    Constant.identity = entity.getIdentity_obj();
                    enterRoomGifts = enterRoom.getGift_list();
                    Log.i(TAG, "mEnterAnchorRoom=" + enterRoom);
                    // The entry animation needs both the activity to be ready and an entry to be
                    // pending. pendingEnter is reset first so the animation plays only once.
                    if (activityReady && pendingEnter) {
                        pendingEnter = false;
                        showEntryAnimation(enterRoom.getEnter_room_message());
                    }
                    // Only the first successful entry sets up the player and hides the loading
                    // view. Later entries just replace the room object.
                    if (room == null) {
                        room = entity.getRoom_obj();
                        // Status 0 refreshes the room view. Any other status shows the big
                        // background picture instead, but only when its path is non-empty.
                        if (room.getRoom_status() == 0) {
                            refreshRoomView();
                        } else if (!TextUtils.isEmpty(room.getApp_bg_pic_big())) {
                            ImageLoader.getInstance()
                                    .displayImage(Constant.getServerConfig().getImg_server()
                                    + room.getApp_bg_pic_big(), loadingPreview,
                                    ImageOptions.bgOptions);
                        }
                        setupPlayer();
                        hideLoading();
                    } else {
                        room = entity.getRoom_obj();
                    }
                    // The red packet handler is created once per fragment. Creating it needs the
                    // room's anchor object to be present.
                    if (redPacketHandler == null) {
                        redPacketHandler = new RedPacketHandler(getActivity(), redPacketContainer,
                                roomId, room.getAnchor_obj().getId());
                        redPacketHandler.setEnabled(true);
                    }
                    if (enterRoom.getUser_red_packet_list() != null
                            && enterRoom.getUser_red_packet_list().size() > 0) {
                        redPacketHandler.addRedPackets(enterRoom.getUser_red_packet_list());
                    }
                    // The welcome tip is inserted locally as a send_group_message from the local
                    // identity, so the adapter renders it like any other chat message. Nothing is
                    // inserted if the adapter does not exist yet.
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
                    // The socket is connected only after room, identity and welcome message are in
                    // place.
                    connectSocket();
                    // A blacked-out visitor (forbid_visit == 1) sees an alert. Confirming it
                    // releases the room and finishes the activity. The task and exchange-entrance
                    // setup runs only for visitors who are not blocked.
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
                        // The red dot update runs 1 s later. It reads allTasksFinished at run
                        // time, not at posting time.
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
                // Status 402002 shows the server's message. Confirming it releases the room and
                // closes the activity.
                if (status == 402002) {
                    App.showAlert(errorMessage, new DisconnectDialog.ConfirmListener() {
                        @Override
                        public void onClick() {
                            releaseRoom();
                            getActivity().finish();
                        }
                    });
                    if (App.alertDialog != null) {
                        // The back key cancels the alert and hands control to the activity's back
                        // handling. Returning true for every key means no other key reaches the
                        // dialog.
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
                    // Any other failure only toasts the message and hides the loading gif. The
                    // room stays open without entry data.
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    hideGif();
                }
            }
        });
    }

    public void updateChatPanelVisibility(View one, View two) {
        // A busy activity always hides the panel. Otherwise the panel shows if either view is
        // visible. Both views must be non-null.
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
        if (enterRoom != null && enterRoom.getRoom_obj() != null && enterRoom.getRoom_obj().getAnchor_obj() != null) {
            HttpApi.addFollowing("ADDFOLLOW", enterRoom.getRoom_obj().getAnchor_obj().getId(),
                    new ApiCallback<IdentityResult>() {
                        @Override
                        public void onSuccess(IdentityResult entity) {
                            // The identity is updated only while the activity is not finishing.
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
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            swfWebView.setPosition(1, screenWidth + "", screenHeight + "");
            // Both overlays are detached from any parent before one is added back. Adding a view
            // that still has a parent throws IllegalStateException.
            if (maskView.getParent() != null)
                ((ViewGroup) maskView.getParent()).removeView(maskView);

            if (landscapeBar.getParent() != null)
                ((ViewGroup) landscapeBar.getParent()).removeView(landscapeBar);

            // Index 1 places the bar directly above the first child of rootLayout.
            rootLayout.addView(landscapeBar, 1);
            initDrawerViews(landscapeBar);
            // Landscape turns off touch handling on the touch layout and disables red packets.
            // Portrait turns both back on.
            groupActivity.touchLayout.setTouch(false);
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

            groupActivity.touchLayout.setTouch(true);

            if (redPacketHandler != null) {
                redPacketHandler.setEnabled(true);
            }
        }

        // The effect setting is applied again after every orientation switch, following the
        // checkbox state.
        if (groupActivity.effectCheckBox.isChecked())
            swfWebView.callAddEffect();
        else
            swfWebView.callClearEffect();

        // The 400 ms delay lets the new layout attach before red dots are refreshed and focus is
        // moved. Focus goes to whichever overlay matches the current orientation.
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
        // Logged-in users see the sun count from the refreshed identity. Guests see the configured
        // guest sun minus Constant.getGuestSun(). For example, 100 - 30 shows 70.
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
    private void fetchSunCount() {
        // This shows the server's sun count whether or not the user is logged in.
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

    private void initScreenMetrics() {
        WindowManager wm = (WindowManager) getActivity().getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        baseWidth = screenWidth;
        // Lottery layer height is 782/750 of the screen width. For example, a width of 1080 gives
        // 1126.08, which resizeWebView truncates to 1126 px. This method must run before
        // resizeWebView, otherwise the height is 0.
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
        Logger.debug("setWebView--------------------------");
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.act_webview, null);
        gameDialog = new TranslucentDialog(getActivity());
        gameDialog.setCanceledOnTouchOutside(true);
        gameDialog.setContentView(view);
        // Dismissal also happens on an outside touch. It restores touch, loads about:blank to stop
        // the page, hides the WebView and refreshes the draw button.
        gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                groupActivity.touchLayout.setTouch(true);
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
        // Caching is off, so the lottery page is fetched fresh on every load.
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        webView.setDefaultHandler(new DefaultHandler());
        webView.setScrollContainer(false);

        webView.registerHandler("gameLoaded", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.debug("\u62bd\u5956------------gameLoaded \u56de\u8c03\u6210\u529f");
                // The page is sent init data and prizes only after it reports that it has loaded.
                sendInitGameData();
                updatePrizesToWeb();
            }

        });

        webView.registerHandler("launchGame", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The page passes its combo count as "times". The lottery request then runs off
                // the UI thread, and it needs room to be non-null.
                PrizesTimes prizesTimes = new Gson().fromJson(data, PrizesTimes.class);
                lotteryTimes = prizesTimes.times;
                new EnterRoomTask().execute();
            }
        });



        webView.registerHandler("closeGame", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                groupActivity.touchLayout.setTouch(true);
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

        webView.registerHandler("endGame", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                PrizesTimes prizesTimes = new Gson().fromJson(data, PrizesTimes.class);
                // currentTimes is used directly as an index into giftInfoList. It must be within
                // the list size or get throws.
                currentGiftIndex = prizesTimes.currentTimes;
                GiftInfo giftInfo = giftInfoList != null ? giftInfoList
                        .get(currentGiftIndex) : null;
                String token = "";
                if (giftInfo != null) {
                    // The token is built as "token|sun_token|" and the trailing bar is then
                    // removed. For example, "t1" and "s1" give "t1|s1". With no gift info, an
                    // empty token is sent.
                    token = giftInfo.token + "|" + giftInfo.sun_token + "|";
                }
                if (!TextUtils.isEmpty(token))
                    token = token.substring(0, token.length() - 1);
                Logger.debug("token ----------------------------------------"
                        + token);
                new SendMessageTask().execute(token);
            }
        });

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.log("onPageFinished", url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                Logger.log("onPageStarted", url);
                // The WebView becomes visible when a page starts loading. It is hidden again on a
                // load error.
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
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Move events are consumed so the page cannot be dragged or scrolled. Taps and
                // other events still reach the WebView.
                if (action == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
    }

    Handler handler;

    /**
     * 抽奖窗口最小化与还原
     */
    public void toggleGameWindowSize() {
        // isMuted true means the window is minimised, so this branch restores it to full screen
        // size.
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
            // Minimising shrinks the window to 1×1 px at the bottom instead of dismissing it. The
            // page keeps running and keeps its state.
            lp.width = 1;
            lp.height = 1;
            window.setAttributes(lp);

            isMuted = true;
        }


    }

    private void sendInitGameData() {
        PrizesResult pr = new PrizesResult();
        // This needs enterRoom to be set. It will throw if the page loads before room entry has
        // succeeded.
        pr.h5_host_url = ApiConfig.h5Host + enterRoom.getLottery_source_path();
        Logger.debug("initGameData ------------ = " + new Gson().toJson(pr));
        webView.callHandler("initGameData", new Gson().toJson(pr), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Logger.debug("handler = ----------------initGameData, data from web = " + data);
            }
        });
    }

    private String lotteryTimes;  // 抽奖的连击次数

    /**
     * 连抽单元
     */
    private class EnterRoomTask extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(Void... arg0) {
            // roomIndex and the room style are sent as strings. lotteryTimes is the value stored
            // by the last launchGame call.
            requestLottery(roomId, roomIndex + "", room.getRoom_style() + "", lotteryTimes);
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * 发送房间消息
     */
    private class SendMessageTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // params[0] is the pipe-joined token built by the endGame handler. It may be empty.
            String specialToken = params[0];
            sendFruitMessage(roomId, specialToken);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }




}
