package com.vellavik.dwzb.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.GsonUtils;
import com.common.util.Utils;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.SwfBean;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.queue.BatchDispatcher;
import com.jalbetec.live.queue.StringConsumer;
import com.jalbetec.live.queue.ThrottledConsumer;
import com.jalbetec.live.socket.JsonParser;
import com.jalbetec.live.socket.SocketManager;
import com.vellavik.dwzb.bean.socketBean.AddmanagerMessage;
import com.vellavik.dwzb.bean.socketBean.AnimMessage;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.GetRedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.GrabAnchorMessage;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import com.vellavik.dwzb.bean.socketBean.LoginRoomReqMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.RefreshMessage;
import com.vellavik.dwzb.bean.socketBean.ResMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.bean.socketBean.UpgradeMessage;
import com.jalbetec.live.widget.FlipCardView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.jalbetec.live.widget.LoadingView2;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.adapter.MessageListAdapter;
import com.vellavik.dwzb.dialog.GuardDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserContributionResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.pili.pldroid.player.widget.PLVideoView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends BaseActivity {

    private PLVideoView videoView;
    private RelativeLayout chatContainer;
    private LiveRoomOverlay bottomPanel;
    private RelativeLayout bottomContainer;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomContainer2;
    private LoadingView2 liveDialog;

    private TextView titleText;
    private FlipCardView flipLeftView;


    private EnterAnchorRoom anchorRoom;
    private LoginUser loginUser;
    private String imageBaseUrl;
    private String roomId;
    private String h5AnimationUrl;
    private SocketManager socketClient;
    private MessageListAdapter messageAdapter;
    private ScheduledExecutorService scheduler;
    private LiveRoomOverlay headerView;
    private LiveMenuLayout menuLayout;
    private String socketUrlFormat = "ws://%1$s:%2$s";
    private List<RoomMessage<MsgMessage>> chatMessages = new ArrayList<>();
    private ThrottledConsumer heartbeatTimer = new ThrottledConsumer(6600);
    private BatchDispatcher heartbeat = new BatchDispatcher(1000);
    int currentPosition;
    List<EntityReward> entityRewards;
    ArrayList<Guard> guards;
    GuardDialog guardDialog;
    String currentText;
    long lastTime;
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // dialogDismissed tracks the last show or dismiss event from any dialog that uses
            // these listeners.
            dialogDismissed = true;
            // Only a WebDialog gets the extra onDismissed callback.
            if (dialog instanceof WebDialog) {
                ((WebDialog) dialog).onDismissed();
            }
        }
    };
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            dialogDismissed = false;
        }
    };
    boolean initialized = false;
    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0);
    boolean firstShow = true;
    boolean firstLoad = true;

    /**
     * 菜单点击：先收起菜单，再打开对应页面
     */
    class MenuClickListener implements View.OnClickListener {
        LiveMenuLayout menu;

        public MenuClickListener(LiveMenuLayout menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while isClickBlocked is true. The target page opens only in the
            // menu's dismiss callback, after the menu has closed.
            if (!isClickBlocked()) {
                switch (view.getId()) {
                    case com.jalbetec.live.R.id.live_menu_vip:
                        menu.dismiss(new LiveMenuLayout.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                showVip();
                            }
                        });
                        break;
                    case com.jalbetec.live.R.id.live_menu_rank:
                        menu.dismiss(new LiveMenuLayout.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                showRank();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Socket消息处理
     */
    private void onSocketMessage(String message) {
        // Socket messages are dropped until the room data has loaded, because the handlers below
        // read anchorRoom.
        if (anchorRoom == null) {
            return;
        }
        int code = JsonParser.parseCode(message);
        // Messages carrying this code are dropped before any routing.
        if (code == 100011) {
            return;
        }
        String act = JsonParser.parseAct(message);
        if (act.equals("response")) {
            String opt = JsonParser.parseOpt(message);
            if (opt.equals("login_server")) {
                // Room login must follow the server login response. It sends the user signature
                // and the current room id.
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
            if ("send_gift".equals(msgSwitch)) {
                RoomMessage<MsgMessage> roomMessage = parseRoomMessage(message, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>() {
                });
                // The gift is looked up by the message's id and attached when found. If there is
                // no match, the message continues without it.
                SendGiftMessage sendGiftMessage = (SendGiftMessage) roomMessage.getMsg().getObj();
                Gift gift = getGift(sendGiftMessage.getId());
                if (gift != null) {
                    sendGiftMessage.setGift(gift);
                }
                // The enriched message is re-serialized, so the attached gift travels with the
                // queued string instead of the raw socket text.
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
                // A combo-start gift is shown at once rather than queued. Only its result message
                // goes through the queue.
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
                // Room-level gifts are shown directly. The system_all send_gift above goes through
                // the queue instead.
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
                // A lottery id is checked against gifts, guards and rewards in turn. Every table
                // that matches attaches its entry, so more than one may be set.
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
                // A body starting with "[" is a batch. Each element is re-serialized and handled
                // in array order. A JSONException stops the batch at the bad element, and elements
                // before it have already been processed. Any other body, including an empty one,
                // is handled as a single message.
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
                if (anchorRoom != null) {
                    // Replays the stream from the high-quality FLV URL of the current room.
                    // Nothing happens before room data exists.
                    videoView.setVideoURI(Uri.parse(anchorRoom.getRoom_obj().getPlay_url().getFlv_play_url_high()));
                    videoView.e();
                }
                break;
            default:
                break;
        }
    }

    private void showEntryAnimation(RoomMessage<MsgMessage> message) {
        try {
            // The message is serialized and parsed again so the generic payload is re-typed as
            // AnimMessage. Any failure is logged and the entry animation is skipped.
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

    private void connectSockets() {
        // consume and dispatch each run on their own thread. Their callbacks only post to handler,
        // so the view work in 3010, 3020 and 3021 runs on the handler's thread.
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

    ValueAnimator animator;

    private RelativeLayout bottomLayer;

    private void startSunAnimation(int durationSecond) {
        Log.i("Gmw", "takeSunTime");
        // The sun countdown only starts while the user is below the maximum sun count; at or above
        // it, nothing happens.
        if (anchorRoom.getIdentity_obj().getSun_num() < anchorRoom.getIdentity_obj().getSun_max_num()) {
            // The animator is built only once, so durationSecond only takes effect on the first
            // call. Later calls only restart it when it is not running, and they keep the original
            // duration and repeat count.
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
                // The animation repeats durationSecond * 12 times, and each cycle lasts
                // durationSecond + 10 seconds. For example, 5 gives 60 repeats of 15 seconds each.
                // onAnimationRepeat fires once per repeat, so takeSun runs durationSecond * 12
                // times; the final cycle ends through the empty onAnimationEnd and does not call
                // it.
                animator.setRepeatCount(durationSecond * 12);
                animator.setDuration((durationSecond + 10) * 1000);
                animator.start();
            } else if (!animator.isRunning()) {
                animator.start();
            }
        }
    }

    private void showLinkMicNickname() {
        if (anchorRoom != null) {
            if (anchorRoom.getRoom_obj() != null) {
                // Only the first link-mic entry is used for the title. An empty or missing list,
                // or a missing room object, hides the title. A null anchorRoom leaves it
                // unchanged.
                if (anchorRoom.getRoom_obj().getLink_mic() != null && anchorRoom.getRoom_obj().getLink_mic().size() > 0) {
                    HttpApi.getUserContribution((String) anchorRoom.getRoom_obj().getLink_mic().get(0), anchorRoom.getRoom_obj().getId(), new ApiCallback<UserContributionResult>() {
                        @Override
                        public void onSuccess(UserContributionResult result) {
                            User user = result.getUser_obj();
                            titleText.setVisibility(View.VISIBLE);
                            // An empty nickname is shown as an empty string while the title stays
                            // visible.
                            titleText.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
                        }

                        // On error the title keeps whatever state it had.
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

    private void takeSun() {
        Log.i("Gmw", "takeSun=");
        HttpApi.getUserSun("GETSUN", roomId, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                Log.i("Gmw", "takeSun_onSuccess=" + result.getIdentity_obj().getSun_num());
                if (anchorRoom != null) {
                    anchorRoom.setIdentity_obj(result.getIdentity_obj());
                    updateSunNum();
                    // Once the server reports the maximum has been reached, end() stops further
                    // repeats, and so further takeSun calls. Both countdown rings are reset
                    // because either panel may be visible.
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
                // Only this error code stops the animation. Any other error leaves it running, so
                // the next repeat tries again.
                if (code == 402016 && animator != null) {
                    animator.end();
                }
                Log.i("Gmw", "takeSun_onError_code:" + code + "_msg:" + text);
            }
        });
    }

    private void sendSocketMessage(String text) {
        // Each send gets a new thread, so the caller, often the handler thread, never blocks on
        // the socket write.
        new Thread(new Runnable() {
            @Override
            public void run() {
                socketClient.send(text);
            }
        }).start();
    }

    /**
     * The raw TypeToken lets any payload type be parsed, but the result is always typed as
     * RoomMessage<MsgMessage>. Callers must cast getObj() to the same type they passed in the
     * token, as the SendGiftMessage casts below do.
     */
    private RoomMessage<MsgMessage> parseRoomMessage(String message, TypeToken token) {
        return GsonUtils.parseObject(message, token.getType());
    }

    private void clearMessages() {
        // The adapter is notified only if it exists. The list is cleared either way.
        chatMessages.clear();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The message is always stored. Only the visible panel is refreshed, and the header takes
     * precedence when both report showing.
     */
    private void addMessage(RoomMessage<MsgMessage> message) {
        chatMessages.add(message);
        if (isHeaderShowing()) {
            refreshMessageList(headerView);
        } else if (isBottomPanelShowing()) {
            refreshMessageList(bottomPanel);
        }
    }

    private void addChatMessage2(RoomMessage<MsgMessage> message) {
        // 自己发的聊天不重复添加
        if (!message.getMsg().getUser_obj().getId().equals(loginUser.getUid())) {
            addMessage(message);
            // The bottom panel also shows the message inline, on top of the list refresh done in
            // addMessage.
            if (isBottomPanelShowing()) {
                bottomPanel.showMessage(message);
            }
        }
    }

}
