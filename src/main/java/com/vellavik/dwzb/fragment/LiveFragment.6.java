package com.vellavik.dwzb.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.vellavik.dwzb.adapter.ChatMessageAdapter;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.EffectAnimation;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.GiftTimes;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.RedPacketObj;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.SwfBean;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserContributionResult;
import com.vellavik.dwzb.bean.UserRedPacket;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.RefreshMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.bean.socketBean.UpgradeMessage;
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.TranslucentDialog;
import com.vellavik.dwzb.dialog.UserCardDialog;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageOptions;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.util.MessageBanner;
import com.vellavik.dwzb.util.RedPacketHandler;
import com.vellavik.dwzb.view.CircleImageView;
import com.vellavik.dwzb.view.FloatingActionButton;
import com.vellavik.dwzb.view.SwfWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.pili.droid.conference.g;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one live room. As a SocketManager.RoomEventListener it gets room socket messages,
 * and dispatchMessage2 routes them to the chat list, the marquee banner or the small-animation web
 * view.
 */
public class LiveFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SocketManager.RoomEventListener {
    /**
     * 滑动事件
     */
    SwipeTracker chatAdapter;
    /**
     * 红包列表
     */
    private RedPacketHandler redPacketHandler;
    public RelativeLayout chatLayout;
    /**
     * ListView 对象
     */
    public ListView chatList;
    /**
     * actionButton對象
     */
    private ImageButton actionButton;
    ObjectAnimator animator;
    final Property<View, Integer> alphaProperty;
    /**
     * 直播的画面的 webView对象
     */
    public BridgeWebView webView;
    /**
     * 所在的 activity 对象
     */
    private LiveGroupActivity groupActivity;
    public RelativeLayout rootLayout;
    /**
     * 画小动画相关 对象
     */
    private SwfWebView swfWebView;
    /**
     * roomId  房间id
     */
    public String roomId;
    /**
     * 分辨率
     */
    public String quality;
    /**
     * 房间带进来的分区号
     */
    public int roomIndex;
    Handler handler;
    /**
     * 限制 touch事件
     */
    private boolean errored;
    /**
     * 礼物渲染
     */
    List<BitmapDrawable> giftDrawables;
    private MessageBanner giftHandler;
    /**
     * 静音
     */
    public boolean isMuted;
    /**
     * offline
     */
    public TextView offlineText;
    /**
     * 底部的布局
     */
    public RelativeLayout bottomLayout;
    /**
     * 聊天适配者
     */
    private ChatMessageAdapter adapter;
    public EnterAnchorRoom enterRoomInfo;
    /**
     * Bitmap
     */
    List<BitmapDrawable> bitmapCache;
    /**
     * 悬浮按钮列表
     */
    ArrayList<FloatingActionButton> floatingButtons;
    /**
     * 抽奖人数
     */
    public int allTasksFinished;
    /**
     * enterroom的showDialog
     */
    public TranslucentDialog gameDialog;
    /**
     * 頭像
     */
    private CircleImageView anchorAvatar;
    public List<EnterRoomGift> enterGifts;
    /**
     * 连麦对象
     */
    public LinkMic linkMic;
    /**
     * 是否连接成功
     */
    private boolean isLinkReady;
    public boolean hasLoaded;
    public boolean enterRoomPending;
    Active activeInfo;
    private Room room;
    public boolean isHosting;
    public boolean inConference;
    private TextView hintText;
    public float ratio;
    /**
     * 互动抽奖次数
     */
    public int lotteryIndex;
    /**
     * 互动抽奖切换的web
     */
    public String webUrl;
    /**
     * 互动抽奖 lotteryList
     */
    public List<Lottery> lotteryList;
    private TextView conferenceNameText2;
    /**
     * 已完成的抽奖列表
     */
    public List<Lottery> finishedLotteries;
    public g conferenceConnector;

