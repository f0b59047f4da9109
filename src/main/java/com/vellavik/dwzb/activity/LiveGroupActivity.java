/*
 * Hosts a vertical pager of live rooms, one LiveFragment per room id from the launching intent,
 * and tracks which page's fragment is current. Selecting a page calls releaseRoom on the current
 * fragment and enterRoom on the fragment of the new page. Menu clicks, the effect switch and the
 * web, gift, login and pay screens all act on the current fragment's room, and the public methods
 * let the pages open the menu, set red dots and show panels. RoomPager turns vertical drags into
 * the horizontal ones ViewPager expects and can be locked.
 */
package com.vellavik.dwzb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.common.util.Constant;
import com.common.util.Utils;
import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.dialog.AnchorDialog;
import com.vellavik.dwzb.dialog.GiftDialog2;
import com.vellavik.dwzb.dialog.GroupLoginDialog;
import com.vellavik.dwzb.dialog.LandGiftDialog3;
import com.vellavik.dwzb.dialog.LinkMicDialog;
import com.vellavik.dwzb.dialog.SignInDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.fragment.LiveFragment;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.PrefStore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Old live room: one LiveFragment page per room id, paged vertically. The room menu with its red
 * dots and the room's web, gift and login panels belong to this activity; the pages reach them
 * through it.
 */
public class LiveGroupActivity extends FragmentActivity implements View.OnClickListener {

    public RoomPager viewPager;
    /**
     * Set by setPrimaryItem and by onPageSelected; null until the pager first lays out, and each
     * menu and dialog action reads it.
     */
    public LiveFragment currentFragment;
    // the room left through a fly-screen banner, shown as a way back
    public String lastRoomId;
    public String lastHeadImage;
    public String lastName;
    // set once the menu was opened, which hides the menu button's red dot
    public boolean busy;
    /**
     * Both start true on each launch and are set false when the sign-in or task item is opened.
     */
    public boolean followPending = true;
    public boolean rankPending = true;
    public CheckBox effectCheckBox;
    public View exchangeEntrance;
    private View menuLayout;
    private View followDot;
    private View taskDot;
    private TextView drawButton;
    private Dialog roomInfoDialog;

