/*
 * Shows the user's watch history as a pull-to-refresh list of rooms. onCreate reads the stored
 * "history" id string once. Each onResume then posts loadHistory with it after 500 ms. loadHistory
 * sends the ids to HttpApi.getVisitHistory and copies visit_list into the rooms list that
 * HistoryAdapter displays. The adapter calls back into openRoom, which opens LiveGroupActivity on
 * that single room, and into followAnchor, which follows the room's anchor and turns the tapped
 * button into a disabled followed state.
 */
package com.vellavik.dwzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellavik.dwzb.adapter.HistoryAdapter;
import com.vellavik.dwzb.bean.HistoryResult;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史
 */
public class HistoryActivity extends com.common.base.BaseActivity implements View.OnClickListener {

	private HistoryActivity activity;

	private HistoryAdapter adapter;

	private View backButton;
	
	private TextView noDataView;

	private final int pageSize = 20;

	private int page = 1;

	private boolean loading = false;
	private boolean hasMore = false;

	private PullToRefreshListView listView;

	/**
	 * Last visit_list returned by the server; rooms holds the displayed copy.
	 */
	List<Room> visitRooms;

	/**
	 * Assigned only in onCreate, so history saved later is not sent until the activity is created
	 * again.
	 */
	String historyIds="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		setContentView(R.layout.act_history);
		initViews();
		 
			historyIds =DeviceUtil.getString("history", "", activity);
 
		 Logger.debug("history ------------- :"+historyIds);
	}

	/**
	 * The same list instance is given to HistoryAdapter, so it is cleared and refilled in place on
	 * each load.
	 */
	List<Room> rooms = new ArrayList<Room>();

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, 500 ms after it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
 
				loadHistory(historyIds);
			}
		}, 500);

	}

	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(activity);

		noDataView=(TextView) findViewById(R.id.hit_nodata);
		
		listView = (PullToRefreshListView) findViewById(R.id.listview);

		adapter = new HistoryAdapter(activity, rooms);
		 
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

				// An id string of two characters or fewer, including the empty default, skips the
				// request. The spinner is then closed through post, so it ends on a later pass of
				// the UI loop after this listener returns.
				if(historyIds.length()>2) loadHistory(historyIds);
				else listView.post(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				});
			}
		});

	}

	private void openLiveGroup(Room history) {
		// This local rooms list shadows the field and holds only the tapped room, which becomes
		// the extras "roomlist" and "list" with position 0.
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(history);

		List<String> roomList = new ArrayList<String>();

		roomList.add(history.getId());

		Intent intent = new Intent(this, LiveGroupActivity.class);
        Bundle bundle = new Bundle();
        // The casts succeed because both lists were created as ArrayList just above.
        bundle.putSerializable("roomlist", (ArrayList<Room>)rooms);
        bundle.putSerializable("list", (ArrayList<String>)roomList);
        bundle.putInt("position", 0);
        intent.putExtras(bundle);
        startActivity(intent);	}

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

	private void loadHistory(String ids) {
		loading = true;
		listView.setRefreshing();
		// The stored id string is sent unchanged as the history query.
		HttpApi.getVisitHistory("viewhistory", ids,
				new ApiCallback<HistoryResult>() {
					@Override
					public void onSuccess(HistoryResult result) {
						// Logs the returned count, with 0 when visit_list is null.
						Logger.debug("viewhistory ----------- mIdentity-----------------------------"+(result.visit_list == null ? 0 : result.visit_list.size()));
						loading = false;
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}

						visitRooms = result.visit_list;
						rooms.clear();
						noDataView.setVisibility(View.GONE);

						if (visitRooms != null) {
							if(visitRooms.size()==0) noDataView.setVisibility(View.VISIBLE);
							for (Room d : visitRooms) {
								if (!visitRooms.isEmpty())
									{
									rooms.add(d);
									// Unlike the guard list, this tests the size of the whole
									// response. Example: 12 returned rooms set hasMore to true,
									// while 20 or more leave it unchanged.
									if (visitRooms.size() < pageSize) hasMore = true;
									}
								else
									hasMore = true;
							}

						}
 
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int errCode, String err) {

						CommonUtil.alert(err);
						loading = false;
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}
					}
				});

	}

	private void followUser(String id, final View view) {
		// On success with an identity object, the global Constant.identity is replaced. The view,
		// which must be a Button because of the casts, switches to the followed background and
		// text and is disabled so it cannot be tapped again. A null identity changes nothing; a
		// failure only shows the error.
		HttpApi.addFollowing("", id,
				new ApiCallback<IdentityResult>() {
					@Override
					public void onSuccess(IdentityResult result) {

						if (result.getIdentity_obj() != null) {
							Constant.identity = result.getIdentity_obj();
							((Button) view)
									.setBackgroundResource(R.drawable.common_bt_d);
							((Button) view).setText("已关注");
							view.setEnabled(false);
						}
						
					}
					@Override
					public void onFailure(int errCode, String err) {
						CommonUtil.alert(err);
					}
				});
	}
	public void followAnchor(Room room,View view) {
		Logger.debugTag("dev", "加关注 ------------");
		// Follows the user id of the room's anchor object, so getAnchor_obj must not be null.
		followUser(room.getAnchor_obj().getId(),view);
	}

	public void openRoom(Room room) {
		Logger.debugTag("dev", "history.getId() ------------"+room.getId());
		// Delegates to openLiveGroup.
		openLiveGroup(room);
	}

}
