/*
 * Shows the notice list and opens a tapped notice in WebActivity. loadNotices requests one page
 * through HttpApi and appends the returned notices to the adapter's list. Around the call it
 * toggles a footer spinner, a GIF loading view and the isLoading flag. Tapping a row wraps the
 * notice URL in the server's bridge address.
 */
package com.vellavik.dwzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.adapter.NoticeAdapter;
import com.vellavik.dwzb.bean.NoticeInfo;
import com.vellavik.dwzb.bean.NoticeResult;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {

	private NoticeActivity self;
	private View backButton;

	private ListView listView;
	private GifImageView loadingView;
	private View footerView;

	private List<NoticeInfo> noticeList = new ArrayList<>();
	private NoticeAdapter adapter;

	private final int pageSize = 20;
	private int currentPage = 1;
	private boolean isLoading = false;
	private boolean noMoreData = false;
	/**
	 * The page size as the string the request sends, "20".
	 */
	private String pageSizeParam = pageSize + "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.act_notice);
		initViews();
		// Page numbers are passed as strings; "1" loads the first page.
		loadNotices("1");
	}

	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(self);
		loadingView =  (GifImageView)findViewById(R.id.loading);
		listView = (ListView) findViewById(R.id.listview);
		// 加载进度条
		footerView = self.getLayoutInflater().inflate(R.layout.listview_footview_progressbar, null);
		listView.addFooterView(footerView);
		listView.setFooterDividersEnabled(false);
		footerView.setVisibility(View.INVISIBLE);

		adapter = new NoticeAdapter(self, noticeList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The footer follows all rows, so any position at or past the list size is the
				// footer and is ignored.
				if (position >= noticeList.size()) {
					return;
				}
				NoticeInfo notice = noticeList.get(position);
				Intent intent = new Intent(self, WebActivity.class);
				intent.putExtra("title", notice.getTitle());
				// The notice URL is URL-encoded so it travels as one query parameter; a URL
				// containing "?a=1&b=2" becomes a single url value instead of adding a b
				// parameter.
				String url = ApiConfig.baseUrl + "/bridge?url="+ URLEncoder.encode(notice.getUrl());
				Logger.debug("notice.getUrl() : -----------" + url);
				intent.putExtra("url", url);
				next(intent);
			}
		});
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
	 * 加载公告
	 * 
	 * @param param 页码
	 */
	private void loadNotices(String param) {
		footerView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		isLoading = true;
		HttpApi.getNoticeList("noticelist", param, pageSizeParam, new ApiCallback<NoticeResult>() {

			@Override
			public void onSuccess(NoticeResult result) {
				// Success and failure both hide the spinners and clear isLoading before handling
				// the result. The result and its notice list are used without a null check.
				footerView.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.GONE);
				isLoading = false;
				List<NoticeInfo> lst = result.getNotice_list();
				if (!lst.isEmpty()) {
					noticeList.addAll(result.getNotice_list());
					adapter.notifyDataSetChanged();
					// A page shorter than pageSize, such as 8 of 20, means no further pages exist.
					if (lst.size() < pageSize) {
						noMoreData = true;
					}
					// currentPage is parsed from the same page string and is recorded only after a
					// non-empty page.
					currentPage = Integer.valueOf(param);
					
				} else {
					// An empty page shows a hint and also ends paging.
					CommonUtil.alert("暂无公告信息!");
					noMoreData = true;
				}
			}

			@Override
			public void onFailure(int code, String errorMsg) {
				footerView.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.GONE);
				isLoading = false;
				CommonUtil.alert(errorMsg);
			}
		});
	}

}
