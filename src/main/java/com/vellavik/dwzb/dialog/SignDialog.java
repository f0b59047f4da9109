/*
 * Seven-day sign-in dialog shown over the app, built on BaseDialog from the dialog_enterapp_sign
 * layout. initViews collects the seven day views, the award button and the close icon. showGifts
 * and refreshGifts use the signed-day count and the today flag of the stored login user to give
 * each day either its finished image or its sign image. Callers chain setClickListener, showGifts,
 * centerDialog and setButtonState, since each returns the dialog. All of these touch views set in
 * initViews, so initViews has to have run before they are called.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.bean.PlatformSignGift;
import com.vellavik.dwzb.view.SignContentView;

import java.util.List;

/**
 * 全局签到对话框
 */
public class SignDialog extends BaseDialog {

    /**
     * 签到按钮
     */
    public Button awardButton;
    /**
     * 关闭按钮
     */
    public ImageView closeIcon;
    /**
     * Indexes 0 to 6 hold the day views in order; the gift list is read with the same index.
     */
    private View[] dayViews;
    private Context context;
    private boolean showEnabled = true;

    public SignDialog(Context context) {
        super(context, R.style.TopDialog);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_enterapp_sign;
    }

    @Override
    public void initViews() {
        // Fixed at seven slots, one per day view in the layout.
        dayViews = new View[7];
        dayViews[0] = findView(R.id.sign_first_day);
        dayViews[1] = findView(R.id.sign_second_day);
        dayViews[2] = findView(R.id.sign_third_day);
        dayViews[3] = findView(R.id.sign_fourth_day);
        dayViews[4] = findView(R.id.sign_fifth_day);
        dayViews[5] = findView(R.id.sign_sixth_day);
        dayViews[6] = findView(R.id.sign_seventh_day);
        awardButton = (Button) findView(R.id.btn_sign_award);
        closeIcon = (ImageView) findView(R.id.icon_sign_close);

    }

    /**
     * One listener serves both the award button and the close icon, so it has to tell them apart
     * by the clicked view.
     */
    public SignDialog setClickListener(View.OnClickListener clickListener) {
        awardButton.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 设置每天签到图标
     */
    public SignDialog showGifts(List<PlatformSignGift> platformSignGifts) {
        // Only day views that are SignContentView get a label; other view types are skipped.
        for (int i = 0; i < dayViews.length; i++) {
            if (dayViews[i] instanceof SignContentView) {
                setDayLabel(i);
            }
        }
        applyUserSignState(platformSignGifts);
        // Always puts the button into the not-yet-signed state; callers switch it with
        // setButtonState afterwards.
        setButtonState(1);
        return this;
    }

    /**
     * 根据线上签到数据，设置展示内容
     */
    private void applyUserSignState(List<PlatformSignGift> platformSignGifts) {
        // Without a stored login user the method returns before any image is set.
        LoginUser loginUser = DatabaseManager.getInstance(context).getLoginUser();
        if(loginUser == null) return;
        // 已经签到天数
        int signedDay = loginUser.getPlatSigninDays();
        // 今日是否签到
        int isTodaySign = loginUser.getHasPlatSignin();
        // Reads platformSignGifts.get(i) for i from 0 to 6, so the list needs at least seven
        // entries. If signedDay is 0 and today is signed, all seven days are finished; if
        // signedDay is 0 and today is not signed, all seven show the sign image. Otherwise the
        // first signedDay days are finished, so signedDay 3 marks days 0 to 2 as finished and days
        // 3 to 6 as still to sign.
        for (int i = 0; i < dayViews.length; i++) {
            if (isTodaySign == 1 && signedDay == 0) {
                setFinishedImage(dayViews[i], platformSignGifts.get(i));
            } else if (signedDay == 0) {
                setSignImage(dayViews[i], platformSignGifts.get(i));
            } else if (i < signedDay) {
                setFinishedImage(dayViews[i], platformSignGifts.get(i));
            } else {
                setSignImage(dayViews[i], platformSignGifts.get(i));
            }
        }
    }

    /**
     * Index 0 gets the first-day text; every other index gets the consecutive-days text with index
     * + 1. For example, index 2 reads "连续3天".
     */
    private void setDayLabel(int index) {
        ((SignContentView) dayViews[index]).setDayText(index == 0 ? "第1天"
                : ("连续" + (index + 1) + "天"));
    }

    /**
     * 设置 未签到 状态图片
     */
    private void setSignImage(View v, PlatformSignGift gift) {
        if (v instanceof SignContentView) {
            ((SignContentView) v).setImageViewBg(gift.getSign_image_url());
        }
    }

    /**
     * 设置 已经签到 状态图片
     */
    private void setFinishedImage(View v, PlatformSignGift gift) {
        if (v instanceof SignContentView) {
            ((SignContentView) v).setImageViewBg(gift.getFinish_sign_image_url());
        }
    }

    @Override
    public void show() {
        // The dialog opens only while showEnabled is true; the field starts out true.
        if(showEnabled) {
            super.show();
        }
    }

    public SignDialog centerDialog() {
        // Centres the window, dims what lies behind it at 0.6, and returns the dialog so the call
        // can be chained.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        getWindow().setDimAmount(0.6f);
        return this;
    }

    /**
     * State 1 sets the sign-and-collect text and the unsigned selector. Any other value sets the
     * signed text and the signed selector.
     */
    public SignDialog setButtonState(int state) {
        //签到按钮
        if (state == 1) {
            awardButton.setText("签到领奖");
            awardButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_btn_unsign));
        } else {
            awardButton.setText("已签到");
            awardButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_btn_signed));
        }

        return this;
    }

    /**
     * Reapplies only the day images; the labels and the button state stay as they were.
     */
    public void refreshGifts(List<PlatformSignGift> platformSignGifts) {
        applyUserSignState(platformSignGifts);
    }
}
