/*
 * Builds one grid cell per Room showing the anchor nickname, the online count with a "人" suffix,
 * an optional live tag and a cover image. The constructor computes the cover height once, as half
 * the screen width, and reads the image server setting from DatabaseManager. getView uses both
 * values on every bind. Inflated cells are reused through an AnchorRoomHolder kept in each view's
 * tag.
 */
package com.vellavik.dwzb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;

import java.util.List;

public class AnchorRoomAdapter extends BaseAdapter {
    private Context context;
    private List<Room> rooms;
    private GradientDrawable mGradientDrawableRed;
    /**
     * Half the screen width in pixels, so a 1080px-wide screen gives 540px covers.
     */
    private int coverHeight;
    /**
     * Only tested for emptiness in getView: when it is null or empty, no cover load is started.
     */
    private String imageServerUrl;

    public AnchorRoomAdapter(Context context, List<Room> rooms) {
        this.context = context;
        this.rooms = rooms;
        // Computed once, so a width change after construction is not picked up.
        coverHeight = this.context.getResources().getDisplayMetrics().widthPixels/2;
        DatabaseManager db = DatabaseManager.getInstance(this.context);
        imageServerUrl = db.getSetting("server_image_url");
    }

    @Override
    public int getCount() {
        // rooms must be non-null here, since its size is read directly.
        return rooms.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AnchorRoomHolder viewHolder;
        if (view == null) {
            viewHolder = new AnchorRoomHolder();
            // A null root means the layout's own root layout_* attributes are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_anchorroom, null);

            viewHolder.coverView = (ImageView)view.findViewById(R.id.cover);
            viewHolder.liveTypeView = (TextView)view.findViewById(R.id.livetype);
            viewHolder.titleView = (TextView)view.findViewById(R.id.title);
            viewHolder.countView = (TextView)view.findViewById(R.id.count);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (AnchorRoomHolder)view.getTag();
        }
        Room room = rooms.get(i);
        // Assumes every room carries a non-null anchor object.
        viewHolder.titleView.setText(room.getAnchor_obj().getNickname());
        viewHolder.countView.setText(Utils.getAud(room.getCurr_online_num())+ "人");

        if (room.getRoom_live_tags() != null) {
            viewHolder.liveTypeView.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // bg_color must be a colour string such as "#FF0000".
            int strokeColor = Color.parseColor(room.getRoom_live_tags().getBg_color());

            // A new drawable is built on every bind, so rows already using the previous one keep
            // their own stroke colour.
            mGradientDrawableRed=new GradientDrawable();
            mGradientDrawableRed.setShape(GradientDrawable.RECTANGLE);
            mGradientDrawableRed.setColor(tagFillColor);
            mGradientDrawableRed.setCornerRadius(cornerRadius);
            // The 2px border takes the tag's own colour, while the fill stays the shared
            // translucent colour.
            mGradientDrawableRed.setStroke(2,strokeColor);

            viewHolder.liveTypeView.setText(room.getRoom_live_tags().getShow_name());
            viewHolder.liveTypeView.setBackgroundDrawable(mGradientDrawableRed);
        }
        else {
            // A recycled cell may still show a previous room's tag, so it is hidden explicitly.
            viewHolder.liveTypeView.setVisibility(View.GONE);
        }

        // The cast needs the cover's parent in item_anchorroom to be a RelativeLayout, otherwise
        // it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.coverView.getLayoutParams();
        layoutParams.height = coverHeight;
        // Adds a 2dp bottom gap, converted to pixels for the current density.
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(context, 2.0F));
        viewHolder.coverView.setLayoutParams(layoutParams);
        String picUrl;
        // Prefers the square background picture and falls back to the small image path when the
        // square one is null or empty.
        if (TextUtils.isEmpty(room.getApp_bg_pic_squre())) {
            picUrl = room.getMin_img_path();
        }
        else {
            picUrl = room.getApp_bg_pic_squre();
        }
        // The chosen URL is stored on the view and read back just below as the load target.
        viewHolder.coverView.setTag(picUrl);
        if (!TextUtils.isEmpty(imageServerUrl)) {
            String tag = (String) viewHolder.coverView.getTag();
            ImageLoader2.displayImage(this.context, tag, viewHolder.coverView, ImageOptions.coverOptions);
        }
        return view;
    }

    class AnchorRoomHolder {
        ImageView coverView;
        TextView liveTypeView;
        TextView titleView;
        TextView countView;
    }

    /**
     * Corner radius in pixels; the fill is black with alpha 0x44, about 27% opaque.
     */
    int cornerRadius = 60;
    int tagFillColor = Color.parseColor("#44000000");
}
