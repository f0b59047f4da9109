/*
 * Shows an anchor's profile card in a dialog built on BaseDialog. The views are looked up once in
 * initViews, which BaseDialog's constructor calls, so the chained setters can run right after
 * construction and before show(). Each setter writes one value into its view and returns the
 * dialog. The raw follower count is kept in followCount so increaseFollows and decreaseFollows can
 * redraw it after a follow change. The dialog wires only its close button itself; the caller
 * supplies the follow button's handler and loads the avatar images through the getters.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Utils;
import com.jalbetec.live.R;
import com.vellavik.dwzb.view.CircleImageView;

/**
 * 主播信息弹窗
 */
public class AnchorCardDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 举报
     */
    private ImageView reportButton;
    /**
     * 关闭
     */
    private ImageView closeButton;
    /**
     * 头像
     */
    private CircleImageView avatarView;
    /**
     * 昵称
     */
    private TextView nameView;
    /**
     * 群组头像
     */
    private CircleImageView groupAvatarView;
    /**
     * 群组名称
     */
    private TextView groupNameView;
    /**
     * 等级背景
     */
    private ImageView levelBgView;
    /**
     * 等级数字
     */
    private TextView levelNumView;
    /**
     * 房间ID
     */
    private TextView roomIdView;
    /**
     * 描述
     */
    private TextView descriptionView;
    /**
     * 粉丝数量
     */
    private TextView followsView;
    /**
     * 太阳数量
     */
    private TextView sunsView;
    /**
     * 签名
     */
    private TextView signView;
    /**
     * 关注
     */
    private Button followButton;
    /**
     * Raw follower count, 0 until setFollows is called, so the two adjust methods never have to
     * parse the formatted text back out of the view.
     */
    private long followCount;

    public AnchorCardDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_anchornew;
    }

    @Override
    public void initViews() {
        // The ids resolve against the content view that BaseDialog inflated in its field
        // initializer, so these lookups work even before onCreate.
        reportButton = findView(R.id.report);
        closeButton = findView(R.id.close);
        avatarView = findView(R.id.avatar);
        nameView = findView(R.id.name);
        groupAvatarView = findView(R.id.groupuser_avatar);
        groupNameView = findView(R.id.groupuser_name);
        levelBgView = findView(R.id.level_bg);
        levelNumView = findView(R.id.level_num);
        roomIdView = findView(R.id.roomid);
        descriptionView = findView(R.id.description);
        followsView = findView(R.id.follows);
        sunsView = findView(R.id.suns);
        signView = findView(R.id.sign);
        followButton = findView(R.id.follow);

        // The main avatar gets a 2-unit pink ring and the group avatar gets a 1-unit ring of the
        // same colour.
        avatarView.setBorderColor(Color.parseColor("#fe4a89"));
        avatarView.setBorderWidth(2);

        groupAvatarView.setBorderColor(Color.parseColor("#fe4a89"));
        groupAvatarView.setBorderWidth(1);

        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here; the report icon is looked up but gets no listener
        // in this class.
        if (v == closeButton) {
            dismiss();
        }
    }


    /*
     * 赋值....................................................................................................................................
     */


    public AnchorCardDialog setName(String text) {
        nameView.setText(text);
        return this;
    }

    public AnchorCardDialog setGroupName(String text) {
        groupNameView.setText(text);
        return this;
    }

    public AnchorCardDialog setLevel(int level) {
        // Level bands pick the badge: below 11 (including 0 or negative) uses rank_1, 11–20
        // rank_2, 21–30 rank_3, 31–40 rank_4, 41 and up rank_5; for example 25 fails the first two
        // tests and lands in rank_3.
        if (level < 11) {
            levelBgView.setImageResource(R.drawable.user_rank_1);
        } else if (level >= 11 && level < 21) {
            levelBgView.setImageResource(R.drawable.user_rank_2);
        } else if (level >= 21 && level < 31) {
            levelBgView.setImageResource(R.drawable.user_rank_3);
        } else if (level >= 31 && level < 41) {
            levelBgView.setImageResource(R.drawable.user_rank_4);
        } else {
            levelBgView.setImageResource(R.drawable.user_rank_5);
        }
        levelNumView.setText(String.valueOf(level));
        return this;
    }

    public AnchorCardDialog setRoomId(String roomId) {
        // The value is shown with a fixed Chinese "room ID:" prefix, so callers pass only the bare
        // id.
        roomIdView.setText("房间ID:" + roomId);
        return this;
    }

    public AnchorCardDialog setDescription(String desc) {
        // A null or empty description hides the line with GONE, so it takes no space in the card
        // instead of leaving a blank row.
        if (!TextUtils.isEmpty(desc)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(desc);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        return this;
    }

    public AnchorCardDialog setFollows(long follows) {
        // The count is stored before formatting, so later increase and decrease calls start from
        // this value rather than from 0.
        this.followCount = follows;
        followsView.setText(Utils.getAud(followCount));
        return this;
    }

    public AnchorCardDialog setSuns(String suns) {
        sunsView.setText(suns);
        return this;
    }

    public AnchorCardDialog setSign(String sign) {
        signView.setText(sign);
        return this;
    }

    public AnchorCardDialog setFollowState(int isFollowed) {
        // Only 1 (followed, grey button) and 0 (not followed) change the button's look; any other
        // value leaves its background and text as they were.
        if (isFollowed == 1) {
            followButton.setBackgroundResource(R.drawable.btn_dw_gray_selector);
            followButton.setText("已关注");
        } else if (isFollowed == 0) {
            followButton.setBackgroundResource(R.drawable.btn_dw_selector);
            followButton.setText("+关注");
        }
        // The raw state is stored as the button's tag even for values other than 0 and 1, so a
        // click listener can read the current state from the view.
        followButton.setTag(isFollowed);
        return this;
    }

    /**
     * 粉丝数量+1
     */
    public void increaseFollows() {
        // There is no upper or lower bound here; a decrease from 0 shows -1.
        followCount++;
        followsView.setText(Utils.getAud(followCount));
    }

    /**
     * 粉丝数量-1
     */
    public void decreaseFollows() {
        followCount--;
        followsView.setText(Utils.getAud(followCount));
    }

    public AnchorCardDialog setFollowClickListener(int isFollowed, View.OnClickListener followClickListener) {
        // The state and tag are applied first, so the listener sees the correct tag on the first
        // click.
        setFollowState(isFollowed);
        followButton.setOnClickListener(followClickListener);
        return this;
    }

    /**
     * The avatar view is returned so the caller can load the image into it; this class never sets
     * an image itself.
     */
    public ImageView getAvatarView() {
        return avatarView;
    }

    public ImageView getGroupAvatarView() {
        return groupAvatarView;
    }
}
