package com.vellavik.dwzb.activity;
import android.Manifest;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.common.util.TransfUtil;
import com.common.util.Utils;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.queue.BatchDispatcher;
import com.jalbetec.live.queue.ThrottledConsumer;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.jalbetec.live.widget.LinkMicPopup;
import com.jalbetec.live.widget.LinkMicView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.vellavik.dwzb.adapter.MessageListAdapter;
import com.vellavik.dwzb.dialog.ConferenceDialog;
import com.vellavik.dwzb.dialog.LotteryPopup;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.SignDialog2;
import com.vellavik.dwzb.dialog.UserCardDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.GrabRedPacketResult;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Intimacy;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.LinkMicResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserContributionResult;
import com.vellavik.dwzb.bean.UserRedPacket;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.ListUtils;
import com.umeng.analytics.MobclickAgent;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播主页
 */
public class LiveActivity extends BaseActivity {
    //房间id
    private String roomId;
    /**
     * 连麦控制器
     */
    private LinkMicView linkMicController;
    private TextView titleText;
    //主播数据
    private EnterAnchorRoom anchorRoom;
    //连麦数据
    private LinkMic linkMic;

    //连麦对话框状态
    private int linkMicState = 1;
    //聊天消息
    private List<RoomMessage<MsgMessage>> chatMessages = new ArrayList<>();
    private ThrottledConsumer heartbeatTimer = new ThrottledConsumer(6600);
    private BatchDispatcher heartbeat = new BatchDispatcher(1000);
    private boolean accelerated;
    private boolean giftEnabled = true;
    private MessageListAdapter messageAdapter;


    /**
     * False while any dialog registered with showListener/dismissListener is showing, and also
     * after the lottery drawer opens. Only dismissListener sets it back to true.
     */
    private boolean canShowDialog = true;
    private ImageLoader2 mImageLoader;
    private LoginUser loginUser;
    private ArrayList<String> roomIds;
    long enterTime;
    ArrayList<Guard> guardList;

    private  LotteryPopup drawPop;
    private int countDownTime;


    private boolean isDialogShowing;


    private LinkMicPopup linkPop;

    private String imageBaseUrl;
    boolean isLoading = false;

    private ConferenceDialog linkMicDialog;

    private RelativeLayout bottomContainer;


    private LiveRoomOverlay headerView;
    private LiveRoomOverlay bottomPanel;
    boolean autoScroll = true;

    ValueAnimator animator;
    ValueAnimator intAnimator = ValueAnimator.ofInt(0, 0);


    private LiveMenuLayout menuLayout;

    /**
     * Clicks are ignored while the loading indicator shows. The menu is hidden first, and the
     * chosen dialog opens only from onHidden, after the hide finishes.
     */
    class MenuClickListener implements View.OnClickListener {

