/*
 * Shows AnchorGroupLog entries as rows with a time, HTML-formatted content and an optional action
 * button, backed by a list held by reference. The button's label and its click behaviour both
 * follow the entry's type. Type 12 loads the entry's room over HttpApi and, on success, passes it
 * to the activity's enterRoom. Type 13 calls the activity's setPage(0), and any other type hides
 * the button. A LoadingDialog is shown while the room request runs and is dismissed on either
 * outcome.
 */
package com.vellavik.dwzb.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.AnchorGroupActivity;
import com.vellavik.dwzb.activity.LoadingDialog;
import com.vellavik.dwzb.bean.AnchorGroupLog;
import com.vellavik.dwzb.bean.Live;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import java.util.List;

public class AnchorGroupLogAdapter extends BaseAdapter {

	private List<AnchorGroupLog> logs;
	AnchorGroupActivity activity;

	public AnchorGroupLogAdapter(AnchorGroupActivity activity,
			List<AnchorGroupLog> mlogs) {
		this.activity = activity;
		logs = mlogs;
	}

	@Override
	public int getCount() {
		return logs != null ? logs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnchorGroupLogViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.adapter_anchorgroup_logs,
					null);
			holder = new AnchorGroupLogViewHolder();
			holder.createTime = (TextView) convertView
					.findViewById(R.id.view_create_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.view_content);
			holder.actionButton = (Button) convertView.findViewById(R.id.click);
			convertView.setTag(holder);
		} else {
			holder = (AnchorGroupLogViewHolder) convertView.getTag();
		}
		final AnchorGroupLog log = logs.get(position);
		holder.createTime.setText(log.getCreate_time());
		// Html.fromHtml turns markup in the content into styled text, so tags are not shown
		// literally.
		holder.content.setText(Html.fromHtml(log.getContent()));

		final int type = log.getType();
		if (type == 12) {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText("反 抢");
		} else if (type == 13) {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText("再次纳入");
		} else {
			// INVISIBLE, unlike GONE, keeps the button's space, so rows line up whether or not the
			// button shows.
			holder.actionButton.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on every bind because the view may be recycled from a row of
		// another type. The captured type and log belong to this position.
		holder.actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 12) { // 反抢
					loadRoom(log.getRoom_id());
				} else if (type == 13) { // 再次纳入
					activity.setPage(0);
				}
			}
		});
		return convertView;
	}

	private class AnchorGroupLogViewHolder {
		TextView createTime;
		TextView content;
		Button actionButton;
	}

	/**
	 * On failure the server message is shown through CommonUtil.alert. A successful response with
	 * no room object only closes the dialog.
	 */
	private void loadRoom(String roomId) {
		final LoadingDialog dialog = new LoadingDialog(activity);
		dialog.showWithAnimation();
		HttpApi.getLiveRoom("", roomId, new ApiCallback<Live>() {

			@Override
			public void onSuccess(Live result) {
				dialog.dismiss();
				Room room = result.getRoom_obj();
				if (room != null) {
					activity.enterRoom(room);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				dialog.dismiss();
				CommonUtil.alert(msg);
			}
		});
	}
}
