/*
 * Lists followed rooms, each showing the room image as an avatar, the title, the notice, the
 * follower count and how long ago the room last went live. getView reuses cells through a
 * FocusRoomHolder kept in the view tag. The elapsed-time text is derived from the room's last play
 * time against the current clock. getItem and getRoom both read straight from the list passed to
 * the constructor.
 */
package com.vellavik.dwzb.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.view.CircleImageView;

import java.util.Date;
import java.util.List;

public class FocusRoomAdapter extends BaseAdapter {
    Activity activity;
    List<Room> rooms;

    @Override
    public Object getItem(int position) {
        // Delegates to getRoom, so an out-of-range position throws IndexOutOfBoundsException.
        return getRoom(position);
    }

    public FocusRoomAdapter(Activity activity, List<Room> datas) {
        this.activity = activity;
        rooms = datas;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FocusRoomHolder viewHolder;
        if (view == null) {
            // The activity's inflater is used with a null root, so the layout's root layout_*
            // attributes are not applied.
            view = activity.getLayoutInflater().inflate(R.layout.item_focus_anchorroom, null);
            viewHolder = new FocusRoomHolder();

            viewHolder.headView = (CircleImageView)view.findViewById(R.id.head);
            viewHolder.titleView = (TextView)view.findViewById(R.id.title);
            viewHolder.followCountView = (TextView)view.findViewById(R.id.follow_count);
            viewHolder.noticeView = (TextView)view.findViewById(R.id.notice);
            viewHolder.agoTimeView = (TextView)view.findViewById(R.id.agotime);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (FocusRoomHolder)view.getTag();
        }

        Room room = rooms.get(i);
        String imgurl = "";
        if (Constant.getServerConfig().getImg_server() != null) {
            imgurl = Constant.getServerConfig().getImg_server();
        }
        // The small image path of the room, not the anchor head, is used for the circular avatar.
        ImageLoader2.displayImage(activity, room.getMin_img_path(), viewHolder.headView, ImageOptions.avatarOptions);
        viewHolder.titleView.setText(""+room.getTitle());
        viewHolder.noticeView.setText(""+room.getNotice());

        // A room without an anchor object shows 0 followers instead of failing.
        long follow_num = room.getAnchor_obj() == null ? 0 : room.getAnchor_obj().getFollow_num();
        viewHolder.followCountView.setText(Utils.getAud(follow_num) + "粉丝");

        String time = room.getLast_play_time();
        // A null or empty time clears agoTimeView.
        if (!TextUtils.isEmpty(time)) {
            try {
                // The time must match "yyyy-MM-dd HH:mm:ss"; any exception from parsing or the
                // arithmetic below falls to the catch, which clears the text.
                Date datatime = Utils.StringToData(time,"yyyy-MM-dd HH:mm:ss");
                long nowMStime = new Date().getTime();
                long lastMStime = datatime.getTime();
                // Example: last play 3h20m ago gives 12000 seconds, 200 minutes, 3 hours and 0
                // days, so "3小时前" is shown. A future time gives a negative seconds count, shown as
                // is.
                long seconds = (nowMStime - lastMStime )/1000;
                long minute = seconds/60;
                // Picks the largest whole unit: days if at least 24 hours, else hours, else
                // minutes, else seconds.
                if (minute > 0) {
                    long hour = minute/60;
                    if (hour > 0) {
                        long day = hour /24;
                        if (day > 0) {
                            viewHolder.agoTimeView.setText(day+"天前");
                        }else {
                            viewHolder.agoTimeView.setText(hour+"小时前");
                        }
                    }else {
                        viewHolder.agoTimeView.setText(minute+"分前");
                    }
                }else
                    viewHolder.agoTimeView.setText(seconds+"秒前");
            }catch(Exception exception) {
                viewHolder.agoTimeView.setText("");
            }
        }else {
            viewHolder.agoTimeView.setText("");
        }
        return view;
    }

    @Override
    public int getCount() {
        // A null list yields an empty view rather than a NullPointerException.
        if(rooms!= null)
            return rooms.size();
        else
            return 0;
    }

    public Room getRoom(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across list changes.
        return i;
    }

    private class FocusRoomHolder {
        CircleImageView headView;
        TextView titleView;
        TextView followCountView;
        TextView noticeView;
        TextView agoTimeView;
    }
}
