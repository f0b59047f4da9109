package com.vellavik.dwzb.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.adapter.ChatMessageAdapter;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.activity.RedPtViewPagerActivity;
import com.vellavik.dwzb.dialog.AnchorDialog;
import com.vellavik.dwzb.dialog.BuyGuardDialog;
import com.vellavik.dwzb.dialog.ChatInputDialog;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.NobleDialog2;
import com.vellavik.dwzb.dialog.UserInfoDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.PrizesResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.util.DeviceUtil;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.view.CircleImageView;
import com.vellavik.dwzb.view.MoveLayout;
import com.umeng.analytics.MobclickAgent;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

/**
 * Overlay of a live room: the chat list, danmaku input, anchor and ranking entries, and the
 * sliding panel. It handles taps, swipes and room socket events.
 */
public class LiveFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        SocketManager.RoomEventListener {

    public TextView offlineText;

    private Timer chatTimer;
    private Timer shoutTimer;
    public View loadingView;

    private Room room;
    public LinkMic linkMic;
    public String sid;
    public EnterAnchorRoom enterRoomInfo;

    public RelativeLayout rootLayout;
    public RelativeLayout bottomLayout;

    ObjectAnimator animator;

    public boolean enterRoomPending;
    public List<EnterRoomGift> enterGifts;
    private LiveGroupActivity groupActivity;

    private boolean activityReady;

    private ImageButton actionButton;
    public Button followButton;
    public RelativeLayout chatLayout;

    private MoveLayout moveLayout;
    private ImageButton closeButton;
    private ImageButton closeButton2;
    private View overlayView;
    private ChatMessageAdapter adapter;
    private int moveLayoutWidth;
    private long enterTimeMillis = 0l;

    public String roomId;
    public boolean isHosting;

    SwipeTracker chatAdapter;

    public int allTasksFinished;

    final Property<View, Integer> alphaProperty;

    private boolean errored;
    public List<Lottery> finishedLotteries;
    public int lotteryIndex;

    /**
     * Cooldown flags. A send sets one to false, and a Timer task sets it back to true after the
     * user's resume time.
     */
    private boolean shoutAllowed = true;
    private boolean chatAllowed = true;
    private boolean gotRoom;

