/*
 * Followed-rooms screen with a recommended grid on top and a room list below, both inside a
 * pull-to-refresh scroll view. Pulling down reloads page 1 and pulling up requests the next page;
 * either way, any in-flight request is dropped first. Results for page 1 clear both lists before
 * showResult fills them, while later pages only append to the list. The page field tracks the last
 * requested page and is rolled back when a later-page request fails.
 */
package com.vellavik.dwzb.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.common.view.LocListView;
import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.vellavik.dwzb.adapter.AnchorRoomAdapter;
import com.vellavik.dwzb.adapter.FocusRoomAdapter;
import com.vellavik.dwzb.activity.LiveActivity;
import com.vellavik.dwzb.bean.FocusListResult;
import com.vellavik.dwzb.bean.FollowedRoom;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.net.api.request.HttpRequest;
import com.vellavik.dwzb.view.RecommendGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注fragment
 *
 */
public class FollowFragment extends BaseFragment {

    @SuppressWarnings("unused")
    private final String TAG = "FocusonFragment";
    /**
     * Both lists are handed to the adapters built in initViews, and every change to them is
     * followed by notifyDataSetChanged on the matching adapter.
     */
    private List<Room> recommendRooms = new ArrayList<Room>();//推荐直播间数据
    private List<Room> listRooms = new ArrayList<Room>();//直播间数据
    private AnchorRoomAdapter recommendAdapter;//推荐直播间数据适配器
    private FocusRoomAdapter roomListAdapter;//直播间数据适配器

    private PullToRefreshScrollView refreshView;//刷新控件
    private RecommendGridView recommendGrid;//推荐直播间
    private LocListView roomListView;//最新直播间
    private TextView recommendButton;//点击直播推荐

    /**
     * Pages start at 1, and page 1 means a full refresh that replaces both lists.
     */
    private int page = 1;//最新页数
    /**
     * Holds the request started by loadPage until its callback runs, so a new pull can cancel it
     * first.
     */
    private HttpRequest pendingRequest;//任务

    private boolean canLoadMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focuson;
    }

    @Override
    protected void initViews() {
        recommendButton = findView(R.id.recommand_btn);

        refreshView = findView(R.id.pull_refresh_scrollview);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to 1 makes the success callback clear both lists before the fresh
                // results are added.
                page = 1;
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                    pendingRequest = null;
                }
                loadPage(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request is sent and is restored in
                // onFailure.
                page += 1;
                // The older request is cancelled and forgotten, so pendingRequest only ever refers
                // to the newest load.
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                    pendingRequest = null;
                }
                loadPage(page);
            }
        });

        //推荐直播间
        recommendGrid = findView(R.id.view_gridview_top);
        recommendAdapter = new AnchorRoomAdapter(getContext(), recommendRooms);
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Room room = recommendRooms.get(position);
                openRoom(room);
            }
        });

        //最新直播列表
        roomListView = findView(R.id.view_listview_bottom);
        roomListAdapter = new FocusRoomAdapter(getActivity(), listRooms);
        roomListView.setAdapter(roomListAdapter);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Room room = listRooms.get(position);
                openRoom(room);
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        loadPage(page);
    }

    /**
     * 打开直播间
     *
     * @param room
     */
    private void openRoom(Room room) {
        // The live screen gets a room list holding only the clicked room's id, along with that
        // same id as the room to open.
        ArrayList<String> list = new ArrayList<String>();
        list.add(room.getId());

        LiveActivity.startRoomList(getContext(), room.getId(), list);
    }


    /**
     * 获取推荐直播间数据和最新直播集合
     *
     * @param page 页数
     */
    private void loadPage(final int page) {

        // The page parameter is final, so each callback knows which page it answered even if the
        // page field changes later.
        pendingRequest = HttpApi.getFollowList(page, new ApiCallback<FocusListResult>() {
            @Override
            public void onSuccess(FocusListResult data) {
                // The spinner is stopped only when a pull started it, since initData loads without
                // a pull.
                if (refreshView.isRefreshing())
                    refreshView.onRefreshComplete();

                pendingRequest = null;

                if (page == 1) { // 是刷新，需要清空
                    recommendRooms.clear();
                    recommendAdapter.notifyDataSetChanged();

                    listRooms.clear();
                    roomListAdapter.notifyDataSetChanged();
                }

                if (data != null && data.getIdentity_obj() != null)
                    Constant.identity = data.getIdentity_obj();

                if (data != null)
                    showResult(data, page);
            }

            @Override
            public void onFailure(int code, String e) {
                if (refreshView != null && refreshView.isRefreshing())
                    refreshView.onRefreshComplete();
                CommonUtil.alert("获取数据失败");
                // The parameter shadows the field, hence FollowFragment.this.page. The field is
                // rolled back only if no newer pull has changed it meanwhile. For example, a
                // failed page 3 returns the field from 3 to 2, but if a pull-down has already
                // reset it to 1 it stays 1. Page 1 is never rolled back.
                if (page > 1 && FollowFragment.this.page == page)
                    FollowFragment.this.page = page - 1;

                pendingRequest = null;
            }
        });
    }

    /**
     * 刷新数据
     *
     * @param data
     * @param page
     */
    private void showResult(FocusListResult data, int page) {
        List<FollowedRoom> followRooms = data.getFollowed_list();//房间一般信息
        List<Room> rooms = data.getRoom_recommend_list();//推荐房间

        // On page 1 the layout depends on the recommendation list. When it has rooms, they fill
        // the grid, every followed room goes to the list, and the recommend button shows.
        // Otherwise, followed rooms are split by flag: 0 goes to the list, 2 goes to the grid, any
        // other flag is dropped, and the button hides. When both lists are empty, nothing is added
        // and the button keeps its state.
        if (page == 1) {
            if (rooms != null && !rooms.isEmpty()) {// 推荐房间
                recommendRooms.addAll(rooms);
                recommendAdapter.notifyDataSetChanged();

                if (followRooms != null && !followRooms.isEmpty()) {//最新房间
                    for (int j = 0; j < followRooms.size(); j++) {
                        FollowedRoom followRoom = followRooms.get(j);
                        listRooms.add(followRoom.getRoom_obj());
                    }
                    roomListAdapter.notifyDataSetChanged();
                }
                page += 1;
                recommendButton.setVisibility(View.VISIBLE);
            } else if (followRooms != null && !followRooms.isEmpty()) {// 最新房间
                for (int i = 0; i < followRooms.size(); i++) {
                    FollowedRoom followRoom = followRooms.get(i);
                    int lastest = followRoom.getFlag();
                    if (lastest == 0)
                        listRooms.add(followRoom.getRoom_obj());
                    else if (lastest == 2)
                        recommendRooms.add(followRoom.getRoom_obj());
                }
                recommendAdapter.notifyDataSetChanged();
                roomListAdapter.notifyDataSetChanged();
                page += 1;
                recommendButton.setVisibility(View.GONE);
            }
        } else {
            // Later pages only append followed rooms to the list; an empty page adds nothing.
            if (followRooms != null && !followRooms.isEmpty()) {
                for (int i = 0; i < followRooms.size(); i++) {
                    FollowedRoom followRoom = followRooms.get(i);
                    listRooms.add(followRoom.getRoom_obj());
                }
                roomListAdapter.notifyDataSetChanged();
                page += 1;
            }
        }
    }
}
