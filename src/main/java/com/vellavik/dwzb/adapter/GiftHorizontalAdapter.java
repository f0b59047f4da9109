/*
 * Renders gift cells for LiveGroupActivity, one Gift per cell. The layout is chosen by whether the
 * activity's current fragment is in portrait. Each cell shows a selected or plain background, the
 * icon, the name and the gold price as a bare number.
 */
package com.vellavik.dwzb.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;

import java.util.List;

/**
 * 打赏礼物GridView Adapter实现类
 */
public class GiftHorizontalAdapter extends BaseAdapter {
    /**
     * 礼物集合
     */
    public List<Gift> gifts;

    /**
     * LiveGroupActivity的引用
     */
    private LiveGroupActivity activity;

    /**
     * 构造方法，初始化礼物集合与LiveGroupActivity的引用
     * @param activity
     * @param gifts
     */
    public GiftHorizontalAdapter(LiveGroupActivity activity, List<Gift> gifts) {
        this.activity = activity;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        // gifts must be non-null, because unlike GiftGridAdapter there is no null guard here.
        return gifts.size();
    }

    /**
     * 获取礼物对象
     * @param pos 下标
     * @return 返回礼物对象
     */
    public Gift getGift(int pos) {
        return gifts.get(pos);
    }

    @Override
    public Object getItem(int pos) {
        return getGift(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            // activity.currentFragment must already be set when the first cells are inflated.
            // Recycled cells keep the layout chosen at that time.
            if (activity.currentFragment.isPortrait()) {
                view = activity.getLayoutInflater().inflate(R.layout.item_tfgift, null);
            } else {
                view = activity.getLayoutInflater().inflate(R.layout.item_land_gift, null);
            }
        } else {
            view = convertView;
        }

        Gift curGift = gifts.get(position);

        LinearLayout rel = (LinearLayout) view.findViewById(R.id.gift_bg);
        ImageView giftIcon = (ImageView) view.findViewById(R.id.iv_gift);
        TextView giftName = (TextView) view.findViewById(R.id.giftname);
        TextView giftNumber = (TextView) view.findViewById(R.id.giftmoney);
        // 改变背景
        if (curGift.isSelected) {
            // Both branches set a background, so a recycled cell always shows the current gift's
            // selection state.
            rel.setBackgroundResource(R.drawable.gift_bg_select);
        } else {
            rel.setBackgroundResource(R.drawable.gift_bg);
        }
        ImageLoader2.displayImage(activity,curGift.getImg_url(), giftIcon, ImageOptions.GIFT);
        giftName.setText(curGift.getName());
        // Only the gold value is shown, and ticket and diamond prices are not considered here.
        giftNumber.setText(curGift.getGold() + "");

        return view;
    }

}
