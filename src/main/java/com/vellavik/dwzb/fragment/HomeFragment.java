/*
 * Builds the home screen from a server-provided column list: loadIndexList fetches the columns,
 * renderIndexColumns turns each into a ColumnPage with its own pull-to-refresh listener, and
 * HomePagerAdapter pages their root views under an IndicatorLayout. Each column's rooms come from
 * loadColumnData, which runs for the first column right after rendering and for any other column
 * when its tab is selected while it has no rooms. The shared columnMode sets how non-game columns
 * show rooms, while the 游戏 (game) tab asks for mode 1 and hides the history button. onResume
 * schedules a delayed check of stored notification preferences that may open a live room or a web
 * page.
 */
package com.vellavik.dwzb.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.activity.LiveActivity;
import com.vellavik.dwzb.activity.MainActivity;
import com.vellavik.dwzb.activity.SearchActivity;
import com.vellavik.dwzb.activity.WebActivity;
import com.vellavik.dwzb.bean.Column;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.IndexListResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.PrefStore;
import com.vellavik.dwzb.view.IndicatorLayout;
import com.vellavik.dwzb.view.SwfWebView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Home tabs. Each column is a ColumnPage paged in the ViewPager, and the history button
 * switches them between display modes 1 and 2.
 */
public class HomeFragment extends BaseFragment {

    private RelativeLayout nonWorkView;
    private IndicatorLayout indicatorLayout;
    private ViewPager contentViewPager;
    private ImageButton historyButton;
    private SwfWebView swfWebView;
    private View searchView;
    private GifImageView loadingView;
    private View placeholderView;

    private final String TAG = "HomeFragment";
    // current list display mode (1 or 2), toggled by the history button
    public int columnMode = 2;
    /**
     * Filled by renderIndexColumns in the same order as columns, so tabTitles[i] is the title of
     * columns.get(i) and of pager page i.
     */
    private String[] tabTitles = null;
    private HomePagerAdapter pagerAdapter = null;
    /**
     * Shared by reference with HomePagerAdapter, so clearing or adding here changes what the pager
     * reports.
     */
    private List<ColumnPage> columns = new ArrayList<ColumnPage>();
    private final int requestCode = 12345;

    /**
     * Created with the fragment; it runs the delayed notification check on the looper of the
     * thread that constructed the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Read by the delayed runnable in checkNotifyType so a pause within the delay skips the
     * redirect.
     */
    private boolean resumed = false;

    public HomeFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        nonWorkView = (RelativeLayout) findView(R.id.nonworkparent);
        loadingView = (GifImageView) findView(R.id.loading);