    /**
     * Only the id list and start position are sent, so the roomlist and last-room extras read in
     * onCreate arrive null; the ids are copied into an ArrayList because a Bundle needs a
     * Serializable list.
     */
    public static void launch(Activity activity, List<String> roomIds, int position) {
        Intent intent = new Intent(activity, LiveGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", new ArrayList<String>(roomIds));
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livegroup);
        Bundle bundle = getIntent().getExtras();
        // The list extra is required, since getCount reads its size; roomlist, when given, must be
        // index-aligned with it, because page i takes rooms.get(i).
        final ArrayList<String> roomIds = (ArrayList<String>) bundle.getSerializable("list");
        final ArrayList<Room> rooms = (ArrayList<Room>) bundle.getSerializable("roomlist");
        final int position = bundle.getInt("position");
        lastRoomId = bundle.getString("lastRoomId");
        lastHeadImage = bundle.getString("lastHeadImage");
        lastName = bundle.getString("lastName");

        menuLayout = findViewById(R.id.menu_layout);
        followDot = findViewById(R.id.btn1_reddot);
        taskDot = findViewById(R.id.btn2_reddot);
        drawButton = (TextView) findViewById(R.id.bt_luckdrawing);
        exchangeEntrance = findViewById(R.id.live_menu_exchange);
        effectCheckBox = (CheckBox) findViewById(R.id.live_menu_effect);
        for (int id : new int[]{R.id.menu_layout, R.id.live_menu_sign, R.id.live_menu_task, R.id.bt_luckdrawing,
                R.id.live_menu_linkmic, R.id.live_menu_exchange, R.id.feature_guide}) {
            findViewById(id).setOnClickListener(this);
        }
        effectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking or unchecking forwards to the current room's web view, so a current
                // fragment must exist by then.
                if (isChecked) {
                    currentFragment.getSwfWebView().callAddEffect();
                } else {
                    currentFragment.getSwfWebView().callClearEffect();
                }
            }
        });

        viewPager = (RoomPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // only the first page shown enters its room at once; the others enter when paged to
                return LiveFragment.newInstance(roomIds.get(i), rooms == null ? null : rooms.get(i),
                        currentFragment == null && i == position);
            }

            @Override
            public int getCount() {
                return roomIds.size();
            }

            // ViewPager calls this from its populate pass with the page it treats as primary, so
            // currentFragment follows that page.
            @Override
            public void setPrimaryItem(ViewGroup container, int i, Object object) {
                super.setPrimaryItem(container, i, object);
                currentFragment = (LiveFragment) object;
            }
        });
        // Set before the change listener is added, so the initial page fires no onPageSelected;
        // that page enters through its newInstance flag instead.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Releases the room of whatever currentFragment holds, then makes the fragment for
                // page i current and enters its room; instantiateItem gives back the fragment
                // already made for i rather than a new one.
                currentFragment.releaseRoom();
                currentFragment = (LiveFragment) viewPager.getAdapter().instantiateItem(viewPager, i);
                currentFragment.enterRoom();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes this the activity that App.showAlert and App.showConfirmDialog attach their
        // dialogs to.
        App.currentActivity = this;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only with the menu closed does it close the room and
        // finish.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            return;
        }
        if (currentFragment != null) {
            currentFragment.closeRoom();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Any click hides the menu first; the feature guide only hides itself.
        menuLayout.setVisibility(View.GONE);
        if (v.getId() == R.id.feature_guide) {
            v.setVisibility(View.GONE);
            return;
        }
        Room room = currentFragment.room;
        // A tap on the menu background just closes the menu, and while the current fragment has no
        // room every item is ignored.
        if (v.getId() == R.id.menu_layout || room == null) {
            return;
        }
        // The lottery and exchange items work without login; the items in the second switch need
        // it.
        switch (v.getId()) {
            case R.id.bt_luckdrawing:
                // a minimised game is restored, otherwise a lottery of the room is chosen
                if (currentFragment.isMuted) {
                    currentFragment.onClick(v);
                } else if (!ListUtils.isEmpty(currentFragment.lotteryList)) {
                    // Names are listed in lotteryList order, so the chosen index which picks the
                    // same entry for its id and for the reward-pool request.
                    String[] names = new String[currentFragment.lotteryList.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = currentFragment.lotteryList.get(i).getLottery_name();
                    }
                    new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            currentFragment.roomIndex = currentFragment.lotteryList.get(which).getId();
                            currentFragment.requestRewardPool(currentFragment.lotteryList.get(which), "1");
                        }
                    }).show();
                }
                return;
            case R.id.live_menu_exchange:
                showWeb(currentFragment.enterRoomInfo.getShip_hunter_exchage_entrance().getUrl(),
                        currentFragment.enterRoomInfo.getShip_hunter_exchage_entrance().getTitle());
                return;
        }
        if (!Constant.isLogin()) {
            showLoginDialog();
            return;
        }
        switch (v.getId()) {
            case R.id.live_menu_sign:
                // followers sign in with the anchor, others get the anchor card to follow first
                followPending = false;
                followDot.setVisibility(View.GONE);
                currentFragment.updateChatPanelVisibility(followDot, taskDot);
                if (Constant.getLocalIdentity().getHas_followed() == 1) {
                    new SignInDialog(this, room).show();
                } else {
                    roomInfoDialog = new AnchorDialog(this, room);
                    roomInfoDialog.show();
                }
                break;
            case R.id.live_menu_task:
                // Opening tasks clears the task dot and passes the room, its anchor id and a live
                // flag of 1 to TaskActivity.
                rankPending = false;
                taskDot.setVisibility(View.GONE);
                currentFragment.updateChatPanelVisibility(followDot, taskDot);
                Intent intent = new Intent(this, TaskActivity.class);
                intent.putExtra("room", room);
                intent.putExtra("anchor_id", room.getAnchor_obj().getId());
                intent.putExtra("live_flag", 1);
                startActivity(intent);
                break;
            case R.id.live_menu_linkmic:
                new LinkMicDialog(this, room).show();
                break;
        }
    }

    /**
     * The kz, weixin, sina and qq logins all start on the login screen.
     */
    public void authorize(String platform) {
        startActivity(new Intent(this, ForceLoginAcitivty.class));
    }

    public void showLoginDialog() {
        new GroupLoginDialog(this).show();
    }

    public void showVipDialog() {
        showWeb(currentFragment.room.getUser_vip_url(), "贵宾席");
    }

    public void showRankDialog() {
        showWeb(currentFragment.room.getUser_contribution_url(), "排行榜");
    }

    private void showWeb(String url, String title) {
        IdRoomBean bean = new IdRoomBean();
        bean.setRoom_id(currentFragment.roomId);
        bean.setChannel_id(Utils.getChannleID(this));
        bean.setClient_identity(DeviceUtil.getClientIdentity(this));
        bean.setIdentity(Constant.getIdentity());
        WebDialog dialog = new WebDialog(this, ApiConfig.baseUrl + "/bridge?url=" + URLEncoder.encode(url), title);
        dialog.show();
        dialog.setRoomBean(bean);
    }

    public void showGiftSelectDialog() {
        new GiftDialog2(this, currentFragment.enterRoomInfo, null).show();
    }

    public void showGiftBagDialog() {
        new LandGiftDialog3(this, currentFragment.enterRoomInfo, null).show();
    }

    public void showCoinPopup() {
        startActivity(new Intent(this, PayListActivity.class));
    }

    /**
     * Shown once, on the first room that plays.
     */
    public void showFeatureGuide() {
        // The flag is stored before the guide shows, so it appears at most once while the
        // preference is kept, even if never tapped.
        if (!PrefStore.getInstance(this).getBoolean("live_feature_guide", false)) {
            PrefStore.getInstance(this).putBoolean("live_feature_guide", true);
            findViewById(R.id.feature_guide).setVisibility(View.VISIBLE);
        }
    }

    public void dismissRoomInfoDialog() {
        if (roomInfoDialog != null && roomInfoDialog.isShowing()) {
            roomInfoDialog.dismiss();
        }
    }

    public void openMenu() {
        updateDrawButton();
        menuLayout.setVisibility(View.VISIBLE);
    }

    public void updateDrawButton() {
        // Hidden when the room has no lotteries; reads 抽奖中 while the room's game is minimised,
        // when a tap restores it.
        drawButton.setVisibility(ListUtils.isEmpty(currentFragment.lotteryList) ? View.GONE : View.VISIBLE);
        drawButton.setText(currentFragment.isMuted ? "抽奖中" : "抽奖");
    }

    /**
     * The follow dot shows until the anchor is signed today, the task dot until all tasks are
     * done; the menu button's dot follows them.
     */
    public void updateRedDots(int todayIsSign, boolean followPending, int allTasksFinished, boolean rankPending) {
        // A flag of 0 means not done: with followPending true and todayIsSign 0 the follow dot
        // shows, with todayIsSign 1 it hides; the task dot works the same way with
        // allTasksFinished.
        followDot.setVisibility(followPending && todayIsSign == 0 ? View.VISIBLE : View.GONE);
        taskDot.setVisibility(rankPending && allTasksFinished == 0 ? View.VISIBLE : View.GONE);
        currentFragment.updateChatPanelVisibility(followDot, taskDot);
    }

    /**
     * Pages up and down; paging is locked with setTouch(false) while a room needs the touches.
     */
    public static class RoomPager extends ViewPager {
        /**
         * When false the pager neither intercepts nor handles touches, leaving them all to the
         * page's own views.
         */
        private boolean touch = true;

        public RoomPager(Context context, AttributeSet attrs) {
            super(context, attrs);
            // translationX cancels the normal sideways slide and translationY moves each page by
            // its height instead, so a page at position 1 sits one full height below and paging
            // runs vertically.
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(page.getHeight() * position);
                }
            });
        }

        public void setTouch(boolean touch) {
            this.touch = touch;
        }

        /**
         * Swaps the axes in place, scaled to the view's size: on a 1080×1920 pager a point at
         * (100, 1440) becomes (810, about 178), so a vertical drag reads as horizontal to
         * ViewPager.
         */
        private MotionEvent swapXY(MotionEvent ev) {
            ev.setLocation(ev.getY() / getHeight() * getWidth(), ev.getX() / getWidth() * getHeight());
            return ev;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!touch) {
                return false;
            }
            boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
            // The same event object goes on to the children afterwards, so swapping again restores
            // the real coordinates; two swaps give back the original x and y.
            swapXY(ev);
            return intercepted;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // With touch false the event is not handed to ViewPager at all and false is returned.
            return touch && super.onTouchEvent(swapXY(ev));
        }
    }
}
