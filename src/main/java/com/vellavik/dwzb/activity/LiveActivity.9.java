package com.vellavik.dwzb.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.Constant;
import com.common.util.GsonUtils;
import com.common.util.Utils;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.LoginRoomReqMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.jalbetec.live.widget.FlipCardView;
import com.jalbetec.live.widget.LinkMicView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.jalbetec.live.widget.ShareHelper;
import com.vellavik.dwzb.dialog.GuardDialog;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.ReportBottomDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.BlackerType;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.IntimacyLevel;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.GuardHelper;
import com.vellavik.dwzb.util.OrientationManager;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity {
    private ShareHelper liveOverlay;
    private OrientationManager dataHelper;

    private MessageDialog alertDialog = null;

    class OpenRoomReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.jalbetec.live.push.openroom")) {
                String type = intent.getStringExtra("type");
                if (!TextUtils.isEmpty(type) && type.equals("room")) {
                    // This local roomId shadows the field, so enterRoom below receives the room
                    // from the push, not the current room.
                    final String roomId = intent.getStringExtra("room_id");
                    String text = intent.getStringExtra("text");
                    // Only one push prompt is kept: an earlier one is dismissed and alertDialog
                    // always points to the newest.
                    if (alertDialog != null)
                        alertDialog.dismiss();

                    alertDialog = new MessageDialog(LiveActivity.this);
                    // The prompt must be answered with a button; touching outside does not close
                    // it.
                    alertDialog.setTouchOutsideCancelable(false);
                    alertDialog.setTitle("消息提醒").centerNotice().setNoticeText(text)
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            })
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // leaving the current room ends an active link-mic session, so ask first
                                    if (linkMicController != null && linkMicController.isLinking()) {
                                        // Leaving the room would end the link-mic session, so the
                                        // user confirms the disconnect first.
                                        final MessageDialog alert = new MessageDialog(LiveActivity.this);
                                        alert.setTitle("提示").centerNotice().setNoticeText("是否要断开连麦?")
                                                .setOkListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        linkMicController.leaveLinkMic();
                                                        alert.dismiss();
                                                        // Both the confirmation and the outer push prompt
                                                        // are closed before switching rooms.
                                                        alertDialog.dismiss();
                                                        enterRoom(roomId);
                                                    }
                                                })
                                                .setCancelListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        alert.dismiss();
                                                    }
                                                })
                                                .showIfActive();
                                    } else {
                                        alertDialog.dismiss();
                                        enterRoom(roomId);
                                    }

                                }
                            }).showIfActive();
                }
            }
        }
    }



    private LinkMicView linkMicController;
    private FlipCardView flipLeftView, bottomPanel2;
    private LinkMic linkMic;
    private RelativeLayout bottomContainer2;
    private ImageView newFeatureView;
    private EnterAnchorRoom anchorRoom;

    private RelativeLayout bottomLayout;

    private String roomId;
    private ArrayList<String> roomIds;
    private LiveRoomOverlay bottomPanel;
    private ImageView lockView;
    private LiveMenuLayout menuLayout;
    private TextView textView;
    private View contentView;
    private LoginUser loginUser;
    private boolean fullscreenRequested;
    int index;
    ValueAnimator animator;
    List<EntityReward> rewardList;
    private String socketUrlFormat = "ws://%1$s:%2$s";
    private boolean leftMenuEnabled = true;
    private boolean showBarrage = true;
    private boolean showGiftEffect = true;
    private boolean redDotVisible = true;
    private boolean showEnterEffect = true;
    boolean isLoading = false;
    boolean isSlidDown = false;

    ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, 0);

    public class ToolbarClickListener implements View.OnClickListener {
        LiveRoomOverlay layout;

        public ToolbarClickListener(LiveRoomOverlay layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while the loading indicator is shown.
            if (isLoadingShown()) return;
            if(view==layout.headerLayout){
               showRoomInfo(false);
            }
            else if(view ==layout.followText){
                loadIdentity(anchorRoom.getRoom_obj().getAnchor_obj().getId());
            }else if(view ==layout.popularLayout){
                //排行榜
                showRankDialog();
            }else if(view == layout.anchorGroupAvatar){
                showUserDialog(anchorRoom.getGroup_head_user_obj());
            }else if(view == layout.activeImage1){
                Active tag = (Active) layout.activeImage1.getTag();
                if(tag != null){
                    showActiveDialog(tag);
                }
            }else if(view == layout.activeImage2){
                Active tag = (Active) layout.activeImage2.getTag();
                if(tag != null){
                    showActiveDialog(tag);
                }
            }else if(view ==layout.redPacketButton){
                // A positive countdown means the red packet cannot be grabbed yet; grabbing starts
                // only at 0 or below.
                if(countDownTime>0){
                    showToast("红包未开抢～");
                }else{
                    grabRedPacket();
                }

            }
        }
    }

    //点击显示Vip的弹窗
    private void showVipDialog() {
        if (anchorRoom == null)
            return;
        final Room room = anchorRoom.getRoom_obj();
        if (room == null)
            return;
       IdRoomBean roomBean = new IdRoomBean();
        roomBean.setRoom_id(room.getId());
        roomBean.setChannel_id(Utils.getChannleID(this));
        roomBean.setClient_identity(DeviceUtil.getClientIdentity(this));
        roomBean.setIdentity(loginUser.getUserSign());
        // The target URL is encoded as one query value with the platform default charset, so its
        // own ? and & do not split the bridge query.
        String url = ApiConfig.baseUrl + "/bridge?url=" + URLEncoder.encode(room.getUser_vip_url());
        final WebDialog webDialog = new WebDialog(this, url, "贵宾席");
        // Both listeners must be attached before show() so canShowDialog is cleared when the
        // dialog appears.
        webDialog.setOnDismissListener(dismissListener);
        webDialog.setOnShowListener(showListener);
        webDialog.show();
        webDialog.setRoomBean(roomBean);
        webDialog.setUserSelectListener(new WebDialog.OnUserSelectListener() {
            @Override
            public void onUserSelected(String userId, int action) {
                switch (action) {
                    // Action 1 opens the menu for the chosen user, only when logged in. Action 2
                    // opens the guard dialog and closes this page.
                    case 1:
                        if (Constant.isLogin()) {
                            if (room != null) {
                                showUserMenuById(userId);
                            }
                        }
                        break;
                    case 2:
                        showGuardDialog();
                        if (webDialog != null && webDialog.isShowing()) {
                            webDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void showRankDialog() {
        if (anchorRoom == null) {
            return;
        }
        final Room room = anchorRoom.getRoom_obj();
        if (room == null)
            return;
        final IdRoomBean roomBean = new IdRoomBean();
        roomBean.setRoom_id(room.getId());
        roomBean.setChannel_id(Utils.getChannleID(this));
        roomBean.setClient_identity(DeviceUtil.getClientIdentity(this));
        roomBean.setIdentity(loginUser.getUserSign());
        String url = ApiConfig.baseUrl + "/bridge?url="
                + URLEncoder.encode(room.getUser_contribution_url());
        final WebDialog webDialog = new WebDialog(this, url, "排行榜");
        webDialog.setOnShowListener(showListener);
        webDialog.setOnDismissListener(dismissListener);
        webDialog.show();
        webDialog.setRoomBean(roomBean);
        webDialog.setUserSelectListener(new WebDialog.OnUserSelectListener() {
            @Override
            public void onUserSelected(String userId, int action) {
                switch (action) {
                    case 1:
                        if (Constant.isLogin()) {
                            if (room != null) {
                                showUserMenuById(userId);
                            }
                        }
                        break;
                    // Unlike the VIP page, the ranking page stays open behind the guard dialog.
                    case 2:
                        showGuardDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Needs a non-null anchorRoom. Intimacy and guard fields are left unset when the identity has
     * none.
     */
    private void fillUserInfo(UserMessage object) {
        object.setId(loginUser.getUid());
        object.setNickname(loginUser.getUserName());
        object.setUser_rank(loginUser.getUserRank());
        object.setNoble_rank(loginUser.getNobleRank());
        if (anchorRoom.getIdentity_obj() != null) {
            if (anchorRoom.getIdentity_obj().getIntimacy_obj() != null) {
                object.setIntimacy_rank(anchorRoom.getIdentity_obj().getIntimacy_obj().getIntimacy_rank());
            }

            if (anchorRoom.getIdentity_obj().getIntimacy_obj() != null
                    && anchorRoom.getIdentity_obj().getIntimacy_obj().getIntimacy_level_obj() != null) {
                IntimacyLevel obj = anchorRoom.getIdentity_obj().getIntimacy_obj().getIntimacy_level_obj();
                object.setIntimacy_level(obj.getLevel());
                object.setIntimacy_level_name(obj.getLevel_name());
            }

            if (anchorRoom.getIdentity_obj().getUser_guard_obj() != null) {
                object.setGuard_rank(anchorRoom.getIdentity_obj().getUser_guard_obj().getGuard_rank());
            }
            object.setIs_anchor(anchorRoom.getIdentity_obj().getIs_anchor());
        }
        object.setUser_type(anchorRoom.getIdentity_obj().getUser_type());
        object.setSmall_head_url(loginUser.getAvatar());
    }

    String lastMessage;
    public void sendShout(String msgText) {
        if (!TextUtils.isEmpty(msgText) && msgText.equals(lastMessage)) {
            showToast("同样的内容说过了，换点内容吧");
            return;
        }
        // lastMessage is recorded before the ban and cooldown checks. A message refused by either
        // of them is still refused as a duplicate when sent again. Empty text skips the duplicate
        // check.
        lastMessage = msgText;

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsg_content(msgText);
        UserMessage _userMsg = new UserMessage();
        fillUserInfo(_userMsg);
        MsgMessage msgMessage = new MsgMessage();
        msgMessage.setUser_obj(_userMsg);
        msgMessage.setObj(chatMessage);
        msgMessage.setM_action("message_room");
        msgMessage.setM_switch("shout");
        msgMessage.setFrom_user_id(loginUser.getUid());
        msgMessage.setFrom_refer_type(1);
        RoomMessage<MsgMessage> _room = new RoomMessage<>("send_group_shout");
        _room.setUid(loginUser.getUid());
        _room.setMsg(msgMessage);
        _room.setUser_sign(loginUser.getUserSign());
        _room.setRoom_id(roomId);

        String json = GsonUtils.parseJson(_room);
        BlackerType blackerType = anchorRoom.getIdentity_obj().getBlacker_type();
        if (blackerType != null && blackerType.getForbid_shout() == 1) {
            showToast("您已被禁止喊话！");
            return;
        }

        if (chatEnabled) {
            addChatMessage(_room);
            sendSocketMessage(json);
            chatEnabled = false;
            // allow the next shout once the cooldown has passed
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatEnabled = true;
                }
            }, anchorRoom.getIdentity_obj().getShout_resumed_time() * 1000L);
        } else {
            showToast("发送冷却时间内");
        }
    }

    /**
     * chatEnabled gates sendShout and giftEnabled gates sendChat, whatever the names suggest. Both
     * start true, are cleared on a send and are set back only by the delayed runnables.
     */
    boolean chatEnabled = true;
    boolean giftEnabled = true;

    public void sendChat(String msgText) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsg_content(msgText);
        UserMessage _userMsg = new UserMessage();
        fillUserInfo(_userMsg);
        MsgMessage msgMessage = new MsgMessage();
        msgMessage.setUser_obj(_userMsg);
        msgMessage.setObj(chatMessage);
        msgMessage.setM_action("message_room");
        msgMessage.setM_switch("chat");
        msgMessage.setFrom_user_id(loginUser.getUid());
        msgMessage.setFrom_refer_type(1);
        RoomMessage<MsgMessage> _room = new RoomMessage<>("send_group_message");
        _room.setUid(loginUser.getUid());
        _room.setMsg(msgMessage);
        _room.setUser_sign(loginUser.getUserSign());
        _room.setRoom_id(roomId);

        String json = GsonUtils.parseJson(_room);
        BlackerType blackerType = anchorRoom.getIdentity_obj().getBlacker_type();
        if (blackerType != null && blackerType.getForbid_speak() == 1) {
            showToast("您已被禁言！");
            return;
        }

        if (giftEnabled) {
            // The message is shown locally before it goes to the socket, so the sender sees it
            // even if the send is not delivered.
            routeMessage(_room);
            sendSocketMessage(json);
            giftEnabled = false;
            // allow the next chat message once the cooldown has passed
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftEnabled = true;
                }
            }, anchorRoom.getIdentity_obj().getChat_resumed_time() * 1000L);
        } else {
            showToast("发送冷却时间内");
        }
    }


    private void sendGift() {
        HttpApi.sendGift("SENDGIFT", "" + roomId, "0", "1", new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult body) {
                // The room may have been left while the request was running, so anchorRoom can be
                // null here.
                if (anchorRoom != null) {
                    anchorRoom.setIdentity_obj(body.getIdentity_obj());
                    updateSunNum();
                    // The sun animation is restarted only while sun_num has not passed
                    // sun_max_num. Failures are ignored and leave the identity unchanged.
                    if (anchorRoom.getIdentity_obj().getSun_num() <= anchorRoom.getIdentity_obj().getSun_max_num()) {
                        startSunAnimation(anchorRoom.getIdentity_obj().getSun_resumed_time());
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, String body) {

            }
        });
    }

    /*新功能显示*/
    public void showNewFeatureOnce() {

        // The flag is stored as false before the delayed add. The hint is therefore shown at most
        // once, even if the user leaves within the 2 s delay.
        final boolean show = DeviceUtil.getBoolean("2.3.2_live_new_feature", true, getBaseContext());


        if (show) {
            createNewFeatureView();
            DeviceUtil.putBoolean("2.3.2_live_new_feature",false,getBaseContext());
            bottomLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Guards against adding the same view twice if this runs again.
                    if (newFeatureView.getParent() == null) {
                        bottomLayout.addView(newFeatureView);
                    }
                }
            }, 2000L);

        }
    }



    private void createNewFeatureView() {
        newFeatureView = new ImageView(getBaseContext());
        newFeatureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        newFeatureView.setImageDrawable(getResources().getDrawable(R.drawable.live_new_feature));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        newFeatureView.setLayoutParams(layoutParams);
        newFeatureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (newFeatureView.getParent() != null) {
                            bottomLayout.removeView(newFeatureView);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every touch, so nothing under the overlay reacts until
                // it is removed on ACTION_UP.
                return true;
            }
        });
    }

    /* 进入房间而看到网络问题 */
    private void showNetworkWarning() {
        // The check runs 6 s after entering and prompts only when GuardHelper returns a non-empty
        // network name. Choosing "退出" leaves the room.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String netDesc = GuardHelper.getNetworkName(getApplicationContext());
                if (!TextUtils.isEmpty(netDesc)) {
                    final MessageDialog dialog = new MessageDialog(LiveActivity.this);
                    dialog.setNoticeText(String.format("当前为%1$s网络，是否继续观看？", netDesc))
                            .centerNotice()
                            .setCancelText("退出")
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    goBack();
                                }
                            }).setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }).showIfActive();
                }
            }
        }, 6000L);
    }

    private void leaveRoom() {
        long endTime = System.currentTimeMillis();
        //持续时间
        long sustainTime = (endTime - enterTime) / 1000L;
        //离开房间
        HttpApi.leaveAnchorRoom("LEAVEANCHORROOM", roomId, "" + sustainTime, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult i) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        // The socket logout is sent right away, without waiting for the HTTP call, whose result is
        // ignored.
        sendSocketMessage(GsonUtils.parseJson(new LoginRoomReqMessage("logout_room", loginUser.getUserSign(), roomId)));
    }

    long enterTime;


    class MenuClickListener implements View.OnClickListener {
        LiveMenuLayout menu;

        public MenuClickListener(LiveMenuLayout menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while loading. Each action runs only after the menu has finished
            // hiding.
            if (isLoadingShown()) return;

            switch (view.getId()) {
                case R.id.live_menu_vip:
                    menu.hide(new LiveMenuLayout.OnHideListener() {
                        @Override
                        public void onHidden() {
                          showVipDialog();
                        }
                    });
                    break;
                case R.id.live_menu_rank:
                    menu.hide(new LiveMenuLayout.OnHideListener() {
                        @Override
                        public void onHidden() {
                            showRankDialog();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    class ControlClickListener implements View.OnClickListener {
        LiveRoomOverlay layout;

        public ControlClickListener(LiveRoomOverlay layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            if (isLoadingShown()) return;

            if (view == layout.closeButton) {
                // In landscape the close button only returns to portrait; in portrait it goes
                // through the link-mic exit confirmation.
                if (isPortrait()) {
                    confirmExitLinkMic();
                } else {
                    toggleOrientation();
                }
            } else if (view == layout.menuMoreButton) {
                redDotVisible = false;
                refreshBarrageVisibility();
                showLiveMenu();
            } else if (view == layout.menuChatButton) {
                showAdminDialog();
            } else if (view == layout.menuShareButton) {
                String shareTitle;
                String shareContent;
                String shareUrl;

                // The room's own share config wins; the stored settings are the fallback.
                if (anchorRoom.getShare_config() != null) {
                    shareTitle = anchorRoom.getShare_config().getShare_title();
                    shareContent = anchorRoom.getShare_config().getShare_content();
                    shareUrl = anchorRoom.getShare_config().getShare_url();
                } else {
                    shareTitle = DatabaseManager.getInstance(getBaseContext()).getSetting("share_title");
                    shareContent = DatabaseManager.getInstance(getBaseContext()).getSetting("share_content");
                    shareUrl = DatabaseManager.getInstance(getBaseContext()).getSetting("share_url");
                }
                // The helper is created once with the first values found and reused after that.
                // Later changes to the share config do not reach it.
                if (liveOverlay == null) {
                    liveOverlay = new ShareHelper(LiveActivity.this, shareUrl, shareTitle, shareContent);
                }
                showGiftDialog();
            } else if (view == layout.menuSwitchButton) {
                toggleOrientation();
            } else if (view == lockView) {
                    fullscreenRequested = !fullscreenRequested;
                // leftMenuEnabled is always the inverse of fullscreenRequested after this toggle.
                leftMenuEnabled = !fullscreenRequested;
            } else if (view == layout.menuDanmakuButton) {
                showBarrage = !showBarrage;
                refreshDanmakuIcon();
                    if (showBarrage)
                        bottomPanel.danmakuView.show();
                    else
                        bottomPanel.danmakuView.hide();
            } else if (view == layout.infoGiftButton) {

                // block repeated taps for a short moment
                layout.infoGiftButton.setEnabled(false);
                // The button is re-enabled after 500 ms, so taps within that window do not start
                // another refresh.
                refreshRoomInfo();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.infoGiftButton.setEnabled(true);
                    }
                }, 500L);
            } else if(view == layout.infoSunView){
                sendGift();
            } else if (view == layout.infoVipView) {
                showVipPopup(layout);
            }
        }
    }

    private int countDownTime;

     ArrayList<Guard> guardList;
    GuardDialog confirmDialog;


    /**
     * canShowDialog is false while a dialog using these listeners is showing and true again once
     * it is dismissed.
     */
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            canShowDialog = false;
        }
    };
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            canShowDialog = true;
            // WebDialog pages are cleared on dismiss so the next open starts from an empty page.
            if (dialog instanceof WebDialog) {
                ((WebDialog) dialog).clearPage();
            }
        }
    };

    //举报房间
    private void reportRoom(final String reportedRoomId) {
        final ReportBottomDialog reportDialog = new ReportBottomDialog(this);
        reportDialog.setCanceledOnTouchOutside(true);
        reportDialog.show();
        reportDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                String content = textView.getText().toString();
                // Empty item text is ignored. On success or failure the loading indicator and the
                // dialog are closed, and a failure shows the server body.
                if (!TextUtils.isEmpty(content)) {
                    showLoading();
                    HttpApi.reportUser("REPORT", reportedRoomId, content, new ApiCallback() {
                        @Override
                        public void onSuccess(Object success) {
                            showToast("投诉成功");
                            hideLoading();
                            reportDialog.dismiss();
                        }

                        @Override
                        public void onFailure(int httpCode, String body) {
                            showToast(body);
                            hideLoading();
                            reportDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

}