        LiveMenuLayout menu;
        public MenuClickListener(LiveMenuLayout menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            if (isLoadingShown()) {
                return;
            }
            switch (v.getId()) {
                case com.jalbetec.live.R.id.live_menu_vip:
                    menu.hide(new LiveMenuLayout.OnHideListener() {
                        @Override
                        public void onHidden() {
                            showVipDialog();
                        }
                    });
                    break;
                case com.jalbetec.live.R.id.live_menu_rank:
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



    /**
     * 展示亲密度弹框
     */
    public void showIntimacyDialog() {
        final Anchor anchor = anchorRoom.getRoom_obj().getAnchor_obj();
        final Intimacy intimacy_obj = anchorRoom.getIdentity_obj().getIntimacy_obj();
        // The casts to float keep the division from truncating to 0. Progress is experience over
        // next-level experience times 100, cut to an int: 30 of 120 gives 0.25, so 25. A zero
        // next-level value does not throw here, because float division yields Infinity or NaN.
        final float v = (float) intimacy_obj.getIntimacy_experience() / (float) intimacy_obj.getIntimacy_next_experience();
        float v1 = v * 100;
        long l = intimacy_obj.getIntimacy_next_experience() - intimacy_obj.getIntimacy_experience();

        // Remaining experience is clamped at 0, so the hint is never negative: 130 of 120 shows 0,
        // not -10.
        l = l >= 0 ? l : 0;
        final SignDialog2 intimacyDialog = new SignDialog2(this);
        intimacyDialog.setOnDismissListener(dismissListener);
        intimacyDialog.setOnShowListener(showListener);
        ImageLoader2.display(this, anchor.getSmall_head_url(), intimacyDialog.getAvatarView(), ImageOptions.AVATAR_OPTIONS);
        int rank = 0;
        intimacyDialog.setRank(rank);

        if (intimacy_obj != null) {
            intimacyDialog.setIntimacy(intimacy_obj.getIntimacy_rank(), intimacy_obj.getIntimacy_level_obj().getLevel_name());
        } else {
            intimacyDialog.setIntimacy(0, "");
        }
        intimacyDialog.setName(anchor.getNickname())
                .setGuardLevel(0)//守护等级
                .setNobleLevel(anchor.getNoble_rank()) //贵族等级
                .setAnchorVisible(0)
                .setIntimacyProgress((int) v1)
                .setNextIntimacyHint(l)
                .setSignAction(anchorRoom.getIdentity_obj().getToday_is_sign(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a tag of 0 starts sign-in. Any other tag value makes the click do
                        // nothing.
                        if ((int) v.getTag() == 0) {
                            showLoading();
                            HttpApi.signIn("", anchor.getId(), null, new ApiCallback<IdentityResult>() {
                                @Override
                                public void onSuccess(IdentityResult result) {
                                    anchorRoom.getIdentity_obj().setIntimacy_obj(result.getIdentity_obj().getIntimacy_obj());
                                    //更新亲密度
                                    Intimacy intimacy = anchorRoom.getIdentity_obj().getIntimacy_obj();
                                    // Progress is recomputed from the intimacy just returned by
                                    // the server, with the same formula as when the dialog opened.
                                    float v = (float) intimacy.getIntimacy_experience() / (float) intimacy.getIntimacy_next_experience();
                                    v = v * 100;
                                    intimacyDialog.setIntimacyProgress((int) v);
                                    hideLoading();
                                    intimacyDialog.setSignState(1);
                                    // Marking today as signed on the cached identity makes a
                                    // reopened dialog show the signed state without a new request.
                                    anchorRoom.getIdentity_obj().setToday_is_sign(1);
                                    showToast("恭喜您获得" + result.getReward_ticket() + "点券");
                                    intimacyDialog.bindIdentity(result.getIdentity_obj());
                                    // The whole identity object is replaced after the dialog is
                                    // bound, which overwrites the intimacy set a few lines above
                                    // with the same result data.
                                    anchorRoom.setIdentity_obj(result.getIdentity_obj());
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    hideLoading();
                                    showToast("签到失败");
                                }
                            });
                        }
                    }
                }).show();
    }

    /**
     * Shared by every dialog in this screen, so that dismissing any of them clears canShowDialog.
     * WebDialog pages are also cleared on dismiss.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            canShowDialog = true;
            if (dialog instanceof  WebDialog) {
                ((WebDialog) dialog).clearPage();
            }
        }
    };

    /**
     * Paired with dismissListener. Every dialog that sets one of these must set both, or
     * canShowDialog stays false.
     */
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            canShowDialog = false;
        }
    };



