/*
 * Lists the anchors the user gets notices from; each row has an avatar, a nickname, the room
 * notice text and a checkbox for whether tips are on. Tapping the avatar opens the room through
 * NoticeSettingActivity. Toggling the checkbox updates the Notice's is_tip flag and calls HttpApi
 * to add or delete the anchor notice, restoring the flag and refreshing when the request fails.
 * Rows are recycled, so each bind replaces the checkbox listener before setting its checked state.
 */
package com.vellavik.dwzb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.NoticeSettingActivity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Notice;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.view.CircleImageView;

import java.util.List;

public class NoticeSettingAdapter extends BaseAdapter implements OnClickListener {
	private NoticeSettingActivity activity;
	private List<Notice> notices;
	private LayoutInflater inflater;

	public NoticeSettingAdapter(NoticeSettingActivity cont, List<Notice> h) {
		activity = cont;
		notices = h;
		inflater = cont.getLayoutInflater();
	}

	private class NoticeSettingViewHolder {
		TextView titleView;
		TextView contentView;
		CircleImageView avatarView;

		CheckBox tipCheckBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeSettingViewHolder holder = null;
		if (convertView == null) {
			holder = new NoticeSettingViewHolder();
			convertView = inflater.inflate(R.layout.adapter_noticesetting, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.adapter_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.adapter_text1);
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.head);
			holder.tipCheckBox = (CheckBox) convertView.findViewById(R.id.isTip);

			convertView.setTag(holder);
		} else {
			holder = (NoticeSettingViewHolder) convertView.getTag();
		}
		// Every Notice has to carry a room with an anchor, because the log, image, text and tag
		// bindings all go through them.
		Notice notice = notices.get(position);

		Logger.log("notice", notice.getRoom_obj().getTitle()+notice.getIs_tip());

		ImageLoader2.displayImage(activity, notice.getRoom_obj().getAnchor_obj().getSmall_head_url(), holder.avatarView, ImageOptions.avatarOptions);

		holder.titleView.setText(notice.getRoom_obj().getAnchor_obj().getNickname());
		holder.contentView.setText(notice.getRoom_obj().getNotice());
		// The room rides on the avatar's tag, so the shared onClick can open it.
		holder.avatarView.setTag(notice.getRoom_obj());
		holder.avatarView.setOnClickListener(this);
		// The new listener is installed before setChecked, so setChecked reports to this row's
		// notice, and the listener's early return keeps that from sending a request. Installed
		// afterwards, setChecked would fire the previous row's listener and flip that row's
		// notice.
		holder.tipCheckBox.setOnCheckedChangeListener(new NoticeTipListener(notice, holder.tipCheckBox));
		// Only 1 counts as on.
		if (notice.getIs_tip() == 1) {
			holder.tipCheckBox.setChecked(true);
		} else {
			holder.tipCheckBox.setChecked(false);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return notices != null ? notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head:// 打开一个房间
				Room r = (Room) v.getTag();
				activity.openRoom(r);
				break;
		}
	}

	/**
	 * Bound to one Notice; each bind creates a fresh listener, so a recycled checkbox never writes
	 * to an earlier row's notice.
	 */
	class NoticeTipListener implements android.widget.CompoundButton.OnCheckedChangeListener {

		Notice notice;
		CheckBox checkBox;

		public NoticeTipListener(Notice no, CheckBox ck) {
			notice = no;
			checkBox = ck;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A rebind that only shows the stored value sends nothing, so the rollback below
			// sends no request.
			if (notice.getIs_tip() == (isChecked ? 1 : 0)) {
				return;
			}

			// The local flag is changed before the request. A failed request restores the
			// previous value and shows the message.
			if(isChecked){

				notice.setIs_tip(1);
				HttpApi.addAnchorNotice(notice.getRoom_obj().getAnchor_obj().getId(),new ApiCallback<IdentityResult>(){

					@Override
					public void onSuccess(IdentityResult data) {

					}

					@Override
					public void onFailure(int errorCode, String msg) {
						notice.setIs_tip(0);
						// Rebinding redraws the checkbox with the restored flag.
						NoticeSettingAdapter.this.notifyDataSetChanged();
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					}
				});

			}else{

				notice.setIs_tip(0);
				HttpApi.deleteAnchorNotice(notice.getRoom_obj().getAnchor_obj().getId(),new ApiCallback<IdentityResult>(){

					@Override
					public void onSuccess(IdentityResult data) {

					}

					@Override
					public void onFailure(int errorCode, String msg) {
						notice.setIs_tip(1);
						// Same rollback as for adding: restore the flag, redraw, then show the
						// server message.
						NoticeSettingAdapter.this.notifyDataSetChanged();
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}

		}

	}

}
