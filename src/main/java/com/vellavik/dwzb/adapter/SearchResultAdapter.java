/*
 * Backs a RecyclerView of search results, one row per Room, showing the anchor avatar, nickname, a
 * status line and the audience count. The constructor stores the list and reads the image server
 * setting from DatabaseManager. onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bindHolder. A row click passes the tapped room's id plus the ids of every listed room to
 * LiveActivity.startRoomList.
 */
package com.vellavik.dwzb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.Utils;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.activity.LiveActivity;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {
    List<Room> rooms;
    Context context;
    String imageServerUrl;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only SearchResultHolder instances.
        bindHolder((SearchResultHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createHolder(parent, position);
    }

    public SearchResultAdapter(Context context, List<Room> rooms) {
        this.context = context;
        this.rooms = rooms;
        DatabaseManager db = DatabaseManager.getInstance(context);
        imageServerUrl = db.getSetting("server_image_url");
    }

    public SearchResultHolder createHolder(ViewGroup parent, int position) {
        // Inflated with a null parent, so the root layout_* attributes of search_list_item are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_list_item, null);
        SearchResultHolder holder = new SearchResultHolder(itemView);
        return holder;
    }

    public void bindHolder(SearchResultHolder holder, final int position) {
        Room room = rooms.get(position);
        // Every room must have a non-null anchor object for the avatar and the name.
        ImageLoader2.displayImage(context, room.getAnchor_obj().getSmall_head_url(), holder.avatarView, ImageOptions.avatarOptions);
        holder.nameView.setText(room.getAnchor_obj().getNickname());

        String textTips;
        // Status 0 shows the room notice; any other status shows "已开播" followed by the formatted
        // last play time.
        if (room.getRoom_status() == 0) {
            textTips = room.getNotice();
        } else {
            textTips = "已开播" + Utils.getTime(room.getLast_play_time());
        }
        holder.tipsView.setText(textTips);

        // The formatted count is passed on so only the number part gets the accent colour.
        holder.audienceView.setText(buildAudienceText(Utils.getAud(room.getCurr_online_num())));

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are collected at click time, so they match the list's contents at that
                // moment.
                ArrayList<String> rids = new ArrayList<>();
                for (Room r : rooms) {
                    rids.add(r.getId());
                }
                LiveActivity.startRoomList(context, rooms.get(position).getId(), rids);
            }
        });
    }

    class SearchResultHolder extends RecyclerView.ViewHolder {
        View contentView;
        CircleImageView avatarView;
        TextView nameView;
        TextView tipsView;
        TextView audienceView;

        /**
         * Looks up each child once, so binding does not repeat findViewById.
         */
        public SearchResultHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            avatarView = (CircleImageView)itemView.findViewById(R.id.avatar);
            nameView = (TextView)itemView.findViewById(R.id.name);
            tipsView = (TextView)itemView.findViewById(R.id.tips);
            audienceView = (TextView)itemView.findViewById(R.id.audience);
        }
    }

    @Override
    public int getItemCount() {
        // rooms must be non-null; its size drives the row count.
        return rooms.size();
    }

    private SpannableStringBuilder buildAudienceText(String audience) {
        String str = audience + "人观看";
        // Example: for audience "358" the span covers indices 0 to 3, colouring "358" while "人观看"
        // keeps the default colour.
        int subLen = audience.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the same colour.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorDw)), 0, subLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;
    }
}
