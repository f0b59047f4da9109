/*
 * Game square: builds one pull-to-refresh ColumnPage per GameColumn from the "game_list" extra,
 * links them to a ViewPager with a tab indicator, and jumps to the column named by "game_cur".
 * Room data comes from HttpApi.getIndexList, keyed by the page's index and page number. The first
 * page loads at start, other pages load when first selected through switchPage, and pull gestures
 * reload or append.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellavik.dwzb.bean.GameColumn;
import com.vellavik.dwzb.bean.IndexListResult;
import com.vellavik.dwzb.fragment.HomeFragment;
import com.vellavik.dwzb.fragment.ColumnPage;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.view.IndicatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Game square built from the columns passed in the intent. There is one ColumnPage page per
 * column, and each page loads its rooms only when it is first shown.
 */
public class GameCenterActivity extends BaseActivity {

    private String[] tabNames;
    /**
     * Display mode that switchPage applies to pages; it stays 1 unless changed elsewhere.
     */
    public int typeId = 1;
    /**
     * Position of the tab whose name matches "game_cur", set in setupColumns and used by the
     * delayed jump in loadColumns.
     */
    public int selectedIndex = 0;

    private ViewPager viewPager;
    private IndicatorLayout indicator;
    private HomeFragment.HomePagerAdapter adapter;

    private List<ColumnPage> fragments = new ArrayList<ColumnPage>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamecenter);
        setTitleText("游戏广场");
        hideTitleShadow();

        initTitleBar();
        loadColumns();
    }

    private void initTitleBar() {
        indicator = (IndicatorLayout) findViewOf(R.id.indicator);
        viewPager = (ViewPager) findViewOf(R.id.viewpager);

        indicator.setTabBackgrounds(getResources().getDrawable(R.drawable.rounded_dw_bord),
                getResources().getDrawable(R.drawable.rounded_gray_bord));
        indicator.setChildHorMargin(Utils.dip2px(this, 4));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Page 0 is loaded here because setCurrentItem to the item already shown does not fire
     * onPageSelected; for any other selectedIndex the delayed jump fires it, and switchPage loads
     * that page.
     */
    private void loadColumns() {
        List<GameColumn> game_list = (List<GameColumn>) getIntent().getSerializableExtra("game_list");
        String game_cur = getIntent().getStringExtra("game_cur");
        setupColumns(game_cur, game_list);

        if (fragments.size() > 0) {
            loadIndexData(fragments.get(0), true);
        }

        // The jump is posted with a 150 ms delay rather than made at once, so it runs after
        // onCreate has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(selectedIndex);
            }
        }, 150);
    }

    /**
     * Fills tabNames and fragments in column order; if several columns share the "game_cur" name,
     * the last one sets selectedIndex.
     */
    private void setupColumns(String currName, List<GameColumn> groups) {
        tabNames = new String[groups.size()];
        fragments.clear();

        for (int i = 0; i < groups.size(); i++) {
            tabNames[i] = groups.get(i).getName();
            // 构建fragments

            View homeView = LayoutInflater.from(this).inflate(R.layout.item_homepager, null);
            final GameColumn column = groups.get(i);

            final String columnName = column.getName().toString();
            long columnId = column.getId();
            // The column id, narrowed to int, becomes the page index sent to getIndexList.
            final int index = (int) columnId;
            final ColumnPage page = new ColumnPage.Builder().setContext(GameCenterActivity.this)
                    .setView(homeView).setTitle(columnName).setIndex(index).build();

            page.setDisplayMode(1);
            // Pull-down resets the page number and reloads as a first load; pull-up advances the
            // page and appends.
            page.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    // 刷新
                    page.resetPage();
                    loadIndexData(page, true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    // 加载更多
                    page.nextPage();
                    loadIndexData(page, false);
                }
            });
            fragments.add(page);

            if (currName.equals(columnName))
                selectedIndex = i;
        }

        adapter = new HomeFragment.HomePagerAdapter(fragments);

        viewPager.setAdapter(adapter);
        // At most five tabs are visible at once: 8 columns give 5, and 3 columns give 3.
        indicator.setVisiableTabCount((tabNames.length > 5 ? 5 : tabNames.length));
        indicator.setTabs(tabNames);
        indicator.setViewPager(viewPager);
    }

    /**
     * isFirst marks a fresh load (start, first selection or pull-down) rather than a pull-up
     * append.
     */
    private void loadIndexData(final ColumnPage page, final boolean isFirst) {
        String cmd = "indexList";

        HttpApi.getIndexList(cmd, String.valueOf(page.getIndex()),
                String.valueOf(page.getPage()), new ApiCallback<IndexListResult>() {
                    @Override
                    public void onSuccess(IndexListResult data) {
                        // Only fresh loads replace banners and decide whether the empty-list tips
                        // show.
                        if (isFirst) {
                            page.showBanners(GameCenterActivity.this, data.getBanner_list());

                            if (!ListUtils.isEmpty(data.getColumn_related_list()))
                                page.hideTips();
                            else
                                page.showTips();
                        } else if (data.getColumn_related_list() == null)
                            page.previousPage();

                        // Rooms are passed on only when present, together with isFirst.
                        if (!ListUtils.isEmpty(data.getColumn_related_list()))
                            page.onRoomsLoaded(isFirst,
                                    data.getColumn_related_list());

                        page.hideLoading();
                        page.getRefreshView().onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (page != null && page.getRefreshView() != null) {
                            page.getRefreshView().onRefreshComplete();
                        }
                        CommonUtil.alert(message);
                        // Failure also undoes the page advance, whatever kind of load it was.
                        page.previousPage();
                        page.hideLoading();
                    }
                });
    }

    /**
     * A page with no rooms yet gets the current typeId mode and a first load; a loaded page is
     * switched only when its mode differs from typeId.
     */
    private void switchPage(int position) {
        final ColumnPage page = fragments.get(position);

        if (page.getRooms().isEmpty()) {
            page.setDisplayMode(typeId);
            loadIndexData(page, true);
        } else if (typeId != page.getDisplayMode())
            page.switchDisplayMode(typeId);
    }

}