    /**
     * Requires login, otherwise the login page opens. Landscape is switched to portrait before the
     * task page starts. It starts for a result with request code 1.
     */
    private void openTask() {
        if (Constant.isLogin()) {
            if (!isPortrait()) {
                toggleOrientation();
            }
            MobclickAgent.onEvent(LiveActivity.this, "Mine_Task_Click");
            Intent intent = new Intent(LiveActivity.this, TaskActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("room", anchorRoom.getRoom_obj());
            bundle.putString("anchor_id", anchorRoom.getRoom_obj().getAnchor_obj().getId());
            intent.putExtras(bundle);
            intent.putExtra("live_flag", 1);
            startActivityForResult(intent, 1);
        } else {
            openLoginPage();
        }
    }

    private void openLoginPage() {
        startActivity(new Intent(LiveActivity.this, ForceLoginAcitivty.class));
    }

    /**
     * Requires login. A room with no id shows an alert instead of opening the red packet page.
     */
    private void openRedPacketPage() {
        Room room = anchorRoom.getRoom_obj();
        final int is_activity_room = anchorRoom.getRoom_obj().getIs_activity_room();
        if (Constant.isLogin()) {
            if (room == null || TextUtils.isEmpty(room.getId())) {
                CommonUtil.alert("请重新进入直播间");
            } else {
                Intent redPacketView = new Intent();
                redPacketView.setClass(LiveActivity.this, RedPtViewPagerActivity.class);
                redPacketView.putExtra("roomId", room.getId());
                redPacketView.putExtra("anchor_id", room.getAnchor_obj().getId());
                redPacketView.putExtra("is_activity_room", is_activity_room);
                startActivity(redPacketView);
            }
        } else {
            openLoginPage();
        }
    }

    /**
     * The popup is built once and reused. Its callback is set again on every call so that it hides
     * the menu passed in this time.
     */
    private void showDrawPop(final LiveMenuLayout menu) {
        if (drawPop == null) {
            View lotteryContainer = LayoutInflater.from(LiveActivity.this).inflate(com.jalbetec.live.R.layout.live_draw_pop, null);
            //创建一个PopuWidow对象
            drawPop = new LotteryPopup(lotteryContainer,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        drawPop.showLotteries(anchorRoom);
        drawPop.setCallback(new LotteryPopup.LotteryCallback() {
            @Override
            public void onLotteryClicked() {
                menu.hide();
            }
        });
        // While a draw is in progress, the drawer is reopened instead of the lottery list.
        // canShowDialog is cleared as a shown dialog would clear it.
        if (drawPop.isDrawing()) {
            if (drawPop.getDrawer() != null) {
                drawPop.getDrawer().setOpened(false);
                drawPop.getDrawer().open();
                canShowDialog = false;
                menu.hide();
            }
        } else {
            drawPop.showAt(menu.thirdButton);
        }
    }

    private void showShipHunterExchange() {
        IdRoomBean roomBean = new IdRoomBean();
        roomBean.setRoom_id(anchorRoom.getRoom_obj().getId());
        roomBean.setChannel_id(Utils.getChannleID(getBaseContext()));
        roomBean.setClient_identity(DeviceUtil.getClientIdentity(getBaseContext()));
        roomBean.setIdentity(loginUser.getUserSign());
        // The entrance URL is encoded because it travels as a query value of the bridge URL.
        // Otherwise its own ? and & would split the bridge query.
        String url = ApiConfig.BASE_URL + "/bridge?url=" + URLEncoder.encode(anchorRoom.getShip_hunter_exchage_entrance().getUrl());
        WebDialog exchangeDialog = new WebDialog(LiveActivity.this, url, anchorRoom.getShip_hunter_exchage_entrance().getTitle());
        exchangeDialog.setOnDismissListener(dismissListener);
        exchangeDialog.setOnShowListener(showListener);
        exchangeDialog.show();
        exchangeDialog.setRoomBean(roomBean);
    }


    /**
     * 展示连麦弹框
     */
    public void showLinkMicDialog() {

        if (linkMicDialog == null) {
            linkMicDialog = new ConferenceDialog(LiveActivity.this);
        }
        linkMicDialog.setOnDismissListener(dismissListener);
        linkMicDialog.setOnShowListener(showListener);
        linkMicDialog.setMode(linkMicState)
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In state 1 the apply request is sent and start() runs at once, without
                        // waiting for the response. A failure resets the dialog, and a success
                        // only stores the returned link-mic data.
                        if (linkMicDialog.state == 1) {
                            HttpApi.applyLinkMic(anchorRoom.getRoom_obj().getAnchor_obj().getId(), new ApiCallback<LinkMicResult>() {
                                @Override
                                public void onSuccess(LinkMicResult result) {
                                    linkMic = result.getLink_mic_obj();
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    showToast(message);
                                    linkMicDialog.reset();
                                }
                            });
                            linkMicDialog.start();
                        } else if (linkMicDialog.state == 3) {
                            if (linkMicController != null) {
                                linkMicController.leaveLinkMic();
                            }
                            linkMicDialog.reset();
                            linkMicDialog.dismiss();
                        } else if (linkMicDialog.state == 2) {
                            if (linkMicController != null) {
                                linkMicController.leaveLinkMic();
                            }
                            linkMicDialog.reset();
                            linkMicDialog.dismiss();
                        }
                        // Runs after every branch. The reset above is therefore what returns the
                        // saved state for the next opening.
                        linkMicState = linkMicDialog.state;
                    }
                }).show();

    }

    /**
     * linkMicController must be non-null here. The state goes back to 1 so that the next dialog
     * opens in apply mode.
     */
    private void stopLinkMic() {
        linkMicController.leaveLinkMic();
        linkMicState =  1;
    }

