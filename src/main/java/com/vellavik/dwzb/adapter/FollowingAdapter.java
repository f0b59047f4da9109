/*
 * Shows followed anchor rooms as swipeable rows: each row is a SlideView that wraps an inflated
 * item layout and keeps a holder of its child views in its tag. getView fills the image, title,
 * live status and viewer count from the room at that position, and records the row in a position
 * map that getItem reads. The adapter listens to every row's slide so that a previously expanded
 * row is shrunk when another opens. Tapping a row's revealed holder starts an UnfollowTask for
 * that room. If the result code is 200, the task removes the room from the shared list and
 * refreshes the list.
 */
package com.vellavik.dwzb.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.view.SlideView;
import com.jalbetec.live.R;
import com.vellavik.dwzb.model.AnchorRoomModel;
import com.vellavik.dwzb.model.ResultModel;
import com.vellavik.dwzb.util.ImageLoader2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间 ListView Adapter实现类
 */
public class FollowingAdapter extends BaseAdapter implements SlideView.OnSlideListener {
	private LayoutInflater inflater;
	// 直播间 集合
	private List<AnchorRoomModel> rooms;
	private Activity activity;
	
	private SlideView openSlide;
	/**
	 * Maps each position to the SlideView last bound there. An entry is overwritten when the
	 * position is rebound and is never removed.
	 */
	private  Map<Integer,SlideView> slideViews=new HashMap<Integer,SlideView>();
	public FollowingAdapter(Activity a, List<AnchorRoomModel> b) {
		this.activity = a;
		this.rooms = b;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return rooms != null ? rooms.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the row view stored for the position, not the room, or null if that position has
		// not been bound yet.
		Object value=null;
		try{
			value=slideViews.get(arg0);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		// The cast holds because every view this adapter hands out is a SlideView created in the
		// branch below.
		SlideView slideView = (SlideView) arg1;
		ColumnPage cp = null;
		// 当slideView为空时创建cp，给cp绑定控件，同时把cp绑定到slideView中
		// 当slideView不为空时直接取出绑定的cp
		if (slideView == null) {
			cp = new ColumnPage();
			View contentView = inflater.inflate(R.layout.adapter_followed, null);
			slideView = new SlideView(activity);
			slideView.setContentView(contentView);
			slideView.setOnSlideListener(this);
			slideView.setButtonText("取消关注");// 设置按钮名称
			cp.image = (ImageView) contentView.findViewById(R.id.adapter_imageview);
			cp.title = (TextView) contentView.findViewById(R.id.adapter_title);
			cp.introduce = (TextView) contentView.findViewById(R.id.adapter_introduce);
			cp.livePanel = contentView.findViewById(R.id.adapter_panel1);
			cp.liveStatus = (TextView) contentView.findViewById(R.id.adapter_text1);
			cp.onlineNum = (TextView) contentView.findViewById(R.id.adapter_text2);
			cp.button = (Button) contentView.findViewById(R.id.adapter_btn);
			cp.holder = (ViewGroup) slideView.findViewById(R.id.holder);
			slideView.setTag(cp);
		} else {
			cp = (ColumnPage) slideView.getTag();
		}
		
		// arg0 must be a valid index into rooms, and each row is rebound to the room currently at
		// that index.
		final AnchorRoomModel room = rooms.get(arg0);
		//放入map中
		slideViews.put(new Integer(arg0), slideView);

		// A recycled row that was swiped open for another room would otherwise appear with its
		// button still showing.
		slideView.shrink();// 当slideView为打开状态时点其他关注主播时，隐藏按钮
		ImageLoader2.displayImage(activity,room.getMin_img_path(), cp.image, null);

		// 标题 主播
		cp.title.setText(room.getTitle());
		// 描述
		cp.introduce.setText(room.getIntroduce());
		// 直播状态
		if (room.getRoom_status() == 2) {
			if (room.getLast_play_time() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d = null;
				try {
					d = sdf.parse(room.getLast_play_time());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// d stays null when parsing fails, so the row falls back to the plain live text.
				if (d == null) {
					cp.liveStatus.setText("正在直播");
					cp.livePanel.setVisibility(View.VISIBLE);
					cp.introduce.setVisibility(View.GONE);
				} else {
					Date now = new Date();
					// Elapsed milliseconds are converted to minutes, and the int cast drops the
					// fraction. For example, a start 90.5 minutes ago gives m = 90 and the text
					// "开播90分钟".
					float minute = (float) (now.getTime() - d.getTime()) / (1000 * 60);
					int m = (int) minute;
					cp.liveStatus.setText("开播" + m + "分钟");
					cp.livePanel.setVisibility(View.VISIBLE);
					cp.introduce.setVisibility(View.GONE);
				}
			} else {
				cp.liveStatus.setText("正在直播");
				cp.livePanel.setVisibility(View.VISIBLE);
				cp.introduce.setVisibility(View.GONE);
			}
		} else {
			cp.liveStatus.setText("直播结束");
			cp.livePanel.setVisibility(View.GONE);
			cp.introduce.setVisibility(View.VISIBLE);
		}

		// 观看人数
		long num = 0;
		try {
			// A null or non-numeric count throws NumberFormatException, which leaves num at 0.
			num = Long.parseLong(room.getVariable_online_num());
		} catch (NumberFormatException e1) {
		}
		// Counts above 10000 are shown in units of 万. For example, 25300 becomes 2.53, which
		// Utils.roundDouble takes to one decimal place. Exactly 10000 still prints as "10000".
		if (num > 10000) {
			double x = (double) num / 10000.0;
			cp.onlineNum.setText(Utils.roundDouble(x, 1) + "万");
		} else {
			cp.onlineNum.setText("" + num);
		}

		cp.holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDataSetChanged();
				// isLoading is set in onPreExecute and cleared in handleResult, which blocks a
				// second unfollow request for the same room while one is running.
				if (!room.isLoading) {
					new UnfollowTask(room).execute();
				} else {
					CommonUtil.alert("关注主播正在取消关注中...");
				}
			}
		});
		return slideView;
	}

	// 列表项控件持有者
	private class ColumnPage {
		ImageView image;
		TextView title, introduce, liveStatus, onlineNum;
		Button button;
		View livePanel;
		ViewGroup holder;
	}

	/**
	 * Runs in this order: onPreExecute marks the room as loading, doInBackground delegates to
	 * unfollow, and onPostExecute hands unfollow's result to handleResult on the UI thread.
	 */
	private class UnfollowTask extends AsyncTask<Void, String, ResultModel> {
		private AnchorRoomModel room;

		public UnfollowTask(AnchorRoomModel model) {
			this.room = model;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			room.isLoading = true;
		}

		@Override
		protected ResultModel doInBackground(Void... params) {
			return unfollow(params);
		}

		@Override
		protected void onPostExecute(ResultModel result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected ResultModel unfollow(Void... params) {
			return null;
		}

		protected void handleResult(ResultModel jsonResult) {
			super.onPostExecute(jsonResult);
			// The flag is cleared before the result is checked, so a failed request can be retried
			// by tapping again.
			room.isLoading = false;

			if (jsonResult != null) {
				// 返回码为200，请求成功
				if (jsonResult.getErrorCode() == 200) {
					// The room is removed by object rather than by position, so a list that
					// shifted while the task ran still loses the right entry.
					rooms.remove(room);
					notifyDataSetChanged();
				} else {
					CommonUtil.alert("" + jsonResult.getErrorMessage());
				}
			} else {
				CommonUtil.alert("请检查网络!");
			}
		}
	}

	// SlideView接口OnSlideListener方法
	@Override
	public void onSlide(View view, int status) {
		// 收起其他已展开的项
		if (openSlide != null && openSlide != view) {
			// Only the row recorded as open is shrunk, and sliding that same row again leaves it
			// alone.
			openSlide.shrink();
		}
		// 2 表示已展开
		if (status == 2) {
			// Other status values leave openSlide pointing at the last row that was expanded.
			openSlide = (SlideView) view;
		}
	}
}
