package com.vellavik.dwzb.activity;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.common.util.GsonUtils;
import com.common.util.Utils;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.jalbetec.live.entity.NobleTime;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.widget.LinkMicView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.dialog.BaseDialog;
import com.vellavik.dwzb.dialog.ButtonPopupWindow;
import com.vellavik.dwzb.dialog.GuardDialog;
import com.vellavik.dwzb.dialog.LotteryPopup;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.NobleDialog;
import com.vellavik.dwzb.dialog.UserCardDialog;
import com.vellavik.dwzb.dialog.UserDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.bean.BuyGuardResult;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Noble;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.OrientationManager;
import java.util.ArrayList;
import java.util.List;

/**
 * 观看直播页面
 */
public class LiveActivity extends BaseActivity {

    private LoginUser loginUser;

    private RelativeLayout bottomLayer;

    private LinkMicView linkMicController;

    private EnterAnchorRoom anchorRoom;

    private String roomId;

    private boolean allowSwipe = true;

    private OrientationManager dataHelper;
    int animFrame;
    ValueAnimator animator;

    private LotteryPopup drawPop;
    private ButtonPopupWindow popupDialog;

    /**
     * The noble and guard dialogs share this listener with showListener. canShowDialog stays false
     * while one of them is on screen and returns to true when it is dismissed.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            canShowDialog = true;
            // A WebDialog also has its page cleared when it closes.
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

    boolean isLoading = false;

    class MenuClickListener implements View.OnClickListener {

        LiveMenuLayout menu;

        public MenuClickListener(LiveMenuLayout menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View view) {
            // Menu clicks are ignored while the loading indicator is shown.
            if (isLoadingShown()) {
                return;
            }
            switch (view.getId()) {
                case com.jalbetec.live.R.id.live_menu_vip:
                    // The dialog opens from onHidden, so it appears only after the menu has
                    // finished hiding.
                    this.menu.hide(new LiveMenuLayout.OnHideListener() {
                        @Override
                        public void onHidden() {
                            showVipDialog();
                        }
                    });
                    break;
                case com.jalbetec.live.R.id.live_menu_rank:
                    // The rank dialog likewise waits for the menu to finish hiding.
                    this.menu.hide(new LiveMenuLayout.OnHideListener() {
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
     * Sends the request with action BlackUser_Value[0]. The room identity is replaced and a
     * success alert is shown only when the response carries an identity object. On failure the
     * server message is shown as it is.
     */
    private void kickUser(User user, String roomId) {
        final String action = Constant.BlackUser_Value[0];
        HttpApi.addBlackUser(user.getId(), roomId, action, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                if (result.getIdentity_obj() != null) {
                    anchorRoom.setIdentity_obj(result.getIdentity_obj());
                    if (action.equalsIgnoreCase(Constant.BlackUser_Value[0])) {
                        CommonUtil.alert("踢出房间成功");
                    } else if (action.equalsIgnoreCase(Constant.BlackUser_Value[1])) {
                        CommonUtil.alert("禁言成功");
                    } else {
                        CommonUtil.alert("操作成功");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                CommonUtil.alert(s);
            }
        });
    }

    /**
     * Sends the same request as kickUser, but with action BlackUser_Value[1].
     */
    private void muteUser(User user, String roomId) {
        final String action = Constant.BlackUser_Value[1];
        HttpApi.addBlackUser(user.getId(), roomId, action, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                if (result.getIdentity_obj() != null) {
                    anchorRoom.setIdentity_obj(result.getIdentity_obj());
                    if (action.equalsIgnoreCase(Constant.BlackUser_Value[0])) {
                        CommonUtil.alert("踢出房间成功");
                    } else if (action.equalsIgnoreCase(Constant.BlackUser_Value[1])) {
                        CommonUtil.alert("禁言成功");
                    } else {
                        CommonUtil.alert("操作成功");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                CommonUtil.alert(s);
            }
        });
    }

