/*
 * Shows three ranked lists of users (local, seven and all) for the room of the activity's current
 * fragment, in a dialog with one tab per list. Each show() rebuilds the views, hides the
 * fragment's chat panel and starts RankLoadTask, which fetches one AllRankModel holding all three
 * lists. On success the local list is shown; tab clicks then swap the shared users field to
 * another list from the stored model. AllRankAdapter reads users on every call, so each swap must
 * be followed by notifyDataSetChanged. dismiss() brings the chat panel back.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.net.ApiClient;
import com.vellavik.dwzb.model.AllRankModel;
import com.vellavik.dwzb.model.ResultModel;
import com.vellavik.dwzb.model.UserModel;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AllRankDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Gives access to currentFragment (room, chat panel, orientation) and to the layout inflater
	 * used for rows.
	 */
	LiveGroupActivity activity;
	ImageButton closeButton;
	RelativeLayout rootView;
	ListView listView;
	ImageView blurBg;
	TextView localRankTab, rank7Tab, rankAllTab;

	/**
	 * Replaced as a whole rather than edited; the adapter only sees a new list after
	 * notifyDataSetChanged.
	 */
	List<UserModel> users;
	AllRankAdapter adapter;
	/**
	 * Stays null until a fetch succeeds, so tab clicks made before then show an empty list.
	 */
	AllRankModel rankModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_rank);
		this.initViews();
	}

	/**
	 * Binds the fields to whatever content view is current and attaches the click listeners.
	 * Tapping the root background dismisses the dialog just as the close button does. It also
	 * installs a new empty list and a new adapter, so the list is blank until data arrives.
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
		this.users = new ArrayList<UserModel>();
		adapter = new AllRankAdapter();
		this.listView.setAdapter(adapter);
	}

	@Override
	public void show() {
		// The first super.show() runs onCreate. The setContentView that follows replaces those
		// views, so initViews has to run again afterwards; otherwise the fields and listeners
		// would point at views that are no longer shown.
		super.show();
		this.setContentView(R.layout.dialog_rank);
		// Hides the chat panel while the ranking is on screen; dismiss() undoes this.
		if (activity.currentFragment.chatLayout != null) {
			activity.currentFragment.chatLayout.setVisibility(View.GONE);
		}
		initViews();
		// A new task runs on every show, so the lists are fetched fresh each time the dialog
		// opens.
		new RankLoadTask().execute();
	}

	/**
	 * Runs the network call off the UI thread and applies the result in onPostExecute.
	 */
	class RankLoadTask extends AsyncTask<Void, Void, ResultModel<AllRankModel>> {
		@Override
		protected ResultModel<AllRankModel> doInBackground(Void... params) {
			ResultModel<AllRankModel> result = null;
			try {
				// The room id and last play record id are turned into strings by concatenating
				// them with an empty string. Any exception is printed and leaves the result null,
				// which onPostExecute reports as a failure.
				result = ApiClient.fetchAllRank("" + activity.currentFragment.room.getId(), "" + activity.currentFragment.room.getLast_play_record_id());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultModel<AllRankModel> result) {
			super.onPostExecute(result);
			// A fetch counts as successful only if a result came back with error code 200. A null
			// result or any other code shows an alert instead.
			if (result != null && result.getErrorCode() == 200) {
				rankModel = result.getResult();
				// The local list is the default view after loading. A null list is replaced by an
				// empty one so that getCount can call size().
				users = rankModel.getLocal();
				if (users == null) {
					users = new ArrayList<UserModel>();
				}
				adapter.notifyDataSetChanged();
				// Both orientation branches set the same colours: the local tab gets the highlight
				// colour and the other two are white, to match the list just shown.
				if (!activity.currentFragment.isPortrait()) {
					localRankTab.setTextColor(Color.parseColor("#FEB006"));
					rank7Tab.setTextColor(Color.parseColor("#ffffff"));
					rankAllTab.setTextColor(Color.parseColor("#ffffff"));
				} else {
					localRankTab.setTextColor(Color.parseColor("#FEB006"));
					rank7Tab.setTextColor(Color.parseColor("#ffffff"));
					rankAllTab.setTextColor(Color.parseColor("#ffffff"));
				}
			} else {
				CommonUtil.alert("获取数据失败");
			}
		}
	}

	@Override
	public void dismiss() {
		// The dialog is closed first, and then the chat panel is restored.
		super.dismiss();
		if (activity.currentFragment.chatLayout != null) {
			// The panel comes back only while the fragment is not hidden.
			if (!activity.currentFragment.isHidden()) {
				activity.currentFragment.chatLayout.setVisibility(View.VISIBLE);
			}
		}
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
			if (rankModel != null && rankModel.getLocal() != null) {
				this.users = rankModel.getLocal();
			} else {
				this.users = new ArrayList<UserModel>();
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
			if (rankModel != null && rankModel.getSeven() != null) {
				this.users = rankModel.getSeven();
			} else {
				this.users = new ArrayList<UserModel>();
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
			if (rankModel != null && rankModel.getAll() != null) {
				this.users = rankModel.getAll();
			} else {
				this.users = new ArrayList<UserModel>();
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Reads the outer users field directly, so reassigning that field and notifying is enough to
	 * switch lists.
	 */
	class AllRankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows and inflates item_rank only when there is nothing to reuse.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_rank, null);
			}
			TextView rank_tv = (TextView) convertView.findViewById(R.id.rank);
			CircleImageView headView = (CircleImageView) convertView.findViewById(R.id.head);
			TextView tv_name = (TextView) convertView.findViewById(R.id.name);
			TextView tv_gongxian = (TextView) convertView.findViewById(R.id.gongxian);
			ImageView gold_ic = (ImageView) convertView.findViewById(R.id.crown);
			UserModel rankModel = users.get(position);
			// The first three rows get text size 20, their own colour and a crown image; all later
			// rows get size 16, white text and no crown. Every branch sets the crown's visibility,
			// because a recycled row may still carry a crown. Only the default branch clears the
			// rank text background.
			switch (position) {
				case 0:
					// Evaluated left to right, so the int sum comes first: position 0 shows "1"
					// and position 4 shows "5".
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
			// The rank icon bitmap is looked up by the user's rank turned into a string.
			rank_iv.setImageBitmap(SpanFactory.getInstance().getRankBitmap(rankModel.getUser_rank() + ""));
			// 房间管理员图标显示
			if (rankModel.getUser_type() == 3) {
				icon_admin.setVisibility(View.VISIBLE);
			} else {
				icon_admin.setVisibility(View.GONE);
			}
			// 设置用户成员等级显示
			if (rankModel.getGuard_type() == 2) {
				guard_ic.setImageResource(R.drawable.guard_yeard);
			} else if (rankModel.getGuard_type() == 1) {
				guard_ic.setImageResource(R.drawable.guard_month);
			} else {
				guard_ic.setImageDrawable(null);
			}

			// Loads the user's small head image URL into the circular view with the default image
			// options.
			ImageLoader2.display(getContext(), rankModel.getSmall_head_url(), headView, ImageOptions.defaultOptions);
			tv_name.setText(rankModel.getNickname());
			tv_gongxian.setText(rankModel.getContribution() + "");
			return convertView;
		}
	}

	/**
	 * Protected, so only code in this package or a subclass can create the dialog. The activity is
	 * kept for all later currentFragment access.
	 */
	protected AllRankDialog(LiveGroupActivity activity) {
		super(activity);
		this.activity = activity;
	}
}