    /**
     * 分发收到的房间消息
     */
    private void dispatchMessage2(RoomMessage<MsgMessage> message) {
        //系统房间
        if ("system_room".equals(message.getMsg().getM_action()) && roomId.equals(message.getRoom_id())) {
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
            if ("chat".equals(message.getMsg().getM_switch())) {
                // In portrait, chat goes to the list only. In landscape the same message also goes
                // out as danmaku through showDanmakuByMode.
                if (isPortrait()) {
                    relayOtherUserMessage(message);
                } else {
                    relayOtherUserMessage(message);
                    showDanmakuByMode(message);
                }
            } else if ("shout".equals(message.getMsg().getM_switch())) {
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


    private void onAcceptLinkMic(RoomMessage<MsgMessage> message) {
        // Acts only when the accepted user is the local identity. Paging is turned off and
        // streaming resumes before the wait for the link starts.
        if (Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {

            // 接受连麦，准备连线
            groupActivity.pager.setTouch(false);

            resumeStreaming();
            // Set before the polling thread starts, so touch stays limited for the whole wait.
            errored = true;
            // Polls isLinkReady every 1500 ms off the UI thread. Message 4098 is posted to handler
            // only once the flag turns true, so the work that follows runs on the handler's
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isLinkReady) {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    handler.sendEmptyMessage(4098);
                }
            }).start();

        }
    }

    private void onSuccessLinkMic(RoomMessage<MsgMessage> message) {

        // Only another user's successful link shows a name here. The local user's own success
        // leaves conferenceNameText2 as it is.
        if (!Constant.getLocalIdentity().getId().equals(message.getMsg().getUser_obj().getId())) {
            // 他人连线成功，显示连线用户昵称
            conferenceNameText2.setVisibility(View.VISIBLE);

            conferenceNameText2.setText(message.getMsg().getUser_obj().getNickname());

        }

    }

    private void onFinishLinkMic(RoomMessage<MsgMessage> message) {
        // Local user's link ended. The dialog shows only for a viewer (not hosting) who is in a
        // conference. restorePlayback below runs whether or not the dialog shows, and tapping OK
        // runs it again.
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
            // Another user's link ended. INVISIBLE hides the name but keeps its layout space.
            conferenceNameText2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The avatar URL is the server's img_server prefix plus the user's small_head_url. On click
     * the card dialog opens at once and fills in only if getUserContribution succeeds. Errors
     * leave it empty. room must be non-null by click time.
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
     * Same avatar and click handling as onGrabAnchorGroup, for the bring event.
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

    private void onLeaveAnchorGroup(RoomMessage<MsgMessage> message) {
        // GONE, unlike INVISIBLE, frees the avatar's layout space when the anchor leaves the
        // group.
        anchorAvatar.setVisibility(View.GONE);
        adapter.addMessage(message);
    }

    private void onSendCritGiftResult(RoomMessage<MsgMessage> message) {
        giftHandler.addMessage(message);
    }

    /**
     * Builds the continue_hit animation for a crit gift. obj must be a SendGiftMessage, or the
     * cast throws ClassCastException. special_for_crit is 1 here and 0 in the lottery chat path,
     * so the web view can tell the two apart.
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
        // An empty head URL sends "" rather than the bare image server prefix.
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
        // With continue_hit 0 or less nothing plays, though the chat line may already be added.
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

    private void onDistributeRedPacket(RoomMessage<MsgMessage> message) {
        // 添加到信息列表,并且播放小动画
        adapter.addMessage(message);

        // obj must be a RedPacketMessage. The new User carries only nickname and head URL, which
        // is all the packet list gets from the sender.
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
        // This bean sets only pos, so the red packet animation gets no packet or user data.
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
        swfBean.setMy_user_rank(Constant.getLocalIdentity().getUser_type());
        swfBean.setMy_user_rank(Constant.getLocalIdentity().getUser_rank());
        swfBean.setUser_obj(message.getMsg().getUser_obj());
        swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
    }

    private void onUpgradeAnchor(RoomMessage<MsgMessage> message) {

        SwfBean swfBean = new SwfBean();
        swfBean.setPos("pos_levelup");
        swfBean.setAni_obj(((UpgradeMessage) message.getMsg().getObj()).getAni_obj());
        swfBean.setRank(((UpgradeMessage) message.getMsg().getObj()).getUpgrade_to_rank());
        // The anchor name comes from operator_obj, not user_obj, so operator_obj must be present.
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

    private void onUpgradeIntimacy(RoomMessage<MsgMessage> message) {
        // Unlike user and anchor upgrades, an intimacy upgrade is also added to the chat list.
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
     * A gift id of 0 takes the sun path, with count only. Any other id must resolve through
     * Constant.getGift, since gift is used without a null check.
     */
    private void onLotteryChat(RoomMessage<MsgMessage> message) {
        SendGiftMessage sendGiftMessage = (SendGiftMessage) message.getMsg().getObj();
        if (sendGiftMessage.getId() != 0) {

            adapter.addMessage(message);

            SwfBean bean = new SwfBean();
            bean.setPos("pos_gift");

            //  记录送出去的礼物
            Gift gift = Constant.getGift(sendGiftMessage.getId());
            bean.setGift_id(sendGiftMessage.getId());

            //  送出的礼物币值
            bean.setPrice(gift.getAdd_contribution() * sendGiftMessage.getCount());

            GiftTimes selectedAnimation = null;
            List<GiftTimes> giftTimings = gift.getGift_times_json();
            // Scans gift_times from last to first and keeps the first tier whose num is at or
            // below count. With tiers in ascending num order this is the highest tier reached:
            // nums 1, 10, 66 and count 20 pick 10. No match leaves it null and skips the gift
            // animation. A non-numeric num throws NumberFormatException.
            for (int i = giftTimings.size() - 1; i > -1; i--) {
                if (sendGiftMessage.getCount() >= Integer.parseInt(giftTimings.get(i).getNum())) {
                    selectedAnimation = giftTimings.get(i);
                    break;
                }
            }

            if (selectedAnimation != null && selectedAnimation.getEffect_animation_obj() != null) {

                bean.setAni_obj(selectedAnimation.getEffect_animation_obj());

                // e.g. count 20 on tier 10 gives "gift_20_10".
                bean.setPlayName("gift_" + sendGiftMessage.getCount() + "_" + selectedAnimation.getNum());
                swfWebView.playAnimation(GsonUtils.parseJson(bean));

            }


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
            // Always 1, because message_room lottery messages reach here only when room_id matches
            // roomId.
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
            // The combo animation plays only for continue_hit above 0. The chat line and tier
            // animation above do not depend on it.
            if (sendGiftMessage.getContinue_hit() > 0) {
                swfWebView.playAnimation(GsonUtils.parseJson(bean1));

            }
        } else {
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

    private void onRefreshChatroom(RoomMessage<MsgMessage> message) {
        // Ignored when obj is null or the refreshed room is another one. enterRoomInfo and room
        // are both replaced, so they stay the same object.
        if (message.getMsg().getObj() != null && roomId.equals(((RefreshMessage) message.getMsg().getObj()).getRoom_obj().getId())) {
            enterRoomInfo.setRoom_obj(((RefreshMessage) message.getMsg().getObj()).getRoom_obj());
            this.room = ((RefreshMessage) message.getMsg().getObj()).getRoom_obj();
            // hintText may still be null before the views exist. The count is formatted by
            // CommonUtil.getWan and followed by "人".
            if (hintText != null)
                hintText.setText(Utils.getAud(room.getCurr_online_num()) + "人");
        }
    }

    private void onBuyNoble(RoomMessage<MsgMessage> message) {
        //  等同于收到广播，马上播放跑马灯
        giftHandler.addMessage(message);
    }

    /**
     * Sends params[0] as the body through sendFruitMessage for the current roomId, off the UI
     * thread. Only the first parameter is read, so execute needs at least one or it throws
     * ArrayIndexOutOfBoundsException.
     */
    private class SendMessageTask extends AsyncTask<String, Void, String> {


        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected String doInBackground(String... params) {
            String body = params[0];

            sendFruitMessage(roomId, body);
            // Always null, so onPostExecute and deliverResult always get null.
            return null;
        }

        /**
         * <p>Runs on the UI thread before {@link #doInBackground}.</p>
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param s The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        /**
         * <p>Runs on the UI thread after {@link #cancel(boolean)} is invoked and
         * {@link #doInBackground(Object[])} has finished.</p>
         *
         * @see #cancel(boolean)
         * @see #isCancelled()
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Passes the result on to AsyncTask's own onPostExecute.
         */
        protected void deliverResult(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Runs requestLottery off the UI thread. room must be non-null when it runs.
     */
    private class EnterRoomTask extends AsyncTask<Void, Void, String> {

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected String doInBackground(Void... params) {
            // roomIndex and room_style go out as decimal strings, e.g. 3 becomes "3".
            requestLottery(roomId, roomIndex + "", room.getRoom_style() + "", lotteryTimes);
            return null;
        }

        /**
         * <p>Runs on the UI thread before {@link #doInBackground}.</p>
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param s The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        /**
         * <p>Runs on the UI thread after {@link #cancel(boolean)} is invoked and
         * {@link #doInBackground(Object[])} has finished.</p>
         *
         * @see #cancel(boolean)
         * @see #isCancelled()
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void deliverResult(String s) {
            super.onPostExecute(s);
        }
    }

}
