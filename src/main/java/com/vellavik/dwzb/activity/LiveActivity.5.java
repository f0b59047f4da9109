package com.vellavik.dwzb.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.GsonUtils;
import com.common.util.Utils;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.SwfBean;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.queue.BatchDispatcher;
import com.jalbetec.live.queue.ThrottledConsumer;
import com.jalbetec.live.socket.SocketManager;
import com.vellavik.dwzb.bean.socketBean.AnimMessage;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.RefreshMessage;
import com.vellavik.dwzb.bean.socketBean.ReqMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.UpgradeMessage;
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.jalbetec.live.widget.LinkMicView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.adapter.MessageListAdapter;
import com.vellavik.dwzb.bean.BlackerType;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.RedPacketObj;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserRedPacket;
import com.vellavik.dwzb.dialog.ConferenceDialog;
import com.vellavik.dwzb.dialog.LiveDialog;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.OrientationManager;
import com.pili.pldroid.player.widget.PLVideoView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class LiveActivity extends BaseActivity {

    private EnterAnchorRoom anchorRoom;
    private TextView titleText;
    private PLVideoView videoView;
    private LiveMenuLayout menuLayout;
    private int menuWidth;
    private LiveRoomOverlay bottomPanel;
    private LiveRoomOverlay portraitOverlay;
    private RelativeLayout bottomContainer;
    private RelativeLayout bottomLayout;

    private RelativeLayout bottomLayer;
    private RelativeLayout bottomContainer2;
    private String socketUrlFormat = "ws://%1$s:%2$s";
    /**
     * Backs messageAdapter; the scroll and selection targets are derived from its size.
     */
    private List<RoomMessage<MsgMessage>> chatMessages = new ArrayList<>();
    private LoginUser loginUser;
    private SocketManager socketClient;
    private String roomId;
    private ArrayList<String> stringList;
    private String sessionId;
    private String imageBaseUrl;
    private MessageListAdapter messageAdapter;
    private OrientationManager dataHelper;
    private ThrottledConsumer heartbeatTimer = new ThrottledConsumer(6600);
    private BatchDispatcher heartbeat = new BatchDispatcher(1000);
    private ScheduledExecutorService scheduler;
    private int countDownTime;
    ValueAnimator animator;
    int animFrame;
    List<EntityReward> rewardList;
    ArrayList<Guard> guardList;
    LiveDialog liveDialog;
    String text;
    long timestamp;
    private String redPacketId;
    private ConferenceDialog linkMicDialog;
    ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, 0);
    private boolean fullscreenRequested;
    // 1 while watching the stream, 3 while linked with the anchor
    private int linkMicState = 1;
    boolean chatEnabled = true;
    boolean giftEnabled = true;
    private ValueAnimator redPacketAnimator;
    /**
     * canShowDialog is cleared while any dialog using these listeners is showing and set again on
     * dismiss, so only one such dialog is up at a time. A WebDialog also drops its page on
     * dismiss.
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
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            canShowDialog = false;
        }
    };
    private LinkMic linkMic;
    boolean isLoading = false;
    private LinkMicView linkMicController;

    /**
     * Messages sent by the logged-in user are skipped here.
     */
    private void dispatchRemoteMessage(RoomMessage<MsgMessage> message) {
        if (!message.getMsg().getUser_obj().getId().equals(loginUser.getUid())) {
            addChatMessage(message);
        }
    }

    public void addChatMessage(RoomMessage<MsgMessage> message) {
        currentChatView().addDanmaku(message);
    }

    /**
     * Every message goes into the chat list. In landscape it is also shown as a danmaku on the
     * bottom panel.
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
     * One adapter backed by chatMessages serves both overlays. It is created on first use and
     * afterwards only notified, then the list scrolls to its last row.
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


    private void scrollToBottom(final ListView listView) {
        listView.smoothScrollToPosition(chatMessages.size() - 1);
    }

    /**
     * Jumps to the last row without animation, unlike scrollToBottom.
     */
    private void selectLastItem(ListView listView) {
        listView.setSelection(chatMessages.size() - 1);
    }

    /**
     * The send runs on its own thread so the caller does not block on the socket write.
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
     * Acts only on a message about the logged-in user. The link controller is built once and
     * reused, and its root view is attached only if it is not attached yet, so repeated invites do
     * not add it twice.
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
                        // While linked, the stream player is hidden and removed from bottomLayer,
                        // and the link dialog closes.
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
                        // A View can have only one parent, so the player is detached from wherever
                        // it sits before bottomLayer.addView, which would otherwise throw.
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
     * Reads linkMic, so linkMic must be set before a controller exists and this runs.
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
     * The title shows the other party's nickname, and never one's own.
     */
    private void showUserNickname(RoomMessage<MsgMessage> message) {
        if (!loginUser.getUid().equals(message.getMsg().getUser_obj().getId())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(message.getMsg().getUser_obj().getNickname());
        }
    }

    /**
     * For the logged-in user, the prompt appears only if a link is actually in progress. For
     * anyone else, the linked user's nickname title is hidden again.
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
     * Adds an incoming red packet to the room's list. The head of the list is the packet whose
     * countdown is shown. `exist` means the head changed, so the countdown must restart for the
     * new head.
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
        // An empty list takes the packet as its head. If the list is non-empty but its head is
        // null, nothing is added.
        if (anchorRoom.getUser_red_packet_list().size() == 0) {
            anchorRoom.getUser_red_packet_list().add(redPacketForm);
            exist = true;
        } else if (anchorRoom.getUser_red_packet_list().get(0) != null) {
            // A packet with more gold than the current head jumps to the front and takes over the
            // countdown. Otherwise it queues at the back and the running countdown is left alone.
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
            // The small red packet icon is shown only when neither the small nor the big one is
            // already up, so an open packet view is not replaced.
            if (!overlay.isSmallRedPacketVisible() && !overlay.isBigRedPacketVisible()) {
                overlay.showSmallRedPacket();
            }
            if (exist) {
                countDownTime = anchorRoom.getUser_red_packet_list().get(0).getRed_packet_obj().getCount_down_time();
                redPacketId = String.valueOf(anchorRoom.getUser_red_packet_list().get(0).getRed_packet_obj().getId());
                // Clears the shown countdown before the animator drives it again.
                overlay.setRedPacketCountdown(0);
                if (redPacketAnimator == null) {
                    // Counts down linearly from count_down_time to 0 in real seconds. For example,
                    // 30 animates 30 → 0 over 30 000 ms. Both overlays are updated on each frame,
                    // so the value stays right after an orientation switch.
                    redPacketAnimator = ValueAnimator.ofInt(countDownTime, 0);
                    redPacketAnimator.setInterpolator(new LinearInterpolator());
                    redPacketAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            countDownTime = (int) animation.getAnimatedValue();
                            portraitOverlay.setRedPacketCountdown(countDownTime);
                            bottomPanel.setRedPacketCountdown(countDownTime);
                        }
                    });
                    redPacketAnimator.setDuration(countDownTime * 1000);
                    redPacketAnimator.start();
                } else {
                    redPacketAnimator.end();
                    redPacketAnimator.start();
                }
            }
        }
    }


    private void enqueueMessage(String messageJson) {
        heartbeatTimer.enqueue(messageJson);
    }


    private void showChatText(String messageJson) {
        currentChatView().showFlyScreen(messageJson);
    }

    /**
     * Compares the sender id with the login uid in string form.
     */
    private boolean isSelfMessage(String messageJson) {
        RoomMessage<MsgMessage> message = GsonUtils.parseObject(messageJson, new TypeToken<RoomMessage<MsgMessage>>() {
        }.getType());
        return message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()));
    }

    private void handleEntryAnimation(final String messageJson) {
        if (!isSelfMessage(messageJson)) {
            showEntryAnimation(messageJson);
        }
    }

    /**
     * The raw JSON is handed to the batch dispatcher before the entry animation is built from the
     * parsed message.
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
     * The bottom panel shows arrivals only when the room is not vertical; the portrait overlay
     * always does.
     */
    private void addOnlineUser(RoomMessage<MsgMessage> message) {
        UserMessage user = message.getMsg().getUser_obj();
        portraitOverlay.showComingUser(user);

        if (!isRoomVertical())
            bottomPanel.showComingUser(user);
    }

    private void clearOnlineUsers() {
        portraitOverlay.hideComingUser();
        if (!isRoomVertical())
            bottomPanel.hideComingUser();
    }

    /**
     * Portrait uses the portrait overlay, landscape the bottom panel. Every "current view" update
     * goes through this.
     */
    private LiveRoomOverlay currentChatView() {
        return isPortrait() ? portraitOverlay : bottomPanel;
    }

    /**
     * The chat line is added for everyone. Only the kicked user gets the dialog, and confirming it
     * releases resources before leaving the room.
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

    private void onAllowSpeak(RoomMessage<MsgMessage> message) {
        addMessage(message);
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {

            // blacker_type may be absent, so it is created before the flag is set. 0 lifts a ban
            // and 1 imposes it, here and in the three handlers below.
            if (anchorRoom.getIdentity_obj().getBlacker_type() == null) {
                anchorRoom.getIdentity_obj().setBlacker_type(new BlackerType());
            }
            anchorRoom.getIdentity_obj().getBlacker_type().setForbid_speak(0);
        }
    }

    private void onAllowShout(RoomMessage<MsgMessage> message) {
        addMessage(message);
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {

            if (anchorRoom.getIdentity_obj().getBlacker_type() == null) {

                anchorRoom.getIdentity_obj().setBlacker_type(new BlackerType());
            }
            anchorRoom.getIdentity_obj().getBlacker_type().setForbid_shout(0);
        }
    }

    private void onForbidShout(final RoomMessage<MsgMessage> message) {
        addMessage(message);
        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {

            if (anchorRoom.getIdentity_obj().getBlacker_type() == null) {
                anchorRoom.getIdentity_obj().setBlacker_type(new BlackerType());
            }
            anchorRoom.getIdentity_obj().getBlacker_type().setForbid_shout(1);

            // Only bans raise a dialog; lifting a ban updates state silently.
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

    private void showLevelUp(RoomMessage<MsgMessage> message) {
        addMessage(message);
        SwfBean roomMessage = new SwfBean();
        roomMessage.setPos("pos_levelup");
        roomMessage.setAni_obj(((UpgradeMessage) (message.getMsg().getObj())).getAni_obj());
        roomMessage.setRank(((UpgradeMessage) (message.getMsg().getObj())).getUpgrade_to_rank());
        roomMessage.setType("intimacy");
        // isSelf is 1 when the upgrade belongs to the logged-in user, 0 otherwise.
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

    private void showGuardPurchase(RoomMessage<MsgMessage> message) {
        addMessage(message);
        updateGuardList(((GuardMessage) message.getMsg().getObj()).getGuard_user_obj());

        SwfBean roomMessage = new SwfBean();
        roomMessage.setAni_obj(((GuardMessage) message.getMsg().getObj()).getAni_obj());
        roomMessage.setPos("pos_buy_guard");
        roomMessage.setUsername(message.getMsg().getUser_obj().getNickname());
        // The avatar path in the message is relative and is prefixed with imageBaseUrl.
        roomMessage.setUser_avator(imageBaseUrl + message.getMsg().getUser_obj().getSmall_head_url());
        roomMessage.setAnchorname(message.getMsg().getOperator_obj().getNickname());
        roomMessage.setGuard_rank(((GuardMessage) message.getMsg().getObj()).getGuard_rank());
        playSwfAnimation(roomMessage);
    }

    /**
     * Refreshes the guard list after a guard change. On a non-empty list the first entry is
     * dropped first. Then an entry with the same id is replaced, or the new user is appended. The
     * list ends up sorted by rest time, largest first. On an empty list the user is simply added
     * and no sort runs.
     */
    public void updateGuardList(User guardUserObj) {
        if (!ListUtils.isEmpty(anchorRoom.getUser_guard_list())) {
            anchorRoom.getUser_guard_list().remove(0);
            boolean containsUser = false;
            for (User user : anchorRoom.getUser_guard_list()) {
                if (guardUserObj.getId().equals(user.getId())) {
                    containsUser = true;
                    // Breaking right after changing the list matters: continuing the for-each over
                    // an ArrayList after remove/add would throw ConcurrentModificationException.
                    anchorRoom.getUser_guard_list().remove(user);
                    anchorRoom.getUser_guard_list().add(guardUserObj);
                    break;
                }
            }
            if (!containsUser) {
                anchorRoom.getUser_guard_list().add(guardUserObj);
            }
            // Exchange sort, descending by rest_time_int. For example, rest times [5, 20, 10]
            // become [20, 10, 5]. It is quadratic, so it is only cheap for short guard lists.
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
     * Ignores refreshes with no payload and refreshes for other rooms. The audience count is shown
     * with the "人" suffix.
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


    private void onGuardUpdate(RoomMessage<MsgMessage> message) {
        updateGuardList(((GuardMessage) message.getMsg().getObj()).getGuard_user_obj());
    }

    /**
     * The packet is queued and its countdown set before the chat line and the red packet animation
     * run.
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

    private void onRoomEvent(RoomMessage<MsgMessage> message) {
        addMessage(message);
        showOverlay();
    }

    /**
     * Clicks are ignored while loading. Each dialog opens only after the menu has finished hiding.
     */
    class MenuClickListener implements View.OnClickListener {

        LiveMenuLayout menu;

        public MenuClickListener(LiveMenuLayout menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            if (isLoadingShown()) return;
            switch (v.getId()) {
                case com.jalbetec.live.R.id.live_menu_rank:
                    menu.hide(new LiveMenuLayout.OnHideListener() {
                        @Override
                        public void onHidden() {
                            showRankDialog();
                        }
                    });
                    break;
                case com.jalbetec.live.R.id.live_menu_vip:
                    menu.hide(new LiveMenuLayout.OnHideListener() {
                        @Override
                        public void onHidden() {
                            showVipDialog();
                        }
                    });
                    break;
            }
        }
    }


}
