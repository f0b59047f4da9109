/*
 * Lists TaskInfo entries for TaskActivity, each row with a title, description, reward amount,
 * behavior icon and one action button. The adapter is its own click listener. The button carries
 * the row's TaskInfo as its tag, and a click passes that object to activity.onTaskClicked. The
 * button's label, style and enabled state come from the task's user status when there is one, and
 * otherwise from the task behavior string. Binding resets the button, divider and reward title
 * before applying the task's values.
 */
package com.vellavik.dwzb.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.TaskActivity;
import com.vellavik.dwzb.bean.TaskAwardConfigModel;
import com.vellavik.dwzb.bean.TaskInfo;
import com.vellavik.dwzb.bean.TaskStatusInfo;

import java.util.List;

public class TaskAdapter extends BaseAdapter implements View.OnClickListener{
	private TaskActivity activity;
	private LayoutInflater inflater;
	private List<TaskInfo> taskList;
	
	public TaskAdapter(TaskActivity activity,List<TaskInfo> taskList){
		this.activity = activity;
		this.taskList = taskList;
		this.inflater = activity.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return taskList != null ? taskList.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder = null;
		if (convertView == null) {
			holder = new TaskViewHolder();
			convertView = inflater.inflate(R.layout.adapter_task, null);
			holder.title = (TextView) convertView.findViewById(R.id.adapter_title);
			holder.desc = (TextView) convertView.findViewById(R.id.adapter_text1);
			holder.award = (TextView) convertView.findViewById(R.id.adapter_title3);
			holder.button = (Button) convertView.findViewById(R.id.adapter_btn);
			holder.divider = (ImageView) convertView.findViewById(R.id.div_iv);
			holder.dividerBottom = (ImageView) convertView.findViewById(R.id.div2_iv);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.tpye_icon);
			holder.rewardTitle = (TextView)convertView.findViewById(R.id.title_rw);
			//绑定监听器
			holder.button.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		// Only the last row shows the bottom divider. For example, with 5 tasks only position 4
		// shows it.
		if(position == taskList.size()-1){
			holder.dividerBottom.setVisibility(View.VISIBLE);
		}else{
			holder.dividerBottom.setVisibility(View.GONE);
		}
		//获取当前条目的数据
		TaskInfo info = taskList.get(position);
		holder.title.setText(info.getTask_name());
		holder.desc.setText(info.getTask_desc());
		// Only the first award config is shown, as its number followed by "礼券".
		if(info.getTask_award_config()!=null && info.getTask_award_config().size()>0){
			TaskAwardConfigModel awardModel = info.getTask_award_config().get(0);
			if(awardModel!=null){
				holder.award.setText(awardModel.getNum()+"礼券");
			}
		}
		
		//解决点击监听
		holder.button.setTag(info);
		
		
		// 默认按钮不可用
		holder.button.setEnabled(false);
		
		//当前任务的领取状态
		TaskStatusInfo statusInfo = info.getUser_task();
		String behavior = info.getTask_behavior();
		// The reward title and divider are hidden first and shown again only for "daily_login".
		holder.rewardTitle.setVisibility(View.GONE);
		holder.divider.setVisibility(View.GONE);
		if ("bind_mobile".equals(behavior)) {
			holder.typeIcon.setBackgroundResource(R.drawable.shoujibang_icon);
		}else if ("recharging".equals(behavior)) {
			holder.typeIcon.setBackgroundResource(R.drawable.chongzhi_icon);
		}else if ("send_gift".equals(behavior)) {
			holder.typeIcon.setBackgroundResource(R.drawable.liwu_icon);
		}else if ("share_to_sns".equals(behavior)) {
			holder.typeIcon.setBackgroundResource(R.drawable.fenxiang_icon);
		}else if ("daily_login".equals(behavior)) {
			holder.typeIcon.setBackgroundResource(R.drawable.meirideng_icon);
			holder.rewardTitle.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		}
		// A status object takes precedence over the behavior prompts. A null status, or any value
		// other than 2 or 3, shows the grey "未完成" label. Status 2 enables "领取", and status 3 shows
		// "已领取" on the gray selector but stays disabled.
		if (statusInfo != null) {
			
			if (statusInfo.getStatus()==null) {
				holder.button.setText("未完成");
				holder.button.setBackgroundResource(R.drawable.trandparent);
				holder.button.setTextColor(Color.parseColor("#858585"));
			}else if (statusInfo.getStatus() == 2) {
				holder.button.setEnabled(true);
				holder.button.setText("领取");
				holder.button.setBackgroundResource(R.drawable.btn_dw_selector);
				holder.button.setTextColor(Color.parseColor("#ffffff"));
			}else if (statusInfo.getStatus() == 3) {
				holder.button.setText("已领取");
				holder.button.setBackgroundResource(R.drawable.btn_dw_gray_selector);
				holder.button.setTextColor(Color.parseColor("#ffffff"));
			}else{
				holder.button.setText("未完成");
				holder.button.setBackgroundResource(R.drawable.trandparent);
				holder.button.setTextColor(Color.parseColor("#858585"));
			}
		}else if("bind_mobile".equals(behavior)){
			holder.button.setEnabled(true);
			holder.button.setText("去绑定");
			holder.button.setBackgroundResource(R.drawable.btn_dw_selector);
			holder.button.setTextColor(Color.parseColor("#ffffff"));
		}else if("recharging".equals(behavior)){
			holder.button.setEnabled(true);
			holder.button.setText("去充值");
			holder.button.setBackgroundResource(R.drawable.btn_dw_selector);
			holder.button.setTextColor(Color.parseColor("#ffffff"));
		}else if("send_gift".equals(behavior)){
			holder.button.setEnabled(true);
			holder.button.setText("去送礼");
			holder.button.setBackgroundResource(R.drawable.btn_dw_selector);
			holder.button.setTextColor(Color.parseColor("#ffffff"));
		}else if("share_to_sns".equals(behavior)){
			holder.button.setEnabled(true);
			holder.button.setText("去分享");
			holder.button.setBackgroundResource(R.drawable.btn_dw_selector);
			holder.button.setTextColor(Color.parseColor("#ffffff"));
		}else if("daily_login".equals(behavior)){
			holder.button.setEnabled(true);
			holder.button.setText("领取");
			holder.button.setBackgroundResource(R.drawable.btn_dw_selector);
			holder.button.setTextColor(Color.parseColor("#ffffff"));
		}else {
			holder.button.setText("未完成");
			holder.button.setBackgroundResource(R.drawable.trandparent);
			holder.button.setTextColor(Color.parseColor("#858585"));
		}
		
		return convertView;
	}

	private class TaskViewHolder {
		TextView title;
		TextView desc;
		TextView award;
		Button button;
		ImageView divider;//分割线
		ImageView dividerBottom;//底部分割线
		ImageView typeIcon;
		TextView rewardTitle;
	}

	/**
	 * Only the task button is handled. Its tag is the TaskInfo set on that row's latest bind, so a
	 * click reports the task currently shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//任务按钮点击事件
		case R.id.adapter_btn:
			//得到当前条目的数据
			TaskInfo info = (TaskInfo) v.getTag();
			activity.onTaskClicked(info);
			break;

		default:
			break;
		}
		
	}

	
}