    public float displayRatio;
    public boolean isMuted;
    Handler handler;
    public boolean inConference;
    List<BitmapDrawable> frameDrawables;
    private String lastShoutContent;
    PrizesResult prizesResult;
    ArrayList<GiftInfo> giftList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close:
                // While in a mic link, or after an error, closing asks for confirmation.
                // Confirming sets gotRoom and isHosting before restorePlayback runs, and the room
                // stays open.
                if (inConference || errored) {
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
                    // The room is closed before the activity finishes.
                    closeRoom();

                    MobclickAgent.onEvent(getContext(), "vertical_close_click");

                    getActivity().finish();
                }
                break;
            case R.id.bt_closeclose:
                if (inConference || errored) {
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
            case R.id.mask:
                if (!isPortrait()) {
                    groupActivity.showContributionDialog();
                }
                break;
            case R.id.livecount:
                // Taps are ignored while the loading view is visible. Without a room, the user is
                // asked to re-enter.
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
            case R.id.bt_sun:
                MobclickAgent.onEvent(getContext(), "vertica_sun_click");
                if (Constant.isLogin()) {
                    refreshSunCount();
                } else {
                    groupActivity.showLoginDialog();
                }
                break;
            case R.id.bt_gift:
                MobclickAgent.onEvent(getContext(), "vertica_gift_click");
                if (Constant.isLogin()) {
                    // Portrait opens the gift selector, and landscape opens the gift bag.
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
            case R.id.bt_chat:
                MobclickAgent.onEvent(getContext(), "vertical_talk_click");
                if (!Constant.isLogin()) {
                    groupActivity.showLoginDialog();
                    break;
                }
                ChatInputDialog chatInputDialog = new ChatInputDialog(getContext(), new ChatInputDialog.OnSendListener() {
                    @Override
                    public void onShoutSend(String message) {
                        sendShoutMessage(message);
                    }

                    @Override
                    public void onChatSend(String message) {
                        sendChatMessage(message);
                    }
                });
                // The chat list is hidden while the input dialog is shown and restored on dismiss,
                // so the two do not overlap.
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
            case R.id.bt_switch:
                // This returns rather than breaks, so nothing runs until room entry info exists.
                // The orientation only toggles once activityReady is set.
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
            case R.id.bt_redpacket:
                // In landscape the first tap only switches to portrait, and a second tap opens the
                // red packet page. bt_buynoble and buyGuard behave the same way.
                if (isPortrait()){
                    if(Constant.isLogin()) {
                        if (room != null) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), RedPtViewPagerActivity.class);
                            intent.putExtra("roomId", roomId);
                            // anchor_id is added only when room is non-null.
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
                    // The follow button is hidden right after followAnchor is called, without
                    // waiting for any result.
                    followAnchor();
                    followButton.setVisibility(View.GONE);
                } else {
                    groupActivity.showLoginDialog();
                }
                break;
            case R.id.live_popular_layout:
                if (loadingView.getVisibility() != View.VISIBLE) {
                    MobclickAgent.onEvent(this.getActivity(), "vertical_rank_click");
                    groupActivity.openRankList();
                }
                break;
            case R.id.bt_contribution:
                if (room != null) {
                    final IdRoomBean idRoom = new IdRoomBean();
                    idRoom.setRoom_id(room.getId());
                    idRoom.setChannel_id(getChannelId());
                    idRoom.setClient_identity(DeviceUtil.getClientIdentity(getActivity()));
                    idRoom.setIdentity(Constant.getIdentity());
                    String baseUrl = ApiConfig.baseUrl;
                    // The room's contribution URL is percent-encoded into the url query parameter
                    // of the /bridge endpoint on ApiConfig.baseUrl.
                    baseUrl += "/bridge?url=" + URLEncoder.encode(room.getUser_contribution_url());
                    final WebDialog webDialog = new WebDialog(getActivity(), baseUrl, "贡献榜");
                    webDialog.show();
                    webDialog.setRoomBean(idRoom);
                    webDialog.setUserSelectListener(new WebDialog.OnUserSelectListener() {
                        @Override
                        public void onUserSelected(String user_id, int action) {
                            // Action 1 opens the selected user's info and needs a login and a
                            // room. Action 2 starts the guard purchase. Other action codes are
                            // ignored.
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
            // This is the same web dialog flow as bt_contribution, using the room's VIP URL.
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
            // This is the same web dialog flow, using the room's guard URL.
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
            case R.id.bt_luckdrawing://抽奖图标
                // The draw icon reacts only while isMuted is true.
                if(isMuted){
                    toggleGameWindowSize();
                }
                break;

            default:                                      break;
        }
    }

    /**
     * Buying a guard needs portrait, a login and a room. In landscape the call only requests
     * portrait, and the user must trigger it again.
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
     * Sends fruit messages for roomId off the UI thread. The result is always null.
     */
    private class SendMessageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... str) {
            return sendMessage(str);
        }

        @Override
        protected void onPostExecute(String str) {
            deliverResult(str);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only the first argument is used, and it is passed to sendFruitMessage as the message.
         */
        protected String sendMessage(String... str) {
            String verifyMessage = str[0];
            sendFruitMessage(roomId, verifyMessage);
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
     * 大弹幕
     */
    public void sendShoutMessage(String message) {
        Logger.debug("buildShoutMessage--------------------content " + message);
        Logger.debug("buildShoutMessage--------------------tempContent " + lastShoutContent);
        // A shout identical to the previous one is refused. An empty message skips this check, so
        // empty repeats are not blocked here.
        if (!TextUtils.isEmpty(message) && message.equals(lastShoutContent)) {
            Toast.makeText(getContext(), "同样的内容说过了，换点内容吧", Toast.LENGTH_SHORT).show();
            return;
        }

        // The text is recorded before the guest, ban and cooldown checks. A shout blocked by those
        // checks still counts as said, and the same text is refused on the next attempt.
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


        // Guests can send up to App.pendingCount messages before being asked to log in. With
        // pendingCount 3, counts 0, 1 and 2 pass and the fourth attempt opens the login dialog.
        // The counter is shared with sendChatMessage and is incremented before the ban and
        // cooldown checks.
        if (!Constant.isLogin()) {
            if (Constant.getGuestChat() >= App.pendingCount) {
                groupActivity.showLoginDialog();
                return;
            } else {
                Constant.setGuestChat(Constant.getGuestChat() + 1);
            }
        }

        // A blacker_type with forbid_shout == 1 blocks shouting. A null blacker_type means no
        // restriction.
        if (Constant.getLocalIdentity().getBlacker_type() != null && Constant.getLocalIdentity().getBlacker_type().getForbid_shout() == 1) {
            Toast.makeText(getContext(), "您已被禁止喊话！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The shout is shown locally as a danmaku before it goes out over the socket. shoutAllowed
        // then stays false until the timer resets it.
        if (shoutAllowed) {
            showDanmaku(roomMessageRoomMessage);
            sendSocketMessage(json);
            shoutAllowed = false;


            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    shoutAllowed = true;
                }
            };
            // The resume time is in seconds: 5 becomes 5000 ms. The long literal makes the
            // multiplication happen in long. The reset runs on the Timer's thread, not the UI
            // thread.
            shoutTimer.schedule(timerTask, Constant.getLocalIdentity().getShout_resumed_time() * 1000l);

        } else {
            Toast.makeText(getContext(), "发送冷却时间内", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 滚动消息
     */
    public void sendChatMessage(String message) {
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


        // This is the same guest allowance as for shouts, drawn from the same counter.
        if (!Constant.isLogin()) {
            if (Constant.getGuestChat() >= App.pendingCount) {
                groupActivity.showLoginDialog();
                return;
            } else {
                Constant.setGuestChat(Constant.getGuestChat() + 1);
            }
        }

        // Chat has its own ban flag, forbid_speak, independent of forbid_shout.
        if (Constant.getLocalIdentity().getBlacker_type() != null && Constant.getLocalIdentity().getBlacker_type().getForbid_speak() == 1) {
            Toast.makeText(getContext(), "您已被禁言！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The message is added to the local list before sending. The chat cooldown uses its own
        // flag and timer, so chat and shout cooldowns do not block each other.
        if (chatAllowed) {
            adapter.addMessage(roomMessageRoomMessage);
            sendSocketMessage(json);
            chatAllowed = false;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    chatAllowed = true;
                }
            };
            // chat_resumed_time is also in seconds, converted to ms in long arithmetic.
            chatTimer.schedule(timerTask, Constant.getLocalIdentity().getChat_resumed_time() * 1000l);
        } else {
            Toast.makeText(getContext(), "发送冷却时间内", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the child views of one danmaku item, looked up once when the holder is created.
     */
    public class DanmakuViewHolder extends ViewCacheStuffer.ViewHolder {
        private final RelativeLayout chatLayout;
        private final CircleImageView headView;
        private final TextView nicknameView;
        private final TextView contentView;
        private final ImageView nobleIcon;
        private TextView langView;

        public DanmakuViewHolder(View view) {
            super(view);

            this.chatLayout = (RelativeLayout) view.findViewById(R.id.chatlayout);
            this.headView = (CircleImageView) view.findViewById(R.id.head);
            this.nicknameView = (TextView) view.findViewById(R.id.nickname);
            this.contentView = (TextView) view.findViewById(R.id.content);
            this.nobleIcon = (ImageView) view.findViewById(R.id.noble);
            this.langView = (TextView) view.findViewById(R.id.lang_danmaku);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // The width is captured once per gesture. It serves as both the drag limit and the
            // settle target until the next ACTION_DOWN.
            case MotionEvent.ACTION_DOWN:
                chatAdapter.startTracking(event);
                moveLayoutWidth = moveLayout.getMeasuredWidth();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                // When the tracker reports direction 3 on release, nothing is settled. A release
                // during a running animation also leaves the layout where the animation is taking
                // it.
                if (chatAdapter.resolveDirection(event.getRawX()) == 3)
                    break;
                if (!animator.isRunning()) settleMoveLayout(moveLayout);
                break;
            // The offset is kept within 0..moveLayoutWidth. leftMargin = offset and rightMargin =
            // -offset shift the layout sideways without changing its width.
            case MotionEvent.ACTION_MOVE: {
                chatAdapter.trackMove(event);
                chatAdapter.clampOffset(0, moveLayoutWidth);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
                layoutParams.leftMargin = (int) chatAdapter.getmOffsetX();
                layoutParams.rightMargin = -(int) chatAdapter.getmOffsetX();
                moveLayout.setLayoutParams(layoutParams);
                // overlayView is handed the same LayoutParams instance as moveLayout, so the two
                // views always share one position.
                overlayView.setLayoutParams(layoutParams);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its own
        // handling.
        return false;
    }


    /**
     * Snaps the sliding layout to one of two rest positions, 0 or moveLayoutWidth, depending on
     * the swipe direction and how far it was dragged. With a width of 400, a direction-2 swipe
     * past 100 px (a quarter) finishes at 400, and anything shorter returns to 0.
     */
    private void settleMoveLayout(View moveLayout) {
        // settle the position of moveLayout
        if (chatAdapter.getDirection() == 2) {
            if (chatAdapter.getmOffsetX() > moveLayoutWidth / 4) {
                animator = ObjectAnimator.ofInt(moveLayout,
                        alphaProperty,
                        (int) chatAdapter.getmOffsetX(),
                        moveLayoutWidth);
            } else {
                animator = ObjectAnimator.ofInt(moveLayout,
                        alphaProperty,
                        (int) chatAdapter.getmOffsetX(),
                        0);
            }
        } else if (chatAdapter.getDirection() == 1) {
            // Direction 1 uses the opposite threshold. With a width of 400, an offset under 300
            // (75%) springs back to 0, and only an offset of 300 or more stays fully out at 400.
            if (chatAdapter.getmOffsetX() < moveLayoutWidth * 0.75F) {
                animator = ObjectAnimator.ofInt(moveLayout,
                        alphaProperty,
                        (int) chatAdapter.getmOffsetX(),
                        0);
            } else {
                animator = ObjectAnimator.ofInt(moveLayout,
                        alphaProperty,
                        (int) chatAdapter.getmOffsetX(),
                        moveLayoutWidth);
            }
        }

        // The animation runs alphaProperty on moveLayout from the current offset to the chosen end
        // over 200 ms, slowing as it lands.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // closeButton2 appears only if the offset ends exactly at moveLayoutWidth, that
                // is, fully slid out. Any other resting point hides it.
                if (chatAdapter.getmOffsetX() == moveLayoutWidth) {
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
}
