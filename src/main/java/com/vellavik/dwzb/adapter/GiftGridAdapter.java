/*
 * Renders the cells of a gift grid, one Gift per cell. getView picks a portrait or landscape
 * layout, then sets the week-star mark, the selection highlight, a tag icon chosen by flag, a luck
 * or guard label, the price text and the bag count. Every view state is set on both branches, so
 * recycled cells never keep a previous gift's state.
 */
package com.vellavik.dwzb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;

import java.util.List;

/**
 * 打赏礼物GridView Adapter实现类
 */
public class GiftGridAdapter extends BaseAdapter {
    /**
     * 上下文环境
     */
    private Context context;
    /**
     * 礼物集合
     */
    public List<Gift> gifts;

    /**
     * 构造方法，初始化上下文环境与礼物集合
     * 
     * @param context
     * @param gifts
     */
    public GiftGridAdapter(Context context, List<Gift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid can be shown before the gifts arrive.
        return gifts == null ? 0 : gifts.size();
    }

    /**
     * 获取礼物对象
     * 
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
        View view;
        if (convertView == null) {
            // The layout is picked only when a cell is inflated, and a recycled cell keeps the
            // layout it was created with. Orientation 1 is Configuration.ORIENTATION_PORTRAIT.
            if (context.getResources().getConfiguration().orientation == 1) {
                // 竖屏礼物gridView
                view = LayoutInflater.from(context).inflate(R.layout.item_gift, null);
            } else {
                // 横屏礼物gridView
                view = LayoutInflater.from(context).inflate(R.layout.item_land_gift, null);
            }
        } else {
            view = convertView;
        }

        Gift curGift = gifts.get(position);

        LinearLayout rel = (LinearLayout) view.findViewById(R.id.gift_bg);// 背景
        ImageView giftTag = (ImageView) view.findViewById(R.id.tag);// 限时或推荐标签
        ImageView giftIcon = (ImageView) view.findViewById(R.id.iv_gift);// 图片
        ImageView giftSelect = (ImageView) view.findViewById(R.id.select);// 选中
        TextView giftName = (TextView) view.findViewById(R.id.giftname);// 礼物名称
        TextView giftIsguard = (TextView) view.findViewById(R.id.isguard);// 守护幸运
        TextView giftNum = (TextView) view.findViewById(R.id.giftmoney);// 礼物价格
        TextView num = (TextView) view.findViewById(R.id.num);
        //福利周星
        ImageView iv_gift_star = (ImageView)view.findViewById(R.id.gift_star);
        // A week-star value of 1 shows the star, and any other value hides it.
        if(curGift.getIs_week_star() == 1){//福利周星
        	iv_gift_star.setVisibility(View.VISIBLE);
        }else{
        	iv_gift_star.setVisibility(View.GONE);
        }
        // 改变选中状态
        if (curGift.isSelected) {
            giftSelect.setVisibility(View.VISIBLE);
            giftName.setTextColor(Color.parseColor("#FEB006"));
            giftNum.setTextColor(Color.parseColor("#FEB006"));
        } else {
            giftSelect.setVisibility(View.GONE);
            giftName.setTextColor(Color.parseColor("#FFFFFF"));
            giftNum.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // 标签
        if ("act".equals(curGift.getIcon_flag())) {
            giftTag.setVisibility(View.VISIBLE);
            giftTag.setBackgroundResource(R.drawable.icon_huo);
        } else if ("exp".equals(curGift.getIcon_flag())) {
            giftTag.setVisibility(View.VISIBLE);
            giftTag.setBackgroundResource(R.drawable.icon_exp);
        } else if ("int".equals(curGift.getIcon_flag())) {
            giftTag.setVisibility(View.VISIBLE);
            giftTag.setBackgroundResource(R.drawable.icon_qin);
        } else {
            giftTag.setVisibility(View.GONE);
        }
        // 守护幸运
        if (curGift.getSpecial_for_crit() == 1) {
            giftIsguard.setVisibility(View.VISIBLE);
            giftIsguard.setText("幸运");
        } else {
            if (curGift.getSpecial_for_guard() == 0) {
                giftIsguard.setVisibility(View.GONE);
            } else {
                giftIsguard.setVisibility(View.VISIBLE);
                giftIsguard.setText("守护");
            }
        }

        ImageLoader2.displayImage(context,curGift.getImg_url(), giftIcon, ImageOptions.GIFT);
        giftName.setText(curGift.getName());
        // The price text follows a fixed precedence. Any positive ticket value shows tickets.
        // Otherwise the gold number is shown, labelled "金币/钻石" when gold and diamond are both
        // positive; for example, gold 100 with diamond 5 gives "100金币/钻石". Zero everywhere shows
        // "0金币".
        if (curGift.getTicket() > 0) {
            giftNum.setText(curGift.getTicket() + "礼券");
        } else {
            if (curGift.getGold() > 0 && curGift.getDiamond() > 0) {
                giftNum.setText(curGift.getGold() + "金币/钻石");
            } else {
                giftNum.setText(curGift.getGold() + "金币");
            }
        }

        // Only bag gifts show their remaining count, and the count is hidden otherwise.
        if (curGift.is_bag()) {
            num.setVisibility(View.VISIBLE);
            num.setText(curGift.getTool_num() + "");
        } else {
            num.setVisibility(View.GONE);
        }
        return view;
    }

}
