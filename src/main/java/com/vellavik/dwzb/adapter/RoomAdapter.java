/*
 * Shows live rooms as cards with a cover image and title from item_anchorroom, read from a list
 * held by reference. getItem and getRoom both return the room at a position, and the item id is
 * the position itself. On inflation the cover and its panel are sized to itemWidth by itemWidth /
 * 1.4. The cover is loaded through ImageLoader2 from the room's max_img_path, but only while
 * App.server is non-null.
 */
package com.vellavik.dwzb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;

import java.util.List;

/**
 * 直播间适配器
 */
public class RoomAdapter extends BaseAdapter {
    List<Room> rooms;
    Activity activity;
    private int itemWidth;

    @Override
    public Object getItem(int p1) {
        return getRoom(p1);
    }

    @Override
    public View getView(int p1, View convertView, ViewGroup p3) {
        RoomViewHolder holder;
        if (convertView == null) {
            holder = new RoomViewHolder();
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_anchorroom, null);
            holder.panel = convertView.findViewById(R.id.panel);
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.author = (TextView) convertView.findViewById(R.id.author);

            // 设置主播图片的尺寸
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.cover
                    .getLayoutParams();
            layoutParams1.width = itemWidth;
            layoutParams1.height = (int) (itemWidth / 1.4f);
            holder.cover.setLayoutParams(layoutParams1);

            // 设置主播容器的尺寸
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.panel
                    .getLayoutParams();
            layoutParams2.width = itemWidth;
            layoutParams2.height = (int) (itemWidth / 1.4f);
            holder.panel.setLayoutParams(layoutParams2);

            // The holder is stored only after sizing, so later binds reuse both the lookups and
            // the fixed sizes.
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        Room room = rooms.get(p1);
        holder.name.setText(room.getTitle());

        if (App.server != null) {
            if (room != null) {
                ImageLoader2.display(activity, room.getMax_img_path(), holder.cover, ImageOptions.DEFAULT);
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return rooms != null ? rooms.size() : 0;
    }

    /**
     * Like List.get, this throws on an out-of-range position, and the list must be non-null.
     */
    public Room getRoom(int p1) {
        return rooms.get(p1);
    }

    @Override
    public long getItemId(int p1) {
        // Ids equal positions, so they are unique only within the current list.
        return p1;
    }

    private class RoomViewHolder {
        View panel;
        ImageView cover;
        TextView name;
        TextView count;
        TextView author;
    }
}
