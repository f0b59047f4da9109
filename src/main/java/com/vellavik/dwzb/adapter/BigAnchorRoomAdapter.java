/*
 * Builds full-width room cards showing the anchor avatar, nickname, area name, online count, a
 * square cover and an optional live tag. The constructor stores the screen width, used as the
 * cover height, and the image server setting from DatabaseManager. getView reuses cells through a
 * BigRoomHolder stored in the view tag. The avatar is only loaded when the server setting is
 * non-empty. The cover URL is the server setting followed by the room's picture path.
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
import com.vellavik.dwzb.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BigAnchorRoomAdapter extends BaseAdapter {
    private Context context;
    private List<Room> rooms;
    private GradientDrawable mGradientDrawableRed;
    /**
     * Used as the cover height, so a 720px-wide screen gives a 720×720 square cover.
     */
    private int mScreenWidth;
    private String imageServerUrl;

    public BigAnchorRoomAdapter(Context context, List<Room> rooms) {
        this.context = context;
        this.rooms = rooms;
        // Read once at construction; later width changes are not reflected.
        mScreenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        DatabaseManager db = DatabaseManager.getInstance(this.context);
        imageServerUrl = db.getSetting("server_image_url");
    }

    @Override
    public int getCount() {
        // rooms must be non-null, since size() is called directly.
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
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        BigRoomHolder viewHolder;
        if(view == null){
            viewHolder = new BigRoomHolder();
            // Inflating without a parent leaves the root layout_* attributes of
            // item_big_anchorroom unapplied.
            view = LayoutInflater.from(context).inflate(R.layout.item_big_anchorroom, null);

            viewHolder.headView = (CircleImageView)view.findViewById(R.id.head);
            viewHolder.titleView = (TextView)view.findViewById(R.id.title);
            viewHolder.addressView = (TextView)view.findViewById(R.id.address);
            viewHolder.countView = (TextView)view.findViewById(R.id.count);
            viewHolder.coverView = (ImageView)view.findViewById(R.id.cover);
            viewHolder.liveTypeView = (TextView)view.findViewById(R.id.livetype);
            view.setTag(viewHolder);
        }else{
            viewHolder = (BigRoomHolder)view.getTag();
        }
        Room room = rooms.get(i);
        // Assumes a non-null anchor object on every room.
        if (!TextUtils.isEmpty(room.getAnchor_obj().getSmall_head_url())) {
            viewHolder.headView.setTag(room.getAnchor_obj().getSmall_head_url());
        } else {
            // Clearing the tag stops a recycled cell from carrying the previous row's avatar URL
            // into the load below.
            viewHolder.headView.setTag(null);
        }
        // With no image server configured, the avatar load is skipped entirely.
        if (!TextUtils.isEmpty(imageServerUrl)) {
            String tag = (String) viewHolder.headView.getTag();
            ImageLoader2.displayImage(this.context, tag, viewHolder.headView, ImageOptions.headOptions);
        }
        viewHolder.titleView.setText(room.getAnchor_obj().getNickname());
        viewHolder.addressView.setText(room.getAnchor_obj().getPlay_area_name());
        // Unlike the smaller card, the count is shown without a unit suffix.
        viewHolder.countView.setText(Utils.getAud(room.getCurr_online_num()));
        // The cover's parent must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.coverView.getLayoutParams();
        layoutParams.height = mScreenWidth;
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(this.context, 2.0F));
        viewHolder.coverView.setLayoutParams(layoutParams);
        String picUrl;
        // Falls back to the small image path when the square background picture is null or empty.
        if (TextUtils.isEmpty(room.getApp_bg_pic_squre())) {
            picUrl = room.getMin_img_path();
        }
        else {
            picUrl = room.getApp_bg_pic_squre();
        }
        // Loaded through Universal Image Loader with bigCoverOptions, and not gated on
        // imageServerUrl the way the avatar is.
        ImageLoader.getInstance().displayImage(imageServerUrl + picUrl, viewHolder.coverView, ImageOptions.bigCoverOptions);
        if (room.getRoom_live_tags() != null){
            viewHolder.liveTypeView.setVisibility(View.VISIBLE);
            // bg_color must parse as a colour string, or parseColor throws
            // IllegalArgumentException.
            int strokeColor = Color.parseColor(room.getRoom_live_tags().getBg_color());

            // A fresh drawable per bind keeps each row's stroke colour independent of the others.
            mGradientDrawableRed=new GradientDrawable();
            mGradientDrawableRed.setShape(GradientDrawable.RECTANGLE);
            mGradientDrawableRed.setColor(tagFillColor);
            mGradientDrawableRed.setCornerRadius(cornerRadius);
            mGradientDrawableRed.setStroke(2,strokeColor);

            viewHolder.liveTypeView.setText(room.getRoom_live_tags().getShow_name());
            viewHolder.liveTypeView.setBackgroundDrawable(mGradientDrawableRed);
        }else{
            // Hidden so a reused cell does not keep a stale tag from an earlier room.
            viewHolder.liveTypeView.setVisibility(View.GONE);
        }

        return view;

    }

    class BigRoomHolder{
        CircleImageView headView;
        TextView titleView;
        TextView addressView;
        TextView countView;
        ImageView coverView;
        TextView liveTypeView;
    }

    /**
     * The radius is in pixels; the fill is black with alpha 0x44 behind the coloured 2px border.
     */
    int cornerRadius = 60;
    int tagFillColor = Color.parseColor("#44000000");

}
