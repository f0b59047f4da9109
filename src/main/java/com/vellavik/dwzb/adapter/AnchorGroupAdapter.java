/*
 * Lists anchors that can be placed into an anchor group, with an add button on each row. getView
 * binds each row from an AnchorGroupRoomObj, blanking fields when the user or room part is
 * missing, and wires the button to addToGroup. addToGroup sends the anchor's user id, the
 * adapter's groupId, the anchor's grab flag and the groupType to HttpApi, showing a loading dialog
 * while the call runs. On success it refreshes the global identity and hands the returned group
 * list back to the owning activity.
 */
package com.vellavik.dwzb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.AnchorGroupActivity;
import com.vellavik.dwzb.activity.LoadingDialog;
import com.vellavik.dwzb.bean.AddAnchorToGroupResult;
import com.vellavik.dwzb.bean.AnchorGroupRoomObj;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;

import java.util.List;

/**
 * 可纳入主播团的主播列表；点击纳入把该主播放进主播团的第groupId个位置（groupType为1时替换原主播）
 */
public class AnchorGroupAdapter extends BaseAdapter {

	private AnchorGroupActivity activity;
	private LayoutInflater inflater;
	private List<AnchorGroupRoomObj> anchors;
	/**
	 * Fixed for the adapter's lifetime and sent as strings with every add request; groupId 3 is
	 * sent as "3".
	 */
	private int groupId;
	private int groupType;

	public AnchorGroupAdapter(AnchorGroupActivity activity, List<AnchorGroupRoomObj> anchors, int groupId, int groupType) {
		this.activity = activity;
		this.anchors = anchors;
		this.groupId = groupId;
		this.groupType = groupType;
		this.inflater = activity.getLayoutInflater();
	}

	private class AnchorViewHolder {
		ImageView headView;
		TextView nameView;
		TextView infoView;
		Button addButton;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return anchors != null ? anchors.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return anchors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnchorViewHolder holder;
		// View holder pattern: findViewById runs only when a row is first inflated, and recycled
		// rows reuse the holder stored in the view tag.
		if (convertView == null) {
			holder = new AnchorViewHolder();
			convertView = inflater.inflate(R.layout.adapter_anchorgroup_anchor, null);
			holder.headView = (ImageView) convertView.findViewById(R.id.anchor_head_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.anchor_nickname);
			holder.infoView = (TextView) convertView.findViewById(R.id.anchor_info);
			holder.addButton = (Button) convertView.findViewById(R.id.btn_add_anchor);
			convertView.setTag(holder);
		} else {
			holder = (AnchorViewHolder) convertView.getTag();
		}

		final AnchorGroupRoomObj obj = anchors.get(position);
		if (obj.getUser_obj() != null) {
			ImageLoader2.displayImage(activity, obj.getUser_obj().getSmall_head_url(), holder.headView, ImageOptions.anchorGroupOptions);
			holder.nameView.setText(obj.getUser_obj().getNickname());
		} else {
			holder.headView.setImageDrawable(null);
			holder.nameView.setText("");
		}
		if (obj.getRoom_obj() != null) {
			// Example: room id 1024 with grab_flag 1 shows "房间ID: 1024  直播中"; any other flag drops
			// the live suffix.
			holder.infoView.setText("房间ID: " + obj.getRoom_obj().getId() + (obj.getGrab_flag() == 1 ? "  直播中" : ""));
		} else {
			holder.infoView.setText("");
		}
		// A fresh listener is set on every bind so the button acts on the anchor now shown in this
		// row, even after the view is recycled.
		holder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToGroup(obj);
			}
		});
		return convertView;
	}

	private void addToGroup(AnchorGroupRoomObj obj) {
		// Without a user object there is no id to send, so the click does nothing and no dialog
		// appears.
		if (obj.getUser_obj() == null) {
			return;
		}
		final LoadingDialog dialog = new LoadingDialog(activity);
		dialog.showWithAnimation();
		HttpApi.addAnchorToGroup(obj.getUser_obj().getId(), groupId + "", obj.getGrab_flag() + "", groupType + "", new ApiCallback<AddAnchorToGroupResult>() {
			@Override
			public void onSuccess(AddAnchorToGroupResult result) {
				dialog.dismiss();
				// The global identity is replaced only when the response carries one; otherwise
				// the cached value stays.
				if (result.getIdentity_obj() != null) {
					Constant.identity = result.getIdentity_obj();
				}
				CommonUtil.alert("纳入成功!");
				// The activity receives the group list from the response to redraw the group
				// display.
				activity.updateAnchors(result.getAnchor_group_list());
			}

			@Override
			public void onFailure(int code, String msg) {
				dialog.dismiss();
				CommonUtil.alert(msg);
			}
		});
	}
}