    /**
     * Below Android M, permissions are granted at install time, so the dialog opens directly. From
     * M on, the dialog opens only if camera and audio are both already granted.
     */
    private void checkPermissionsAndLink() {
        // 适配android M，检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int permissionRecord = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (permissionCamera != PackageManager.PERMISSION_GRANTED ||
                    permissionRecord != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    requestCameraAndMic();
                } else {
                    requestCameraAndMic();
                }
            } else {
                showLinkMicDialog();
            }
        } else {
            showLinkMicDialog();
        }
    }

    /**
     * Asks only if either permission is still missing. Request code 4097 must match the case in
     * onRequestPermissionsResult.
     */
    private void requestCameraAndMic() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO}, 4097);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4097: {
                // An empty result array means the request was cancelled before the user answered.
                if (grantResults.length <= 0) {
                    showToast("请授权摄像头和麦克风,重新进入");
                } else {
                    // Results arrive in the order requested: camera first, then audio. Refusing
                    // either one finishes the activity.
                    boolean hasCamera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean hasRecord = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!hasCamera) {
                        showToast("请授权摄像头,重新进入");
                        finish();
                    } else if (!hasRecord) {
                        showToast("请授权麦克风,重新进入");
                        finish();
                    } else {
                        showLinkMicDialog();
                    }
                }

                break;
            }
        }
    }


    public void showActiveDialog(Active active) {
            IdRoomBean roomBean = new IdRoomBean();
            roomBean.setRoom_id(roomId);
            roomBean.setChannel_id(Utils.getChannleID(LiveActivity.this));
            roomBean.setClient_identity(DeviceUtil.getClientIdentity(LiveActivity.this));
            roomBean.setIdentity(loginUser.getUserSign());
            // Same bridge pattern as the exchange dialog. This one uses the roomId field and the
            // channel id from Utils.
            String url = ApiConfig.BASE_URL + "/bridge?url=" + URLEncoder.encode(active.getActive_url());
            WebDialog webDialog = new WebDialog(LiveActivity.this, url, active.getActive_name());
            webDialog.setOnDismissListener(dismissListener);
            webDialog.setOnShowListener(showListener);
            webDialog.show();
            webDialog.setRoomBean(roomBean);
    }
    /**
     * Always grabs the first packet in the room's list, which must be non-empty. Packets are
     * hidden before the request, so the entry stays out of view while the grab is pending.
     */
    private void grabRedPacket() {
        final LiveRoomOverlay view = currentChatView();
        view.hideRedPackets();
        final UserRedPacket userRedPacket = anchorRoom.getUser_red_packet_list().get(0);
        HttpApi.grabRedPacket(String.valueOf(userRedPacket.getRed_packet_obj().getId()), roomId, new ApiCallback<GrabRedPacketResult>() {
            @Override
            public void onSuccess(final GrabRedPacketResult result) {
                // The returned identity replaces the logged-in user and is written to the
                // database, so the new balance persists.
                loginUser = TransfUtil.transf(result.getIdentity_obj());
                DatabaseManager.getInstance(getBaseContext()).upsertLoginUser(loginUser);
                // The local packet list is replaced with the server's remaining packets, and the
                // entry is hidden if none remain.
                anchorRoom.getUser_red_packet_list().clear();
                if (!ListUtils.isEmpty(result.getUser_red_packet_list())) {
                    anchorRoom.getUser_red_packet_list().addAll(result.getUser_red_packet_list());
                    view.updateRedPacketCount(result.getUser_red_packet_list());
                } else {
                    view.hideRedPackets();
                }
                String message = "恭喜您抢到" + result.getRed_packet_log_obj().getGet_gold() + "金币" + "\n注:金币已放到您的账户，赶紧去看看吧";
                final MessageDialog dialog = new MessageDialog(LiveActivity.this);
                dialog.setTouchOutsideCancelable(false);
                // OK and close do the same thing. If packets remain, the big packet is shown;
                // otherwise packets are hidden on both overlays.
                dialog.centerNotice().setNoticeText(message).hideCancel().setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (!ListUtils.isEmpty(result.getUser_red_packet_list())) {
                            view.switchToBigRedPacket();
                        } else {
                            headerView.hideRedPackets();
                            bottomPanel.hideRedPackets();
                        }
                    }
                }).showIfActive();
                dialog.setClickListenerById(com.jalbetec.live.R.id.dialog_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (!ListUtils.isEmpty(result.getUser_red_packet_list())) {
                            view.switchToBigRedPacket();
                        } else {
                            headerView.hideRedPackets();
                            bottomPanel.hideRedPackets();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // 505008 clears the list and keeps packets hidden. 505010 keeps the list and shows
                // the big packet. Any other code refetches the list. A failed refetch is ignored,
                // which leaves packets hidden.
                if (errorCode == 505008) {
                    showToast(message);
                    anchorRoom.getUser_red_packet_list().clear();
                    currentChatView().hideRedPackets();
                } else if (errorCode == 505010) {
                    showToast(message);
                    currentChatView().switchToBigRedPacket();
                } else {
                    showToast(message);
                    HttpApi.getRedPacket(roomId, new ApiCallback<GrabRedPacketResult>() {
                        @Override
                        public void onSuccess(GrabRedPacketResult result) {
                            anchorRoom.getUser_red_packet_list().clear();
                            if (!ListUtils.isEmpty(result.getUser_red_packet_list())) {
                                anchorRoom.getUser_red_packet_list().addAll(result.getUser_red_packet_list());
                                view.updateRedPacketCount(anchorRoom.getUser_red_packet_list());
                                view.switchToBigRedPacket();
                            } else {
                                view.hideRedPackets();
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, String message) {

                        }
                    });
                }
            }
        });
    }


    private void showUserDialog(final User user) {
        // Falls back to "" when the intimacy, its level or its level name is null.
        String levelName =
                user.getIntimacy_obj() != null && user.getIntimacy_obj().getIntimacy_level_obj() != null && user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name() != null ? user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name() : "";
        final String anchorId = anchorRoom.getRoom_obj().getAnchor_obj().getId();
        final UserCardDialog userDialog = new UserCardDialog(LiveActivity.this);
        ImageLoader2.display(LiveActivity.this, imageBaseUrl + anchorRoom.getGroup_head_user_obj().getSmall_head_url(), userDialog.getAvatarView(), ImageOptions.GROUP_HEAD_OPTIONS);
        ImageLoader2.display(LiveActivity.this, anchorRoom.getGroup_head_user_obj().getSmall_head_url(), userDialog.getAvatarView(), ImageOptions.GROUP_HEAD_OPTIONS);
        userDialog.setOnDismissListener(dismissListener);
        userDialog.setOnShowListener(showListener);
        userDialog.setUserRank(user.getUser_rank())
                .setNobleRank(user.getNoble_rank())
                .setIsAnchor(user.getIs_anchor())
                .setGuardRank(user.getUser_guard_obj().getGuard_rank())
                .setIntimacy(user.getIntimacy_obj().getIntimacy_rank(), levelName)
                .setNickname(user.getNickname())
                .setUserId("大王ID:" + user.getId())
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The tag holds the target room id. An id ending with the current roomId
                        // means the user is already in that room.
                        String id = (String) v.getTag();
                        if (id.endsWith(roomId)) {
                            showToast("已经在当前直播间了");
                            return;
                        }
                        // While a link is active, confirming only stops the link. The user has to
                        // tap again to actually change rooms.
                        if (linkMicController!=null&&linkMicController.isLinking()) {
                            final MessageDialog messageDialog = new MessageDialog(LiveActivity.this);
                            messageDialog.setTitle("提示")
                                    .setNoticeText("确定要断开连麦吗？")
                                    .setOkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            stopLinkMic();
                                            messageDialog.dismiss();
                                        }
                                    })
                                    .setCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            messageDialog.dismiss();
                                        }
                                    }).showIfActive();

                        } else {
                            if (isPortrait()) {
                                releaseResources();
                                List<String> roomIds = new ArrayList<>();
                                roomIds.add(id);
                                startRoom(LiveActivity.this, id);
                                finish();
                            } else {
                                // In landscape the screen is forced to portrait first, and the
                                // room switch waits 1200 ms. Resources are released before the new
                                // room starts and this activity finishes.
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        releaseResources();
                                        List<String> roomIds = new ArrayList<>();
                                        roomIds.add(id);
                                        startRoom(LiveActivity.this, id);
                                        finish();
                                    }
                                }, 1200);
                            }
                            userDialog.dismiss();
                        }
                    }
                }).show();
        // The contribution list is applied only if the dialog is still showing when the response
        // arrives. Failures are ignored.
        HttpApi.getUserContribution(user.getId(), roomId, new ApiCallback<UserContributionResult>() {
            @Override
            public void onSuccess(UserContributionResult result) {
                if (userDialog.isShowing()) {
                    userDialog.setAnchorGroupList(result.getAnchor_group_anchor_list());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
        userDialog.setClickListenerById(com.jalbetec.live.R.id.report, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRoom(user.getId());
            }
        });
        // Which of the kick, mute, supervisor and assistant buttons act depends on both the
        // viewer's and the target's user types.
        userDialog.setUserTypes(anchorRoom.getIdentity_obj().getUser_type(), user.getUser_type())
                .setButtonClickListener(userDialog.kickButtonId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        kickUser(user, anchorId);
                    }
                })
                .setButtonClickListener(userDialog.muteButtonId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        muteUser(user, anchorId);
                    }
                })
                .setButtonClickListener(userDialog.supervisorButtonId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSupervisor(userDialog, user, anchorId);
                    }
                })
                .setButtonClickListener(userDialog.assistantButtonId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleAssistant(userDialog, user, anchorId);
                    }
                });
    }


}
