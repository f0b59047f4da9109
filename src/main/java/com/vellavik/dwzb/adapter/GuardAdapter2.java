/*
 * Lists a user's guard entries, one GuardRoomResult per row, using a holder kept in each row's
 * tag. Each row shows the anchor's avatar and nickname, either the live start time or the room
 * notice, the guard-level badge and the time until expiry. Tapping an avatar passes the Room
 * stored in its tag to GuardActivity.openRoom. setExpireText turns the remaining time into its
 * largest whole unit: days, hours, minutes or seconds.
 */
package com.vellavik.dwzb.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Utils;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.GuardActivity;
import com.vellavik.dwzb.bean.GuardRoomResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.util.SpanFactory;

import java.util.Date;
import java.util.List;

/**
 * 守护列表Adapter
 * 
 */
public class GuardAdapter2 extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<GuardRoomResult> results;

    private GuardActivity activity;

    public GuardAdapter2(GuardActivity activity, List<GuardRoomResult> results) {
        super();
        this.activity = activity;
        this.results = results;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return results != null ? results.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int arg0, View arg1, ViewGroup arg2) {
        View view = arg1;
        GuardHolder holder = null;
        if (view == null) {
            holder = new GuardHolder();
            view = inflater.inflate(R.layout.adapter_guard, null);
            holder.nickname = (TextView) view.findViewById(R.id.adapter_title);
            holder.expireText = (TextView) view.findViewById(R.id.adapter_title4);
            holder.liveInfo = (TextView) view.findViewById(R.id.adapter_text1);
            holder.guardRank = (ImageView) view.findViewById(R.id.adapter_iv);
            holder.avatar = (ImageView) view.findViewById(R.id.tpye_icon);
            // The listener is attached once when the row is created. The room is read from the tag
            // on each click, so a recycled row opens its current room.
            holder.avatar.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (GuardHolder) view.getTag();
        }

        // room_obj is dereferenced below without a check on the avatar and live-info lines, so
        // each entry needs one.
        GuardRoomResult task = results.get(arg0);
        
        if(task.room_obj.getAnchor_obj()!=null && task.room_obj.getAnchor_obj().getSmall_head_url()!=null){
        	// The image is loaded only when a head URL exists. Otherwise the avatar is cleared so
        	// a recycled row does not keep the previous anchor's avatar.
        	ImageLoader2.displayImage(activity,task.room_obj.getAnchor_obj().getSmall_head_url(), holder.avatar,ImageOptions.AVATAR);
        } else {
        	holder.avatar.setImageDrawable(null);
        }
        if(task.room_obj !=null && task.room_obj.getAnchor_obj()!=null)
        holder.nickname.setText(task.room_obj.getAnchor_obj().getNickname());
        
        // An empty or null start time shows the room notice instead of the live time.
        if(TextUtils.isEmpty(task.room_obj.getStart_live_time()))
        	holder.liveInfo.setText(task.room_obj.getNotice());
        else
        	holder.liveInfo.setText("已开播"+task.room_obj.getStart_live_time());
        if (task != null && task.guard_rank != null) {
            Logger.log("task.guard_rank : " + task.guard_rank);
            //guard_rank 为守护的等级。
            holder.guardRank.setImageBitmap(SpanFactory.getInstance().getGuardBitmap(Integer.valueOf(task.guard_rank)));
        }
        Logger.log("task.expire_time :" + task.expire_time);
        setExpireText(task.expire_time, holder.expireText);
        // The tag is refreshed on every bind so that onClick opens the room shown in this row.
        holder.avatar.setTag(task.room_obj);
        return view;
    }

    /**
     * An empty expiry string leaves the TextView untouched. A parse failure, or any other
     * exception, clears the text.
     */
    private void setExpireText(String expireTime, TextView tv) {
        if (!TextUtils.isEmpty(expireTime)) {
            try {
                Date expireDate = Utils.StringToData(expireTime, "yyyy-MM-dd HH:mm:ss");
                Date nowDate = new Date();

                // Long division truncates toward zero. Past expiry, min is 0 or less and the
                // second count is not positive, so the expired state is shown.
                long second = (expireDate.getTime() - nowDate.getTime()) / 1000;

                // Each unit is derived by integer division, and the largest non-zero unit wins.
                // For example, 90000 seconds gives min 1500 and hour 25, which is shown as
                // "1天后到期". 3599 seconds gives "59分后到期", and 45 seconds gives min 0, which is shown
                // as "45秒后到期".
                long min = second / 60;
                if (min > 0) {
                    if (min / 60 > 0) {
                        long hour = min / 60;
                        if (hour / 24 > 0) {
                            tv.setText((hour / 24) + "天后到期");
                        } else {
                            tv.setText(hour + "小时后到期");
                        }
                    } else {
                        tv.setText((min) + "分后到期");
                    }
                } else if (second > 0) {
                    tv.setText(second + "秒后到期");
                } else {
                    tv.setText("已到期");
                }
            } catch (Exception e) {
                tv.setText("");
            }
        }
    }

    private class GuardHolder {
        TextView nickname;
        TextView expireText;
        TextView liveInfo;
        ImageView guardRank;
        ImageView avatar;
    }

	@Override
	public void onClick(View view) {
		// Only the avatar id is handled, and a click on any other view does nothing.
		switch(view.getId()){
			case R.id.tpye_icon:
				Room room = (Room) view.getTag();
				activity.openRoom(room);
				break;
		}
	}
    
}
