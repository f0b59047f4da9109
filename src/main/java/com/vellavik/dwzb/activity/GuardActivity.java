/*
 * Shows the rooms the user guards in a pull-to-refresh list that GuardActivity and GuardAdapter2
 * share through the rooms list. loadGuards runs half a second after onCreate, on every onResume
 * and on each pull-to-refresh. It asks HttpApi.getMyGuard for the current page. On success it
 * refills rooms in place and notifies the adapter; on failure it shows the error text and ends the
 * refresh spinner. The adapter calls openRoom to enter a room in LiveActivity.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellavik.dwzb.adapter.GuardAdapter2;
import com.vellavik.dwzb.bean.GuardResult;
import com.vellavik.dwzb.bean.GuardRoomResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护
 */
public class GuardActivity extends com.common.base.BaseActivity implements View.OnClickListener {

	private GuardActivity activity;

	private GuardAdapter2 adapter;

	private View backButton;

	private TextView noDataView;
	
	/**
	 * Compared with the number of collected rooms to decide whether hasMore is set.
	 */
	private final int pageSize = 20;

	private int page = 1;

	private boolean loading = false;
	private boolean hasMore = false;

	private PullToRefreshListView listView;

	/**
	 * guards holds the last server response, while rooms is the very list handed to the adapter,
	 * so rooms must be cleared and refilled rather than reassigned or the adapter keeps showing
	 * the old list.
	 */
	List<GuardRoomResult> guards = new ArrayList<GuardRoomResult>();
	List<GuardRoomResult> rooms = new ArrayList<GuardRoomResult>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.act_guard);

		initViews();
		// The first load is posted 500 ms after creation rather than run directly from onCreate.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				loadGuards();
			}
		}, 500);
	}

	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(activity);

		noDataView=(TextView) findViewById(R.id.hit_nodata);
		
		listView = (PullToRefreshListView) findViewById(R.id.listview);

		adapter = new GuardAdapter2(activity, rooms);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				loadGuards();
			}
		});

	}

	private void enterRoom(Room room) {

		// The room list passed on holds only this room's id, so the live screen has just one room
		// to show.
		ArrayList<String> list = new ArrayList<String>();
		list.add(room.getId());

		LiveActivity.startRoomList(this, room.getId(), list);
	}

	@Override
	protected void onResume() {
		super.onResume();

		loadGuards();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn_back:
			back(activity);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	private void loadGuards() {
		loading = true;
		// Shows the spinner before the request; both callbacks close it only if it is still
		// refreshing.
		listView.setRefreshing();
 		HttpApi.getMyGuard("viewGuard", page + "", new ApiCallback<GuardResult>() {
					 
					@Override
					public void onSuccess(GuardResult result) {
						loading = false;
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}
						 
						// A null guard_list leaves rooms empty with the no-data view hidden, while
						// an empty list shows the no-data view.
						guards = result.guard_list;
						rooms.clear();
						noDataView.setVisibility(View.GONE);

						if (guards != null) {
							if(guards.size()==0) noDataView.setVisibility(View.VISIBLE);
							for (GuardRoomResult d : guards) {
								if (!guards.isEmpty())
									{
									rooms.add(d);
									// Example: with 5 guards, rooms reaches size 1 after the first
									// add, which is below 20, so hasMore becomes true; this code
									// only ever sets it to true.
									if (rooms.size() < pageSize) hasMore = true;
									}
								else
									hasMore = true;
							}

						}

						
						adapter.notifyDataSetChanged();
					}
					@Override
					public void onFailure(int errCode, String err) {

						// Failure leaves rooms and the adapter untouched, so the previous list
						// stays on screen.
						CommonUtil.alert(err);
						loading = false;
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}
					}
				});

	}
	public void openRoom(Room room) {
		enterRoom(room);
	}
}
