/*
 * Shows a dialog for choosing a gift and sending it to the anchor of a live room. The constructor
 * copies the room's gift categories and loads the stored login user. onCreate then builds one tab
 * page per category and resets the selection to the first gift. The selected gift and count travel
 * through shared fields into sendGift, which posts them and applies the returned balances and
 * package counts. The progress ring sends once per tap and, once the count reaches the gift's
 * threshold, also starts a timed refill driven by a Handler.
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
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.adapter.EmojiPagerAdapter;
import com.vellavik.dwzb.adapter.GiftGridAdapter;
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

public class LandGiftDialog extends Dialog implements View.OnClickListener
{
    private ImageButton closeButton;
    private TextView goldText;
    private TextView diamondText;
    private TextView ticketText;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout pagerParent;
    private ViewPager giftPager;
    private ArrayList<View> pageViews;
    /**
     * List passed in by the caller; sendGift clears and refills this same reference, so a caller
     * holding a non-null list sees the new package contents.
     */
    private List<UserPackage> userPackages;
    private EnterAnchorRoom anchorRoom;
    /**
     * Shallow copy of the room's category list, so Gift objects are shared with anchorRoom and
     * changes to isSelected or tool_num show on the room's gifts as well.
     */
    private List<EnterRoomGift> giftCategories = new ArrayList<>();
    private RelativeLayout giftParentLayout;
    private TextView giveButton;
    private TextView toPayText;
    private boolean initialized = true;
    private TextView giftCountText;
    private PopupWindow giftNumPopup;
    private View popupView;
    private ListView numberList;
    private int giftCount = 1;
    private Gift selectedGift;
    private MyProgress giveProgress;
    int itemsPerPage = 8;
    /**
     * Set to 1 while refill steps are still posted and 0 once the ring reaches 100.
     */
    private int progressRunning = 0;
    /**
     * Total refill time; each of the 100 steps waits progressDurationMs / 100, so 3000 ms gives 30
     * ms per step.
     */
    private int progressDurationMs = 3000;
    private LoginUser loginUser;

    /**
     * With a null room or null gift list, only an alert is shown and giftCategories stays empty,
     * so the dialog opens with no tabs and no selected gift.
     */
    public LandGiftDialog(Context context, EnterAnchorRoom anchorRoom, List<UserPackage> userPackages)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.anchorRoom = anchorRoom;
        this.userPackages = userPackages;
        giftCategories.clear();
        if (anchorRoom == null || anchorRoom.getGift_list() == null)
        {
            CommonUtil.alert("礼物信息缺失!");
        } else
        {
            giftCategories.addAll(anchorRoom.getGift_list());
        }
        DatabaseManager databaseManager = DatabaseManager.getInstance(getContext());
        loginUser = databaseManager.getLoginUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API level 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 19)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.dialog_land_gift);
        // initViews must run before bindData, which reads the views, selectedGift and numberList
        // that initViews sets up.
        initViews();
        bindData();
    }

    @Override
    public void show()
    {
        super.show();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    private void initViews()
    {
        pagerParent = (LinearLayout) findViewById(R.id.vPagerparent);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            // pageViews holds each category's name as its tag, set in addGiftPage. A page tagged
            // with the literal below hides gold as INVISIBLE, which keeps its space, drops diamond
            // as GONE and shows tickets; every other page shows gold and diamond.
            @Override
            public void onPageSelected(int position)
            {
                String s = (String) pageViews.get(position).getTag();
                if ("礼券".equals(s))
                {
                    goldText.setVisibility(View.INVISIBLE);
                    diamondText.setVisibility(View.GONE);
                    ticketText.setVisibility(View.VISIBLE);
                } else
                {
                    goldText.setVisibility(View.VISIBLE);
                    diamondText.setVisibility(View.VISIBLE);
                    ticketText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        pageViews = new ArrayList<>();
        giftPager = (ViewPager) findViewById(R.id.vPager);

        for (EnterRoomGift gift : giftCategories)
        {
            // For the category typed "bag", each gift is matched against every user package by
            // tool id. A match copies the package count and marks the gift as a bag item; if two
            // packages share an id, the later one wins. Gifts with no match keep the tool_num they
            // already had.
            if ("bag".equals(gift.getGift_category_obj().getType()))
            {
                for (int i = 0; i < gift.getGift_obj_list().size(); i++)
                {
                    Gift gift1 = gift.getGift_obj_list().get(i);
                    if (!ListUtils.isEmpty(userPackages))
                    {
                        for (UserPackage up : userPackages)
                        {
                            if (gift1.getId() == up.getTool_id())
                            {
                                gift1.setTool_num(up.getTool_num());
                                gift1.setIs_bag(true);
                            }
                        }
                    }
                }
                addGiftPage(gift.getGift_category_obj().getName(), gift.getGift_obj_list());
            } else
            {
                addGiftPage(gift.getGift_category_obj().getName(), gift.getGift_obj_list());
            }

        }

        // The outer pager holds one view per category, in category order. The tab strip is bound
        // only after the adapter is set, so it can read the page count.
        giftPager.setAdapter(new EmojiPagerAdapter(pageViews));
        giftPager.setCurrentItem(0);
        tabStrip.setViewPager(giftPager);

        tabStrip.setTextColor(Color.parseColor("#ffffff"));
        closeButton = (ImageButton) findViewById(R.id.bt_close);
        closeButton.setOnClickListener(this);
        goldText = (TextView) findViewById(R.id.money);
        diamondText = (TextView) findViewById(R.id.diamond);
        ticketText = (TextView) findViewById(R.id.ticket);
        giftParentLayout = (RelativeLayout) findViewById(R.id.giftparent);
        giftParentLayout.setOnClickListener(this);
        toPayText = (TextView) findViewById(R.id.topay);
        toPayText.setOnClickListener(this);
        giveButton = (TextView) findViewById(R.id.bt_give);
        giveButton.setOnClickListener(this);
        giftCountText = (TextView) findViewById(R.id.giftcount);
        giftCountText.setOnClickListener(this);
        giveProgress = (MyProgress) findViewById(R.id.progress_give);
        giveProgress.setProgress(100);
        giveProgress.setOnClickListener(this);


        // The count popup is built once and reused; showGiftTimes only swaps the adapter on
        // numberList. The non-null background drawable is what lets outside touches dismiss a
        // PopupWindow on older Android versions.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_giftnum, null);
        giftNumPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        giftNumPopup.setTouchable(true);
        giftNumPopup.setOutsideTouchable(true);
        giftNumPopup.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));
        giftNumPopup.getContentView().setFocusableInTouchMode(true);
        giftNumPopup.getContentView().setFocusable(true);
        numberList = (ListView) popupView.findViewById(R.id.numlist);
        // Clears every selection, then picks the first gift of the first category. If there are no
        // categories, or the first one is empty, selectedGift stays null, and the give and count
        // clicks then do nothing.
        for (EnterRoomGift gift : giftCategories)
        {
            for (int i = 0; i < gift.getGift_obj_list().size(); i++)
            {
                gift.getGift_obj_list().get(i).isSelected = false;
            }
        }
        if (!ListUtils.isEmpty(giftCategories) && !ListUtils.isEmpty(giftCategories.get(0).getGift_obj_list()))
        {
            giftCategories.get(0).getGift_obj_list().get(0).isSelected = true;
            selectedGift = giftCategories.get(0).getGift_obj_list().get(0);
        }
        giftCountText.setText("1");
        giftCount = 1;
    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the dialog, and
     * progressRunnable runs there.
     */
    private Handler progressHandler = new Handler();

    private void bindData()
    {
        // Balances come first from the stored login user; refreshWallet later replaces them
        // asynchronously with server values.
        goldText.setText(Utils.getAud(loginUser.getGold()));
        diamondText.setText(Utils.getAud(loginUser.getDiamond()));
        ticketText.setText(Utils.getAud(loginUser.getTicket()));
        ticketText.setVisibility(View.GONE);

        for (EnterRoomGift gift : giftCategories)
        {
            for (int i = 0; i < gift.getGift_obj_list().size(); i++)
            {
                gift.getGift_obj_list().get(i).isSelected = false;
            }
        }
        if (!ListUtils.isEmpty(giftCategories) && !ListUtils.isEmpty(giftCategories.get(0).getGift_obj_list()))
        {
            giftCategories.get(0).getGift_obj_list().get(0).isSelected = true;
            selectedGift = giftCategories.get(0).getGift_obj_list().get(0);
        }
        // Loads the count choices for the gift just chosen, or an empty list when it has no more
        // than one option.
        showGiftTimes(selectedGift);
        giftCountText.setText("1");
        giftCount = 1;
        refreshWallet();
        giftPager.setCurrentItem(0);

        // Each category view holds an inner pager with exactly one grid page, as built in
        // addGiftPage. Notifying every grid redraws the new selection state on all tabs.
        for (int i = 0; i < pageViews.size(); i++)
        {
            View v = pageViews.get(i);
            ViewPager vp = (ViewPager) v.findViewById(R.id.vPager);
            EmojiPagerAdapter adapter = (EmojiPagerAdapter) vp.getAdapter();
            List<View> pages = adapter.views;
            for (int j = 0; j < pages.size(); j++)
            {
                View page = pages.get(j);
                HorizontalListView gv_gift = (HorizontalListView) page.findViewById(R.id.gv_gift);
                GiftGridAdapter adapter1 = (GiftGridAdapter) gv_gift.getAdapter();
                adapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one tab view whose tag is the category name, holding an inner ViewPager with a single
     * horizontal grid page. The grid and its click listener share the same gifts list, so a click
     * position maps straight into it.
     */
    private void addGiftPage(String str, List<Gift> gifts)
    {
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_giftparent, null);
        itemView.setTag(str);
        ViewPager vPager = (ViewPager) itemView.findViewById(R.id.vPager);
        CircleIndicator indicator = (CircleIndicator) itemView.findViewById(R.id.indicator);
        ArrayList<View> views = new ArrayList<>();
        View view1 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.gift_land_pager, null);

        HorizontalListView gv_gift = (HorizontalListView) view1.findViewById(R.id.gv_gift);
        gv_gift.setAdapter(new GiftGridAdapter(getContext(), gifts));
        gv_gift.setOnItemClickListener(new GiftItemClickListener(gifts));

        views.add(view1);

        vPager.setAdapter(new EmojiPagerAdapter(views));
        indicator.setViewPager(vPager);
        pageViews.add(itemView);
    }

    /**
     * Handles a tap in one category's grid; positions index that category's own gifts list.
     */
    class GiftItemClickListener implements AdapterView.OnItemClickListener
    {
        List<Gift> gifts;

        public GiftItemClickListener(List<Gift> gifts)
        {
            this.gifts = gifts;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Selection is single across all categories, so flags on every tab are cleared before
            // the tapped gift is marked.
            for (EnterRoomGift enterRoomGift : giftCategories)
            {
                for (int j = 0; j < enterRoomGift.getGift_obj_list().size(); j++)
                {
                    enterRoomGift.getGift_obj_list().get(j).isSelected = false;
                }
            }
            selectedGift = gifts.get(position);
            // Gifts flagged with special_for_crit show their intro as a toast on selection.
            if (selectedGift.getSpecial_for_crit() == 1)
                Toast.makeText(getContext(), selectedGift.getIntro(), Toast.LENGTH_SHORT).show();
            showGiftTimes(selectedGift);
            // Changing the gift always resets the count to 1, since the old count may not be an
            // option for the new gift.
            giftCount = 1;
            giftCountText.setText("1");

            selectedGift.isSelected = true;
            // The previously selected gift may sit on another tab, so every grid is redrawn, not
            // just this one.
            for (int i = 0; i < pageViews.size(); i++)
            {
                View v = pageViews.get(i);
                ViewPager vp = (ViewPager) v.findViewById(R.id.vPager);
                EmojiPagerAdapter adapter = (EmojiPagerAdapter) vp.getAdapter();
                List<View> pages = adapter.views;
                for (int j = 0; j < pages.size(); j++)
                {
                    View page = pages.get(j);
                    HorizontalListView gv_gift = (HorizontalListView) page.findViewById(R.id.gv_gift);
                    GiftGridAdapter adapter1 = (GiftGridAdapter) gv_gift.getAdapter();
                    adapter1.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Raises the ring by 1 per step and reposts itself until 100. Starting from 0, that takes 100
     * steps of 30 ms, about 3 seconds, after which progressRunning returns to 0.
     */
    private Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            int progress = giveProgress.getProgress();
            if (progress < 100)
            {
                giveProgress.setProgress(++progress);
                progressRunning = 1;
                progressHandler.postDelayed(progressRunnable, progressDurationMs / 100);
            } else
            {
                giveProgress.setProgress(100);
                progressRunning = 0;
            }
        }
    };

    /**
     * Both branches send the gift once through giveButton.performClick, which routes to the
     * bt_give case of onClick. The start branch also restarts the refill from 0. Pending steps are
     * removed first, so two chains never step the same ring and double its speed.
     */
    private void updateGiveProgress(boolean start)
    {
        if (start)
        {
            giveProgress.setProgress(0);
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, progressDurationMs / 100);
            giveButton.performClick();
            // Marks the refill as running as soon as it is scheduled.
            progressRunning = 1;
        } else
        {
            // Cancels any refill in progress and shows the ring full.
            progressHandler.removeCallbacks(progressRunnable);
            giveProgress.setProgress(100);
            giveButton.performClick();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_close:
                dismiss();
                break;
            case R.id.giftparent:
                dismiss();
                break;
            case R.id.topay:
                Intent intent = new Intent(getContext(), PayListActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.bt_give:
                // Logs an analytics event with the Umeng agent before every send, including sends
                // triggered from the progress ring.
                MobclickAgent.onEvent(getContext(), "Live_Give_Gift_Click");
                sendGift();
                break;
            case R.id.progress_give:
                if (selectedGift == null)
                    break;
                // Example: with a lower limit of 10, a count of 10 or more sends and restarts the
                // refill, while a count of 1 just sends once.
                if (selectedGift.getContinue_hit_low_limit() <= giftCount)
                    updateGiveProgress(true);
                else
                    updateGiveProgress(false);
                break;
            case R.id.giftcount:
                // The popup opens only when the gift has more than one count option. The negative
                // y offset lifts it above the count text by the text's height plus one popheight
                // per option; four options raise it by the height plus four popheight.
                boolean hasTimes = selectedGift != null && selectedGift.getGift_times_json() != null && selectedGift.getGift_times_json().size() > 1;
                if (hasTimes)
                    giftNumPopup.showAsDropDown(giftCountText, -(int) getContext().getResources().getDimension(R.dimen.popoffsetx), -giftCountText.getHeight() - (int) getContext().getResources().getDimension(R.dimen.popheight) * selectedGift.getGift_times_json().size());
                break;
        }
    }

    /**
     * Lists the count options of the selected gift in the popup. Each row shows the option's num
     * text.
     */
    class GiftTimesAdapter extends BaseAdapter
    {
        List<GiftTimes> times;

        public GiftTimesAdapter(List<GiftTimes> times)
        {
            this.times = times;
        }

        @Override
        public int getCount()
        {
            return times.size();
        }

        @Override
        public Object getItem(int position)
        {
            return getTimes(position);
        }

        public GiftTimes getTimes(int position)
        {
            return times.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Reuses a recycled row when one is given and inflates through the dialog's
                // LayoutInflater only when convertView is null.
                convertView = getLayoutInflater().inflate(R.layout.item_giftnum, null);
            }
            TextView num = (TextView) convertView.findViewById(R.id.num);
            num.setText(times.get(position).getNum());
            return convertView;
        }
    }

    /**
     * Sets up the popup adapter for the given gift. With a null gift, no options or a single
     * option, an empty adapter is set instead, so options from an earlier gift are not left
     * showing.
     */
    private void showGiftTimes(Gift gift)
    {
        if (gift != null && gift.getGift_times_json() != null && gift.getGift_times_json().size() > 1)
        {
            final List<GiftTimes> times = new ArrayList<>();
            // Copies the options in reverse order; options [1, 10, 66] are listed as 66, 10, 1.
            for (int i = gift.getGift_times_json().size() - 1; i >= 0; i--)
            {
                times.add(gift.getGift_times_json().get(i));
            }
            numberList.setAdapter(new GiftTimesAdapter(times));
            numberList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Picking an option sets both the shown text and giftCount, parsing num as an
                    // int, then closes the popup.
                    giftCountText.setText(times.get(position).getNum());
                    giftCount = Integer.parseInt(times.get(position).getNum());
                    if (giftNumPopup != null)
                    {
                        giftNumPopup.dismiss();
                    }
                }
            });
        } else
        {
            numberList.setAdapter(new GiftTimesAdapter(new ArrayList<GiftTimes>()));
        }
    }

    /**
     * Fetches the room's identity data and writes the server balances into the three labels.
     * Nothing is done on failure, so the locally stored balances stay on screen. This method also
     * expects anchorRoom to carry a room object.
     */
    private void refreshWallet()
    {
        if (anchorRoom == null)
            return;
        HttpApi.getLiveRoom("GETIDENTITY", anchorRoom.getRoom_obj().getId(), new ApiCallback<Live>()
        {
            @Override
            public void onSuccess(Live result)
            {
                goldText.setText(Utils.getAud(result.getIdentity_obj().getGold()));
                diamondText.setText(Utils.getAud(result.getIdentity_obj().getDiamond()));
                ticketText.setText(Utils.getAud(result.getIdentity_obj().getTicket()));
            }

            @Override
            public void onFailure(int errorCode, String msg)
            {

            }
        });
    }

    /**
     * Posts the room id, the gift id and giftCount, all as strings. Nothing is sent when no gift
     * is selected.
     */
    private void sendGift()
    {
        if (selectedGift == null)
            return;

        HttpApi.sendGift("SENDGIFT", anchorRoom.getRoom_obj().getId() + "", selectedGift.getId() + "", giftCount + "", new ApiCallback<IdentityResult>()
        {
            @Override
            public void onSuccess(IdentityResult result)
            {
                Toast.makeText(getContext(), "送礼成功", Toast.LENGTH_SHORT).show();
                // Converts the returned identity into a LoginUser and stores it, so later dialogs
                // start from the new balances.
                loginUser = TransfUtil.transf(result.getIdentity_obj());
                DatabaseManager.getInstance(getContext()).upsertLoginUser(loginUser);
                // Replaces the package contents with the server's list, or leaves it empty when
                // the server returns none.
                if (userPackages != null)
                {
                    userPackages.clear();
                } else
                {
                    userPackages = new ArrayList<UserPackage>();
                }
                List<UserPackage> newList = result.getIdentity_obj().getUser_package();
                if (!ListUtils.isEmpty(newList))
                {//更新背包数据
                    userPackages.addAll(newList);
                }
                goldText.setText(Utils.getAud(result.getIdentity_obj().getGold()));
                diamondText.setText(Utils.getAud(result.getIdentity_obj().getDiamond()));
                ticketText.setText(Utils.getAud(result.getIdentity_obj().getTicket()));
                // Only the last category view in pageViews is recounted against the new packages;
                // the other tabs keep their current tool_num values.
                View view = pageViews.get(pageViews.size() - 1);
                ViewPager vp = (ViewPager) view.findViewById(R.id.vPager);
                EmojiPagerAdapter adapter = (EmojiPagerAdapter) vp.getAdapter();
                List<View> pages = adapter.views;
                for (int j = 0; j < pages.size(); j++)
                {
                    View page = pages.get(j);
                    HorizontalListView gv_gift = (HorizontalListView) page.findViewById(R.id.gv_gift);
                    GiftGridAdapter gadapter = (GiftGridAdapter) gv_gift.getAdapter();

                    List<Gift> gifts = gadapter.gifts;
                    for(int index = 0;index < gifts.size();index++){

                        Gift gift = gifts.get(index);
                        // A package used up is no longer listed, so its count starts from none.
                        gift.setTool_num(0);
                        // After the reset to 0, a matching package restores the count and sets
                        // is_bag. Gifts with no match keep whatever is_bag flag they already had.
                        if (!ListUtils.isEmpty(userPackages))
                        {
                            for (UserPackage up : userPackages)
                            {
                                if (gift.getId() == up.getTool_id())
                                {
                                    gift.setTool_num(up.getTool_num());
                                    gift.setIs_bag(true);
                                }
                            }
                        }
                    }
                    gadapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg)
            {
                // Shows the server's error message and leaves the balances, packages and selection
                // unchanged.
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
