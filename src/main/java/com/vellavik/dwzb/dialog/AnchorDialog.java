/*
 * Shows a live room's anchor profile in a full-screen translucent dialog: head image, rank icon,
 * nickname, room id, sun, fan and sign-in counts, the local user's intimacy progress, the room
 * notice, follow state and the anchor group. onCreate inflates the layout, wires the views and
 * binds the Room passed to the constructor, then fetches fresh room data with HttpApi.getLiveRoom
 * and binds again. The room and anchor fields are replaced by network callbacks, and the follow
 * and unfollow flows update the identity held in Constant and toggle the follow buttons both here
 * and on the activity's current fragment. Showing the dialog hides the fragment's uiParent and
 * chatLayout, and onStop makes them visible again. Closing goes through animatePanel, which slides
 * the panel out and only cancels the dialog when the animation ends.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Intimacy;
import com.vellavik.dwzb.bean.Live;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;

/**
 * 主播个人信息
 */
public class AnchorDialog extends Dialog implements View.OnClickListener{

    /*
     * 整个界面
     */
    private View panelView;
    private CircleImageView anchorHeadImg;
    //关闭整个界面
    private View closeView;
    private ImageView levelIcon;
    private TextView nicknameText;
    private TextView idText;
    private TextView sunNumText;
    private TextView fansNumText;
    private TextView signinNumText;

    //亲密度
    private View intimacyPanel;
    //亲密度的icon
    private ImageView intimacyIcon;
    //距离下个等级还差
    private TextView nextValText;
    //下个等级进度比
    private ProgressBar nextProgress;
    //如果没有关注
    private TextView noFollowText;
    private TextView noticeText;
    private Button followImgButton;
    private Button followTextButton;
    private ImageView signinImg;
    private TextView signinText;
    //主播个人中心，选择举报房间
    private ImageView reportButton;

    //主播隶属的主播团信息
    private CircleImageView groupAvatar;
    private TextView groupNameText;

    /**
     * Set to this in onCreate so anonymous listeners can reach the dialog; it is null until
     * onCreate runs, and bindData is first called only after it is assigned.
     */
    private AnchorDialog dialog;

    private Room room;
    private Anchor anchor;

    private LiveGroupActivity activity;

    private View closeClickView;
    private View panel;

