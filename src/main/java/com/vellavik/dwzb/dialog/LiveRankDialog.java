/*
 * Shows three ranked lists (local, seven and all) for the current fragment's room, in the same
 * layout as the other rank dialog but fed from a LiveRankResult. Each show() rebuilds the views
 * and calls loadRank, which requests the lists through HttpApi with the "LIVERANK" key and the
 * room id. On success the whole result is stored and the local list is shown. Tab clicks swap the
 * shared ranks field to another stored list and notify LiveRankAdapter, which reads ranks on every
 * call. Each LiveRank wraps a user object that supplies the rank, avatar and name; the
 * contribution is read from the LiveRank itself.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.LiveRank;
import com.vellavik.dwzb.bean.LiveRankResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveRankDialog extends Dialog implements android.view.View.OnClickListener {

	LiveGroupActivity activity;
	ImageButton closeButton;
	RelativeLayout rootView;
	ListView listView;
	ImageView blurBg;
	TextView localRankTab, rank7Tab, rankAllTab;

	/**
	 * Replaced as a whole on every tab switch or load; the adapter only picks up a new list after
	 * notifyDataSetChanged.
	 */
	List<LiveRank> ranks;
	LiveRankAdapter adapter;
	/**
	 * Null until loadRank succeeds, so tab clicks before that fall back to an empty list.
	 */
	LiveRankResult rankResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_rank);
		this.initViews();
	}

	/**
	 * Binds fields to the current content view, makes the root background and the close button
	 * dismiss the dialog, and starts with an empty list and a fresh adapter.
	 */
	private void initViews() {
		this.blurBg = (ImageView) this.findViewById(R.id.blurbg);
		this.rootView = (RelativeLayout) this.findViewById(R.id.rootview);
		this.rootView.setOnClickListener(this);
		this.closeButton = (ImageButton) this.findViewById(R.id.close);
		this.closeButton.setOnClickListener(this);
		this.rank7Tab = (TextView) this.findViewById(R.id.rank7);
		this.rank7Tab.setOnClickListener(this);
		this.rankAllTab = (TextView) this.findViewById(R.id.rankall);
		this.rankAllTab.setOnClickListener(this);
		this.localRankTab = (TextView) this.findViewById(R.id.localrank);
		this.localRankTab.setOnClickListener(this);
		this.listView = (ListView) this.findViewById(R.id.view_listview);
		this.ranks = new ArrayList<LiveRank>();
		adapter = new LiveRankAdapter();
		this.listView.setAdapter(adapter);
	}

	@Override
	public void show() {
		// super.show() runs onCreate the first time. Because setContentView then swaps in new
		// views, initViews must follow it so that fields and listeners refer to the visible views.
		// Data is reloaded on every show.
		super.show();
		this.setContentView(R.layout.dialog_rank);
		initViews();
		loadRank();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rootview:
			this.dismiss();
			break;
		case R.id.close:
			this.dismiss();
			break;
		case R.id.localrank:
			if (!activity.currentFragment.isPortrait()) {
				localRankTab.setTextColor(Color.parseColor("#FEB006"));
				rank7Tab.setTextColor(Color.parseColor("#ffffff"));
				rankAllTab.setTextColor(Color.parseColor("#ffffff"));
			} else {
				localRankTab.setTextColor(Color.parseColor("#FEB006"));
				rank7Tab.setTextColor(Color.parseColor("#ffffff"));
				rankAllTab.setTextColor(Color.parseColor("#ffffff"));
			}
			if (rankResult != null && rankResult.getLocal() != null) {
				this.ranks = rankResult.getLocal();
			} else {
				this.ranks = new ArrayList<LiveRank>();
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.rank7:
			if (!activity.currentFragment.isPortrait()) {
				localRankTab.setTextColor(Color.parseColor("#ffffff"));
				rank7Tab.setTextColor(Color.parseColor("#FEB006"));
				rankAllTab.setTextColor(Color.parseColor("#ffffff"));
			} else {
				localRankTab.setTextColor(Color.parseColor("#ffffff"));
				rank7Tab.setTextColor(Color.parseColor("#FEB006"));
				rankAllTab.setTextColor(Color.parseColor("#ffffff"));
			}
			if (rankResult != null && rankResult.getSeven() != null) {
				this.ranks = rankResult.getSeven();
			} else {
				this.ranks = new ArrayList<LiveRank>();
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.rankall:
			if (!activity.currentFragment.isPortrait()) {
				localRankTab.setTextColor(Color.parseColor("#ffffff"));
				rank7Tab.setTextColor(Color.parseColor("#ffffff"));
				rankAllTab.setTextColor(Color.parseColor("#FEB006"));
			} else {
				localRankTab.setTextColor(Color.parseColor("#ffffff"));
				rank7Tab.setTextColor(Color.parseColor("#ffffff"));
				rankAllTab.setTextColor(Color.parseColor("#FEB006"));
			}
			if (rankResult != null && rankResult.getAll() != null) {
				this.ranks = rankResult.getAll();
			} else {
				this.ranks = new ArrayList<LiveRank>();
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Every method reads the outer ranks field, so a reassignment plus a notify is all it takes to
	 * change what is displayed.
	 */
	class LiveRankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ranks.size();
		}

		@Override
		public Object getItem(int position) {
			return ranks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows; item_rank is inflated only when none is passed in.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_rank, null);
			}
			TextView rank_tv = (TextView) convertView.findViewById(R.id.rank);
			CircleImageView headView = (CircleImageView) convertView.findViewById(R.id.head);
			TextView tv_name = (TextView) convertView.findViewById(R.id.name);
			TextView tv_gongxian = (TextView) convertView.findViewById(R.id.gongxian);
			ImageView gold_ic = (ImageView) convertView.findViewById(R.id.crown);
			LiveRank rankModel = ranks.get(position);
			// Rows 0 to 2 get text size 20, their own colour and a crown; later rows get size 16,
			// white text and a hidden crown. The crown visibility is set in every branch because
			// rows are recycled. For example, position 2 shows "3" with the third crown image.
			switch (position) {
				case 0:
					rank_tv.setText(position + 1 + "");
					rank_tv.setTextColor(Color.parseColor("#F32100"));
					rank_tv.setTextSize(20);
					gold_ic.setVisibility(View.VISIBLE);
					gold_ic.setImageResource(R.drawable.img_head_top_1);
					break;
				case 1:
					rank_tv.setText(position + 1 + "");
					rank_tv.setTextSize(20);
					rank_tv.setTextColor(Color.parseColor("#FF8D28"));
					gold_ic.setVisibility(View.VISIBLE);
					gold_ic.setImageResource(R.drawable.img_head_top_2);
					break;
				case 2:
					rank_tv.setText(position + 1 + "");
					rank_tv.setTextSize(20);
					rank_tv.setTextColor(Color.parseColor("#FFDA09"));
					gold_ic.setVisibility(View.VISIBLE);
					gold_ic.setImageResource(R.drawable.img_head_top_3);
					break;
				default:
					rank_tv.setText(position + 1 + "");
					rank_tv.setTextSize(16);
					rank_tv.setTextColor(Color.parseColor("#ffffff"));
					gold_ic.setVisibility(View.GONE);
					rank_tv.setBackgroundColor(Color.parseColor("#00000000"));
					break;
			}

			ImageView rank_iv = (ImageView) convertView.findViewById(R.id.rankiv);
			ImageView icon_admin = (ImageView) convertView.findViewById(R.id.roommanager);
			ImageView guard_ic = (ImageView) convertView.findViewById(R.id.guard);
			// Rank, avatar and name all come from the nested user object; the contribution below
			// comes from the LiveRank itself.
			rank_iv.setImageBitmap(SpanFactory.getInstance().getRankBitmap(rankModel.getUser_obj().getUser_rank() + ""));

			ImageLoader2.display(getContext(), rankModel.getUser_obj().getSmall_head_url(), headView,ImageOptions.defaultOptions);
			tv_name.setText(rankModel.getUser_obj().getNickname());
			tv_gongxian.setText(rankModel.getContribution() + "");
			return convertView;
		}
	}

	private void loadRank() {

		// The request is keyed by the "LIVERANK" string and the fragment's roomId.
		HttpApi.getAllRankList("LIVERANK", activity.currentFragment.roomId, new ApiCallback<LiveRankResult>() {
			@Override
			public void onSuccess(LiveRankResult result) {
				// The whole result is stored first so that later tab clicks can switch lists
				// without another request. The local list is shown by default, and a null list
				// becomes an empty one so that getCount stays valid.
				rankResult = result;
				ranks = rankResult.getLocal();
				if (ranks == null) {
					ranks = new ArrayList<LiveRank>();
				}
				adapter.notifyDataSetChanged();
				// Both orientation branches highlight the local tab and set the other two to
				// white, matching the list just loaded.
				if (!activity.currentFragment.isPortrait()) {
					localRankTab.setTextColor(Color.parseColor("#FEB006"));
					rank7Tab.setTextColor(Color.parseColor("#ffffff"));
					rankAllTab.setTextColor(Color.parseColor("#ffffff"));
				} else {

					localRankTab.setTextColor(Color.parseColor("#FEB006"));
					rank7Tab.setTextColor(Color.parseColor("#ffffff"));
					rankAllTab.setTextColor(Color.parseColor("#ffffff"));
				}
			}

			// An error leaves the current list and rankResult as they were.
			@Override
			public void onError(int errCode, String errMsg) {

			}
		});
	}

	protected LiveRankDialog(LiveGroupActivity activity) {
		super(activity);
		this.activity = activity;
	}
}
