/*
 * Shows a panel that slides in over a live room with one user's profile: avatar, nickname, rank,
 * noble, guard, intimacy and anchor badges, and ID. Depending on the viewer's own identity, it
 * also offers buttons to kick, mute, or grant and revoke two supervisor roles. The dialog first
 * binds the User passed in, then fetches contribution data that replaces that user and the shared
 * Constant.identity, and binds again. Each moderation call goes through HttpApi and, on success,
 * stores the returned identity in Constant.identity; role changes also update the local user type
 * and relabel the buttons through refreshRoleButtons. While the dialog is shown, the activity's
 * current fragment hides its control and chat layouts until onStop.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Intimacy;
import com.vellavik.dwzb.bean.IntimacyLevel;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserContributionResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;

public class UserInfoDialog extends Dialog implements View.OnClickListener {
    private LiveGroupActivity activity;
    /**
     * Same object as this, set in onCreate; the slide-out listener calls cancel on it so that the
     * second pass through cancel reaches super.cancel.
     */
    private UserInfoDialog thisDialog;

    /**
     * Replaced by the server's copy when loadContribution succeeds, and its user type is changed
     * locally after role updates, so clicks always act on the latest copy.
     */
    private User user;
    private Room room;
    private View panelView;

    private ImageView guardIcon;
    private ImageView nobleIcon;
    private ImageView superIcon;//代表用户身份，管理员和高管的标识
    private ImageView anchorIcon;//代表用户是否是主播，true显示主播，false隐藏
    private TextView userIdText;
    private TextView userContribution;
    private TextView noFollowText;
    private ImageView intimacyIcon;
    private TextView intimacyNextVal;
    private ProgressBar intimacyProgress;
    private TextView anchorNickname;
    private CircleImageView anchorHeadImg;
    private ImageView anchorLevelIcon;
    private ImageView reportButton;
    private View dialogClose;

    private LinearLayout funLayout;
    private View rootView;
    private TextView kickButton;
    private TextView muteButton;
    private TextView adminButton;
    private TextView superAdminButton;
    private View clickCloseArea;
    private View anchorIntimacyPanel;

    public UserInfoDialog(LiveGroupActivity activity, User user, Room room) {
        // The translucent no-title theme lets the dialog cover the screen while whatever lies
        // behind stays visible through the transparent background.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.user = user;
        this.room = room;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisDialog = this;
        // rootView is the view that togglePanel animates and whose visibility cancel checks to
        // choose between sliding out and really closing.
        rootView = getLayoutInflater().inflate(R.layout.dialog_guard, null);
        setContentView(rootView);
        initViews();
    }

    private void initViews() {
        // Forcing GONE first makes togglePanel take its slide-in branch, so the panel animates up
        // as soon as the dialog is created.
        rootView.setVisibility(View.GONE);
        togglePanel();

        clickCloseArea = findViewById(R.id.click_close);
        panelView = findViewById(R.id.panel);
        clickCloseArea.setOnClickListener(this);
        // Giving the panel a listener makes it consume taps inside it; they fall to the default
        // branch and do nothing, while taps on click_close cancel the dialog.
        panelView.setOnClickListener(this);

        dialogClose = findViewById(R.id.dialog_close);
        dialogClose.setOnClickListener(this);

        // Shown only by refreshRoleButtons, and only for viewer identities that may moderate.
        funLayout = (LinearLayout) findViewById(R.id.fun_ly);

        reportButton = (ImageView) findViewById(R.id.bt_report);
        reportButton.setOnClickListener(this);
        kickButton = (TextView) findViewById(R.id.tf_btn);
        kickButton.setOnClickListener(this);
        muteButton = (TextView) findViewById(R.id.jy_btn);
        muteButton.setOnClickListener(this);
        adminButton = (TextView) findViewById(R.id.sf_btn);
        adminButton.setOnClickListener(this);
        superAdminButton = (TextView) findViewById(R.id.sg_btn);
        superAdminButton.setOnClickListener(this);

        anchorHeadImg = (CircleImageView) findViewById(R.id.anchor_head_img);
        anchorHeadImg.setBorderColor(Color.parseColor("#fe4a89"));
        anchorNickname = (TextView) findViewById(R.id.anchor_nickname);
        anchorLevelIcon = (ImageView) findViewById(R.id.anchor_level_icon);
        anchorIntimacyPanel = findViewById(R.id.anchor_intimacy_panel);
        intimacyIcon = (ImageView) findViewById(R.id.intimacy_icon);
        noFollowText = (TextView) findViewById(R.id.no_follow_text);
        nobleIcon = (ImageView) findViewById(R.id.icon_noble);
        guardIcon = (ImageView) findViewById(R.id.icon_guard);
        superIcon = (ImageView) findViewById(R.id.icon_super);
        anchorIcon = (ImageView) findViewById(R.id.icon_is_achor);
        userIdText = (TextView) findViewById(R.id.user_id);
        userContribution = (TextView) findViewById(R.id.user_contribution);

        intimacyIcon = (ImageView) findViewById(R.id.intimacy_icon);
        intimacyNextVal = (TextView) findViewById(R.id.intimacy_next_val);
        intimacyProgress = (ProgressBar) findViewById(R.id.intimacy_next_progress);

        // The first bind uses the caller's user so the panel fills at once; loadContribution binds
        // again when the server answers.
        bindUserInfo();
        loadContribution();
    }

    private void bindUserInfo() {
        // Everything below is skipped when the small head URL is null, including
        // refreshRoleButtons, so such a user leaves the layout's defaults in place.
        if (user.getSmall_head_url() != null) {
            ImageLoader2.displayImage(getContext(), user.getSmall_head_url(), anchorHeadImg, ImageOptions.headOptions);
            anchorNickname.setText(user.getNickname());
            anchorLevelIcon.setBackgroundDrawable(new BitmapDrawable(SpanFactory.getInstance().getRankBitmap(user.getUser_rank())));
            if (user.getNoble_rank() > 0) {
                nobleIcon.setVisibility(View.VISIBLE);
                nobleIcon.setImageBitmap(SpanFactory.getInstance().getNobleBitmap(user.getNoble_rank()));
            } else {
                nobleIcon.setVisibility(View.GONE);
            }
            // The guard badge needs both a guard object and a rank above zero; a rank of 0 hides
            // it.
            if (user.getUser_guard_obj() != null && user.getUser_guard_obj().getGuard_rank() > 0) {
                guardIcon.setVisibility(View.VISIBLE);
                guardIcon.setImageBitmap(SpanFactory.getInstance().getGuardBitmap(user.getUser_guard_obj().getGuard_rank()));
            } else {
                guardIcon.setVisibility(View.GONE);
            }
            // Besides relabelling role buttons for this user, this decides which moderation
            // buttons the viewer sees from Constant.getLocalIdentity().
            refreshRoleButtons();
            Intimacy intimacy = user.getIntimacy_obj();
            // The icon turns visible for any nonzero rank, but its bitmap is set only when a level
            // object exists; with rank 3 and no level object it is visible with the layout's own
            // background.
            if(intimacy != null && intimacy.getIntimacy_rank() != 0) {
                intimacyIcon.setVisibility(View.VISIBLE);
                IntimacyLevel intimacyLevel = intimacy.getIntimacy_level_obj();
                if(intimacyLevel != null) {
                    intimacyIcon.setBackgroundDrawable(new BitmapDrawable(SpanFactory.getInstance()
                        .getIntimacyBitmap(intimacy.getIntimacy_rank(), intimacyLevel.getLevel_name())));
                }
            } else {
                intimacyIcon.setVisibility(View.GONE);
            }
            // Only an is_anchor value of exactly 1 shows the anchor badge; any other value hides
            // it.
            if (1 == user.getIs_anchor()) {
                anchorIcon.setVisibility(View.VISIBLE);
                anchorIcon.setImageBitmap(SpanFactory.getInstance().getAnchorBitmap());
            } else {
                anchorIcon.setVisibility(View.GONE);
            }
            userIdText.setText("大王ID :" + user.getId());
        }
    }

    private void loadContribution() {
        // Keyed by both the user id and the room id; the callback rebinds views directly when the
        // answer arrives.
        HttpApi.getUserContribution(user.getId(), room.getId(), new ApiCallback<UserContributionResult>() {
            @Override
            public void onSuccess(UserContributionResult data) {
                if (data.getIdentity_obj() != null) {
                    // Identity of the viewer, which refreshRoleButtons reads through
                    // getLocalIdentity, so it is stored before the user is bound.
                    Constant.identity = data.getIdentity_obj();

                }
                User userObj = data.getUser_obj();
                if (userObj != null) {
                    // Swapping the field means later role clicks compare against the server's user
                    // type, not the caller's.
                    user = userObj;
                    bindUserInfo();
                } else {
                    // When no user comes back, the panel keeps the earlier binding and only an
                    // alert is shown.
                    CommonUtil.alert("未查询到用户信息");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                CommonUtil.alert(msg);
            }
        });
    }

    @Override
    public void show() {
        // Hiding the fragment's controls and chat keeps them from showing through the translucent
        // dialog; onStop restores them, and a null fragment skips both.
        super.show();
        // 关闭播放控制互动面板
        if (activity.currentFragment != null) {
            activity.currentFragment.uiParent.setVisibility(View.GONE);
            activity.currentFragment.chatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        // Runs when the dialog goes away by cancel or dismiss, pairing with show to make the
        // fragment's layouts visible again.
        super.onStop();
        // 打开播放控制互动面板
        if (activity.currentFragment != null) {
            activity.currentFragment.uiParent.setVisibility(View.VISIBLE);
            activity.currentFragment.chatLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void cancel() {
        // 如果用户面板处于显示状态
        if (rootView.getVisibility() == View.VISIBLE) {
            togglePanel();
        } else {
            super.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_close:
                cancel();
                break;
            case R.id.bt_report:
                // Logged-out viewers get the activity's login dialog instead of the report dialog;
                // the report dialog is given only the activity.
                boolean isLogin = Constant.isLogin();
                if (isLogin) {
                    new ReportSubmitDialog(activity).show();
                } else {
                    activity.showLoginDialog();
                }
                break;
            case R.id.dialog_close:
                // The panel is visible here, so togglePanel slides it out and its end callback
                // cancels the dialog.
                togglePanel();
                break;
            case R.id.tf_btn:
                // The kick button sends BlackUser_Value[0] and the mute button sends
                // BlackUser_Value[1]; punishUser picks its alert by the same values.
                punishUser(Constant.BlackUser_Value[0]);
                break;
            case R.id.jy_btn:
                punishUser(Constant.BlackUser_Value[1]);
                break;
            case R.id.sf_btn://设置管理
                // 40 is the type setSuperVisor stores after granting SuperVisor_Value[0], so this
                // button revokes when the user already holds that role and grants otherwise.
                if (user.getUser_type() == 40) {//如果当前用户是管理，则取消设置为管理
                    removeSuperVisor(Constant.SuperVisor_Value[0]);
                } else {
                    setSuperVisor(Constant.SuperVisor_Value[0]);
                }

                break;
            case R.id.sg_btn:
                // Same toggle for SuperVisor_Value[1], whose granted type is 60.
                if (user.getUser_type() == 60) {
                    removeSuperVisor(Constant.SuperVisor_Value[1]);
                } else {
                    setSuperVisor(Constant.SuperVisor_Value[1]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both branches clear the animation when it ends; only the slide-out branch also hides
     * rootView and cancels the dialog.
     */
    private void togglePanel() {
        if (rootView.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_top_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding before cancel matters: cancel checks visibility, and with rootView
                    // still visible it would start another slide-out instead of closing.
                    rootView.setVisibility(View.GONE);
                    rootView.clearAnimation();
                    thisDialog.cancel();
                }
            });
            rootView.startAnimation(anim);


        } else {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.clearAnimation();
                }
            });
            // Made visible before starting the animation, because a GONE view is not drawn and the
            // slide-in would not be seen.
            rootView.setVisibility(View.VISIBLE);
            rootView.startAnimation(anim);
        }
    }

    private void punishUser(final String role) {
        // Moderation calls use the room's anchor id, while loadContribution uses the room id
        // itself.
        HttpApi.addBlackUser(user.getId(), room.getAnchor_obj().getId(), role, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult data) {
                // Alerts appear only when an identity object comes back; a success without one
                // changes nothing and shows nothing.
                if (data.getIdentity_obj() != null) {
                    Constant.identity = data.getIdentity_obj();
                    // Compared case-insensitively against the kick and mute values; any other role
                    // gets the generic success alert.
                    if (role.equalsIgnoreCase(Constant.BlackUser_Value[0])) {
                        CommonUtil.alert("踢出房间成功");

                    } else if (role.equalsIgnoreCase(Constant.BlackUser_Value[1])) {
                        CommonUtil.alert("禁言成功");

                    } else {
                        CommonUtil.alert("操作成功");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                CommonUtil.alert(msg);
            }
        });
    }

    private void setSuperVisor(final String role) {
        HttpApi.addSupervisor(user.getId(), room.getAnchor_obj().getId(), role, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult data) {
                if (data.getIdentity_obj() != null) {
                    Constant.identity = data.getIdentity_obj();
                    CommonUtil.alert("设置成功");
                    // Maps the granted role to the local user type, 40 or 60, so
                    // refreshRoleButtons flips that button to its revoke label without another
                    // request.
                    if (Constant.SuperVisor_Value[0].equals(role)) {
                        user.setUser_type(40);
                    } else if (Constant.SuperVisor_Value[1].equals(role)) {
                        user.setUser_type(60);
                    }
                    // Refreshes with the updated Constant.identity as well, so the viewer's own
                    // buttons follow the server's answer.
                    refreshRoleButtons();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                CommonUtil.alert(msg);
            }
        });
    }

    private void removeSuperVisor(final String role) {
        HttpApi.delSupervisor(user.getId(), room.getAnchor_obj().getId(), role, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult data) {
                if (data.getIdentity_obj() != null) {
                    Constant.identity = data.getIdentity_obj();
                    CommonUtil.alert("解除成功");
                    // Either role resets the local user type to 0, after which refreshRoleButtons
                    // labels both buttons for granting again and hides the super icon.
                    if (Constant.SuperVisor_Value[0].equals(role)) {
                        user.setUser_type(0);
                    } else if (Constant.SuperVisor_Value[1].equals(role)) {
                        user.setUser_type(0);
                    }
                    refreshRoleButtons();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                CommonUtil.alert(msg);
            }
        });
    }


    private void refreshRoleButtons() {
        // Labels depend only on this user's type: 40 gives the revoke label on the admin button,
        // and 60 gives it on the senior button.
        if (user.getUser_type() == 40) {
            adminButton.setText("解除管理");
        } else {
            adminButton.setText("设为管理");
        }
        if (user.getUser_type() == 60) {
            superAdminButton.setText("解除高管");
        } else {
            superAdminButton.setText("设为高管");
        }

        // The super icon appears for types 40, 60 and 99, drawn from the type itself; any other
        // type hides it.
        if (user.getUser_type() == 40 || user.getUser_type() == 60 || user.getUser_type() == 99) {
            superIcon.setVisibility(View.VISIBLE);
            superIcon.setImageBitmap(SpanFactory.getInstance().getUserTypeBitmap(user.getUser_type()));
        } else {
            superIcon.setVisibility(View.GONE);
        }

        // The viewer's type is compared with SuperVisor_Value entries parsed as integers: [2]
        // shows nothing, [0] shows kick and mute, [1] adds the admin button, and [3] or [4] show
        // all four. No branch hides anything, so for other identities the buttons keep whatever
        // visibility the layout declared.
        if (Constant.getLocalIdentity().getUser_type() == Integer.valueOf(Constant.SuperVisor_Value[2])) {
            Logger.debug("普通用户，啥也不显示");
        } else if (Constant.getLocalIdentity().getUser_type() == Integer.valueOf(Constant.SuperVisor_Value[0])) {
            funLayout.setVisibility(View.VISIBLE);
            kickButton.setVisibility(View.VISIBLE);
            muteButton.setVisibility(View.VISIBLE);
        } else if (Constant.getLocalIdentity().getUser_type() == Integer.valueOf(Constant.SuperVisor_Value[1])) {
            funLayout.setVisibility(View.VISIBLE);
            kickButton.setVisibility(View.VISIBLE);
            muteButton.setVisibility(View.VISIBLE);
            adminButton.setVisibility(View.VISIBLE);
        } else if (Constant.getLocalIdentity().getUser_type() == Integer.valueOf(Constant.SuperVisor_Value[3])
                || Constant.getLocalIdentity().getUser_type() == Integer.valueOf(Constant.SuperVisor_Value[4])) {
            funLayout.setVisibility(View.VISIBLE);
            kickButton.setVisibility(View.VISIBLE);
            muteButton.setVisibility(View.VISIBLE);
            adminButton.setVisibility(View.VISIBLE);
            superAdminButton.setVisibility(View.VISIBLE);
        }
    }
}