    /**
     * anchor is taken from the room and may be null; bindData, followAnchor and unfollowAnchor all
     * check it before use.
     */
    public AnchorDialog(LiveGroupActivity activity, Room room) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.room = room;
        anchor = room.getAnchor_obj();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialog = this;
        panelView = getLayoutInflater().inflate(R.layout.dialog_anchor, null);
        setContentView(panelView);
        // Views must be found and bound before loadRoomInfo starts, because its callback calls
        // bindData on these same views.
        initViews();
        loadRoomInfo();

    }

    private void initViews() {
        // Hiding the panel first makes animatePanel take its slide-in branch, which makes the
        // panel visible and animates it in.
        panelView.setVisibility(View.GONE);
        animatePanel();
        closeClickView = findViewById(R.id.click_close);
        reportButton = (ImageView) findViewById(R.id.bt_report);
        panel = findViewById(R.id.panel);

        closeClickView.setOnClickListener(this);
        panel.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        anchorHeadImg = (CircleImageView) findViewById(R.id.anchor_head_img);
        anchorHeadImg.setBorderColor(Color.parseColor("#fe4a89"));
        closeView = findViewById(R.id.dialog_close);
        closeView.setOnClickListener(this);

        levelIcon = (ImageView) findViewById(R.id.anchor_level_icon);
        nicknameText = (TextView) findViewById(R.id.anchor_nickname);
        idText = (TextView) findViewById(R.id.anchor_id);
        sunNumText = (TextView) findViewById(R.id.anchor_sun_num);
        fansNumText = (TextView) findViewById(R.id.anchor_fens_num);
        signinNumText = (TextView) findViewById(R.id.anchor_signin_num);

        intimacyIcon = (ImageView) findViewById(R.id.intimacy_icon);
        nextValText = (TextView) findViewById(R.id.intimacy_next_val);
        nextProgress = (ProgressBar) findViewById(R.id.intimacy_next_progress);
        noFollowText = (TextView) findViewById(R.id.no_follow_text);


        intimacyPanel = findViewById(R.id.anchor_intimacy_panel);
        intimacyIcon = (ImageView) findViewById(R.id.intimacy_icon);
        nextValText = (TextView) findViewById(R.id.intimacy_next_val);
        nextProgress = (ProgressBar) findViewById(R.id.intimacy_next_progress);

        noticeText = (TextView) findViewById(R.id.room_notice);
        followImgButton = (Button) findViewById(R.id.anchor_follow_img);
        followTextButton = (Button) findViewById(R.id.anchor_follow_text);
        signinImg = (ImageView) findViewById(R.id.anchor_signin_img);
        signinText = (TextView) findViewById(R.id.anchor_signin_text);

        groupAvatar = (CircleImageView) findViewById(R.id.anchor_group_avatar);
        groupNameText = (TextView) findViewById(R.id.anchor_group_name);

        followImgButton.setOnClickListener(this);
        signinImg.setOnClickListener(this);
        followTextButton.setOnClickListener(this);

        // Binds the constructor's room right away, so the dialog shows data before the network
        // reply arrives.
        bindData();

    }

    /**
     * Can run twice, once from initViews and again after loadRoomInfo succeeds, so it sets each
     * view from the current room and anchor fields rather than adding to what is already shown.
     */
    private void bindData() {
        //房间ID
        idText.setText("房间ID: "+room.getId());

        if (anchor != null) {
            ImageLoader2.displayImage(dialog.getContext(), anchor.getSmall_head_url(), anchorHeadImg, ImageOptions.anchorHead);

            levelIcon.setImageBitmap(SpanFactory.getInstance().getUserRankBitmap(anchor.getAnchor_rank()+""));

            nicknameText.setText(anchor.getNickname());
        }

        long sun_num = room.getSun_num();
        long follow_num = anchor != null ? anchor.getFollow_num() : 0;
        room.getRoom_daily_sign_num();
        int room_daily_sign_num = room.getRoom_daily_sign_num();

        // Counts of 10000 or more are divided by 10000, passed to Utils.roundDouble with 1, and
        // suffixed with 万; for example 123456 becomes 12.3456 before rounding, while 9999 is shown
        // unchanged as "9999".
        String sunStr = sun_num >= 10000 ? Utils.roundDouble(sun_num / 10000.0, 1) + "万" : sun_num + "";
        String followStr = follow_num >= 10000 ? Utils.roundDouble(follow_num / 10000.0, 1) + "万" : follow_num + "";
        String signinStr = room_daily_sign_num >= 10000 ? Utils.roundDouble(room_daily_sign_num / 10000.0, 1) + "万" : room_daily_sign_num + "";

        sunNumText.setText(sunStr);
        // With no anchor, the fan count view is left with whatever text it already had.
        if (anchor != null) {
            fansNumText.setText(followStr);
        }
        signinNumText.setText(signinStr);

        // The intimacy comes from the local user's identity in Constant, not from the anchor
        // object.
        Intimacy intimacy = Constant.getLocalIdentity().getIntimacy_obj();

        // A rank of 0 is treated as having no intimacy, and the intimacy views keep their layout
        // defaults.
        if (intimacy != null && intimacy.getIntimacy_rank() != 0) {
            intimacyIcon.setImageBitmap(SpanFactory.getInstance().getIntimacyBitmap(intimacy.getIntimacy_rank(), intimacy.getIntimacy_level_obj().getLevel_name()));
            // The points still needed are next minus current, clamped at zero; next 500 and
            // current 320 give "还差 180".
            long val = intimacy.getIntimacy_next_experience() - intimacy.getIntimacy_experience();
            val = val < 0 ? 0 : val;
            nextValText.setText("还差 " + val + " 亲密度升级");

            // Progress is current divided by next times 100, truncated by the int cast; 320 of 500
            // gives 64. The guard only covers a current value of zero or less, which yields 0.
            float per = intimacy.getIntimacy_experience() > 0 ? ((float) intimacy.getIntimacy_experience() / intimacy.getIntimacy_next_experience()) * 100 : 0;
            nextProgress.setProgress((int)per);
        }

        noticeText.setText(room.getNotice());

        // has_followed equal to 1 shows the text button, which leads to unfollowing; any other
        // value shows the image button, which follows.
        if (Constant.getLocalIdentity().getHas_followed() == 1) {
            followTextButton.setVisibility(View.VISIBLE);
            followImgButton.setVisibility(View.GONE);
        } else {
            followTextButton.setVisibility(View.GONE);
            followImgButton.setVisibility(View.VISIBLE);
        }
        // The group data comes from the current fragment's enterRoomInfo; when that is null, the
        // group views are left as they are.
        if (activity.currentFragment.enterRoomInfo != null) {
            if (activity.currentFragment.enterRoomInfo.getGroup_head_user_obj()!=null){
                groupAvatar.setVisibility(View.VISIBLE);
                groupNameText.setVisibility(View.VISIBLE);
                groupAvatar.setBorderColor(Color.parseColor("#fe4a89"));
                groupAvatar.setBorderWidth(2);
                ImageLoader2.displayImage(dialog.getContext(),activity.currentFragment.enterRoomInfo.getGroup_head_user_obj().getSmall_head_url(),groupAvatar,ImageOptions.groupHead);
                // Final so the click listener below can capture the name for its toast.
                final String nickname = activity.currentFragment.enterRoomInfo.getGroup_head_user_obj().getNickname();
                groupNameText.setText(nickname);
                groupAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(),"该主播在用户名称"+nickname+"的主播团中",Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                groupAvatar.setVisibility(View.GONE);
                groupNameText.setVisibility(View.GONE);
            }
        }

    }
    @Override
    public void show() {
        super.show();
        activity.currentFragment.uiParent.setVisibility(View.GONE);
        activity.currentFragment.chatLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        activity.currentFragment.uiParent.setVisibility(View.VISIBLE);
        activity.currentFragment.chatLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancel() {
        if (panelView.getVisibility() == View.VISIBLE) {
            animatePanel();
        } else {
            super.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The panel is registered as a listener but has no case, so taps inside it do nothing.
        switch (v.getId()) {
            case R.id.click_close:
                cancel();
                break;
            case R.id.bt_report://打开举报界面
                if (Constant.isLogin()) {
                    new ReportSubmitDialog(activity).show();
                } else {
                    activity.showLoginDialog();
                }

                break;
            case R.id.dialog_close:
                // Calls animatePanel directly; with the panel visible it slides out and then
                // cancels the dialog.
                animatePanel();
                break;
            case R.id.anchor_follow_img:
                if (Constant.isLogin()) {
                    followAnchor();
                } else {
                    // When the user is not logged in, the dialog is closed before the login dialog
                    // is shown.
                    cancel();
                    activity.showLoginDialog();
                }
                break;
            case R.id.anchor_follow_text:
                if (Constant.isLogin()) {
                    confirmUnfollow();
                } else {
                    cancel();
                    activity.showLoginDialog();
                }
                break;
        }
    }

    private void loadRoomInfo() {
        // On success the global identity is replaced only if one came back, and the room and
        // anchor are replaced only if a room came back; the anchor is then whatever that room
        // holds, which may be null. Failure is ignored, so the constructor data stays on screen.
        HttpApi.getLiveRoom("", room.getId(), new ApiCallback<Live>() {
            @Override
            public void onSuccess(Live live) {
                if (live != null) {
                    Identity identity = live.getIdentity_obj();
                    if (identity != null) {
                        Constant.identity = identity;
                    }
                    Room room = live.getRoom_obj();
                    if (room != null) {
                        // Qualified because the local variable room shadows the field.
                        AnchorDialog.this.room = room;
                        AnchorDialog.this.anchor = room.getAnchor_obj();
                    }

                    bindData();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    private void followAnchor() {
        if (anchor == null) {
            return;
        }
        // Disabled until the request finishes, so repeated taps cannot send duplicate follow
        // requests.
        followImgButton.setEnabled(false);
        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        HttpApi.addFollowing("", anchor.getId(), new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                loading.cancel();

                // The server identity is preferred; otherwise only the local follow flag is set,
                // so a later bindData shows the followed state.
                if (result.getIdentity_obj() != null) {
                    Constant.identity = result.getIdentity_obj();
                } else {
                    Constant.getLocalIdentity().setHas_followed(1);
                }

                // Also hides the fragment's own follow button, keeping it in step with this
                // dialog.
                activity.currentFragment.followButton.setVisibility(View.GONE);
                followTextButton.setVisibility(View.VISIBLE);
                followImgButton.setVisibility(View.GONE);
                followTextButton.setEnabled(true);

                Room room = result.getRoom_obj();
                if (room != null) {
                    AnchorDialog.this.room = room;
                    // Keeps the current anchor when the returned room has none.
                    if (AnchorDialog.this.room.getAnchor_obj() != null) {
                        anchor = AnchorDialog.this.room.getAnchor_obj();
                    }
                }

                // anchor is non-null here, because followAnchor returns early on null and the
                // field is only replaced by a non-null value above.
                long follow_num = anchor.getFollow_num();

                String followStr = follow_num >= 10000 ? Utils.roundDouble(follow_num / 10000.0, 1) + "万" : follow_num + "";

                fansNumText.setText(followStr);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                loading.cancel();
                CommonUtil.alert(msg);
                // Re-enabled only on failure, so the user can retry; on success the button is
                // hidden instead.
                followImgButton.setEnabled(true);
            }
        });
    }

    private void confirmUnfollow() {
        // Asks for confirmation in a popup before unfollowing; confirm dismisses it and then calls
        // unfollowAnchor.
        View confirmView = activity.getLayoutInflater().inflate(R.layout.pop_confirm, null);
        TextView tipText = (TextView) confirmView.findViewById(R.id.pop_tip);
        Button confirmButton = (Button) confirmView.findViewById(R.id.pop_confirm);
        Button cancelButton = (Button) confirmView.findViewById(R.id.pop_cancle);

        final PopupWindow pop = BaseActivity.createConfirmPopupWindow4panel(confirmView, true);

        tipText.setText("确定要取消关注？");

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                unfollowAnchor();


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // Anchored to the dialog's own decor view, because the dialog window sits over the
        // activity.
        pop.showAtLocation(dialog.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Follows the same steps as followAnchor, but clears the follow flag and shows the follow
     * buttons again.
     */
    private void unfollowAnchor() {
        if (anchor == null) {
            return;
        }
        // Disabled while the request runs, to block duplicate unfollow requests.
        followTextButton.setEnabled(false);
        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        HttpApi.relieveFollowing("", anchor.getId(), new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                loading.cancel();

                if (result.getIdentity_obj() != null) {
                    Constant.identity = result.getIdentity_obj();
                } else {
                    // Marks the user as not following when the server sends no identity back.
                    Constant.getLocalIdentity().setHas_followed(0);
                }

                // Restores the fragment's follow button now that the anchor is no longer followed.
                activity.currentFragment.followButton.setVisibility(View.VISIBLE);
                followTextButton.setVisibility(View.GONE);
                followImgButton.setVisibility(View.VISIBLE);
                followImgButton.setEnabled(true);

                Room room = result.getRoom_obj();
                if (room != null) {
                    AnchorDialog.this.room = room;
                    if (AnchorDialog.this.room.getAnchor_obj() != null) {
                        anchor = AnchorDialog.this.room.getAnchor_obj();
                    }
                }

                // anchor cannot be null here, for the same reason as in followAnchor.
                long follow_num = anchor.getFollow_num();

                String followStr = follow_num >= 10000 ? Utils.roundDouble(follow_num / 10000.0, 1) + "万" : follow_num + "";

                fansNumText.setText(followStr);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                loading.cancel();
                CommonUtil.alert(msg);
                // Re-enabled so the unfollow can be retried after an error.
                followTextButton.setEnabled(true);
            }
        });
    }

    /**
     * 处理动画
     */
    private void animatePanel() {

        // Toggles on the current visibility: a visible panel slides out and then closes the
        // dialog, and a hidden one slides in.
        if (panelView.getVisibility() == View.VISIBLE) {
            Animation animOut = AnimationUtils.loadAnimation(getContext(),
                    R.anim.push_top_out);

            animOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel must be gone before dialog.cancel runs, so that cancel takes the
                    // super branch instead of starting another slide-out.
                    panelView.setVisibility(View.GONE);
                    panelView.clearAnimation();
                    dialog.cancel();
                }
            });
            panelView.startAnimation(animOut);

        } else {
            // Reached on the first call from initViews, because the panel was hidden just before.
            Animation animIn = AnimationUtils.loadAnimation(getContext(),
                    R.anim.push_bottom_in);
            animIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    panelView.clearAnimation();
                }

            });
            // Made visible before the animation starts, since a view that is gone is not drawn and
            // the slide-in would not be seen.
            panelView.setVisibility(View.VISIBLE);
            panelView.startAnimation(animIn);
        }
    }
}