        indicatorLayout = (IndicatorLayout) findView(R.id.hlv);
        contentViewPager = (ViewPager) findView(R.id.contentViewPager);

        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // nothing to do
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // nothing to do
            }

            @Override
            public void onPageSelected(int index) {
                // Loads or re-modes the newly shown column before the history button visibility is
                // set for it.
                onTabSelected(index);
                if (tabTitles[index].equals("游戏")) {
                    historyButton.setVisibility(View.GONE);
                } else {
                    historyButton.setVisibility(View.VISIBLE);
                }

            }
        });

        searchView = findView(R.id.search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "home_top_search_click");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        historyButton = (ImageButton) findView(R.id.history);
        updateHistoryIcon(columnMode);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Does nothing until columns exist or while the current column has no rooms, so
                // columnMode only flips once there is something to re-lay out.
                if (columns.size() > 0) {
                    if (columns.get(contentViewPager.getCurrentItem()).getRooms().isEmpty()) {
                        return;
                    }
                    // Flips between 1 and 2; any other value is left as it is and the icon is not
                    // changed.
                    if (columnMode == 1) {
                        columnMode = 2;
                    } else if (columnMode == 2) {
                        columnMode = 1;
                    }
                    updateHistoryIcon(columnMode);
                    // Switches only when the current page is not already in the new mode; other
                    // pages catch up in onTabSelected when selected.
                    if (columnMode != columns.get(contentViewPager.getCurrentItem()).getDisplayMode()) {
                        columns.get(contentViewPager.getCurrentItem()).switchDisplayMode(columnMode);
                    }
                }
            }
        });

        findView(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });

    }

    @Override
    protected void initData() {
        initSwfWebView();
        loadIndexList();
    }

    /**
     * 更新切换切换列表方式的icon
     */
    private void updateHistoryIcon(int mode) {
        // Mode 1 shows the big-switch icon and mode 2 the small one; any other mode leaves the
        // current image.
        if (mode == 1) {
            historyButton.setImageResource(R.drawable.bt_switch_big);
        } else if (mode == 2) {
            historyButton.setImageResource(R.drawable.bt_switch_small);
        }
    }

    /**
     * 创建swf
     */
    private void initSwfWebView() {

        // Skips setup when the fragment is no longer attached to an activity.
        if (getActivity() == null) {

            return;
        }
        swfWebView = (SwfWebView) findView(R.id.swf_webView_record);
        swfWebView.initWebView();

        swfWebView.loadPage(App.cdnUrl);
        swfWebView.initWebViewClient();
        swfWebView.fetchDiagnoseInfo();

        swfWebView.setmCallBackDataHandler(new SwfWebView.WebDataCallback() {
            @Override
            public void onData(String data) {
                // The web view's data is URL-encoded and sent as an app log; the view is hidden
                // whether that call succeeds or fails.
                HttpApi.recordAppLog(URLEncoder.encode(data), new ApiCallback<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult response) {
                        swfWebView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        swfWebView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onPageStart(TAG);

        // Runs on every resume, so a pending notification is acted on whenever this screen comes
        // back to the front.
        checkNotifyType();
    }

    /**
     * 首页列表加载
     */
    private void loadIndexList() {
        // Empty column and page arguments ask for the column list itself rather than one column's
        // rooms.
        HttpApi.getIndexList("INDEXLIST", "", "", new ApiCallback<IndexListResult>() {
            @Override
            public void onSuccess(IndexListResult response) {

                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                renderIndexColumns(response);
                // The first column is loaded directly here because the pager listener loads a
                // column only when a page is selected.
                if (columns.size() > 0) {
                    ColumnPage columnRoomHelper = columns.get(0);
                    loadColumnData(columnRoomHelper, true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
            }
        });

    }

    private void renderIndexColumns(IndexListResult response) {
        // An empty or missing column list keeps the previous tabs and pages untouched.
        if (response.getIndex_column() == null || response.getIndex_column().size() == 0) {
            return;
        }

        columns.clear();
        tabTitles = new String[response.getIndex_column().size()];

        for (int i = 0; i < response.getIndex_column().size(); i++) {


            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_homepager, null);

            Column indexColumn = (Column) response.getIndex_column().get(i);
            String title = indexColumn.getName().toString();
            // The server's column id, not the loop position, becomes the page's index and is later
            // sent as the column parameter.
            int index = indexColumn.getId();
            final ColumnPage helper = new ColumnPage.Builder()
                    .setContext(getContext())
                    .setView(view)
                    .setTitle(title)
                    .setIndex(index)
                    .build();
            helper.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase p) {
                    // Pull-down resets paging and reloads with isRefresh true; pull-up advances
                    // the page and appends with isRefresh false.
                    helper.resetPage();
                    loadColumnData(helper, true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase p) {
                    helper.nextPage();
                    loadColumnData(helper, false);
                }
            });

            columns.add(helper);
            tabTitles[i] = title;
        }

        pagerAdapter = new HomePagerAdapter(columns);
        contentViewPager.setAdapter(pagerAdapter);

        // At most five tabs are visible at once; for example 8 columns give 5 visible tabs and 3
        // give 3.
        indicatorLayout.setVisiableTabCount(tabTitles.length > 5 ? 5 : tabTitles.length);
        indicatorLayout.setTabs(tabTitles);
        indicatorLayout.setViewPager(contentViewPager);

    }


    /**
     * 上下拉加载数据
     */
    private void loadColumnData(final ColumnPage rg, final boolean isRefresh) {
        HttpApi.getIndexList("indexList", String.valueOf(rg.getIndex()), String.valueOf(rg.getPage()), new ApiCallback<IndexListResult>() {
            @Override
            public void onSuccess(IndexListResult response) {
                // Only a refresh rebuilds the header content (game entries or banners) and decides
                // whether to show the empty-tips view.
                if (isRefresh) {
                    if (rg.getTitle().equals("游戏")) {
                        // 游戏
                        if (!ListUtils.isEmpty(response.getGame_column())) {
                            rg.showGameColumns(getActivity(), response.getGame_column());

                            // The flag defaults to true, so the first game-tab load with game
                            // entries sends the novice broadcast once and then stores false.
                            if (PrefStore.getInstance(getContext()).getBoolean("novice_gamecenter", true)) {
                                PrefStore.getInstance(getContext()).putBoolean("novice_gamecenter", false);
                                sendNoviceBroadcast(R.drawable.novice_gamecenter);
                            }
                        }
                    } else {
                        rg.showBanners(getActivity(), response.getBanner_list());
                    }
                    if (!ListUtils.isEmpty(response.getColumn_related_list())) {
                        rg.hideTips();
                    } else {
                        rg.showTips();
                    }

                } else if (response.getColumn_related_list() == null) {
                    rg.previousPage();
                }
                // Rooms are handed over only when the list is non-empty, with isRefresh telling
                // the page whether to replace or append.
                if (!ListUtils.isEmpty(response.getColumn_related_list())) {
                    rg.onRoomsLoaded(isRefresh, response.getColumn_related_list());
                }
                rg.hideLoading();
                rg.getRefreshView().onRefreshComplete();
            }

            ;

            @Override
            public void onFailure(int code, String msg) {
                if (rg != null && rg.getRefreshView() != null) {
                    rg.getRefreshView().onRefreshComplete();
                }
                CommonUtil.alert(msg);
                // Every failure steps the page counter back, whether the request was a refresh or
                // a load-more.
                rg.previousPage();
                rg.hideLoading();
            }

        });
    }

    private void onTabSelected(int index) {
        final ColumnPage helper = columns.get(index);

        // A column with no rooms yet gets its mode set and a fresh load; the game column is set to
        // mode 1 and others follow columnMode.
        if (helper.getRooms().isEmpty()) {
            if (tabTitles[index].equals("游戏")) {
                helper.setDisplayMode(1);
                loadColumnData(helper, true);

            } else {
                helper.setDisplayMode(columnMode);
                loadColumnData(helper, true);

            }

        } else {
            if (tabTitles[index].equals("游戏")) {

                // For the game column with rooms, the switch to mode 1 happens only when the
                // global columnMode is not 1.
                if (columnMode != 1) {

                    helper.switchDisplayMode(1);
                }

            } else {

                if (columnMode != helper.getDisplayMode()) {

                    helper.switchDisplayMode(columnMode);

                }
            }
        }
    }

    public static class HomePagerAdapter extends PagerAdapter {
        private List<ColumnPage> columns = null;

        public HomePagerAdapter(List<ColumnPage> columns) {
            this.columns = columns;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columns.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view itself, so the key object and the view
            // are compared by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the column's root view but keeps the ColumnPage in the list, so the same
            // view is re-added if the page comes back.
            container.removeView(columns.get(position).getRootView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(columns.get(position).getRootView());
            return columns.get(position).getRootView();
        }
    }

    /**
     * 检查是否有未处理的转内推类型，有则跳转
     */
    private void checkNotifyType() {

        // Waits 2000 ms after resume and then acts only if the fragment is still resumed.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (resumed) {
                    // Both the "room" and "red_packet" types open LiveActivity with a one-room
                    // list and then clear the stored room id so the same redirect is not repeated.
                    if (PrefStore.getInstance(getContext()).getString("notify_type").equals("room")) {
                        String room_id = PrefStore.getInstance(getContext()).getString("notify_room_id");

                        if (!TextUtils.isEmpty(room_id)) {
                            ArrayList<String> roomIdList = new ArrayList<String>();
                            roomIdList.add(room_id);
                            LiveActivity.startRoomList(getContext(), room_id, roomIdList);
                            PrefStore.getInstance(getContext()).putString("notify_room_id", "");
                        }

                    } else if (PrefStore.getInstance(getContext()).getString("notify_type").equals("url")) {

                        String url = PrefStore.getInstance(getContext()).getString("notify_url");
                        String title = PrefStore.getInstance(getContext()).getString("notify_title");

                        // A URL redirect needs both a URL and a title; both are cleared after
                        // WebActivity is started.
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                            WebActivity.start(getContext(), title, url);
                            PrefStore.getInstance(getContext()).putString("notify_url", "");
                            PrefStore.getInstance(getContext()).putString("notify_title", "");
                        }
                    } else if (PrefStore.getInstance(getContext()).getString("notify_type").equals("red_packet")) {


                        String room_id = PrefStore.getInstance(getContext()).getString("notify_room_id");

                        if (!TextUtils.isEmpty(room_id)) {
                            ArrayList<String> roomIdList = new ArrayList<String>();
                            roomIdList.add(room_id);
                            LiveActivity.startRoomList(getContext(), room_id, roomIdList);
                            PrefStore.getInstance(getContext()).putString("notify_room_id", "");
                        }

                    }
                }
            }
        }, 2000);

    }


    /**
     * Sends the "main.novice.action" broadcast with the drawable id as the "novice" extra.
     */
    private void sendNoviceBroadcast(int type) {
        Log.i("Gmw", "send");
        Intent intent = new Intent();
        intent.setAction("main.novice.action");
        intent.putExtra("novice", type);
        getActivity().sendBroadcast(intent);
    }

}