    /**
     * Toggles the target between user_type 40 and 0 using role SuperVisor_Value[0]. A target
     * already at 40 is removed, and a target of any other type is added. The local type changes
     * only after a response that carries an identity object. The open dialog is then refreshed
     * with the viewer's own type and the target's new type.
     */
    private void toggleSupervisor(final BaseDialog dialog, final User target,
                                  final String roomId) {
        if (target.getUser_type() == 40) {
            final String role = Constant.SuperVisor_Value[0];
            HttpApi.delSupervisor(target.getId(), roomId, role, new ApiCallback<IdentityResult>() {
                @Override
                public void onSuccess(IdentityResult result) {
                    if (result.getIdentity_obj() != null) {
                        anchorRoom.setIdentity_obj(result.getIdentity_obj());
                        CommonUtil.alert("解除成功");
                        if (Constant.SuperVisor_Value[0].equals(role)) {
                            target.setUser_type(0);
                        } else if (Constant.SuperVisor_Value[1].equals(role)) {
                            target.setUser_type(0);
                        }

                        if (dialog instanceof UserCardDialog) {
                            ((UserCardDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        } else if (dialog instanceof UserDialog) {
                            ((UserDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    CommonUtil.alert(s);
                }
            });
        } else {
            final String role = Constant.SuperVisor_Value[0];
            HttpApi.addSupervisor(target.getId(), roomId, role, new ApiCallback<IdentityResult>() {
                @Override
                public void onSuccess(IdentityResult result) {
                    if (result.getIdentity_obj() != null) {
                        anchorRoom.setIdentity_obj(result.getIdentity_obj());
                        CommonUtil.alert("设置成功");
                        if (Constant.SuperVisor_Value[0].equals(role)) {
                            target.setUser_type(40);
                        } else if (Constant.SuperVisor_Value[1].equals(role)) {
                            target.setUser_type(60);
                        }

                        if (dialog instanceof UserCardDialog) {
                            ((UserCardDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        } else if (dialog instanceof UserDialog) {
                            ((UserDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    CommonUtil.alert(s);
                }
            });
        }
    }

    /**
     * Works like toggleSupervisor, but for user_type 60 with role SuperVisor_Value[1]. A target
     * that is not at 60, including one at 40, gets the add request and becomes 60 on success.
     */
    private void toggleAssistant(final BaseDialog dialog, final User target, final String roomId) {
        if (target.getUser_type() == 60) {
            final String role = Constant.SuperVisor_Value[1];
            HttpApi.delSupervisor(target.getId(), roomId, role, new ApiCallback<IdentityResult>() {
                @Override
                public void onSuccess(IdentityResult result) {
                    if (result.getIdentity_obj() != null) {
                        anchorRoom.setIdentity_obj(result.getIdentity_obj());
                        CommonUtil.alert("解除成功");
                        if (Constant.SuperVisor_Value[0].equals(role)) {
                            target.setUser_type(0);
                        } else if (Constant.SuperVisor_Value[1].equals(role)) {
                            target.setUser_type(0);
                        }

                        if (dialog instanceof UserCardDialog) {
                            ((UserCardDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        } else if (dialog instanceof UserDialog) {
                            ((UserDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    CommonUtil.alert(s);
                }
            });
        } else {
            final String role = Constant.SuperVisor_Value[1];
            HttpApi.addSupervisor(target.getId(), roomId, role, new ApiCallback<IdentityResult>() {
                @Override
                public void onSuccess(IdentityResult result) {
                    if (result.getIdentity_obj() != null) {
                        anchorRoom.setIdentity_obj(result.getIdentity_obj());
                        CommonUtil.alert("设置成功");

                        if (Constant.SuperVisor_Value[0].equals(role)) {
                            target.setUser_type(40);
                        } else if (Constant.SuperVisor_Value[1].equals(role)) {
                            target.setUser_type(60);
                        }

                        if (dialog instanceof UserCardDialog) {
                            ((UserCardDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        } else if (dialog instanceof UserDialog) {
                            ((UserDialog) dialog).setAdminRole(anchorRoom.getIdentity_obj().getUser_type(), target.getUser_type());
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    CommonUtil.alert(s);
                }
            });
        }
    }


    private ArrayList<Gift> giftList = null;

    /**
     * Returns the first gift with a matching id, or null if none matches. The list is parsed from
     * the "gift_list" setting on first use. It is parsed again whenever the cached list is empty.
     */
    public Gift getGift(int id) {

        if (ListUtils.isEmpty(giftList)) {
            giftList = new ArrayList<>();
            ArrayList<Gift> tmp = (ArrayList<Gift>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(this).getSetting("gift_list"),
                    new TypeToken<ArrayList<Gift>>() {
                    }.getType());
            giftList.addAll(tmp);
        }

        if (!ListUtils.isEmpty(giftList)) {
            for (int i = 0; i < giftList.size(); i++) {
                Gift tmp = giftList.get(i);
                if (tmp.getId() == id) {
                    return tmp;
                }
            }
        }

        return null;
    }


    ArrayList<Guard> guardList;

    /**
     * Uses the same lazy cache and lookup as getGift, reading the "guard_list" setting.
     * showGuardDialog fills and reuses this same cache.
     */
    public Guard getGuard(int id) {
        if (ListUtils.isEmpty(guardList)) {
            guardList = new ArrayList<>();
            ArrayList<Guard> tmp = (ArrayList<Guard>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(App.instance).getSetting("guard_list"),
                    new TypeToken<ArrayList<Guard>>() {
                    }.getType());
            guardList.addAll(tmp);


        }

        if (!ListUtils.isEmpty(guardList)) {
            for (int i = 0; i < guardList.size(); i++) {
                Guard tmp = guardList.get(i);
                if (tmp.getId() == id) {
                    return tmp;
                }
            }
        }

        return null;
    }

    boolean chatEnabled = true;
    boolean giftEnabled = true;

    List<EntityReward> rewardList;


    /**
     * Uses the same lazy cache and lookup as getGift, reading the "reward_list" setting. Returns
     * null when no id matches.
     */
    public EntityReward getReward(int id) {
        EntityReward ret = null;
        if (ListUtils.isEmpty(rewardList)) {
            rewardList = new ArrayList<>();
            List<EntityReward> tmp = (List<EntityReward>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(App.instance).getSetting("reward_list"),
                    new TypeToken<List<EntityReward>>() {
                    }.getType());
            rewardList.addAll(tmp);
        }
        if (!ListUtils.isEmpty(rewardList)) {
            for (int i = 0; i < rewardList.size(); i++) {
                EntityReward tmp = rewardList.get(i);
                if (tmp.getId() == id) {
                    ret = tmp;
                    break;
                }
            }
        }
        return ret;
    }


    /**
     * Does nothing when roomId equals the current room. While a link-mic session is active, the
     * user must confirm first. OK leaves the link mic and then enters the new room. Cancel keeps
     * both the current room and the session.
     */
    public void switchRoom(final String roomId) {
        if (!this.roomId.equals(roomId)) {
            if (linkMicController != null && linkMicController.isLinking()) {
                final MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle("提示")
                        .initLayout()
                        .setNoticeText("是否要断开连麦?")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (linkMicController != null) {
                                    linkMicController.leaveLinkMic();
                                }
                                enterRoom(roomId);
                            }
                        })
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                        .showIfActive();
            } else {
                enterRoom(roomId);
            }
        }
    }

    /**
     * Changing room replaces this activity: startRoom is called with the new id and this instance
     * finishes. this.roomId must be non-null here.
     */
    public void enterRoom(String roomId) {
        if (!LiveActivity.this.roomId.equals(roomId)) {
            startRoom(LiveActivity.this, roomId);
            finish();
        }
    }

    ArrayList<Noble> nobleList;
    NobleDialog nobleDialog;

    /**
     * The noble list is loaded lazily from the "noble_list" setting, like the other caches. Any
     * open popupDialog is dismissed before the noble dialog is built.
     */
    private void showNobleDialog() {
        if (ListUtils.isEmpty(nobleList)) {
            nobleList = new ArrayList<>();
            ArrayList<Noble> tmp = (ArrayList<Noble>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(App.instance).getSetting("noble_list"),
                    new TypeToken<ArrayList<Noble>>() {
                    }.getType());
            nobleList.addAll(tmp);
        }

        if (popupDialog != null) {
            popupDialog.dismiss();
        }

        // 贵族开通时长选项
        ArrayList<NobleTime> nobleTimes = new ArrayList<NobleTime>();
        // Each option pairs a label with its month count. The count reaches buyNoble as times, for
        // example 6 for "6个月".
        nobleTimes.add(new NobleTime("1个月", 1));
        nobleTimes.add(new NobleTime("2个月", 2));
        nobleTimes.add(new NobleTime("3个月", 3));
        nobleTimes.add(new NobleTime("6个月", 6));

        nobleDialog = new NobleDialog(this, anchorRoom.getIdentity_obj().getNoble_rank());
        nobleDialog.setOnDismissListener(dismissListener);
        nobleDialog.setOnShowListener(showListener);
        nobleDialog.setSurplus(anchorRoom.getIdentity_obj().getNoble_rest_time_str())
                .setupLayout()
                .setNobles(nobleList)
                .setTimeOptions(nobleTimes)
                .setBalance(Utils.getAud(loginUser.getGold()))
                .refreshPrices()
                .setCallback(new NobleDialog.NobleCallback() {
                    @Override
                    public void onBuy(final Noble noble, final int times, long price) {
                        // Gold is checked against the price on the client before any request is
                        // sent.
                        if (loginUser.getGold() < price) {
                            showToast("金币不足");
                        } else {
                            // Buying a rank strictly higher than the current one asks for
                            // confirmation first, because the dialog text warns that the remaining
                            // noble time is cleared. Buying the same or a lower rank skips the
                            // confirmation.
                            if (noble.getNoble_rank() > anchorRoom.getIdentity_obj().getNoble_rank()) {
                                final MessageDialog dialog = new MessageDialog(LiveActivity.this);
                                dialog.setTitle("提示")
                                        .setNoticeText("开通后您将升级为" + noble.getName() + ",原有的贵族剩余时间将被清空，您是否确认开通？")
                                        .setCancelText("取消")
                                        .setOkText("开通")
                                        .setOkListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                buyNoble(noble, times);
                                            }
                                        })
                                        .setCancelListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        }).showIfActive();
                            } else {
                                buyNoble(noble, times);
                            }
                        }
                    }
                })
                .show();

    }

    /**
     * Shows loading before the request and hides it on both success and error.
     */
    private void buyNoble(Noble noble, int times) {
        showLoading();
        HttpApi.buyNoble(String.valueOf(noble.getId()), String.valueOf(times), roomId, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult o) {
                // The whole identity object is replaced. The new gold balance is written into the
                // login user and persisted through upsertLoginUser.
                anchorRoom.setIdentity_obj(o.getIdentity_obj());
                loginUser.setGold(o.getIdentity_obj().getGold());
                DatabaseManager.getInstance(LiveActivity.this.getBaseContext()).upsertLoginUser(loginUser);
                showToast("购买成功");
                hideLoading();
                if (nobleDialog != null) {
                    if (nobleDialog.isShowing()) {
                        nobleDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // Error code 100002 also opens ForceLoginAcitivty. The failure toast is shown for
                // every error code.
                if (i == 100002) {
                    Intent intent = new Intent(LiveActivity.this.getBaseContext(), ForceLoginAcitivty.class);
                    startActivity(intent);
                }
                hideLoading();
                showToast("购买失败");
            }
        });
    }

    GuardDialog confirmDialog;

    /**
     * Reuses guardList, the same cache that getGuard fills from the "guard_list" setting.
     */
    public void showGuardDialog() {
        if (ListUtils.isEmpty(guardList)) {
            guardList = new ArrayList<>();
            ArrayList<Guard> tmp = (ArrayList<Guard>) GsonUtils.parseObject(
                    DatabaseManager.getInstance(App.instance).getSetting("guard_list"),
                    new TypeToken<ArrayList<Guard>>() {
                    }.getType());
            guardList.addAll(tmp);
        }

        confirmDialog = new GuardDialog(LiveActivity.this, anchorRoom.getIdentity_obj().getUser_guard_obj());
        ImageLoader2.display(this, anchorRoom.getRoom_obj().getAnchor_obj().getSmall_head_url(), confirmDialog.getAvatar(), ImageOptions.defaultAvatar);

        confirmDialog.setOnDismissListener(dismissListener);
        confirmDialog.setOnShowListener(showListener);

        confirmDialog.adjustLayout()
                .setName(anchorRoom.getRoom_obj().getAnchor_obj().getNickname())
                .setRank(anchorRoom.getIdentity_obj().getUser_guard_obj().getGuard_rank())
                .setBalanceDay(anchorRoom.getIdentity_obj().getUser_guard_obj().getRest_time_str())
                .setGuards(guardList)
                .refreshButtons()
                .setBalance(Utils.getAud(loginUser.getGold()))
                .setSelectListener(new GuardDialog.GuardSelectListener() {
                    @Override
                    public void onGuardSelected(Guard g) {
                        // Uses the same client-side gold check as the noble purchase. Loading is
                        // hidden whichever way the request ends.
                        if (loginUser.getGold() < g.getPrice()) {
                            showToast("金币不足");
                        } else {
                            showLoading();
                            HttpApi.buyGuard(roomId, String.valueOf(g.getId()), new ApiCallback<BuyGuardResult>() {
                                @Override
                                public void onSuccess(BuyGuardResult o) {
                                    // Unlike buyNoble, only the guard part of the identity object
                                    // is replaced. Gold is copied and persisted separately. The
                                    // room's guard list is replaced before refreshGuardList runs,
                                    // so the refresh reads the new list.
                                    anchorRoom.getIdentity_obj().setUser_guard_obj(o.getIdentity_obj().getUser_guard_obj());
                                    loginUser.setGold(o.getIdentity_obj().getGold());
                                    DatabaseManager.getInstance(LiveActivity.this.getBaseContext()).upsertLoginUser(loginUser);
                                    anchorRoom.setUser_guard_list(o.getGuard_list());

                                    refreshGuardList();

                                    showToast("购买成功");
                                    hideLoading();
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void onError(int i, String s) {
                                    // Handles errors the same way as buyNoble: 100002 also opens
                                    // ForceLoginAcitivty.
                                    if (i == 100002) {
                                        Intent intent = new Intent(LiveActivity.this.getBaseContext(), ForceLoginAcitivty.class);
                                        startActivity(intent);
                                    }
                                    hideLoading();
                                    showToast("购买失败");
                                }
                            });
                        }
                    }
                })
                .show();
    }

    ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, 0);

}
