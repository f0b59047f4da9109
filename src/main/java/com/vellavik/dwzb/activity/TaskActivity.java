/*
 * Task list screen: tasks are fetched for an optional anchor in onCreate, again on each onResume
 * and on pull-to-refresh, and shown through TaskAdapter. The adapter calls onTaskClicked, which
 * either claims a reward, opens the page that completes the task, or, when started with live_flag
 * 1, returns the task action to the caller. Claiming a reward updates the global identity and
 * replaces the list with the server's new one.
 */
package com.vellavik.dwzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.adapter.TaskAdapter;
import com.vellavik.dwzb.bean.IndexListResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.TaskInfo;
import com.vellavik.dwzb.bean.TaskResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class TaskActivity extends BaseActivity implements View.OnClickListener{

	private TaskActivity self;
	private PullToRefreshListView listView;
	PullToRefreshBase<ListView> refreshView;
	private TaskAdapter adapter;
	private View footerView;
	private GifImageView loadingView;
	private List<TaskInfo> taskList = new ArrayList<TaskInfo>();

	private String anchorId;

	Room liveRoom;
	/**
	 * Guards against starting several live-room lookups from repeated clicks; cleared on failure,
	 * when no room is found and in onResume.
	 */
	private boolean isLoadingLive;
	private final int pageSize = 20;
	private int pageIndex = 1;
	private boolean autoLoadEnabled = false;
	private boolean hasMore=false;
	private int liveFlag=0;//为1时将任务动作返回给调用方

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.self = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_task);
		setTitleText("我的任务");
		initTitleBar();

		anchorId = getIntent().getStringExtra("anchor_id");
		liveFlag=getIntent().getIntExtra("live_flag",0);
		// onResume also reloads, so the first open sends two list requests.
		loadTaskList();
	}

	@Override
	protected void onResume(){
		super.onResume();
		App.currentActivity = this;
		isLoadingLive = false;
		// Reloading here picks up progress made on pages opened from this screen, such as binding
		// a phone or recharging.
		loadTaskList();
	}

	private void initTitleBar(){
		loadingView = (GifImageView)findViewById(R.id.loading);
		listView = (PullToRefreshListView)findViewById(R.id.listview);
		footerView = self.getLayoutInflater().inflate(R.layout.listview_footview_progressbar, null);
		((ListView) listView.getRefreshableView()).addFooterView(footerView);
		((ListView) listView.getRefreshableView()).setFooterDividersEnabled(false);
		((ListView) listView.getRefreshableView()).setHeaderDividersEnabled(false);
		footerView.setVisibility(View.INVISIBLE);
		adapter = new TaskAdapter(self, taskList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				//用户手动刷新时重新加载任务列表
				final String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Kept so the loadTaskList callbacks can call onRefreshComplete() on it; once set, later loads
				// from onResume also reach it.
				TaskActivity.this.refreshView = refreshView;
				loadTaskList();
			}
		});
	}
    public void onTaskClicked(TaskInfo task){
		// A task with a user_task record can only claim a reward, and only when its status is 2;
		// other statuses do nothing on click.
		if (task.getUser_task()!=null){
			if(task.getUser_task().getStatus()==2) {

				// isloading stops a second claim on the same item while one is pending; it is
				// cleared only on failure, since success replaces the list items.
				if(task.isloading == false){
					task.isloading = true;
					claimTaskReward(task);
				}
			}
		}else {
			// Tasks with no user_task are routed by behavior; behaviors not listed here ignore the
			// click.
			String taskBehavior=task.getTask_behavior();
			if("bind_mobile".equals(taskBehavior)){
				startPage(BindPhoneActivity.class);
			}else if("recharging".equals(taskBehavior)){
				startPage(PayListActivity.class);
			}else if("send_gift".equals(taskBehavior)){
				// With live_flag 1 the action goes back to the calling screen via setResult
				// instead of opening a live room.
				if (liveFlag==1){
					Intent intent=new Intent();
					intent.putExtra("result_action","send_gift");
					setResult(RESULT_OK,intent);
					finish();
				}else {
					if (!isLoadingLive) {
						fetchLiveIndex();
						isLoadingLive = true;
					}
				}
			}else if("share_to_sns".equals(taskBehavior)){
				if (liveFlag==1){
					Intent intent=new Intent();
					intent.putExtra("result_action","share_to_sns");
					setResult(RESULT_OK,intent);
					finish();
				}else {
					if (!isLoadingLive){
						fetchLiveIndex();
						isLoadingLive = true;
					}
				}
			}
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void fetchLiveIndex(){
			String tag = "INDEXLIST";
			HttpApi.getIndexList(tag,"","",new ApiCallback<IndexListResult>() {
				@Override
				public void onSuccess(IndexListResult indexListResult) {
					// Enters the first room of the related list; an empty or missing list just
					// allows another attempt.
					List<Room> liveList = indexListResult.getColumn_related_list();
					if(liveList != null && !liveList.isEmpty()){
						liveRoom = liveList.get(0);
						enterLive();
					}else{
						isLoadingLive = false;
					}
				}

				@Override
				public void onFailure(int errorCode, String s) {
					Toast.makeText(self,"获取数据失败",Toast.LENGTH_LONG).show();
					isLoadingLive = false;
				}
			});
	}

	private void enterLive(){
		if(liveRoom != null){
			// The room list holds only the chosen room.
			ArrayList<String> roomList = new ArrayList<>();
			roomList.add(liveRoom.getId());
			LiveActivity.startRoomTask(this,liveRoom.getId(),roomList);
		}else{
			Toast.makeText(self, "暂无直播", Toast.LENGTH_SHORT).show();
			isLoadingLive = false;
		}
	}
	
	private void loadTaskList() {
		loadingView.setVisibility(View.VISIBLE);

		String tag = "tasklist";
		// A missing anchor id is sent as an empty string.
		String anch=TextUtils.isEmpty(anchorId)?"":anchorId;

		HttpApi.getTaskList(tag,anch,new ApiCallback<TaskResult>() {

			@Override
			public void onSuccess(TaskResult taskResult) {
				if(refreshView!=null){
					refreshView.onRefreshComplete();
				}
				loadingView.setVisibility(View.GONE);

				List<TaskInfo> infos=taskResult.task_list;
				// An empty list keeps the tasks already shown and only alerts the user.
				if (!infos.isEmpty()){
					taskList.clear();
					taskList.addAll(infos);
					adapter.notifyDataSetChanged();
				}else {
					CommonUtil.alert("暂无任务信息!");
				}
			}

			@Override
			public void onFailure(int errorCode, String s) {
				if(refreshView!=null){
					refreshView.onRefreshComplete();
				}
				loadingView.setVisibility(View.GONE);
				CommonUtil.alert(s);
			}
		});
	}

	private void claimTaskReward(final TaskInfo task) {
		loadingView.setVisibility(View.VISIBLE);
		String tag = "gettaskreward";
		String type=task.getTask_behavior();

		HttpApi.getTaskReward(tag,type,new ApiCallback<TaskResult>() {
			@Override
			public void onSuccess(TaskResult taskResult) {
				loadingView.setVisibility(View.GONE);
				CommonUtil.alert("成功领取");

				// The reward response carries the updated identity, which replaces the global one
				// before the list is refreshed.
				Constant.identity = taskResult.identity_obj;

				List<TaskInfo> infos=taskResult.task_list;
				if (!infos.isEmpty()){
					taskList.clear();
					taskList.addAll(infos);
					adapter.notifyDataSetChanged();
				}else {
					CommonUtil.alert("已无未完成任务信息!");
				}
			}

			@Override
			public void onFailure(int errorCode, String s) {
				loadingView.setVisibility(View.GONE);
				// Reset so the user can retry the claim after an error.
				task.isloading = false;
				CommonUtil.alert(s);
			}
		});

	}
}
