/*
 * A gift panel for a live room that lets the user pick a gift and a count, then send it to the
 * server. The constructor copies the room's gift categories, and `initViews` builds one tab page
 * per category, each split into grid pages of eight gifts. Grid clicks, the count popup and the
 * give button all share `selectedGift` and `giftCount`. Every selection is marked through the
 * `isSelected` flag on the shared `Gift` objects, and all grids are redrawn after a change. After
 * a successful send, the balances, the stored login user and the bag counts are refreshed from the
 * returned identity.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.adapter.EmojiPagerAdapter;
import com.vellavik.dwzb.adapter.GiftGridAdapter;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.GiftTimes;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Live;
import com.vellavik.dwzb.bean.UserPackage;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.view.CircleIndicator;
import com.vellavik.dwzb.view.MyProgress;
import com.vellavik.dwzb.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog3 extends Dialog implements
        View.OnClickListener {

    /**
     * Gold and diamond balances are shown on every tab except the voucher tab, where only
     * `ticketView` is visible.
     */
    private TextView moneyView, diamondView, giveButton, giftCountView;
    private PopupWindow numPopup;
    private EnterAnchorRoom anchorRoom;
    private ImageButton closeButton;
    private View popupView;
    private LinearLayout topLayout;

    private LinearLayout pagerParent;
    private TextView payView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ArrayList<View> pageViews;
    private ListView numList;
    private RelativeLayout giftParentLayout;

    /**
     * Category list copied from the room; it stays empty when the room or its gift list is
     * missing.
     */
    private List<EnterRoomGift> gifts = new ArrayList<EnterRoomGift>();

    private Gift selectedGift;
    /**
     * Not read by the code shown.
     */
    private boolean firstRun = true;
    private int giftCount = 1;

    /**
     * The caller's list is kept by reference, so clearing and refilling it after a send also
     * changes the caller's copy.
     */
    List<UserPackage> userPackages;

    /**
     * Gifts per grid page; `addGiftPage` splits each category by this size.
     */
    int pageSize = 8;

    private MyProgress giveProgress;
    /**
     * Set to 1 while the progress bar is refilling and back to 0 once it reaches 100.
     */
    private int giving = 0;
    private TextView ticketView;

    /**
     * Length of one full progress refill; each of the 100 steps waits `giveDurationMs / 100` = 30
     * ms, so a refill from 0 takes about 3 s.
     */
    private int giveDurationMs = 3000;

    private Handler handler = new Handler();
    /**
     * Advances the give progress by one step per tick and posts itself again until 100 is reached,
     * then stops without reposting.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            int current = giveProgress.getProgress();
            if (current < 100) {
                ++current;
                giveProgress.setProgress(current);
                giving = 1;
                handler.postDelayed(this, giveDurationMs / 100);
            } else {
                giveProgress.setProgress(100);
                giving = 0;
            }
        }

    };

    LoginUser loginUser;

    public GiftDialog3(Context context, EnterAnchorRoom anchorRoom,
                       List<UserPackage> userPackages) {
        super(context,
                android.R.style.Theme_Translucent_NoTitleBar);
        this.anchorRoom = anchorRoom;
        this.userPackages = userPackages;
        gifts.clear();
        if (anchorRoom != null && anchorRoom.getGift_list() != null) {
            gifts.addAll(anchorRoom.getGift_list());
        } else {
            CommonUtil.alert("礼物信息缺失!");
        }
        // The balance shown before `loadIdentity` answers comes from this locally stored user.
        loginUser = DatabaseManager.getInstance(getContext()).getLoginUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar flag only exists from KitKat on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.dialog_gift);
        // `refresh` reads views and `pageViews`, so it must run after `initViews`.
        initViews();
        refresh();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initViews() {
        pagerParent = (LinearLayout) findViewById(R.id.vPagerparent);
        topLayout = (LinearLayout) findViewById(R.id.top);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts);
        // The listener is set before `setViewPager` so the strip can pass page changes on. The
        // page tag holds the category name set in `addGiftPage`.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                String tag = (String) pageViews.get(index).getTag();
                if ("礼券".equals(tag)) {
                    moneyView.setVisibility(View.GONE);
                    diamondView.setVisibility(View.GONE);
                    ticketView.setVisibility(View.VISIBLE);
                } else {
                    moneyView.setVisibility(View.VISIBLE);
                    diamondView.setVisibility(View.VISIBLE);
                    ticketView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int index) {

            }

        });
        pageViews = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        for (EnterRoomGift item : gifts) {
            // For bag categories, each gift is flagged as a bag item and takes `tool_num` from the
            // package with the same id. A gift with no matching package keeps its current count,
            // and if two packages match, the last one wins.
            if ("bag".equals(item.getGift_category_obj().getType())) {
                //通过userpackage更改gift_obj_list聊天室中相应的礼物个数

                for (int i = 0; i < item.getGift_obj_list().size(); i++) {
                    Gift gift = item.getGift_obj_list().get(i);
                    gift.setIs_bag(true);
                    if (!ListUtils.isEmpty(userPackages)) {
                        for (UserPackage up : userPackages) {
                            if (gift.getId() == up.getTool_id()) {
                                gift.setTool_num(up.getTool_num());
                            }

                        }
                    }
                }
                addGiftPage(item.getGift_category_obj().getName(), item.getGift_obj_list());
            } else {
                addGiftPage(item.getGift_category_obj().getName(), item.getGift_obj_list());
            }
        }
        // Each outer page is itself a pager of grid pages; this adapter holds the category pages
        // in the same order as `gifts`.
        viewPager.setAdapter(new EmojiPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(Color.parseColor("#ffffff"));

        closeButton = (ImageButton) findViewById(R.id.bt_close);
        closeButton.setOnClickListener(this);

        topLayout.setOnClickListener(this);

        moneyView = (TextView) this.findViewById(R.id.money);
        diamondView = (TextView) this.findViewById(R.id.diamond);
        ticketView = (TextView) this.findViewById(R.id.ticket);
        giftParentLayout = (RelativeLayout) findViewById(R.id.giftparent);
        giftParentLayout.setOnClickListener(this);
        payView = (TextView) this.findViewById(R.id.topay);
        payView.setOnClickListener(this);
        giveButton = (TextView) this.findViewById(R.id.bt_give);
        giveButton.setOnClickListener(this);
        giftCountView = (TextView) this.findViewById(R.id.giftcount);
        giftCountView.setOnClickListener(this);
        giveProgress = (MyProgress) this.findViewById(R.id.progress_give);
        giveProgress.setProgress(100);
        giveProgress.setOnClickListener(this);

        popupView = this.getLayoutInflater().inflate(R.layout.pop_giftnum, null);
        // 创建一个PopuWidow对象
        numPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        numPopup.setTouchable(true);
        numPopup.setOutsideTouchable(true);
        // A background drawable, even one wrapping a null bitmap, lets the popup handle outside
        // touches and back presses on older platform versions.
        numPopup.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));
        //设置菜单可以使用keycode返回
        numPopup.getContentView().setFocusableInTouchMode(true);
        numPopup.getContentView().setFocusable(true);
        numList = (ListView) popupView.findViewById(R.id.numlist);

        // Only one gift may be selected across all categories, so every flag is cleared before the
        // first gift of the first category is chosen. If that category is empty, `selectedGift`
        // stays null and giving does nothing.
        for (EnterRoomGift egift : gifts) {
            for (int i = 0; i < egift.getGift_obj_list().size(); i++) {
                egift.getGift_obj_list().get(i).isSelected = false;
            }
        }
        if (!ListUtils.isEmpty(gifts) && !ListUtils.isEmpty(gifts.get(0).getGift_obj_list())) {
            gifts.get(0).getGift_obj_list().get(0).isSelected = true;
            selectedGift = gifts.get(0).getGift_obj_list().get(0);
        }
        giftCountView.setText("1");
        giftCount = 1;
    }

    /**
     * Resets the panel to its opening state: balances, first gift selected, count 1, first tab. It
     * then redraws every grid so the selection highlight follows the flags.
     */
    private void refresh() {
        // Local values are shown at once and are later overwritten by the server values from
        // `loadIdentity`.
        moneyView.setText(Utils.getAud(loginUser.getGold()));
        diamondView.setText(Utils.getAud(loginUser.getDiamond()));
        ticketView.setText(Utils.getAud(loginUser.getTicket()));

        // The first tab is selected below, and the ticket balance stays hidden until the voucher
        // tab is chosen.
        ticketView.setVisibility(View.GONE);

        for (EnterRoomGift egift : gifts) {
            for (int i = 0; i < egift.getGift_obj_list().size(); i++) {
                egift.getGift_obj_list().get(i).isSelected = false;
            }
        }
        if (!ListUtils.isEmpty(gifts) && !ListUtils.isEmpty(gifts.get(0).getGift_obj_list())) {
            gifts.get(0).getGift_obj_list().get(0).isSelected = true;
            selectedGift = gifts.get(0).getGift_obj_list().get(0);
        }
        if (selectedGift != null) {
            loadGiftTimes(selectedGift);
        }
        giftCountView.setText("1");
        giftCount = 1;

        loadIdentity();
        viewPager.setCurrentItem(0);
        //刷新gridview
        for (int k = 0; k < pageViews.size(); k++) {

            // Each category page holds its own inner pager, whose adapter exposes the grid pages;
            // every grid adapter is notified so the `isSelected` changes show up.
            EmojiPagerAdapter pagerAdapter = (EmojiPagerAdapter) ((ViewPager) pageViews.get(k).findViewById(R.id.vPager)).getAdapter();
            List<View> pageviewList = pagerAdapter.views;
            for (int i = 0; i < pageviewList.size(); i++) {
                GridView gv = (GridView) pageviewList.get(i).findViewById(R.id.gv_gift);
                GiftGridAdapter giftAdapter = (GiftGridAdapter) gv.getAdapter();
                giftAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds one tab page for a category: the gifts are cut into grids of `pageSize` with a dot
     * indicator, and the page is tagged with the category name.
     */
    private void addGiftPage(String category, List<Gift> gs) {
        RelativeLayout pageView = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.item_giftparent, null);
        pageView.setTag(category);
        ViewPager vPager = (ViewPager) pageView.findViewById(R.id.vPager);
        CircleIndicator indicator = (CircleIndicator) pageView.findViewById(R.id.indicator);

        ArrayList<View> views = new ArrayList<View>();
        // Ceiling division: 17 gifts with a page size of 8 gives (17+7)/8 = 3 pages, holding gifts
        // 0–7, 8–15 and 16.
        int pageTotal = (gs.size() + pageSize - 1) / pageSize;
        // An empty category still gets one empty grid page, so its tab is shown.
        if (pageTotal == 0) {
            LinearLayout giftPage = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.giftpager, null);
            GridView giftGrid = (GridView) giftPage.findViewById(R.id.gv_gift);
            GiftGridAdapter giftAdapter = new GiftGridAdapter(getContext(), new ArrayList<Gift>());
            giftGrid.setAdapter(giftAdapter);
            giftGrid.setOnItemClickListener(new GiftClickListener(new ArrayList<Gift>()));
            views.add(giftPage);
        } else {
            for (int i = 0; i < pageTotal; i++) {
                // The last page ends at the list size instead of a full page; with 17 gifts, page
                // 2 runs from 16 to 17.
                int end = pageSize * (i + 1);
                if (end > gs.size()) {
                    end = gs.size();
                }
                List<Gift> pageData = new ArrayList<Gift>();
                for (int j = pageSize * i; j < end; j++) {
                    pageData.add(gs.get(j));
                }
                LinearLayout giftPage = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.giftpager, null);
                GridView giftGrid = (GridView) giftPage.findViewById(R.id.gv_gift);
                GiftGridAdapter giftAdapter = new GiftGridAdapter(getContext(), pageData);
                giftGrid.setAdapter(giftAdapter);
                // Each listener holds its own page slice, so the clicked grid position indexes
                // into that slice and not into the whole category.
                giftGrid.setOnItemClickListener(new GiftClickListener(pageData));
                views.add(giftPage);
            }
        }
        vPager.setAdapter(new EmojiPagerAdapter(views));
        indicator.setViewPager(vPager);
        pageViews.add(pageView);
    }

    /**
     * Both branches send the gift once through `performClick` on the give button. Activating
     * restarts the progress from 0; deactivating stops it and fills the bar.
     */
    private void toggleGive(boolean activate) {
        if (activate) {
            giveProgress.setProgress(0);
            // Removing pending callbacks first keeps two refill chains from running at once, which
            // would double the refill speed.
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, giveDurationMs / 100);
            giveButton.performClick();
            giving = 1;
        } else {
            handler.removeCallbacks(progressRunnable);
            giveProgress.setProgress(100);
            giveButton.performClick();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top:
                this.dismiss();
                break;
            case R.id.bt_close:
                this.dismiss();
                break;
            case R.id.topay:
                Intent intent = new Intent(getContext(), PayListActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.bt_give:
                MobclickAgent.onEvent(getContext(), "Live_Give_Gift_Click");
                sendGift();
                break;
            case R.id.progress_give:
                if (selectedGift == null) {
                    break;
                }
                // The timed refill starts only when the chosen count reaches the gift's
                // continuous-hit minimum. For example, a minimum of 1 with a count of 1 starts it,
                // while a minimum of 10 with a count of 1 sends without the animation.
                if (selectedGift.getContinue_hit_low_limit() <= giftCount) {
                    toggleGive(true);
                } else {
                    toggleGive(false);
                }
                break;
            case R.id.giftcount:
                // The popup opens only when the gift has a non-null list of more than one count
                // option.
                if (selectedGift == null) {
                    break;
                }
                int tipsVisible = selectedGift.getGift_times_json() != null
                        ? 1 : 0;
                int tipsNum = tipsVisible == 1 && selectedGift.getGift_times_json().size() > 1
                        ? 1 : 0;
                if ((tipsVisible & tipsNum) != 0) {
                    // The popup is shifted left by `popoffsetx` and up by the count view's height
                    // plus one `popheight` per option, so the list opens above the count. With 3
                    // options it moves up by the height plus 3 × `popheight`.
                    numPopup.showAsDropDown(
                            giftCountView,
                            -(int) getContext().getResources().getDimension(R.dimen.popoffsetx),
                            -(giftCountView.getHeight())
                                    - ((int) getContext().getResources().getDimension(R.dimen.popheight))
                                    * (selectedGift.getGift_times_json().size()));
                }
                break;
        }
    }

    /**
     * Fills the count popup's list for the given gift. With fewer than two options the list is
     * empty, and the count view click never opens the popup.
     */
    private void loadGiftTimes(Gift gift) {
        if (gift.getGift_times_json() == null
                || gift.getGift_times_json().size() <= 1) {
            GiftTimesAdapter numAdapter = new GiftTimesAdapter(
                    new ArrayList<GiftTimes>());
            numList.setAdapter(numAdapter);
        } else {
            final List<GiftTimes> times = new ArrayList<GiftTimes>();
            // The options are added in reverse, so the last server entry appears at the top of the
            // list.
            for (int i = gift.getGift_times_json().size() - 1; i >= 0; i--) {
                times.add(gift.getGift_times_json().get(i));
            }
            GiftTimesAdapter numAdapter = new GiftTimesAdapter(
                    times);
            numList.setAdapter(numAdapter);
            numList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    giftCountView.setText(times.get(position).getNum());
                    // `parseInt` throws on a count string that is not a plain integer.
                    giftCount = Integer.parseInt(times.get(position).getNum());
                    if (numPopup != null) {
                        numPopup.dismiss();
                    }
                }
            });

        }
    }

    /**
     * Asks the server for the user's current balances in this room and shows them. On failure the
     * locally stored values stay on screen, and `loginUser` itself is not changed here.
     */
    private void loadIdentity() {
        if (anchorRoom == null || anchorRoom.getRoom_obj() == null) {
            return;
        }

        HttpApi.getLiveRoom("GETIDENTITY", anchorRoom.getRoom_obj().getId(), new ApiCallback<Live>() {
            @Override
            public void onSuccess(Live model) {

                Identity identity = model.getIdentity_obj();

                moneyView.setText(Utils.getAud(identity.getGold()));
                diamondView.setText(Utils.getAud(identity.getDiamond()));
                ticketView.setText(Utils.getAud(identity.getTicket()));
            }

            @Override
            public void onFailure(int code, String errMsg) {

            }
        });
    }

    /**
     * Grid click handler for one page; the selection is kept as a flag on the shared `Gift`
     * objects, so every category is cleared first.
     */
    class GiftClickListener implements AdapterView.OnItemClickListener {
        List<Gift> giftList;

        public GiftClickListener(List<Gift> data) {
            super();
            this.giftList = data;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            for (EnterRoomGift egift : gifts) {
                for (int i = 0; i < egift.getGift_obj_list().size(); i++) {
                    egift.getGift_obj_list().get(i).isSelected = false;
                }
            }

            selectedGift = giftList.get(position);
            // Gifts with `special_for_crit` equal to 1 show their intro text when picked.
            if (selectedGift.getSpecial_for_crit() == 1) {
                Toast.makeText(getContext(), selectedGift.getIntro(), Toast.LENGTH_SHORT).show();
            }
            // Each new gift restarts at count 1 and has its own count options.
            loadGiftTimes(selectedGift);
            giftCountView.setText("1");
            giftCount = 1;
            selectedGift.isSelected = true;
            // Every grid on every tab is redrawn, because the old selection may sit on another
            // tab.
            for (int k = 0; k < pageViews.size(); k++) {
                EmojiPagerAdapter pagerAdapter = (EmojiPagerAdapter) ((ViewPager) pageViews.get(k).findViewById(R.id.vPager)).getAdapter();
                List<View> pageviewList = pagerAdapter.views;
                for (int i = 0; i < pageviewList.size(); i++) {
                    ((GiftGridAdapter) ((GridView) pageviewList.get(i).findViewById(R.id.gv_gift)).getAdapter()).notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * List adapter for the count popup; each row shows one count option.
     */
    class GiftTimesAdapter extends BaseAdapter {
        List<GiftTimes> timesList;

        public GiftTimesAdapter(List<GiftTimes> data) {
            super();
            this.timesList = data;
        }

        @Override
        public int getCount() {
            return timesList.size();
        }

        @Override
        public Object getItem(int position) {
            return getGiftTimes(position);
        }

        public GiftTimes getGiftTimes(int position) {
            return timesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no view to reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_giftnum, null);
            }
            ((TextView) convertView.findViewById(R.id.num)).setText(timesList.get(position).getNum());
            return convertView;
        }

    }

    /**
     * Room id, gift id and count all go to the server as strings. The room must be set before
     * this is called; with no gift selected nothing is sent.
     */
    private void sendGift() {
        if (selectedGift == null) {
            return;
        }

        HttpApi.sendGift("SENDGIFT",
                anchorRoom.getRoom_obj().getId() + "",
                selectedGift.getId() + "", giftCount + "", new ApiCallback<IdentityResult>() {


                    @Override
                    public void onSuccess(IdentityResult model) {
                        Toast.makeText(getContext(), "送礼成功", Toast.LENGTH_SHORT).show();
                        // The returned identity replaces the stored login user, so the next
                        // `refresh` shows the new balances.
                        loginUser = TransfUtil.transf(model.getIdentity_obj());
                        DatabaseManager.getInstance(getContext()).upsertLoginUser(loginUser);
                        // The caller's list is cleared in place rather than replaced, so the
                        // caller sees the new package contents.
                        if (userPackages != null) {
                            userPackages.clear();
                        } else {
                            userPackages = new ArrayList<UserPackage>();
                        }
                        List<UserPackage> up_list = model.getIdentity_obj().getUser_package();
                        if (!ListUtils.isEmpty(up_list)) {
                            userPackages.addAll(up_list);
                        }
                        moneyView.setText(Utils.getAud(model.getIdentity_obj().getGold()));
                        diamondView.setText(Utils.getAud(model.getIdentity_obj().getDiamond()));
                        ticketView.setText(Utils.getAud(model.getIdentity_obj().getTicket()));

                        //刷新最后一页的gridview
                        EmojiPagerAdapter pagerAdapter = (EmojiPagerAdapter) ((ViewPager) pageViews.get(pageViews.size() - 1).
                                findViewById(R.id.vPager)).getAdapter();
                        // Only the grids of the last category page are synced with the new package
                        // counts; other tabs keep their counts until they are rebuilt.
                        List<View> pageviewList = pagerAdapter.views;
                        for (int i = 0; i < pageviewList.size(); i++) {
                            GridView gv = (GridView) pageviewList.get(i).findViewById(R.id.gv_gift);
                            GiftGridAdapter giftGridAdapter = (GiftGridAdapter) gv.getAdapter();
                            //同步礼物数量
                            for (int j = 0; j < giftGridAdapter.gifts.size(); j++) {
                                Gift gift = giftGridAdapter.gifts.get(j);
                                // A package used up is no longer listed, so its count starts
                                // from none.
                                gift.setTool_num(0);
                                if (!ListUtils.isEmpty(userPackages)) {
                                    for (UserPackage up : userPackages) {
                                        if (gift.getId() == up.getTool_id()) {
                                            gift.setTool_num(up.getTool_num());
                                            gift.setIs_bag(true);
                                        }
                                    }
                                }
                            }
                            // Done once per grid after its gifts are updated, so one redraw covers
                            // all changed counts.
                            giftGridAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errMsg) {
                        // The server message is shown, and balances and selection stay as they
                        // were.
                        Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

}
