package com.vellavik.dwzb.fragment;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.adapter.ChatMessageAdapter;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.dialog.UserInfoDialog;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserContributionResult;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.PingMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.util.PrefStore;
import com.vellavik.dwzb.view.CircleImageView;
import com.vellavik.dwzb.view.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.conference.g;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener, SocketManager.RoomEventListener {

    public String roomId;
    private HashMap<String, String> paramsMap;
    public String quality;
    private List<RoomMessage<MsgMessage>> chatMessages = new ArrayList<>();
    private ChatMessageAdapter adapter;
    private Room room;
    public PLVideoView videoView;
    public boolean isHosting;
    public EnterAnchorRoom enterRoomInfo;
    public Button followButton;
    public List<Lottery> lotteryList;
    public List<Lottery> finishedLotteries;
    public int lotteryIndex;
    Active activeInfo;
    private long enterTimeMillis = 0;

    private RelativeLayout playerContainer;
    public RelativeLayout bottomLayout;
    public RelativeLayout chatLayout;
    private ImageButton orientationButton;
    private ImageButton actionButton;
    private CircleImageView anchorHead;
    private TextView anchorNameText;
    private TextView hotCountText;
    private TextView sunCountText;
    public ListView chatList;
    private ImageButton act1Button;
    private ImageButton act2Button;

    private HorizontalListView guardList;
    private List<User> guardUsers;
    private GuardListAdapter guardAdapter;
    public View loadingView;
    public RelativeLayout offlineLayout;
    public TextView offlineText;
    private TextView hintText;
    private TextView conferenceNameText2;

    private CircleImageView anchorAvatar;

    private TextView hotNumView2;
    private LiveGroupActivity groupActivity;

    public RelativeLayout rootLayout;
    public g conferenceConnector;

    public List<EnterRoomGift> enterGifts;

    Handler handler;

    private ImageView danmakuButton;

    private boolean danmakuOn;

    public boolean hasLoaded;

    private com.pili.pldroid.player.c_2.d infoListener;
    private com.pili.pldroid.player.c_2.b_2 completionListener;
    private com.pili.pldroid.player.c_2.c_3 errorListener;
    private com.pili.pldroid.player.c_2.e preparedListener;

    LivePanelFragment panelFragment;
    ArrayList<GiftInfo> giftInfos;

    /**
     * 刷新房间布局
     */
    private void refreshRoomView() {
        // Orientation 1 hides the rotate button and 0 shows it. Any other value, or a null room,
        // leaves it unchanged.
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

            // The adapter is rebuilt on every refresh. The click listener reads the guardUsers
            // field when a click happens, so it always sees the latest list.
            guardUsers = enterRoomInfo.getUser_guard_list();
            guardAdapter = new GuardListAdapter(guardUsers);
            guardList.setAdapter(guardAdapter);
            guardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MobclickAgent.onEvent(getContext(), "vertical_guardlist_click");
                    if (Constant.isLogin()) {
                        if (room != null) {
                            // A logged-in user with a null room gets no dialog, and a guest is
                            // asked to log in instead.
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
            // The lottery index comes from the is_show_bill_lottery value of the enter-room info.
            lotteryIndex = enterRoomInfo.getIs_show_bill_lottery();

            // Only the first two active entries are used. Neither button is hidden here, so a
            // shorter list on a later refresh leaves an earlier button as it was.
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
                    // The second entry opens its URL through the web bridge. The URL is
                    // percent-encoded so it can travel as a query parameter, and the room bean is
                    // attached after the dialog is shown.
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
                        // Taps on the avatar are ignored while the loading view is visible.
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
                if (PrefStore.getInstance(getContext()).getBoolean("live_danmaku", true)) {
                    danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku));
                } else {
                    danmakuButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_danmaku_off));
                }
            }

            // The activity's effect checkbox is copied to the swf web view on each refresh that
            // has enter-room info.
            if (groupActivity.effectCheckBox.isChecked()){
                getSwfWebView().onEffectChecked();
            }else{
                getSwfWebView().onEffectUnchecked();
            }

        }

        if (room != null) {
            anchorNameText.setText(room.getAnchor_obj().getNickname());
            hintText.setText(Utils.getAud(room.getCurr_online_num()) + "人");
            ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + room.getAnchor_obj().getSmall_head_url(), anchorHead, ImageOptions.headOptions);
            hotCountText.setText(room.getCurr_hot_num()+ "");
            hotNumView2.setText(room.getCurr_hot_num()+ "");
            // The follow button is hidden only when has_followed equals 1.
            if (Constant.getLocalIdentity().getHas_followed() == 1) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            if (Constant.isLogin()) {
                sunCountText.setText(Constant.getLocalIdentity().getSun_num() + "");
            } else {
                // A guest sees the remaining allowance, for example a guest_sun of 100 with 30
                // used shows "70".
                sunCountText.setText("" + (Constant.guestConfig.getGuest_sun() - Constant.getGuestSun()));
            }

            // The chat list is shown only in portrait. The adapter is created once, so
            // chatMessages survive a refresh, and the list then jumps to its last item.
            if (isPortrait()) {
                chatList.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new ChatMessageAdapter(groupActivity, chatMessages, chatList);
                }
                chatList.setAdapter(adapter);

                chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only "message_room" messages with the "chat" switch open a user card,
                        // and that card gets a User with only its id set.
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
            // Only the first link-mic entry is queried. The name appears when the asynchronous
            // result arrives, and a failure leaves the view as it was.
            if (room.getLink_mic() != null && room.getLink_mic().size() > 0) {
                HttpApi.getUserContribution(room.getLink_mic().get(0), room.getId(), new ApiCallback<UserContributionResult>() {
                    @Override
                    public void onSuccess(UserContributionResult userContributionResult) {
                        final User user_obj = userContributionResult.getUser_obj();

                        conferenceNameText2.setVisibility(View.VISIBLE);
                        // An empty nickname is shown as "".
                        conferenceNameText2.setText(TextUtils.isEmpty(user_obj.getNickname()) ? "" : user_obj.getNickname());
                    }

                    @Override
                    public void onFailure(int i, String s) {


                    }
                });

            }
        }

    }

    public void connectSocket() {
        ApiConfig.socketUrl = "ws://" + room.getSocket_domain() + ":" + room.getSocket_port();
        SocketManager.getInstance();
        SocketManager.connect();
        // The ping message singleton carries this fragment's room id once the connection is
        // opened.
        PingMessage.getInstance().setRoom_id(roomId);
        SocketManager.getInstance().setListener(this);
    }


    private void sendMessage(String msg) {
        // Outgoing messages are stored under their message key, so a message with the same key
        // replaces the earlier entry.
        String socketKey = SocketManager.messageKey(msg);
        paramsMap.put(socketKey, msg);
        SocketManager.getInstance().send(msg);
    }

    private void setupPlayer() {
        // Both branches show the offline overlay and differ only in its text. A status of 0 leaves
        // the player container as it is, and also skips the call on line 381.
        if (room.getRoom_status() == 0) {
            offlineText.setText("主播暂时未开播，去其他直播间逛逛吧");
            offlineLayout.setVisibility(View.VISIBLE);
        } else {
            offlineText.setText("内容即将呈现.莫急~");
            offlineLayout.setVisibility(View.VISIBLE);
            playerContainer.setVisibility(View.VISIBLE);
        }

        AVOptions options = new AVOptions();

        // Both timeouts are in milliseconds: 10 * 1000 = 10,000 ms, which is 10 s.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("delay-optimization", 1);
        // 1024 * 1024 * 5 = 5,242,880 bytes, which is 5 MiB.
        options.setInteger("probesize", 1024 * 1024 * 5);
        options.setInteger("mediacodec", 2);
        options.setInteger("live-streaming", 1);
        options.setInteger("start-on-prepared", 0);

        // The view is built only once and reused on later calls. The AVOptions above reach only
        // that first view, so changing them has no effect on a view that already exists.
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


        // The view is added only when it has no parent, because adding a view that already has one
        // throws IllegalStateException. The cast below holds because addView on a RelativeLayout
        // gives the child RelativeLayout.LayoutParams.
        if (videoView.getParent() == null) {
            playerContainer.addView(videoView);
            videoView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(params);
        }

        // With no play URL the view keeps whatever path it had before.
        if (room.getPlay_url() != null) {
            videoView.setVideoPath(room.getPlay_url().getFlv_play_url_high());
        }
        if (room.getRoom_status() != 0) {
            videoView.e();
        }
    }

    /**
     * Visibility is changed only when it differs from the target.
     */
    public void showLoading() {
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading2() {
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void switchQuality(String data) {
        // Switching is possible only when both the room and its play URLs are non-null.
        boolean switchAble = room == null ? false : room.getPlay_url() == null ? false : true;
        if (switchAble) {
            // "h" selects the low URL, "hh" the high one and "hhh" the raw one. Any other value
            // leaves both the path and quality unchanged, but line 411 still runs for a room with
            // a nonzero status.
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

        // Right-to-left scrolling danmaku are limited to one line.
        int maxLinesPair = 1; // 滚动弹幕最大显示1行
        Map<Integer, Integer> maxLinesPairs = new HashMap<Integer, Integer>();
        maxLinesPairs.put(BaseDanmaku.TYPE_SCROLL_RL, maxLinesPair); // 滚动弹幕最大显示1行

        // Overlapping is enabled for all five danmaku types.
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
        // With a null stream the parser yields an empty Danmakus, so the view starts with no
        // items.
        BaseDanmakuParser mParser = createDanmakuParser(null);  //初始化弹幕解析
        danmuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Drawing starts only from the prepared callback, which runs after prepare() on
                // line 459 completes.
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
     * Looks up the child views of an inflated danmaku layout once, so they can be reused.
     */
    public class DanmakuViewHolder extends ViewCacheStuffer.ViewHolder {
        private final RelativeLayout chatLayout;
        private final CircleImageView headView;
        private final TextView nicknameView;
        private final TextView contentView;
        private final ImageView nobleIcon;
        private TextView langView;

        public DanmakuViewHolder(View convertView) {
            super(convertView);
            chatLayout = (RelativeLayout) convertView.findViewById(R.id.chatlayout);
            headView = (CircleImageView) convertView.findViewById(R.id.head);
            nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            contentView = (TextView) convertView.findViewById(R.id.content);
            nobleIcon = (ImageView) convertView.findViewById(R.id.noble);
            langView = (TextView) convertView.findViewById(R.id.lang_danmaku);
        }
    }

    private ViewCacheStuffer<DanmakuViewHolder>  danmakuStuffer;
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
            // An IllegalDataException is only printed, and parsing goes on with whatever data
            // source the loader holds.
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
     * Sends params[0] to the room off the main thread. An empty params array throws
     * ArrayIndexOutOfBoundsException, and the result is always null.
     */
    private class SendMessageTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String message = params[0];
            sendFruitMessage(roomId, message);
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
     * Runs on a background thread, so room must be non-null. lotteryNum and lotteryExtra are read
     * when the task runs, not when it is created.
     */
    private class EnterRoomTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            requestLottery(roomId, lotteryNum + "", room.getRoom_style() + "", lotteryExtra);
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
