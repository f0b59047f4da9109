/*
 * A full-screen translucent dialog for choosing and sending gifts in a live room, bound to a
 * LiveGroupActivity whose current fragment's chat layout it hides while open and shows again on
 * stop. Every clickable view is wired to the single onClick switch in initViews. The dialog
 * switches between two panels, the gift pager and the quantity chips, and pagerShown records which
 * one is visible. Picking a quantity chip writes the count and returns to the pager. The give
 * button starts GiftTokenTask, whose result either updates the shared App.user balance or reports
 * an error.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.adapter.EmojiPagerAdapter;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.model.GiftTokenModel;
import com.vellavik.dwzb.model.ResultModel;
import com.vellavik.dwzb.util.SingleTask;
import com.vellavik.dwzb.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物dialog
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

    /**
     * Gift beans whose isSelected flags show() rewrites on every opening.
     */
    private List<Gift> gifts = new ArrayList<>();
    private List<Gift> giftsSecond = new ArrayList<>();
    private List<Gift> giftsThird = new ArrayList<>();
    private LinearLayout numParent, pagerParent, chip520, chip188, chip66, chip10, chip1, chip1314;
    /**
     * True while the gift pager panel is visible and the quantity panel is hidden. It decides
     * whether a background tap closes the dialog or only returns to the pager.
     */
    private boolean pagerShown = true;
    int pageSize = 8;
    private TextView countText, moneyText, payButton, giveButton;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    /**
     * Page list handed to the pager's adapter in initViews.
     */
    private ArrayList<View> pageViews;
    private LiveGroupActivity activity;
    private RelativeLayout giftParent;

    public GiftDialog(LiveGroupActivity activity) {
        // The translucent no-title theme makes the dialog cover the whole window. The activity is
        // kept so the dialog can reach its current fragment and its coin popup.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        gifts.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tfgift);
        initViews();
    }

    @Override
    public void show() {
        // super.show() runs first because on the first show it triggers onCreate, which creates
        // moneyText, countText and the pager used below.
        super.show();
        moneyText.setText("余额：" + App.user.getRed_joker_money());
        // Clears every gift's selection and then selects the first, so each opening starts on gift
        // 0. An empty list leaves nothing selected.
        for (int i=0;i<gifts.size();i++)
        {
            gifts.get(i).isSelected = false;
        }
        if (!gifts.isEmpty()) {
            gifts.get(0).isSelected = true;
        }
        // The count goes back to 1 and the pager to its first page each time the dialog opens.
        countText.setText("1");
        pager.setCurrentItem(0);
        // Hides the chat layout while the dialog covers the screen; onStop makes it visible again.
        // The null check covers fragments that have no chat layout.
        if (activity.currentFragment.chatLayout != null) {
            activity.currentFragment.chatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps exactly one of the two panels visible and keeps pagerShown in step with it. For
     * example, false shows numParent, hides pagerParent and sets the flag to false.
     */
    private void showPager(boolean show) {
        if (show) {
            numParent.setVisibility(View.GONE);
            pagerParent.setVisibility(View.VISIBLE);
            pagerShown = true;
        } else {
            numParent.setVisibility(View.VISIBLE);
            pagerParent.setVisibility(View.GONE);
            pagerShown = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores the chat layout that show() hid.
        if (activity.currentFragment.chatLayout != null) {
            activity.currentFragment.chatLayout.setVisibility(View.VISIBLE);
        }
        if (activity.currentFragment.chatLayout != null) {
            activity.currentFragment.chatLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {

        numParent = (LinearLayout) findViewById(R.id.numparent);
        pagerParent = (LinearLayout) findViewById(R.id.vPagerparent);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts);

        pageViews = new ArrayList<>();
        pager = (ViewPager) findViewById(R.id.vPager);
        pager.setAdapter(new EmojiPagerAdapter(pageViews));
        pager.setCurrentItem(0);

        tabStrip.setViewPager(pager);
        tabStrip.setTextColor(Color.parseColor("#505050"));

        moneyText = (TextView) findViewById(R.id.money);
        giftParent = (RelativeLayout) findViewById(R.id.giftparent);

        // The background tap is handled in onClick: it closes the dialog or returns to the pager,
        // depending on pagerShown.
        giftParent.setOnClickListener(this);

        payButton = (TextView) findViewById(R.id.topay);
        payButton.setOnClickListener(this);
        giveButton = (TextView) findViewById(R.id.bt_give);
        giveButton.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.giftcount);
        // Tapping the count text swaps between the pager and the quantity chips.
        countText.setOnClickListener(this);
        chip1314 = (LinearLayout) findViewById(R.id.giftcount1314);
        chip520 = (LinearLayout) findViewById(R.id.giftcount520);
        chip188 = (LinearLayout) findViewById(R.id.giftcount188);
        chip66 = (LinearLayout) findViewById(R.id.giftcount66);
        chip10 = (LinearLayout) findViewById(R.id.giftcount10);
        chip1 = (LinearLayout) findViewById(R.id.giftcount1);
        chip1314.setOnClickListener(this);
        chip520.setOnClickListener(this);
        chip188.setOnClickListener(this);
        chip66.setOnClickListener(this);
        chip10.setOnClickListener(this);
        chip1.setOnClickListener(this);
    }

    /**
     * Clears the selected state of all six chips, so only the chip marked afterwards appears
     * selected.
     */
    private void resetChips() {
        chip1314.setSelected(false);
        chip520.setSelected(false);
        chip188.setSelected(false);
        chip66.setSelected(false);
        chip10.setSelected(false);
        chip1.setSelected(false);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.giftparent:
                // While the pager is visible, a background tap cancels the dialog. While the chips
                // are visible, the same tap only brings the pager back.
                if (pagerShown) {
                    cancel();
                } else {
                    showPager(true);
                }
                break;
            case R.id.topay:
                // Opens the pay list screen from the dialog's context; the dialog itself stays
                // open.
                Intent intent = new Intent(getContext(), PayListActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.bt_give://赠送
                // Records an analytics click event before starting the balance request.
                MobclickAgent.onEvent(getContext(), "Live_Give_Gift_Click");
                new GiftTokenTask().execute();
                break;
            case R.id.giftcount:
                if (pagerShown) {
                    showPager(false);
                } else {
                    showPager(true);
                }
                break;
            // Each chip case takes the same four steps. For example, the 520 chip sets the count
            // text to "520", clears the other chips, marks itself selected and switches back to
            // the pager.
            case R.id.giftcount520:
                countText.setText("520");
                resetChips();
                chip520.setSelected(true);
                showPager(true);
                break;
            case R.id.giftcount1314:
                countText.setText("1314");
                resetChips();
                chip1314.setSelected(true);
                showPager(true);
                break;
            case R.id.giftcount188:
                countText.setText("188");
                resetChips();
                chip188.setSelected(true);
                showPager(true);
                break;
            case R.id.giftcount66:
                countText.setText("66");
                resetChips();
                chip66.setSelected(true);
                showPager(true);
                break;
            case R.id.giftcount10:
                countText.setText("10");
                resetChips();
                chip10.setSelected(true);
                showPager(true);
                break;
            case R.id.giftcount1:
                countText.setText("1");
                resetChips();
                chip1.setSelected(true);
                showPager(true);
                break;
        }
    }

    // 取得账户余额
    class GiftTokenTask extends SingleTask<Void, Void, ResultModel<GiftTokenModel>> {

        @Override
        protected ResultModel<GiftTokenModel> doInBackground2(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(ResultModel<GiftTokenModel> result) {
            super.onPostExecute(result);
            // Four outcomes. Code 200 copies the user's balance from the result into App.user and
            // refreshes the balance line. Code 505 closes this dialog and asks the activity to
            // show its coin popup. Any other code toasts the server's message, and a null result
            // toasts a generic failure.
            if (result != null && result.getErrorCode() == 200) {
                App.user.setRed_joker_money(result.getResult().getUser().getRed_joker_money());
                moneyText.setText("余额：" + App.user.getRed_joker_money());
            } else if (result != null && result.getErrorCode() == 505) {
                GiftDialog.this.dismiss();
                activity.showCoinPopup();
            } else if (result != null) {
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
