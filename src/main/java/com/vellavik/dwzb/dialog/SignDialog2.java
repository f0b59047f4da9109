/*
 * Fills a daily sign-in card for a user: avatar, name, rank and badge icons, intimacy level with a
 * progress bar, and a sign button whose look follows a 0/1 state. The setters return this so
 * callers can chain them once the views are bound. Each badge setter shows its icon only for an
 * accepted level range and hides it otherwise. bindIdentity works out the progress percentage and
 * the remaining intimacy from an Identity and passes them to the progress and hint setters.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.IDHelper;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.view.CircleImageView;

public class SignDialog2 extends BaseDialog {

    private ImageView closeView;
    private CircleImageView avatarView;
    private TextView nameView;
    private ImageView rankView;

    private View intimacyLayout;
    private TextView intimacyRankView;
    private TextView intimacyNameView;

    private ImageView guardView;
    private ImageView nobleView;
    private ImageView anchorView;
    private ProgressBar intimacyProgress;
    private TextView explainView;
    private Button signButton;


    public SignDialog2(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    public void initViews() {
        closeView = findView(R.id.close);
        avatarView = findView(R.id.avatar);
        nameView = findView(R.id.name);
        rankView = findView(R.id.rank);

        intimacyLayout = findView(R.id.intimacy_layout);
        intimacyRankView = findView(R.id.intimacy_rank);
        intimacyNameView = findView(R.id.intimacy_name);

        guardView = findView(R.id.guard);
        nobleView = findView(R.id.noble);
        anchorView = findView(R.id.anchor);
        intimacyProgress = findView(R.id.intimacy_progress);
        explainView = findView(R.id.explain);
        signButton = findView(R.id.sign);

        // The border colour and width are set in code each time the views are bound.
        avatarView.setBorderColor(Color.parseColor("#fe4a89"));
        avatarView.setBorderWidth(2);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public SignDialog2 setName(String name) {
        nameView.setText(name);
        return this;
    }

    public SignDialog2 setRank(int rank) {
        // Only ranks 2 to 60 get an icon, looked up by the name built here; for example, rank 5
        // asks for "rank5". Rank 1, zero, negatives and anything above 60 hide the view.
        if (rank > 1 && rank <= 60) {
            rankView.setImageResource(IDHelper.getDrawable(getContext(), "rank" + rank));
            rankView.setVisibility(View.VISIBLE);
        } else {
            rankView.setVisibility(View.GONE);
        }
        return this;
    }

    public SignDialog2 setIntimacy(int rank, String name) {
        // Levels 1 to 50 show the level number and name; a null or empty name falls back to the
        // default label "喜爱".
        if (rank > 0 && rank <= 50) {
            intimacyLayout.setVisibility(View.VISIBLE);
            intimacyRankView.setText(String.valueOf(rank));
            intimacyNameView.setText(TextUtils.isEmpty(name) ? "喜爱" : name);
            intimacyLayout.setVisibility(View.VISIBLE);
        } else {
            intimacyLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public SignDialog2 setGuardLevel(int level) {
        // Levels 1 to 4 map to an icon name, for example 3 becomes "guard3"; any other value hides
        // the icon.
        if (level > 0 && level <= 4) {
            guardView.setImageResource(IDHelper.getDrawable(getContext(), "guard" + level));
            guardView.setVisibility(View.VISIBLE);
        } else {
            guardView.setVisibility(View.GONE);
        }
        return this;
    }

    public SignDialog2 setNobleLevel(int level) {
        // Levels 1 to 7 map to "noble1" through "noble7"; anything else hides the icon.
        if (level > 0 && level <= 7) {
            nobleView.setImageResource(IDHelper.getDrawable(getContext(), "noble" + level));
            nobleView.setVisibility(View.VISIBLE);
        } else {
            nobleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置主播标识是否显示
     *
     * @param online 1:显示 其他:隐藏
     */
    public SignDialog2 setAnchorVisible(int online) {
        if (online == 1) {
            anchorView.setVisibility(View.VISIBLE);
        } else {
            anchorView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置当前等级的亲密度进度
     *
     * @param progress 0-100
     */
    public SignDialog2 setIntimacyProgress(int progress) {
        intimacyProgress.setProgress(progress);
        return this;
    }

    public SignDialog2 setNextIntimacyHint(long progress) {
        // The hint is built by concatenation, for example 90 gives "还差90亲密度升级".
        explainView.setText("还差" + progress + "亲密度升级");
        return this;
    }

    public SignDialog2 setSignState(int state) {
        // State 1 gets the gray signed look and state 0 the active one; any other value leaves the
        // button's look and text as they were.
        if (state == 1) {
            //已签到
            signButton.setBackgroundResource(R.drawable.btn_dw_gray_selector);
            signButton.setText("已签到");
        } else if (state == 0) {
            //未签到
            signButton.setBackgroundResource(R.drawable.btn_dw_selector);
            signButton.setText("签到");
        }
        // The tag is set for every state, so a click listener can read the current state back from
        // the button.
        signButton.setTag(state);
        return this;
    }

    public SignDialog2 setSignAction(final int state, final View.OnClickListener listener) {
        // The state is applied before the listener is attached, so the tag is already set when a
        // click arrives.
        setSignState(state);
        signButton.setOnClickListener(listener);
        return this;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public void bindIdentity(Identity identity) {
        // A null identity leaves the progress and hint unchanged; otherwise getIntimacy_obj() must
        // return non-null.
        if (identity != null) {
            // Percent is experience divided by next-level experience, times 100, in float: 30 of
            // 120 gives 25.0, which the int cast truncates to 25. Remaining is 120 - 30 = 90, and
            // it is clamped to 0 if experience already exceeds the target.
            float per = ((float) identity.getIntimacy_obj().getIntimacy_experience())
                    / identity.getIntimacy_obj().getIntimacy_next_experience() * 100;
            long next = identity.getIntimacy_obj().getIntimacy_next_experience() - identity.getIntimacy_obj().getIntimacy_experience();
            if (next < 0) {
                next = 0;
            }
            int value = (int) per;
            setIntimacyProgress(value);
            setNextIntimacyHint(next);
        }
    }

}
