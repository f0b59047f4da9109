package com.vellavik.dwzb.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.Utils;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.SwfBean;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.jalbetec.live.widget.LinkMicView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.jalbetec.live.widget.LoadingView2;
import com.vellavik.dwzb.adapter.MessageListAdapter;
import com.vellavik.dwzb.dialog.AnchorCardDialog;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.UserDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.bean.EffectAnimation;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.GiftTimes;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Live;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserContributionResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.util.OrientationManager;
import com.vellavik.dwzb.view.SwfWebView;
import com.pili.pldroid.player.widget.PLVideoView;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity {

    private LiveMenuLayout leftMenu;
    private LoginUser loginUser;

    private SwfWebView swfWebView;

    private MessageListAdapter messageAdapter;
    private String roomId;
    private ArrayList<String> roomIds;
    private String imageBaseUrl;

    private PLVideoView videoView;

    private RelativeLayout chatContainer;
    private RelativeLayout bottomContainer;
    private LoadingView2 liveDialog;
    private OrientationManager dataHelper;
    private TextView titleText;
    private LinkMicView linkMicController;

    ArrayList<Guard> guardList;
    private EnterAnchorRoom anchorRoom;
    long enterTime;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomLayer;
    private RelativeLayout bottomContainer2;

    private boolean allowSwipe = true;

    /**
     * Reopens the dialog gate once any dialog using this listener closes. Web dialogs also have
     * their page cleared on close.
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
    /**
     * Closes the gate while a dialog is up. Both listeners must be set on a dialog together, or
     * the flag stays false after it closes.
     */
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            canShowDialog = false;
        }
    };

    boolean isLoading = false;
    boolean firstShow = true;

    class MenuClickListener implements View.OnClickListener {

        LiveMenuLayout menu;

        public MenuClickListener(LiveMenuLayout menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // Menu clicks are ignored while the loading overlay is up.
            if (isLoadingShown())
                return;
            switch (v.getId()) {

                case R.id.live_menu_vip:
                    // The dialog is opened from the hide callback, after the menu has finished
                    // hiding.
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

            }
        }
    }

    /**
     * 连击
     */
    private void showContinueHitGift(final RoomMessage<MsgMessage> message) {

        SendGiftMessage sgm = ((SendGiftMessage) message.getMsg().getObj());
        Gift gift = sgm.getGift();
        SwfBean swfBean = new SwfBean();
        swfBean.setPos("pos_continue_hit");
        EffectAnimation effectAnimation = new EffectAnimation();
        effectAnimation.setAni_type("continue_hit");
        if (gift != null) {
            swfBean.setAni_name(gift.getName());
        }
        effectAnimation.setAni_id(sgm.getId());
        effectAnimation.setAni_num(sgm.getCount());

        swfBean.setContinue_hit(sgm.getContinue_hit());
        swfBean.setGift_id(sgm.getId());
        swfBean.setGift_count(sgm.getCount());
        // Same rule as for full gifts: the crit chat line appears only when the gift targets this
        // room, and roomId must be non-null here.
        if (roomId.equals(((SendGiftMessage) message.getMsg().getObj()).getTarget_room_id())) {
            swfBean.setIsSelfRoom(1);
            if (((SendGiftMessage) message.getMsg().getObj()).getCrit_result() != null) {
                showChatMessage(message);
            }
        } else {
            swfBean.setIsSelfRoom(0);
        }
        if (((SendGiftMessage) message.getMsg().getObj()).getCrit_result() != null) {
            // 暴击礼物
            swfBean.setCrit_result(sgm.getCrit_result());
        }
        if (TextUtils.isEmpty(message.getMsg().getUser_obj().getSmall_head_url())) {
            swfBean.setUser_avator("");
        } else {
            swfBean.setUser_avator(imageBaseUrl + message.getMsg().getUser_obj().getSmall_head_url());// 用戶頭像
        }
        // The combo handler always asks for crit styling, whatever the gift.
        swfBean.setSpecial_for_crit(1);// 是否有暴击效果
        swfBean.setOperator_obj(message.getMsg().getOperator_obj());// 运营信息

        if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
            swfBean.setIsSelf(1);
        } else {
            swfBean.setIsSelf(0);
        }
        swfBean.setUser_obj(message.getMsg().getUser_obj());
        // The bean is built either way, but only a positive hit count reaches the web view.
        if (sgm.getContinue_hit() > 0) {
            playSwfAnimation(swfBean);
        }
    }

    /**
     * 展示礼物效果
     */
    private void showGiftEffect(final RoomMessage<MsgMessage> message) {
        SendGiftMessage sgm = (SendGiftMessage) message.getMsg().getObj();
        // An id of 0 marks the sun draw rather than a real gift; that path carries only the count.
        if (sgm.getId() != 0) {
            if (sgm.getGift_type() == 1) {
                showChatMessage(message);
            }
            SwfBean swfBean = new SwfBean();
            swfBean.setPos("pos_gift");

            Gift gift = sgm.getGift();

            swfBean.setGift_id(sgm.getId());
            // Price is the per-unit contribution times the count, e.g. 10 per gift sent 5 times
            // gives 50.
            swfBean.setPrice(gift.getAdd_contribution() * sgm.getCount());
            List<GiftTimes> giftTimes = gift.getGift_times_json();
            GiftTimes giftTime = null;

            // Walks the thresholds from the last entry back and keeps the first whose num is at
            // most the gift count, so the list must be in ascending num order for this to pick the
            // highest tier reached. With nums 1, 10 and 66 and a count of 30 it picks 10. An empty
            // list, or a count below every threshold, leaves giftTime null and no tier animation
            // plays. A num that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            for (int i = giftTimes.size() - 1; i > -1; i--) {
                if (sgm.getCount() >= Integer.parseInt(giftTimes.get(i).getNum())) {
                    giftTime = giftTimes.get(i);
                    break;
                }
            }
            // 取最大到最小
            if (giftTime != null && giftTime.getEffect_animation_obj() != null) {
                swfBean.setAni_obj(giftTime.getEffect_animation_obj());
                // The play name joins the sent count and the matched threshold, e.g. a count of 30
                // on tier 10 gives "gift_30_10".
                swfBean.setPlayName("gift_" + sgm.getCount() + "_" + giftTime.getNum());
                playSwfAnimation(swfBean);
            }

            SwfBean continue_bean = new SwfBean();
            continue_bean.setPos("pos_continue_hit");
            continue_bean.setPrice(gift.getAdd_contribution() * sgm.getCount());

            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("continue_hit");
            effectAnimation.setAni_id(gift.getId());
            if (gift != null) {
                continue_bean.setAni_name(gift.getName());
            }
            effectAnimation.setAni_num(sgm.getCount());
            continue_bean.setContinue_hit(sgm.getContinue_hit());
            continue_bean.setGift_id(sgm.getId());
            continue_bean.setGift_count(sgm.getCount());
            // The crit chat line is shown only for gifts aimed at this room; gifts for other rooms
            // still animate with isSelfRoom 0. roomId must be set before gift messages arrive,
            // since equals is called on it.
            if (roomId.equals(((SendGiftMessage) message.getMsg().getObj()).getTarget_room_id())) {
                continue_bean.setIsSelfRoom(1);
                if (((SendGiftMessage) message.getMsg().getObj()).getCrit_result() != null) {
                    showChatMessage(message);
                }
            } else {
                continue_bean.setIsSelfRoom(0);
            }
            if (((SendGiftMessage) message.getMsg().getObj()).getCrit_result() != null) {
                // 暴击礼物
                continue_bean.setCrit_result(sgm.getCrit_result());
            }
            // An empty head url becomes "" so the base url is never sent on its own as an avatar.
            if (TextUtils.isEmpty(message.getMsg().getUser_obj().getSmall_head_url())) {
                continue_bean.setUser_avator("");
            } else {
                continue_bean.setUser_avator(imageBaseUrl + message.getMsg().getUser_obj().getSmall_head_url());// 用戶頭像
            }
            // Crit styling here follows the gift's own flag.
            continue_bean.setSpecial_for_crit(gift.getSpecial_for_crit());// 是否有暴击效果
            continue_bean.setOperator_obj(message.getMsg().getOperator_obj());// 运营信息

            // The sender id is a string, so the logged-in uid is converted before comparing; both
            // sides must use the same decimal form.
            if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
                continue_bean.setIsSelf(1);
            } else {
                continue_bean.setIsSelf(0);
            }
            continue_bean.setUser_obj(message.getMsg().getUser_obj());


            // Only a positive hit count plays the combo banner; 0 leaves the gift without it.
            if (sgm.getContinue_hit() > 0) {
                playSwfAnimation(continue_bean);
            }

        } else {// 摇中太阳
            // The sun effect gets only its position and the count; no sender, room or crit data is
            // set.
            SwfBean continue_bean = new SwfBean();
            continue_bean.setPos("pos_sun");
            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("gift_sun");
            effectAnimation.setAni_id(0);
            effectAnimation.setAni_num(sgm.getCount());
            continue_bean.setCount(sgm.getCount());
            playSwfAnimation(continue_bean);
        }

    }

    /**
     * 展示礼物效果
     */
    private void showGiftEffectSimple(final RoomMessage<MsgMessage> message) {
        // The simple variant always writes the chat line and treats every gift as aimed at this
        // room. Crit styling is off, and the combo bean carries no price or crit result.
        SendGiftMessage sgm = (SendGiftMessage) message.getMsg().getObj();
        if (sgm.getId() != 0) {
            showChatMessage(message);
            SwfBean swfBean = new SwfBean();
            swfBean.setPos("pos_gift");

            Gift gift = sgm.getGift();

            swfBean.setGift_id(sgm.getId());
            swfBean.setPrice(gift.getAdd_contribution() * sgm.getCount());
            List<GiftTimes> giftTimes = gift.getGift_times_json();
            GiftTimes giftTime = null;

            for (int i = giftTimes.size() - 1; i > -1; i--) {
                if (sgm.getCount() >= Integer.parseInt(giftTimes.get(i).getNum())) {
                    giftTime = giftTimes.get(i);
                    break;
                }
            }
            // 取最大到最小
            if (giftTime != null && giftTime.getEffect_animation_obj() != null) {
                swfBean.setAni_obj(giftTime.getEffect_animation_obj());
                swfBean.setPlayName("gift_" + sgm.getCount() + "_" + giftTime.getNum());
                playSwfAnimation(swfBean);
            }

            SwfBean continue_bean = new SwfBean();
            continue_bean.setPos("pos_continue_hit");

            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("continue_hit");
            effectAnimation.setAni_id(gift.getId());
            if (gift != null) {
                continue_bean.setAni_name(gift.getName());
            }
            effectAnimation.setAni_num(sgm.getCount());
            continue_bean.setContinue_hit(sgm.getContinue_hit());
            continue_bean.setGift_id(sgm.getId());
            continue_bean.setGift_count(sgm.getCount());
            continue_bean.setIsSelfRoom(1);
            continue_bean.setSpecial_for_crit(0);
            if (TextUtils.isEmpty(message.getMsg().getUser_obj().getSmall_head_url())) {
                continue_bean.setUser_avator("");
            } else {
                continue_bean.setUser_avator(imageBaseUrl + message.getMsg().getUser_obj().getSmall_head_url());// 用戶頭像
            }
            continue_bean.setOperator_obj(message.getMsg().getOperator_obj());// 运营信息

            if (message.getMsg().getUser_obj().getId().equals(String.valueOf(loginUser.getUid()))) {
                continue_bean.setIsSelf(1);
            } else {
                continue_bean.setIsSelf(0);
            }
            continue_bean.setUser_obj(message.getMsg().getUser_obj());


            if (sgm.getContinue_hit() > 0) {
                playSwfAnimation(continue_bean);
            }

        } else {// 摇中太阳
            SwfBean continue_bean = new SwfBean();
            continue_bean.setPos("pos_sun");
            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("gift_sun");
            effectAnimation.setAni_id(0);
            effectAnimation.setAni_num(sgm.getCount());
            continue_bean.setCount(sgm.getCount());
            playSwfAnimation(continue_bean);
        }

    }

    /**
     * Every effect reaches the web view as the JSON form of its bean.
     */
    private void playSwfAnimation(SwfBean swfBean) {
        String json = GsonUtils.parseJson(swfBean);
        swfWebView.play(json);
    }

    private void showSenderCard(final RoomMessage<MsgMessage> message) {
        // Sets the group head from the sender, then logs the message, exactly as showSenderInfo
        // does.
        showGroupHead(message.getMsg().getUser_obj());
        showChatMessage(message);
    }

    private void showSenderInfo(final RoomMessage<MsgMessage> message) {
        showGroupHead(message.getMsg().getUser_obj());
        showChatMessage(message);
    }

    /**
     * INVISIBLE rather than GONE keeps the avatar's space in the layout. The message argument is
     * not read.
     */
    private void hideGroupHead(final RoomMessage<MsgMessage> message) {
        currentChatView().anchorGroupAvatar.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示群头
     */
    private void showGroupHead(UserMessage group_head_user_obj) {
        // The avatar is shown at once. The sender's full profile arrives later and is stored on
        // anchorRoom; a failed fetch keeps the previous value.
        final LiveRoomOverlay chatView = currentChatView();
        chatView.anchorGroupAvatar.setVisibility(View.VISIBLE);
        ImageLoader2.loadImage(LiveActivity.this, group_head_user_obj.getSmall_head_url(), chatView.anchorGroupAvatar, ImageOptions.groupHead);
        HttpApi.getUserContribution(group_head_user_obj.getId(), roomId, new ApiCallback<UserContributionResult>() {
            @Override
            public void onSuccess(UserContributionResult responseBody) {
                User user_obj = responseBody.getUser_obj();
                anchorRoom.setGroup_head_user_obj(user_obj);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // The click reads anchorRoom at click time, so before the fetch succeeds, or after it
        // fails, it opens whatever group head was stored earlier, which may be null.
        chatView.anchorGroupAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserDialog(anchorRoom.getGroup_head_user_obj());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the side menu, then leaves landscape. Only in portrait does it leave
        // the screen.
        if (leftMenu.isOpen()) {
            leftMenu.close();
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toggleOrientation();
            } else {
                super.onBackPressed();
            }
        }
    }

    public void showRoomInfo(final boolean autoFollow) {
        // The card is shown empty at once and filled when the room request returns. On failure
        // only a toast appears, and the card stays open unfilled.
        final AnchorCardDialog card = new AnchorCardDialog(this);
        card.setOnDismissListener(dismissListener);
        card.setOnShowListener(showListener);
        card.show();

        HttpApi.getLiveRoom("", roomId, new ApiCallback<Live>() {

            @Override
            public void onSuccess(final Live live) {
                final Room room_obj = live.getRoom_obj();

                ImageLoader2.loadImage(getBaseContext(), room_obj.getAnchor_obj().getSmall_head_url(), card.getAvatarView(), ImageOptions.avatar);

                // The group head comes from anchorRoom, not from this response, so it reflects the
                // last showGroupHead fetch.
                if (anchorRoom.getGroup_head_user_obj() != null) {
                    ImageLoader2.loadImage(getBaseContext(), anchorRoom.getGroup_head_user_obj().getSmall_head_url(), card.getGroupAvatarView(), ImageOptions.avatar);
                    card.getGroupAvatarView().setVisibility(View.VISIBLE);

                    String nickname = anchorRoom.getGroup_head_user_obj().getNickname();
                    card.setGroupName(nickname);
                    card.getGroupAvatarView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("该主播在用户名称" + nickname + "的主播团中");
                        }
                    });
                } else {
                    card.getGroupAvatarView().setVisibility(View.GONE);
                    card.setGroupName("");
                }
                card.setName(room_obj.getAnchor_obj().getNickname()).setLevel(room_obj.getAnchor_obj().getAnchor_rank()).setRoomId(room_obj.getId()).setDescription(room_obj.getNotice()).setFollows(room_obj.getAnchor_obj().getFollow_num()).setSuns(Utils.getAud(room_obj.getSun_num())).setSign(Utils.getAud(room_obj.getRoom_daily_sign_num())).setFollowClickListener(live.getIdentity_obj().getHas_followed(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the follow state. 1 asks for confirmation and then
                        // unfollows, 0 follows at once, and any other value does nothing. A tag
                        // that is not an Integer throws ClassCastException.
                        final int state = (Integer) v.getTag();
                        if (state == 1) {
                            final MessageDialog confirmDialog = new MessageDialog(LiveActivity.this);
                            confirmDialog.hideTitle().setMessage("确定要取消关注" + room_obj.getAnchor_obj().getNickname() + "吗？").setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            }).setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoading();
                                    HttpApi.relieveFollowing("", anchorRoom.getRoom_obj().getAnchor_obj().getId(), new ApiCallback<IdentityResult>() {
                                        @Override
                                        public void onSuccess(IdentityResult responseBody) {
                                            hideLoading();
                                            confirmDialog.dismiss();
                                            card.setFollowState(0);
                                            card.decreaseFollows();
                                            // When the response carries no identity, only
                                            // has_followed is flipped locally so the follow button
                                            // still matches.
                                            if (responseBody.getIdentity_obj() != null) {
                                                anchorRoom.setIdentity_obj(responseBody.getIdentity_obj());
                                            } else {
                                                anchorRoom.getIdentity_obj().setHas_followed(0);
                                            }
                                            updateFollowState();
                                        }

                                        @Override
                                        public void onFailure(int code, String message) {
                                            // Unfollow failures show the server's message, while
                                            // follow failures show a fixed text.
                                            showToast(message);
                                            hideLoading();
                                        }
                                    });
                                }
                            }).show();

                        } else {
                            if (state == 0) {
                                showLoading();
                                HttpApi.addFollowing("", anchorRoom.getRoom_obj().getAnchor_obj().getId(), new ApiCallback<IdentityResult>() {
                                    @Override
                                    public void onSuccess(IdentityResult responseBody) {
                                        hideLoading();
                                        card.setFollowState(1);
                                        card.increaseFollows();
                                        if (responseBody.getIdentity_obj() != null) {
                                            anchorRoom.setIdentity_obj(responseBody.getIdentity_obj());
                                        } else {
                                            anchorRoom.getIdentity_obj().setHas_followed(1);
                                        }
                                        updateFollowState();

                                        // In auto-follow mode a successful follow closes the card
                                        // and moves on to the intimacy dialog.
                                        if (autoFollow) {
                                            card.dismiss();
                                            showIntimacyDialog();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        hideLoading();
                                        showToast("操作失败");
                                    }
                                });
                            }
                        }
                    }
                });

                card.setClickListenerById(R.id.report, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportRoom(room_obj.getAnchor_obj().getId());
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                showToast("获取房间资料失败");
            }
        });
    }

    public void showUserMenu(final UserDialog userDialog, final User user) {

        // Does nothing while loading is shown, which leaves an already open dialog empty.
        if (!isLoadingShown()) {
            // Read once here, so the action buttons act against this anchor id even if anchorRoom
            // changes later.
            final String anchorId = anchorRoom.getRoom_obj().getAnchor_obj().getId();

            ImageLoader2.loadImage(LiveActivity.this, user.getSmall_head_url(), userDialog.getAvatar(), ImageOptions.avatar);
            userDialog.setRank(user.getUser_rank());
            // Without an intimacy level the dialog shows rank 0 and an empty level name.
            if (user.getIntimacy_obj().getIntimacy_level_obj() != null) {
                userDialog.setIntimacy(user.getIntimacy_obj().getIntimacy_rank(), user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name());
            } else {
                userDialog.setIntimacy(0, "");
            }
            userDialog.setGuardLevel(user.getUser_guard_obj().getGuard_rank());
            userDialog.setNobleLevel(user.getNoble_rank());
            userDialog.setAnchorVisible(user.getIs_anchor());
            userDialog.setName(user.getNickname()).setUserId(user.getId()).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), user.getUser_type());
            userDialog.bindClickListener(userDialog.tfButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kickUser(user, anchorId);
                }
            });
            userDialog.bindClickListener(userDialog.jyButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    muteUser(user, anchorId);
                }
            });
            userDialog.bindClickListener(userDialog.sfButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSupervisor(userDialog, user, anchorId);
                }
            });
            userDialog.bindClickListener(userDialog.sgButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    toggleAssistant(userDialog, user, anchorId);
                }
            });
            userDialog.setClickListenerById(R.id.report, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportRoom(user.getId());
                }
            });

            // showUserMenuById shows the dialog before loading, so show is called here only when a
            // closed dialog is passed in.
            if (!userDialog.isShowing()) {
                userDialog.show();
            }
        }

    }

    public void showUserMenuById(String uid) {
        // Opened with the gate listeners before the request. If the request fails the dialog stays
        // open with no user data.
        final UserDialog userDialog = new UserDialog(this);
        userDialog.setOnDismissListener(dismissListener);
        userDialog.setOnShowListener(showListener);
        userDialog.show();

        HttpApi.getUserContribution(uid, roomId, new ApiCallback<UserContributionResult>() {
            @Override
            public void onSuccess(UserContributionResult responseBody) {
                User user_obj = responseBody.getUser_obj();
                showUserMenu(userDialog, user_obj);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }


}
