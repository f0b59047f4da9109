/*
 * Builds a translucent full-screen gift picker for a live room and sends the chosen gift and count
 * to the server. The constructor copies the room's gift groups, and each group becomes one tab
 * whose inner pager holds a single horizontal gift list. Selection lives in the shared
 * selectedGift, giftNum and each Gift's isSelected flag, which the tabs' click listener and show()
 * reset and redraw. Sending goes through the give button directly or through the progress ring,
 * which also runs a three-second countdown. Balances and bag counts come from the global identity
 * that the network callbacks replace.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.adapter.EmojiPagerAdapter;
import com.vellavik.dwzb.adapter.GiftGridAdapter;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.GiftTimes;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Live;
import com.vellavik.dwzb.bean.UserPackage;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.view.CircleIndicator;
import com.vellavik.dwzb.view.HorizontalListView;
import com.vellavik.dwzb.view.MyProgress;
import com.vellavik.dwzb.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the close button and the outer gift area dismiss the dialog, which ends in onStop and the
 * listener's onHide.
 */
public class LandGiftDialog3 extends Dialog implements View.OnClickListener {

    private View popupView;
    private PopupWindow popupWindow;

    /**
     * Gift that sendGift and the count popup use; it stays null when the first group is missing or
     * empty, and then both of them do nothing.
     */
    private Gift selectedGift;
    /**
     * Local copy of the room's gift groups; the order of this list fixes the order of the tabs in
     * initViews.
     */
    private List<EnterRoomGift> giftGroups = new ArrayList<EnterRoomGift>();
    private PagerSlidingTabStrip tabStrip;
    private ListView numList;
    private TextView moneyText, toPayButton, diamondText, ticketText;
    private ImageButton closeButton;
    private LinearLayout tabParent;
    private RelativeLayout giftParent;
    private ViewPager viewPager;
    /**
     * One root view per tab, in the same order as giftGroups, each tagged with its group name so
     * onPageSelected can pick which balances to show.
     */
    private ArrayList<View> pageViews;
    private EnterAnchorRoom anchorRoom;

    private boolean loaded = true;
    private TextView giftCount;

    private MyProgress giveProgress;
    private TextView giveButton;
    /**
     * Number of gifts per send, reset to 1 on each show and each new selection; only the count
     * popup raises it.
     */
    private int giftNum = 1;
    int pageSize = 8;
    private GiftDialogListener listener;

    /**
     * Copies the list rather than keeping it, so clearing or adding to giftGroups here does not
     * touch the room object; with no gift list it alerts and leaves the dialog with no tabs.
     */
    public LandGiftDialog3(Context context, EnterAnchorRoom anchorRoom, GiftDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.listener = listener;
        this.anchorRoom = anchorRoom;
        this.giftGroups.clear();
        if (anchorRoom != null && anchorRoom.getGift_list() != null) {
            this.giftGroups.addAll(anchorRoom.getGift_list());
        } else {
            CommonUtil.alert("礼物信息缺失!");
        }
    }

