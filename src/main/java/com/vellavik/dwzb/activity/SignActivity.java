/*
 * Shows a seven-day platform sign-in board. The gift list is read from the locally stored
 * "platformsign_list" setting, and each day is marked done or pending from the logged-in user's
 * stored sign-in counters. The button sends a sign-in request. On success it saves the returned
 * user to the database and redraws from it, so the board always reflects the stored user rather
 * than the response directly.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.common.util.CommonUtil;
import com.common.util.GsonUtils;
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.bean.PlatformSignGift;
import com.vellavik.dwzb.bean.PlatformSignResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.view.SignContentView;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign);
        setTitleText("签到");
        initTitleBar();
        initData();
        bindAward();

    }

    /**
     * One slot per day, filled in order by initTitleBar. Only slots that are SignContentView
     * instances get labels and images.
     */
    private View[] signViews = new View[7];
    private Button awardButton;

    private void initTitleBar() {
        this.signViews[0] = findViewOf(R.id.stv_sign1);
        this.signViews[1] = findViewOf(R.id.stv_sign2);
        this.signViews[2] = findViewOf(R.id.stv_sign3);
        this.signViews[3] = findViewOf(R.id.stv_sign4);
        this.signViews[4] = findViewOf(R.id.stv_sign5);
        this.signViews[5] = findViewOf(R.id.stv_sign6);
        this.signViews[6] = findViewOf(R.id.stv_sign7);
        awardButton = (Button) findViewOf(R.id.btn_signact_award);
    }

    private List<PlatformSignGift> signGifts;

    private void initData() {
        String giftsString = DatabaseManager.getInstance(this).getSetting("platformsign_list");
        // Day labels are independent of the gift data. Index 0 gets the first-day label, and any
        // other index i gets a consecutive-days label with i+1. For example, index 2 reads "连续3天".
        signGifts = GsonUtils.parseObject(giftsString,new TypeToken<ArrayList<PlatformSignGift>>(){}.getType());
        refreshSignState();
        for (int i = 0; i < signViews.length; i++) {
            View signView = signViews[i];
            if( signView instanceof SignContentView ){
                ((SignContentView)signView).setDayText(i == 0 ? "第1天" : ("连续" + (i+1) +"天"));
            }
        }
    }

    private void bindAward() {
        awardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request. Success messages and error messages from the
                // server are both shown centered.
                HttpApi.platformSignIn(new ApiCallback<PlatformSignResult>() {
                    @Override
                    public void onSuccess(PlatformSignResult result) {
                        CommonUtil.alertInCenter("签到成功");
                        // The returned identity is converted and upserted before refresh, because
                        // refreshSignState reads the user back from the database.
                        LoginUser loginUser = TransfUtil.transf(result.getIdentity_obj());
                        DatabaseManager.getInstance(SignActivity.this).upsertLoginUser(loginUser);
                        refresh();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        CommonUtil.alertInCenter(message);
                    }
                });
            }
        });
    }

    private void refresh() {
        refreshSignState();
    }

    private void refreshSignState() {
        LoginUser loginUser = DatabaseManager.getInstance(this).getLoginUser();
        // Nothing is drawn, and the button is left unchanged, when there is no stored user, the
        // gift list failed to load, or it holds fewer than seven gifts, since indexes 0 to 6 are
        // read.
        if( loginUser == null ||  signGifts == null || (signViews.length > signGifts.size()) ){
            return;
        }
        int signCount = loginUser.getPlatSigninDays();//中间值
        int signState = loginUser.getHasPlatSignin();//是否已签到
        for (int i = 0; i < this.signViews.length; i++) {
            // With a zero day count, the signed flag alone decides: signed marks all seven days
            // finished, and unsigned shows all seven as pending. Otherwise the first signCount
            // days are finished. For example, a count of 3 finishes indexes 0 to 2 and leaves 3 to
            // 6 pending.
            if( signState == 1 && signCount == 0){
                setFinishedImage(signViews[i],signGifts.get(i));
            }else if(signState == 0 && signCount == 0 ){
                setSignImage(signViews[i],signGifts.get(i));
            }else{
                if( i < signCount ){
                    setFinishedImage(signViews[i],signGifts.get(i));
                }else{
                    setSignImage(signViews[i],signGifts.get(i));
                }
            }
        }
        updateButton(signState);
    }

    public void updateButton(int signState){
        // Only 0 counts as not yet signed. Any other value shows the signed label and background.
        if( signState == 0){
            awardButton.setText("签到领奖");
            awardButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_unsign));
        }else{
            awardButton.setText("已签到");
            awardButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_signed));
        }
    }

    private void setSignImage(View v,PlatformSignGift gift){
        if( v instanceof SignContentView){
            ((SignContentView)v).setImageViewBg(gift.getSign_image_url());
        }
    }

    private void setFinishedImage(View v , PlatformSignGift gift){
        if( v instanceof SignContentView){
            ((SignContentView)v).setImageViewBg(gift.getFinish_sign_image_url());
        }
    }

}
