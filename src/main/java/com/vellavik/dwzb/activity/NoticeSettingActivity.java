/*
 * Lists anchor notices for the rooms the user follows, in a pull-to-refresh list that can be
 * pulled from both ends. Pulling down reloads page 1 and pulling up loads the next page.
 * loadNotices fetches currentPage and merges the result into noticeList, which the adapter shows.
 * After each response it switches the empty-state hint and the allowed pull directions.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellavik.dwzb.adapter.NoticeSettingAdapter;
import com.vellavik.dwzb.bean.Notice;
import com.vellavik.dwzb.bean.NoticeListResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class NoticeSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private NoticeSettingActivity self;
	private View backButton;
	private PullToRefreshListView pullListView;
	private TextView emptyHint;

	private NoticeSettingAdapter adapter;

	private final int pageSize = 20;
	private int currentPage = 1;
	private boolean isLoading = false;
	private boolean noMoreData = false;

	/**
	 * Holds the latest page from the server, while noticeList keeps the accumulated rows the
	 * adapter shows.
	 */
	List<Notice> followedList = new ArrayList<>();
	List<Notice> noticeList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.act_notice_setting);
		initViews();
		// The first load runs 500 ms after onCreate, posted on the main thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNotices();
			}
		}, 500);
	}

	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(self);
		emptyHint = (TextView) findViewById(R.id.hit_nodata);
		pullListView = (PullToRefreshListView) findViewById(R.id.listview);

		adapter = new NoticeSettingAdapter(self, noticeList);
		pullListView.setAdapter(adapter);
		// 上下啦刷新
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						currentPage = 1;
						loadNotices();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉刷新
						currentPage++;
						loadNotices();
					}
				});
	}

	private void openLive(Room room) {
        ArrayList<String> _pids = new ArrayList<>();
        _pids.add(room.getId());
        LiveActivity.startRoomList(this, room.getId(),_pids);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn_back:
			back(self);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载公告
	 */
	private void loadNotices() {
		isLoading = true;
		// Shows the refresh indicator even for the delayed first load; both callbacks end it with
		// onRefreshComplete.
		pullListView.setRefreshing();
		HttpApi.getAnchorNoticeList(currentPage, new ApiCallback<NoticeListResult>() {
			@Override
			public void onSuccess(NoticeListResult result) {
				isLoading = false;
				if (pullListView.isRefreshing()) {
					pullListView.onRefreshComplete();
				}
				followedList = result.getFollowed_list();

				// Page 1 replaces the list instead of appending to it.
				if (currentPage <= 1) {
					noticeList.clear();
				}
				// An empty first page shows the hint and allows only pull-down, since there is
				// nothing to page through; any other result restores both directions.
				if (currentPage <= 1
						&& (followedList == null || followedList.size() == 0)) {
					emptyHint.setVisibility(View.VISIBLE);
					pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					emptyHint.setVisibility(View.GONE);
					pullListView.setMode(PullToRefreshBase.Mode.BOTH);
				}

				if (followedList != null) {
					for (Notice notice : result.getFollowed_list()) {
						if (!followedList.isEmpty()) {
							noticeList.add(notice);
							// noMoreData turns true while the accumulated list holds fewer than
							// pageSize rows: 12 notices on page 1 give a size of 12, which is
							// below 20.
							if (noticeList.size() < pageSize) {
								noMoreData = true;
							}
						} else {
							noMoreData = true;
						}
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int code, String errorMsg) {
				closeWaitDialog();
				CommonUtil.alert(errorMsg);
				isLoading = false;
				// A pull-up from page 2 set currentPage to 3, and a failure returns it to 2; page
				// 1 is not lowered.
				if (currentPage > 1) {
					currentPage--;
				}
				if (pullListView.isRefreshing()) {
					pullListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Opens a room, passing its id both as the room to show and as the only entry of the room
	 * list.
	 */
	public void openRoom(Room room) {
		openLive(room);
	}
}