    /**
     * The translucent status flag needs API 19, so older devices skip it; initViews needs the
     * layout set just before it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.setContentView(R.layout.dialog_land_gift);
        initViews();
    }

    @Override
    public void show() {
        // Dialog creates its content on the first show, so super.show() must run first or the text
        // views below would still be null.
        super.show();
        this.moneyText.setText(Utils.getAud(Constant.getLocalIdentity().getGold()));
        this.diamondText.setText(Utils.getAud(Constant.getLocalIdentity().getDiamond()));

        this.ticketText.setText(Utils.getAud(Constant.getLocalIdentity().getTicket()));
        // The ticket balance is filled in but hidden until a tab whose tag is "礼券" is selected.
        this.ticketText.setVisibility(View.GONE);

        // Clearing every flag before marking the first gift keeps only one gift highlighted across
        // all tabs.
        for (EnterRoomGift group : giftGroups) {
            for (int i = 0; i < group.getGift_obj_list().size(); i++) {
                group.getGift_obj_list().get(i).isSelected = false;
            }
        }
        // The first gift of the first group is selected on every show, when that group holds one.
        if (!ListUtils.isEmpty(giftGroups) && !ListUtils.isEmpty(giftGroups.get(0).getGift_obj_list())) {
            giftGroups.get(0).getGift_obj_list().get(0).isSelected = true;
            selectedGift = giftGroups.get(0).getGift_obj_list().get(0);
            showGiftNums(selectedGift);
        }
        this.giftCount.setText("1");

        giftNum = 1;

        // The balances set above come from the cached identity; this request replaces them with
        // the server's values when it returns.
        refreshIdentity();

        viewPager.setCurrentItem(0);

        // Each tab's inner pager has one list view, so this redraws every gift list to show the
        // reset highlight.
        for (int i = 0; i < pageViews.size(); i++) {
            View v = pageViews.get(i);
            EmojiPagerAdapter adapter = (EmojiPagerAdapter) ((ViewPager) v.findViewById(R.id.vPager)).getAdapter();

            List<View> giftViews = adapter.views;
            for (int j = 0; j < giftViews.size(); j++) {
                View giftPager = giftViews.get(j);
                HorizontalListView ll = (HorizontalListView) giftPager.findViewById(R.id.gv_gift);
                GiftGridAdapter giftAdapter = (GiftGridAdapter) ll.getAdapter();
                giftAdapter.notifyDataSetChanged();
            }
        }
        // Paired with onHide in onStop, so the listener sees one show and one hide for each time
        // the dialog is opened and closed.
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Dialog calls onStop when it is dismissed, which is why the hide callback goes here and not
     * in dismiss.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * Runs once from onCreate: it builds one tab per group, wires the buttons and popup, then
     * preselects the first gift the same way show() does.
     */
    private void initViews() {
        tabParent = (LinearLayout) this.findViewById(R.id.vPagerparent);
        tabStrip = ((PagerSlidingTabStrip) this.findViewById(R.id.psts));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tag is the group name set in addGiftTab, so a group with exactly the name
                // "礼券" swaps the gold and diamond balances for the ticket balance.
                if ("礼券".equals((String) pageViews.get(position).getTag())) {
                    moneyText.setVisibility(View.INVISIBLE);
                    diamondText.setVisibility(View.GONE);
                    ticketText.setVisibility(View.VISIBLE);
                } else {
                    moneyText.setVisibility(View.VISIBLE);
                    diamondText.setVisibility(View.VISIBLE);
                    ticketText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pageViews = new ArrayList<View>();

        viewPager = ((ViewPager) this.findViewById(R.id.vPager));

        for (EnterRoomGift group : giftGroups) {
            // Only groups of type "bag" take their counts from the user's packages; all other
            // groups add their tab with the counts as given.
            if ("bag".equals(group.getGift_category_obj().getType())) {
                List<UserPackage> packages = Constant.getLocalIdentity().getUser_package();
                for (int i = 0; i < group.getGift_obj_list().size(); i++) {
                    Gift gift = group.getGift_obj_list().get(i);
                    if (packages != null) {
                        for (UserPackage pack : packages) {
                            // A gift and a package match when the gift id equals the tool id, and
                            // the gift then shows that package count; gifts with no match keep
                            // their existing count here, unlike the reset in sendGift.
                            if (gift.getId() == pack.getTool_id()) {
                                gift.setTool_num(pack.getTool_num());
                                gift.setIs_bag(true);
                            }
                        }
                    }
                }
                addGiftTab(group.getGift_category_obj().getName(), group.getGift_obj_list());
            } else {
                addGiftTab(group.getGift_category_obj().getName(), group.getGift_obj_list());
            }
        }

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The strip reads its titles from the outer pager's adapter, so it has to be attached
        // after the adapter is set.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(Color.parseColor("#ffffff"));


        closeButton = (ImageButton) this.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(this);
        moneyText = (TextView) this.findViewById(R.id.money);
        diamondText = (TextView) this.findViewById(R.id.diamond);
        ticketText = (TextView) this.findViewById(R.id.ticket);

        giftParent = (RelativeLayout) this.findViewById(R.id.giftparent);
        giftParent.setOnClickListener(this);
        toPayButton = (TextView) this.findViewById(R.id.topay);
        toPayButton.setOnClickListener(this);

        giveButton = (TextView) this.findViewById(R.id.bt_give);
        giveButton.setOnClickListener(this);

        giftCount = (TextView) this.findViewById(R.id.giftcount);
        giftCount.setOnClickListener(this);

        giveProgress = (MyProgress) this.findViewById(R.id.progress_give);
        // The ring starts full, which means idle; setGiveProgress drops it to 0 to start a
        // countdown.
        giveProgress.setProgress(100);
        giveProgress.setOnClickListener(this);

        // 初始化送礼物浮层
        popupView = LayoutInflater.from(this.getContext()).inflate(R.layout.pop_giftnum, null);
        // The last argument makes the popup focusable, so it takes touches before the dialog does
        // while it is open.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 对pop设置焦点事件。这样点击屏幕其他区域pop-up会消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 这里设置显示PopuWindow之后在外面点击是否有效。如果为false的话，那么点击PopuWindow外面并不会关闭PopUpWindow.
        // 如果要想点击外面，关闭PopuWindow则这个背景一定要设置，否则无效
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        numList = (ListView) popupView.findViewById(R.id.numlist);

        // Same reset and preselect as show(), but without showGiftNums, so the count list stays
        // unfilled until show() or a tap on a gift.
        for (EnterRoomGift group : giftGroups) {
            for (int i = 0; i < group.getGift_obj_list().size(); i++) {
                group.getGift_obj_list().get(i).isSelected = false;
            }
        }
        if (!ListUtils.isEmpty(giftGroups) && !ListUtils.isEmpty(giftGroups.get(0).getGift_obj_list())) {
            giftGroups.get(0).getGift_obj_list().get(0).isSelected = true;
            selectedGift = giftGroups.get(0).getGift_obj_list().get(0);
        }
        this.giftCount.setText("1");
        giftNum = 1;

    }

    /**
     * Wraps one group's gifts in a single page of an inner ViewPager with a circle indicator, so
     * the indicator always shows one dot; the click listener gets the same list so tap positions
     * index into it.
     */
    private void addGiftTab(String name, List<Gift> gift) {
        RelativeLayout pageParent = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.item_giftparent, null);
        pageParent.setTag(name);
        ViewPager gPage = (ViewPager) pageParent.findViewById(R.id.vPager);
        CircleIndicator pageIndicator = (CircleIndicator) pageParent.findViewById(R.id.indicator);
        ArrayList<View> views = new ArrayList<View>();
        LinearLayout gView = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.gift_land_pager, null);
        HorizontalListView grid = (HorizontalListView) gView.findViewById(R.id.gv_gift);
        grid.setAdapter(new GiftGridAdapter(this.getContext(), gift));
        grid.setOnItemClickListener(new GiftItemClickListener(gift));
        views.add(gView);
        gPage.setAdapter(new EmojiPagerAdapter(views));
        pageIndicator.setViewPager(gPage);
        pageViews.add(pageParent);
    }

    /**
     * Adds 1 percent per tick and reposts itself until 100, for example 0 to 100 in 100 ticks of
     * 30 ms, about three seconds.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int num = giveProgress.getProgress();
            if (num < 100) {
                num = num + 1;
                giveProgress.setProgress(num);
                giving = 1;
                // progressDuration / 100 is 3000 / 100 = 30 ms per step, so changing
                // progressDuration changes the whole countdown.
                handler.postDelayed(progressRunnable, progressDuration / 100);
            } else {
                giveProgress.setProgress(100);
                giving = 0;
            }
        }
    };
    private int giving = 0;
    private int progressDuration = 3000;
    private Handler handler = new Handler();

    /**
     * Both branches send one gift through the give button's click handler; true also restarts the
     * countdown from 0 and removes any pending tick first so two timers never run at once.
     */
    private void setGiveProgress(boolean v) {
        if (v) {
            giveProgress.setProgress(0);
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, progressDuration / 100);
            giveButton.performClick();
            giving = 1;
        } else {
            handler.removeCallbacks(progressRunnable);
            giveProgress.setProgress(100);
            giveButton.performClick();
        }
    }

    /**
     * Dispatches on view id, so any view that registers this listener needs one of these ids or
     * its click is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close:
                this.dismiss();
                break;
            case R.id.giftparent:
                this.dismiss();
                break;
            case R.id.topay:
                Intent toPay = new Intent(getContext(), PayListActivity.class);
                getContext().startActivity(toPay);
                break;
            case R.id.bt_give:
                MobclickAgent.onEvent(getContext(), "Live_Give_Gift_Click");
                sendGift();
                break;
            case R.id.progress_give:
                if (selectedGift == null) {
                    break;
                }
                // The countdown runs only when the chosen count reaches the gift's lower combo
                // limit; for example, limit 10 with giftNum 10 restarts it, and giftNum 1 sends
                // once with the ring held full.
                if (selectedGift.getContinue_hit_low_limit() <= giftNum) {
                    setGiveProgress(true);
                } else {
                    setGiveProgress(false);
                }
                break;
            case R.id.giftcount:
                if (selectedGift == null) {
                    break;
                }
                // The popup opens only for gifts with more than one count option, matching the
                // case in which showGiftNums fills the list.
                boolean flag = selectedGift.getGift_times_json() != null;
                flag = flag && selectedGift.getGift_times_json().size() > 1;
                if (flag) {
                    // The y offset lifts the popup above the count view by one popheight per
                    // option, for example 4 options plus the view's own height, so the list opens
                    // upward; the x offset shifts it left by popoffsetx.
                    popupWindow.showAsDropDown(giftCount, -(int) getContext().getResources().getDimension(R.dimen.popoffsetx), -giftCount.getHeight() - (int) getContext().getResources().getDimension(R.dimen.popheight) * selectedGift.getGift_times_json().size());
                }
                break;
        }
    }

    /**
     * Fills the popup list for the given gift; a tap on an option sets both the shown count and
     * giftNum and closes the popup.
     */
    private void showGiftNums(Gift gift) {
        if (gift.getGift_times_json() != null && gift.getGift_times_json().size() > 1) {
            final List<GiftTimes> timesList = new ArrayList<GiftTimes>();
            // Copies the options in reverse, for example 1, 10, 99 becomes 99, 10, 1, so in the
            // upward popup the largest count is at the top.
            for (int i = gift.getGift_times_json().size() - 1; i >= 0; i--) {
                timesList.add(gift.getGift_times_json().get(i));
            }

            this.numList.setAdapter(new GiftTimesAdapter(timesList));
            numList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    giftCount.setText(timesList.get(position).getNum());
                    // The option's count is text, so this parse throws if the server sends a value
                    // that is not a whole number.
                    giftNum = Integer.parseInt(timesList.get(position).getNum());
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        } else {
            // An empty adapter clears options left over from a gift picked earlier, so the popup
            // can't show counts that belong to another gift.
            this.numList.setAdapter(new GiftTimesAdapter(new ArrayList<GiftTimes>()));
        }
    }

    /**
     * Fetches the room with the current user's identity and replaces the global Constant.identity,
     * then redraws all three balances; errors leave the cached values on screen.
     */
    private void refreshIdentity() {
        HttpApi.getLiveRoom("GETIDENTITY", anchorRoom.getRoom_obj().getId(), new ApiCallback<Live>() {
            @Override
            public void onSuccess(Live result) {
                Constant.identity = result.getIdentity_obj();
                moneyText.setText(Utils.getAud(Constant.getLocalIdentity().getGold()));
                diamondText.setText(Utils.getAud(Constant.getLocalIdentity().getDiamond()));
                ticketText.setText(Utils.getAud(Constant.getLocalIdentity().getTicket()));
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * One instance per tab, bound to that tab's gift list, while the selection it sets is shared
     * by all tabs.
     */
    class GiftItemClickListener implements AdapterView.OnItemClickListener {

        List<Gift> gifts;

        public GiftItemClickListener(List<Gift> gifts) {
            this.gifts = gifts;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (EnterRoomGift group : giftGroups) {
                for (int i = 0; i < group.getGift_obj_list().size(); i++) {
                    group.getGift_obj_list().get(i).isSelected = false;
                }
            }
            selectedGift = gifts.get(position);
            // Gifts marked with special_for_crit show their intro text as a toast when tapped.
            if (selectedGift.getSpecial_for_crit() == 1) {
                Toast.makeText(getContext(), selectedGift.getIntro(), Toast.LENGTH_SHORT).show();
            }
            showGiftNums(selectedGift);
            // A new selection always resets the count to 1, since counts allowed for one gift may
            // not apply to another.
            giftNum = 1;
            giftCount.setText("1");
            selectedGift.isSelected = true;

            for (int i = 0; i < pageViews.size(); i++) {
                View v = pageViews.get(i);
                EmojiPagerAdapter adapter = (EmojiPagerAdapter) ((ViewPager) v.findViewById(R.id.vPager)).getAdapter();

                List<View> giftViews = adapter.views;
                for (int j = 0; j < giftViews.size(); j++) {
                    View giftPager = giftViews.get(j);
                    HorizontalListView ll = (HorizontalListView) giftPager.findViewById(R.id.gv_gift);
                    GiftGridAdapter giftAdapter = (GiftGridAdapter) ll.getAdapter();
                    giftAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Adapter for the count popup; each row shows only the num text of one GiftTimes entry.
     */
    class GiftTimesAdapter extends BaseAdapter {

        List<GiftTimes> giftTimes;

        @Override
        public Object getItem(int position) {
            return getGiftTimes(position);
        }

        public GiftTimesAdapter(List<GiftTimes> giftTimes) {
            this.giftTimes = giftTimes;
        }

        @Override
        public int getCount() {
            return giftTimes.size();
        }

        public GiftTimes getGiftTimes(int position) {
            return giftTimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the recycled row when the list passes one and inflates a new row only
                // when it does not.
                convertView = getLayoutInflater().inflate(R.layout.item_giftnum, null);
            }

            TextView giftNum = (TextView) convertView.findViewById(R.id.num);
            giftNum.setText(giftTimes.get(position).getNum());
            return convertView;
        }

    }

    /**
     * Sends selectedGift with giftNum to the current room; the ids and count go as strings, and
     * nothing is sent when no gift is selected.
     */
    private void sendGift() {
        if (selectedGift == null) {
            return;
        }
        HttpApi.sendGift("SENDGIFT", anchorRoom.getRoom_obj().getId() + "", selectedGift.getId() + "", giftNum + "",
                new ApiCallback<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult result) {
                        Toast.makeText(getContext(), "送礼成功", Toast.LENGTH_SHORT).show();
                        // The server's reply becomes the global identity, so later reads of
                        // Constant.getLocalIdentity(), such as the bag counts below, see the
                        // balances after the send.
                        Constant.identity = result.getIdentity_obj();
                        moneyText.setText(Utils.getAud(Constant.getLocalIdentity().getGold()));
                        diamondText.setText(Utils.getAud(Constant.getLocalIdentity().getDiamond()));
                        ticketText.setText(Utils.getAud(Constant.getLocalIdentity().getTicket()));


                        // the last tab holds the bag gifts; refresh their counts
                        View v = pageViews.get(pageViews.size() - 1);
                        EmojiPagerAdapter adapter = (EmojiPagerAdapter) ((ViewPager) v.findViewById(R.id.vPager)).getAdapter();

                        List<View> giftViews = adapter.views;
                        for (int j = 0; j < giftViews.size(); j++) {
                            View giftPager = giftViews.get(j);
                            HorizontalListView ll = (HorizontalListView) giftPager.findViewById(R.id.gv_gift);
                            GiftGridAdapter giftAdapter = (GiftGridAdapter) ll.getAdapter();

                            List<Gift> gift = giftAdapter.gifts;
                            List<UserPackage> packages = Constant.getLocalIdentity().getUser_package();
                            for (int i = 0; i < gift.size(); i++) {
                                Gift g = gift.get(i);
                                // A package used up is no longer listed, so its count starts
                                // from none.
                                g.setTool_num(0);
                                // With no package list at all, every gift in the tab stays at 0.
                                if (packages != null) {
                                    for (UserPackage pack : packages) {
                                        if (g.getId() == pack.getTool_id()) {
                                            g.setTool_num(pack.getTool_num());
                                            g.setIs_bag(true);
                                        }
                                    }
                                }
                            }
                            giftAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failures show only the server message, and the balances and counts on
                        // screen stay as they were.
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Lets the host react to the dialog opening and closing: onShow runs at the end of show(),
     * onHide from onStop.
     */
    public interface GiftDialogListener {
        public void onShow();

        public void onHide();
    }
}
