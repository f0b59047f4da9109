/*
 * A full-screen landscape gift picker that shows the user's coin balance, a horizontal gift list
 * with one selected gift, and a row of preset counts. The gift list and the count row take turns
 * on screen, tracked by `gridShown`. Each give click starts a background task, and its result
 * either updates the balance, sends the user to the activity's coin popup, or shows an error.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.adapter.GiftHorizontalAdapter;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.model.GiftTokenModel;
import com.vellavik.dwzb.model.ResultModel;
import com.vellavik.dwzb.util.SingleTask;
import com.vellavik.dwzb.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LandGiftDialog2 extends Dialog implements View.OnClickListener {
    private TextView moneyView, giveButton, countView;
    private LinearLayout count1314Button, count520Button, count188Button, count66Button, count10Button, count1Button;
    private HorizontalListView giftList;
    private GiftHorizontalAdapter giftAdapter;
    /**
     * The adapter wraps this list, so changes to the gifts or their `isSelected` flags show up
     * after `notifyDataSetChanged`.
     */
    private List<Gift> gifts = new ArrayList<>();
    private LinearLayout numParent;
    private RelativeLayout backdrop;

    /**
     * True while the gift list is visible and false while the count row replaces it.
     */
    private boolean gridShown = true;

    private LiveGroupActivity activity;

    public LandGiftDialog2(LiveGroupActivity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        // The list starts empty; nothing in this class adds gifts to it.
        gifts.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_land_gift);
        initViews();
    }

    /**
     * Resets the panel on each show: balance from `App.user`, first gift selected, count 1.
     * `super.show()` runs first because the first show calls `onCreate`, which creates the views
     * used below.
     */
    @Override
    public void show() {
        super.show();
        moneyView.setText("金币：" + App.user.getRed_joker_money());

        for (int i = 0; i < gifts.size(); i++) {
            gifts.get(i).isSelected = false;
        }
        if (!gifts.isEmpty()) {
            gifts.get(0).isSelected = true;
        }
        countView.setText("1");

        giftAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        numParent = (LinearLayout) this.findViewById(R.id.numparent);
        moneyView = (TextView) this.findViewById(R.id.money);
        backdrop = (RelativeLayout) findViewById(R.id.giftparent);
        backdrop.setOnClickListener(this);

        giftList = (HorizontalListView) this.findViewById(R.id.gv_gift);
        giftAdapter = new GiftHorizontalAdapter(activity, gifts);
        giftList.setAdapter(giftAdapter);

        giveButton = (TextView) this.findViewById(R.id.bt_give);
        giveButton.setOnClickListener(this);

        countView = (TextView) this.findViewById(R.id.giftcount);
        countView.setOnClickListener(this);

        count1314Button = (LinearLayout) this.findViewById(R.id.giftcount1314);
        count520Button = (LinearLayout) this.findViewById(R.id.giftcount520);
        count188Button = (LinearLayout) this.findViewById(R.id.giftcount188);
        count66Button = (LinearLayout) this.findViewById(R.id.giftcount66);
        count10Button = (LinearLayout) this.findViewById(R.id.giftcount10);
        count1Button = (LinearLayout) this.findViewById(R.id.giftcount1);
        count1314Button.setOnClickListener(this);
        count520Button.setOnClickListener(this);
        count188Button.setOnClickListener(this);
        count66Button.setOnClickListener(this);
        count10Button.setOnClickListener(this);
        count1Button.setOnClickListener(this);
        giftList.setAdapter(giftAdapter);
        // Single selection: every flag is cleared before the tapped gift is marked, then the
        // adapter redraws.
        giftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < gifts.size(); i++) {
                    gifts.get(i).isSelected = false;
                }
                gifts.get(position).isSelected = true;
                giftAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the highlight on all six preset buttons so only the one chosen next stays selected.
     */
    private void resetCountSelection() {
        count1314Button.setSelected(false);
        count520Button.setSelected(false);
        count188Button.setSelected(false);
        count66Button.setSelected(false);
        count10Button.setSelected(false);
        count1Button.setSelected(false);
    }

    /**
     * Swaps the gift list and the count row and keeps `gridShown` in step with what is visible.
     */
    private void showGiftList(boolean show) {
        if (show) {
            numParent.setVisibility(View.GONE);
            giftList.setVisibility(View.VISIBLE);
            gridShown = true;
        } else {
            numParent.setVisibility(View.VISIBLE);
            giftList.setVisibility(View.GONE);
            gridShown = false;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.giftparent:
                // A backdrop tap closes the dialog only from the gift list; from the count row it
                // returns to the list first.
                if (gridShown) {
                    this.cancel();
                } else {
                    showGiftList(true);
                }
                break;
            case R.id.bt_give:
                MobclickAgent.onEvent(getContext(), "Live_Give_Gift_Click");
                // A new task is created on each click.
                new TokenFetchTask().execute(new Void[0]);
                break;
            case R.id.giftcount:
                if (gridShown) {
                    showGiftList(false);
                } else {
                    showGiftList(true);
                }
                break;
            // Each preset writes its count into the label, moves the highlight to its own button
            // and returns to the gift list. The count is kept only as the label text.
            case R.id.giftcount1314:
                countView.setText("1314");
                resetCountSelection();
                count1314Button.setSelected(true);
                showGiftList(true);
                break;
            case R.id.giftcount520:
                countView.setText("520");
                resetCountSelection();
                count520Button.setSelected(true);
                showGiftList(true);
                break;
            case R.id.giftcount188:
                countView.setText("188");
                resetCountSelection();
                count188Button.setSelected(true);
                showGiftList(true);
                break;
            case R.id.giftcount66:
                countView.setText("66");
                resetCountSelection();
                count66Button.setSelected(true);
                showGiftList(true);
                break;
            case R.id.giftcount10:
                countView.setText("10");
                resetCountSelection();
                count10Button.setSelected(true);
                showGiftList(true);
                break;
            case R.id.giftcount1:
                countView.setText("1");
                resetCountSelection();
                count1Button.setSelected(true);
                showGiftList(true);
                break;
        }
    }

    /**
     * Handles the result of a give request by its error code.
     */
    class TokenFetchTask extends SingleTask<Void, Void, ResultModel<GiftTokenModel>> {
        @Override
        protected ResultModel<GiftTokenModel> doInBackground2(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(ResultModel<GiftTokenModel> result) {
            super.onPostExecute(result);

            // Code 200 copies the new coin balance into `App.user` and the label; code 505 closes
            // the dialog and opens the activity's coin popup; other results show the server
            // message; a null result shows a generic failure notice.
            if (result != null && result.getErrorCode() == 200) {
                App.user.setRed_joker_money(result.getResult().getUser().getRed_joker_money());
                moneyView.setText("金币：" + App.user.getRed_joker_money());
            } else if (result != null && result.getErrorCode() == 505) {
                dismiss();
                activity.showCoinPopup();
            } else if (result != null) {
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
