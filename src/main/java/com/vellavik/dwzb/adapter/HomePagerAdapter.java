/*
 * Supplies ViewPager pages, one per column in the SquareListModel, each holding a pull-to-refresh
 * grid of rooms. instantiatePage inflates a page and wires pull-down to reload page 1 and pull-up
 * to request the next page. It then starts the first ColumnLoadTask. Each task records its page
 * number and page view in doInBackground and hands the result to handleResult on the UI thread.
 * handleResult stops the refresh spinner and passes the rooms to showRooms, which clears the list
 * on page 1 and attaches a click handler that opens LiveGroupActivity with the whole list and the
 * tapped position.
 */
package com.vellavik.dwzb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.model.AnchorRoomModel;
import com.vellavik.dwzb.model.ColumnModel;
import com.vellavik.dwzb.model.ResultModel;
import com.vellavik.dwzb.model.SquareListModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends PagerAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private SquareListModel squareList;

    public HomePagerAdapter(Activity activity, SquareListModel squareList) {
        this.activity = activity;
        this.squareList = squareList;
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be within the current column list, or get() throws.
        List<ColumnModel> list = squareList.getColumns();
        ColumnModel column = list.get(position);
        return column.getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so setSquareList plus notifyDataSetChanged does
        // not rebuild pages already created.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public int getCount() {
        // squareList and its column list must be non-null.
        return squareList.getColumns().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, as returned by instantiatePage.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiatePage(container, position);
    }

    /**
     * Pages already built keep the column they captured; only pages instantiated afterwards see
     * the new list.
     */
    public void setSquareList(SquareListModel list) {
        squareList = list;
    }

    public View instantiatePage(ViewGroup container, int position) {
        // Inflated without a parent, then attached to the container below before being returned as
        // the page key.
        View pageView = inflater.inflate(R.layout.item_homepager, null);
        ColumnModel column = (ColumnModel)squareList.getColumns().get(position);
        setupPullToRefresh(pageView, column, 1);
        container.addView(pageView);
        return pageView;
    }

    private void setupPullToRefresh(final View pageView, final ColumnModel column, final int page) {
        final PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView)pageView.findViewById(R.id.pull_refresh_list);
        // A one-element array lets the anonymous refresh listener change the counter, which a
        // captured local could not do.
        final int[] currentPage = {page};
        // BOTH enables both pull-down and pull-up gestures on the grid.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);

        pullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Changes the footer label once the user scrolls to the last item.
                pullToRefreshGridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新…");
            }
        });

        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting here makes the next pull-up request page 2.
                currentPage[0] = 1;
                new ColumnLoadTask().execute(column.getId(), 1, pageView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // currentPage holds the last requested page, so each pull-up requests the next one.
                currentPage[0]++;
                new ColumnLoadTask().execute(column.getId(), currentPage[0], pageView);
            }
        });
        // Each instantiation starts a load of page 1 for that column.
        new ColumnLoadTask().execute(column.getId(), 1, pageView);
    }

    private void showRooms(GridView gridView, final List<AnchorRoomModel> datas, boolean canClear) {
        // Assumes any adapter already on the grid is a RoomAdapter; another type throws
        // ClassCastException.
        RoomAdapter adapter = (RoomAdapter)gridView.getAdapter();
        if (adapter == null) {
            gridView.setAdapter(adapter);
            // The listener captures the list passed in this call, so clicks index into that list.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> viewAdapter, View view, int position, long l) {
                    MobclickAgent.onEvent(activity, "Index_Room_Click");
                    AnchorRoomModel roomProfileModel = datas.get(position);
                    Intent intent = new Intent(activity, LiveGroupActivity.class);
                    Bundle _bundle = new Bundle();
                    // The cast requires datas to actually be an ArrayList so it can go into the
                    // Bundle as a Serializable.
                    _bundle.putSerializable("list", (ArrayList)datas);
                    _bundle.putInt("position", position);
                    intent.putExtras(_bundle);
                    activity.startActivity(intent);
                }
            });
        }
        else {
            // A page-1 result (canClear true) empties the adapter's rooms before refreshing; later
            // pages keep existing items.
            if (canClear)
                adapter.rooms.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Raw AsyncTask taking params in the order column id, page number, page view, as built by
     * setupPullToRefresh.
     */
    class ColumnLoadTask extends AsyncTask {
        int page;
        View pageView;

        @Override
        protected Object doInBackground(Object[] params) {
            return setParams(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread after doInBackground, so touching the page views here is
            // allowed.
            handleResult((ResultModel)result);
        }

        protected ResultModel<SquareListModel> setParams(Object... params) {
            // Stored as fields so handleResult can tell a first-page load from a pull-up and find
            // the grid.
            page = (Integer)params[1];
            pageView = (View)params[2];
            return null;
        }

        protected void handleResult(ResultModel<SquareListModel> result) {
            // Only a non-null result with error code 200 counts as success; anything else takes
            // the failure branch.
            if (result != null && result.getErrorCode() == 200) {
                final PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView)pageView.findViewById(R.id.pull_refresh_list);
                // The spinner is stopped on both branches so the pull gesture can be used again.
                pullToRefreshGridView.onRefreshComplete();
                if (page == 1)
                    showRooms((GridView)pullToRefreshGridView.getRefreshableView(), result.getResult().getColumnList(), true);
                else
                    showRooms((GridView)pullToRefreshGridView.getRefreshableView(), result.getResult().getColumnList(), false);

            }
            else {
                ((PullToRefreshGridView)pageView.findViewById(R.id.pull_refresh_list)).onRefreshComplete();
                // Failure is reported with a long toast; the grid keeps whatever it already
                // showed.
                Toast.makeText(activity, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
