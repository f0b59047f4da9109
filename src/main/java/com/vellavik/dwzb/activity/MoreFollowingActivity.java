/*
 * Lists the rooms the user follows in a paged list and opens a live room when a row is tapped.
 * Pages are loaded by FollowingPageTask: the first on create, later ones when the list is scrolled
 * to its end. The isLoading and noMoreData flags, together with currentPage, gate those requests,
 * and a progress footer shows while a task runs.
 */
package com.vellavik.dwzb.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.common.view.SlideListView;
import com.jalbetec.live.R;
import com.vellavik.dwzb.adapter.FollowingAdapter;
import com.vellavik.dwzb.model.AnchorRoomModel;
import com.vellavik.dwzb.model.FollowedResponse;
import com.vellavik.dwzb.model.ResultModel;

import java.util.ArrayList;
import java.util.List;

/**更多关注页面
 */
public class MoreFollowingActivity extends BaseActivity implements View.OnClickListener{

    private MoreFollowingActivity self;
    private View backButton;
    private SlideListView listView;
    private View footerView;

    /**
     * Backs the adapter; tasks append to it and call notifyDataSetChanged from onPostExecute on
     * the UI thread.
     */
    private List<AnchorRoomModel> followingList = new ArrayList<>();
    private FollowingAdapter adapter;

    /**
     * A page shorter than this marks the end of the data.
     */
    private final int pageSize = 20;
    /**
     * The last page that loaded; it advances only after a non-empty page arrives, so a failed
     * request asks for the same page number on the next scroll.
     */
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean noMoreData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.act_more_following);
        initViews();
        currentPage = 1;
        //加载第一页
        new FollowingPageTask(currentPage).execute();
	}

	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(self);
        listView = (SlideListView) findViewById(R.id.view_listview);
        //進度shezhi
        footerView = self.getLayoutInflater().inflate(R.layout.listview_footview_progressbar, null);
        listView.addFooterView(footerView);
        listView.setFooterDividersEnabled(false);
        footerView.setVisibility(View.INVISIBLE);

        adapter = new FollowingAdapter(self, followingList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	// True when the last row or the footer is on screen. onScroll fires repeatedly, so
            	// the three guards below stop duplicate requests, and the empty-list guard keeps
            	// page 2 from being requested before page 1 has filled the list.
            	if (firstVisibleItem + visibleItemCount == totalItemCount) {
            		if (followingList.isEmpty()) {
            			return;
            		}
            		if (noMoreData) {
            			return;
            		}
            		if (isLoading) {
            			return;
            		}
            		// isLoading is set in onPreExecute, which runs on this thread inside
            		// execute(), so the next onScroll already sees it.
            		new FollowingPageTask(currentPage + 1).execute();

            	}
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	// The footer sits after all rows, so a row's position indexes followingList
            	// directly, and a position past the rows is the footer.
            	if (position >= followingList.size()) {
            		return;
            	}
            	AnchorRoomModel room = followingList.get(position);
                openLive(room);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
	}
	
	private void openLive(AnchorRoomModel room) {
        // The followed room's id is passed both as the room to open and as the only entry of the
        // room list.
        ArrayList<String> _pids = new ArrayList<>();
        _pids.add(String.valueOf(room.getId()));
        LiveActivity.startRoomList(this, String.valueOf(room.getId()),_pids);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn_back:
			back(self);
			break;
		}
	}
	
	/**
	 * 加载指定页数据
	 */
    private class FollowingPageTask extends AsyncTask<Void,Void,ResultModel<FollowedResponse>>{

    	private int page;
    	
    	public FollowingPageTask(int page){
    		this.page = page;
    	}
    	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the footer spinner and sets the flag that the scroll listener checks, before
            // the background work starts.
            footerView.setVisibility(View.VISIBLE);
            isLoading = true;
        }

        @Override
        protected ResultModel<FollowedResponse> doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            footerView.setVisibility(View.INVISIBLE);
            isLoading = false;
        }

        @Override
        protected void onPostExecute(final ResultModel<FollowedResponse> result) {
            super.onPostExecute(result);
            footerView.setVisibility(View.INVISIBLE);
            isLoading = false;
            if(result!=null){
	            // Only error code 200 counts as success. Any other code shows the server message,
	            // and a null result is reported as a network problem.
	            if(result.getErrorCode()==200){
	                List<AnchorRoomModel> lst = result.getResult().getFollowedList();
	                if(!lst.isEmpty()){
	                	// Page 1 replaces the list instead of appending to it.
	                	if(page==1){
	                		followingList.clear();
	                	}
	                	followingList.addAll(lst);
	                    adapter.notifyDataSetChanged();
	                    // With pageSize 20, a page of 7 rooms sets noMoreData, and scrolling stops
	                    // requesting pages.
	                    if(lst.size()<pageSize){
	                        noMoreData = true;
	                    }
	                    currentPage = page;
	                } else {
	                    // An empty page also ends paging; currentPage stays at the last page that
	                    // had rows.
	                    CommonUtil.alert("暂无浏览历史信息!");
	                    noMoreData = true;
	                }
	            } else {
	            	CommonUtil.alert(result.getErrorMessage()+"");
	            }
            } else {
            	CommonUtil.alert("请检查网络!");
            }
        }
    }

}
