/*
 * Shows the user's anchor group in a three-page pager. Page 0 lists the group's anchors or offers
 * to open a group, page 1 shows the vault balance and lets it be transferred out, and page 2 lists
 * the group's log entries with paging. showTab builds each page's view the first time it is shown
 * and reloads that page's data each time it is selected through onPageSelected. HttpApi callbacks
 * write into the shared fields anchorGroup, anchors and logs, then refresh the adapters that hold
 * those same list objects.
 */
package com.vellavik.dwzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.adapter.AnchorGroupAdapter2;
import com.vellavik.dwzb.adapter.AnchorGroupLogAdapter;
import com.vellavik.dwzb.bean.AnchorGroupAnchorListObj;
import com.vellavik.dwzb.bean.AnchorGroupLog;
import com.vellavik.dwzb.bean.AnchorGroupLogResult;
import com.vellavik.dwzb.bean.AnchorGroupObj;
import com.vellavik.dwzb.bean.MyAnchorGroupListResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.dialog.AnchorGroupDialog;
import com.vellavik.dwzb.dialog.AnchorPopupDialog;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.net.api.request.HttpRequest;
import com.vellavik.dwzb.view.ColumnPage;
import com.vellavik.dwzb.view.IndicatorLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播团
 */
public class AnchorGroupActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Same object as this; kept so anonymous listeners and callbacks can pass the activity and
	 * reach its fields.
	 */
	private AnchorGroupActivity activity;
	
	private View loadingView;
	//我的主播团
	private IndicatorLayout indicatorLayout;
	private ViewPager viewPager;
	
	//开启主播团
	private View openStatusPanel;
	private TextView openTipView;
	private Button openButton;
	
	//我的主播
	private GridView anchorGrid;
	private AnchorGroupAdapter2 anchorAdapter;
	/**
	 * Group data from the last successful load, open or transfer; null until then, and the gold
	 * checks treat null as nothing to transfer.
	 */
	private AnchorGroupObj anchorGroup;
	//更新主播
	private AnchorGroupDialog anchorDialog;
	//我的金库
	private TextView goldCountView;
	private Button getGoldButton;
	//主播团日志
	private ListView logList;
	private AnchorGroupLogAdapter logAdapter;
	/**
	 * Backing list shared with logAdapter; loadLogs changes it in place so the adapter sees the
	 * changes after notifyDataSetChanged.
	 */
	private List<AnchorGroupLog> logs = new ArrayList<AnchorGroupLog>();
	private View logFootView;
	private View logNoDataView;
	/**
	 * Log request still in flight, kept so that entering the log page again can cancel it before
	 * restarting at page 1.
	 */
	private HttpRequest pendingRequest;

	//声明
	private final String tag = "AnchorGroupActivity";
	
	private String[] tabTitles = { "主播团","金库", "日志" };
	private TabPagerAdapter pagerAdapter = null;
	/**
	 * One ColumnPage per tab title, in title order; the same list object is handed to
	 * TabPagerAdapter.
	 */
	private List<ColumnPage> panels = new ArrayList<ColumnPage>();
	//页面切换
	private int currentPage = 0;

	/**
	 * Shared with anchorAdapter the same way logs is shared with logAdapter; it is refilled in
	 * place and never reassigned.
	 */
	private List<AnchorGroupAnchorListObj> anchors = new ArrayList<AnchorGroupAnchorListObj>();
	
	/**
	 * Last log page loaded successfully; the scroll listener asks for logPage + 1.
	 */
	private int logPage = 1;
	/**
	 * loadingLogs blocks a second request while one runs; logsEnd stops paging once a short page
	 * arrives.
	 */
	private boolean loadingLogs = false;
	private boolean logsEnd = false;
 
	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.act_zhubotuan);
		setTitleText("我的主播团");
		
		// This class's own initTitleBar must run before showTab(0), because it fills the panels
		// list that showTab indexes and finds the views that loadGroupInfo touches.
		initTitleBar();
		
		showTab(0);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(activity);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(activity);
	}

	/**
	 * 初始化页面控件
	 */
	private void initTitleBar() {
		loadingView = findViewById(R.id.view_loading);
		loadingView.setVisibility(View.GONE);
		indicatorLayout = (IndicatorLayout) findViewById(R.id.hlv);
		viewPager = (ViewPager) findViewById(R.id.contentViewPager);
		// Selecting a page does not rebuild a page that is already built, but it reloads that
		// page's data through showTab.
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int index) {
				currentPage = index;
				showTab(currentPage);
			}

		});
		
		openStatusPanel = findViewById(R.id.panel_open_status);
		openTipView = (TextView) findViewById(R.id.view_open_kaitongfei);
		openButton = (Button) openStatusPanel.findViewById(R.id.btn_open_anchorgroup);
		openButton.setOnClickListener(activity);
		// Stays disabled until loadGroupInfo gets a reply, so opening cannot be requested before
		// the group state is known.
		openButton.setEnabled(false);
		
		initTabs();
	}

	/**
	 * Builds the page view on the first visit, detected by an empty content view, and then on
	 * every call starts the data load for that page.
	 */
	private void showTab(int index) {
		ColumnPage page = panels.get(index);
		if(page.getContentView().getChildCount() == 0){
			if(index == 0){
				View myAnchorGroup = activity.getLayoutInflater().inflate(R.layout.layout_anchorgroup_my, null);
				anchorGrid = (GridView)myAnchorGroup.findViewById(R.id.my_anchorgroup_gridview);
				anchorAdapter = new AnchorGroupAdapter2(activity, anchors);
				anchorGrid.setAdapter(anchorAdapter);
				anchorGrid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						AnchorGroupAnchorListObj obj;
						// A position equal to anchors.size() is one past the last anchor, e.g. 3
						// when there are three anchors; clicking it only reports the level at
						// which the next slot unlocks.
						if(arg2 == anchors.size()){
							if(anchorGroup != null){
								CommonUtil.alert("等级到达 "+anchorGroup.getNext_level_name() + " 后,自动开启!");
							}
						}else{
							obj = anchors.get(arg2);
							// A null entry is an empty slot, so clicking it opens the dialog for
							// filling that index instead of the anchor popup.
							if(obj != null){
								String room_id = obj.getAnchor_group_anchor_obj().getRoom_id();
								new AnchorPopupDialog(activity, room_id+"", arg2, obj.getAnchor_group_anchor_obj()).show();
							}else{
								showAnchorDialog(arg2, 0);
							}
						}
					}
				});
				page.getContentView().addView(myAnchorGroup);
			}else if(index == 1){
				View myGold = activity.getLayoutInflater().inflate(R.layout.layout_anchorgroup_gold, null);
				goldCountView = (TextView)myGold.findViewById(R.id.view_gold_count);
				getGoldButton = (Button)myGold.findViewById(R.id.btn_getgold_click);
				getGoldButton.setOnClickListener(activity);
				page.getContentView().addView(myGold);
			}else if(index == 2){
				View logsView = activity.getLayoutInflater().inflate(R.layout.layout_anchorgroup_logs, null);
				logFootView = activity.getLayoutInflater().inflate(R.layout.listview_footview_progressbar, null);
				logList = (ListView)logsView.findViewById(R.id.view_listview_logs);
				// The footer is added before setAdapter and stays hidden until loadLogs shows it
				// for the duration of a request.
				logList.addFooterView(logFootView);
				logList.setFooterDividersEnabled(false);
				logFootView.setVisibility(View.GONE);
				logNoDataView = logsView.findViewById(R.id.view_logs_nodata);
				logNoDataView.setVisibility(View.GONE);
				logAdapter = new AnchorGroupLogAdapter(activity, logs);
				logList.setAdapter(logAdapter);
				logList.setOnScrollListener(new OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView arg0,
							int arg1) {
					}
					@Override
					public void onScroll(AbsListView arg0, int arg1, int arg2,
							int arg3) {
						if(!logsEnd && !loadingLogs){
							// Fires when the last visible row is the last row, footer included;
							// e.g. first 0 plus 10 visible equals 10 in total, so the next page is
							// requested.
							if(arg1 + arg2 == arg3){
								loadLogs(logPage + 1);
							}
						}
					}
				});
				page.getContentView().addView(logsView);
			}
		}
		
		if(index == 0){
			loadGroupInfo();
		}else if(index == 1){
			refreshGoldViews();
			
		}else if(index == 2){
			// Each visit to the log page cancels any request still in flight and resets paging, so
			// the list restarts from page 1.
			if(pendingRequest != null){
				pendingRequest.cancel();
				pendingRequest = null;
			}
			logPage = 1;
			logsEnd = false;
			loadingLogs = false;
			// Old entries are cleared only in the page-1 success callback, so the previous rows
			// stay visible until the reply arrives.
			loadLogs(logPage);
		}
	}

	/**
	 * 初始化TAB页
	 */
	private void initTabs() {
		panels.clear();
		for (int i = 0; i < tabTitles.length; i++) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.item_anchor_group_panel, null);
			String title = tabTitles[i];
			ColumnPage page = new ColumnPage.Builder()
					.setContext(activity)
					.setView(layout)
					.setTitle(title)
					.setIndex(i)
					.build();
			panels.add(page);
			tabTitles[i] = title;
		}
		// adapter
		pagerAdapter = new TabPagerAdapter(panels);
		viewPager.setAdapter(pagerAdapter);
		// The indicator shows at most five tabs at once; with three titles it shows three.
		int count = tabTitles.length > 5 ? 5 : tabTitles.length;
		indicatorLayout.setVisiableTabCount(count);
		indicatorLayout.setTabs(tabTitles);
		indicatorLayout.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_open_anchorgroup:
			openGroup(v);
			break;
		case R.id.btn_getgold_click:
			if(anchorGroup != null){
				// A transfer needs at least 100000 gold; e.g. a balance of 99999 is refused here
				// before any dialog opens.
				if(anchorGroup.getGold() < 100000){
					CommonUtil.alert("金库余额大于等于100000金币才可转出!");
					return;
				}
				showTransferDialog();
			}else{
				CommonUtil.alert("暂无可转入收益!");
			}
			break;
		}
	}
	
	private void showTransferDialog(){
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitle("提示");
		// The confirmation names the full balance; the withdraw request sent by transferGold
		// carries no amount.
		dialog.setNoticeText("每次转出需要消耗10%的手续费，确定要将 "+ anchorGroup.getGold() + " 金币转入个人账户么？");
		dialog.setOkText("确定");
		dialog.setCancelText("取消");
		dialog.setOkListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				transferGold();
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showIfActive();
	}
	
	private void openGroup(View v) {
		loadingView.setVisibility(View.VISIBLE);
		final View button = v;
		// The button stays disabled until one of the callbacks re-enables it, which blocks
		// duplicate open requests.
		button.setEnabled(false);
		HttpApi.openGroup(new ApiCallback<MyAnchorGroupListResult>() {
			@Override
			public void onSuccess(MyAnchorGroupListResult data) {
				// Replaces the global identity only when the reply carries one.
				if(data.getIdentity_obj() != null){
					Constant.identity = data.getIdentity_obj();
				}
				if(currentPage == 0){
					loadingView.setVisibility(View.GONE);
				}
				button.setEnabled(true);
				openStatusPanel.setVisibility(View.GONE);
				activity.anchorGroup = data.getAnchor_group_obj();
				// If the reply has no anchor list, showTab(0) reloads the whole group state
				// through loadGroupInfo instead.
				if(data.getAnchor_group_anchor_list() != null){
					activity.anchors.clear();
					activity.anchors.addAll(data.getAnchor_group_anchor_list());
					anchorAdapter.setGroup(anchorGroup);
					anchorAdapter.notifyDataSetChanged();
				}else{
					showTab(0);
				}
				CommonUtil.alert("开通成功!");
			}
			@Override
			public void onError(int code, String msg) {
				loadingView.setVisibility(View.GONE);
				button.setEnabled(true);
				CommonUtil.alert(msg);
				// Code 200502 offers a recharge dialog leading to PayListActivity; code 200501 and
				// every other code only show the message.
				if(code == 200501){
				}else if(code == 200502){
					final MessageDialog dialog = new MessageDialog(activity);
					dialog.setTitle("提示");
					dialog.setNoticeText("金币不足，是否立即充值?");
					dialog.setOkText("充值");
					dialog.setCancelText("取消");
					dialog.setOkListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,PayListActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					dialog.setCancelListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.showIfActive();
				}
			}
		});
	}

	/**
	 * 跳转
	 * @param position
	 */
	public void setPage(int position) {
		viewPager.setCurrentItem(position, true);
	}

	/**
	 * Starts the live room screen with a one-entry room list that holds only this room.
	 */
	public void enterRoom(Room room) {
		if(room == null){
			CommonUtil.alert("请重新刷新房间数据！");
		}else{
			ArrayList<String> roomIds = new ArrayList<String>();
			roomIds.add(room.getId());
			LiveActivity.startRoomList(this, room.getId(), roomIds);
		}
	}
	
	private void loadGroupInfo(){
		openButton.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		HttpApi.getMyAnchorGroupList(new ApiCallback<MyAnchorGroupListResult>() {
			@Override
			public void onSuccess(MyAnchorGroupListResult data) {
				// The loading view is hidden only if the user is still on page 0.
				if(currentPage == 0){
					loadingView.setVisibility(View.GONE);
				}
				openButton.setEnabled(true);
				// Only is_opened == 1 counts as opened. Any other value, or missing opening info,
				// shows the open panel with the gold needed, or "--" when the info is missing.
				if(data.getAnchor_group_opening_info() != null && data.getAnchor_group_opening_info().getIs_opened() == 1){
					openStatusPanel.setVisibility(View.GONE);
					hideTitleShadow();
					activity.anchorGroup = data.getAnchor_group_obj();
					// Also updates the gold page, if that page has been built.
					refreshGoldViews();
					if(data.getAnchor_group_anchor_list() != null){
						activity.anchors.clear();
						activity.anchors.addAll(data.getAnchor_group_anchor_list());
						anchorAdapter.setGroup(anchorGroup);
						anchorAdapter.notifyDataSetChanged();
					}
				}else{
					openStatusPanel.setVisibility(View.VISIBLE);
					if(data.getAnchor_group_opening_info() != null)
						openTipView.setText(data.getAnchor_group_opening_info().getGold_needed()+"");
					else
						openTipView.setText("--");
				}
			}
			@Override
			public void onError(int code, String msg) {
				loadingView.setVisibility(View.GONE);
				openButton.setEnabled(true);
				CommonUtil.alert(msg);
			}
		});
	}
	
	// Writes the balance and button state from anchorGroup, once the gold page has been built.
	private void refreshGoldViews(){
		// loadGroupInfo can run before the gold page exists, so these views may still be null.
		if(goldCountView == null){
			return;
		}
		if(anchorGroup != null){
			goldCountView.setText(anchorGroup.getGold()+"");
			// A zero balance disables transfer and any other balance enables the button; onClick
			// still enforces the 100000 minimum.
			if(anchorGroup.getGold() == 0){
				getGoldButton.setEnabled(false);
				getGoldButton.setBackgroundResource(R.drawable.btn_disabled_selector);
			}else{
				getGoldButton.setEnabled(true);
				getGoldButton.setBackgroundResource(R.drawable.btn_dw_selector);
			}
		}else{
			goldCountView.setText("0");
			getGoldButton.setEnabled(false);
			getGoldButton.setBackgroundResource(R.drawable.btn_disabled_selector);
		}
	}
	
	private void transferGold(){
		final LoadingDialog loading = new LoadingDialog(activity);
		loading.showWithAnimation();
		HttpApi.withdrawGroup(new ApiCallback<MyAnchorGroupListResult>() {
			@Override
			public void onSuccess(MyAnchorGroupListResult data) {
				loading.dismiss();
				if(data.getAnchor_group_obj() != null)
					anchorGroup = data.getAnchor_group_obj();
				if(data.getIdentity_obj() != null){
					Constant.identity = data.getIdentity_obj();
				}
				
				// After a successful transfer the view shows 0 whatever the returned group holds,
				// while anchorGroup still takes the reply's group when one is present.
				goldCountView.setText("0");
				getGoldButton.setEnabled(false);
				getGoldButton.setBackgroundResource(R.drawable.btn_disabled_selector);
				CommonUtil.alert("转入账户成功!");
			}
			@Override
			public void onError(int code, String msg) {
				loading.dismiss();
				CommonUtil.alert(msg);
			}
		});
	}
	
	private void loadLogs(final int page){
		logFootView.setVisibility(View.VISIBLE);
		loadingLogs = true;
		pendingRequest = HttpApi.getMyAnchorGroupLogs(page+"", new ApiCallback<AnchorGroupLogResult>() {
			@Override
			public void onSuccess(AnchorGroupLogResult data) {
				logFootView.setVisibility(View.GONE);
				loadingLogs = false;
				pendingRequest = null;
				// logPage advances only on success, so after a failed page the next scroll asks
				// for the same page number again.
				activity.logPage = page;
				if(page == 1){
					logs.clear();
				}
				List<AnchorGroupLog> logList = data.getAnchor_group_log_list();
				// A page shorter than 20 ends paging. A full page of 20 allows one more request,
				// which may come back empty and then ends paging.
				if(logList.size() < 20){
					logsEnd = true;
				}
				logs.addAll(logList);
				logAdapter.notifyDataSetChanged();
				// The empty view shows only when no entries have been loaded across all pages.
				if(logs.isEmpty()){
					logNoDataView.setVisibility(View.VISIBLE);
				}else{
					logNoDataView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onError(int code, String msg) {
				logFootView.setVisibility(View.GONE);
				loadingLogs = false;
				pendingRequest = null;
				CommonUtil.alert(msg);
			}
		});
	}
	
	/**
	 * action is passed to AnchorGroupDialog unchanged; the grid's item click passes 0 for an empty
	 * slot.
	 */
	public void showAnchorDialog(int index,int action){
		anchorDialog = new AnchorGroupDialog(activity,index,action);
		anchorDialog.show();
	}
	
	public void updateAnchors(List<AnchorGroupAnchorListObj> listObjs){
		// The anchor dialog is closed first; an empty list then leaves the current anchors
		// untouched.
		if(anchorDialog != null && anchorDialog.isShowing()){
			anchorDialog.dismiss();
			anchorDialog = null;
		}
		if(!listObjs.isEmpty()){
			anchors.clear();
			anchors.addAll(listObjs);
			anchorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pages are created once and reused. instantiateItem adds a page's content view and returns
	 * that view as the key, so isViewFromObject is an identity check, and destroyItem only
	 * detaches the view.
	 */
	class TabPagerAdapter extends PagerAdapter {
		private List<ColumnPage> pages = null;

		public TabPagerAdapter(List<ColumnPage> pages) {
			this.pages = pages;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pages.get(position).getTitle();
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position).getContentView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position).getContentView());
			return pages.get(position).getContentView();
		}
	}
}
