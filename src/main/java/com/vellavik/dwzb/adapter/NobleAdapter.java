/*
 * Shows Noble tiers for NobleDialog2 as tiles, each with a rank bitmap from SpanFactory, a cover
 * image and a name. The constructor computes itemWidth as the screen width minus the
 * noble_adapter_panel_outside margin on both sides. Each newly inflated tile is fixed at a third
 * of that width. selectedPosition marks one tile: it is enlarged with the selected scale animation
 * and shows its name, while the others are shrunk, covered and play the unselected animation.
 * setSelectedPosition updates the mark and refreshes only when the position actually differs.
 */
package com.vellavik.dwzb.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.Noble;
import com.vellavik.dwzb.dialog.NobleDialog2;
import com.vellavik.dwzb.util.SpanFactory;

import java.util.List;

public class NobleAdapter extends BaseAdapter {

	private int selectedPosition = 0;
	
	private LayoutInflater inflater;
	private NobleDialog2 activity;
	private List<Noble> nobles;
	private int itemWidth;
	
	public NobleAdapter(NobleDialog2 activity,List<Noble> nobles){
		this.activity = activity;
		this.nobles = nobles;
		this.inflater = activity.getLayoutInflater();

        // 屏幕宽度减去两侧外边距
        DisplayMetrics dm = new DisplayMetrics();
        activity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 px screen with a 30 px margin gives 1080 - 60 = 1020, so each tile is
        // 340 px wide.
        itemWidth = (int) (dm.widthPixels - activity.getActivity().getResources().getDimension(R.dimen.noble_adapter_panel_outside) * 2);
	}
	
	@Override
	public int getCount() {
		return nobles != null ? nobles.size() : 0;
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
		NobleViewHolder holder = null;
		if (convertView == null) { 
			holder = new NobleViewHolder();
			convertView = inflater.inflate(R.layout.adapter_buy_noble, null);
			holder.panel = (RelativeLayout) convertView.findViewById(R.id.adapter_panel);
			holder.image = (ImageView) convertView.findViewById(R.id.adapter_img);
			holder.imageCover = (ImageView) convertView.findViewById(R.id.adapter_img_ceng);
			holder.text = (TextView) convertView.findViewById(R.id.adapter_text);
			convertView.setTag(holder);
            
            // 固定宽度为可用宽度的1/3
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) holder.panel.getLayoutParams();
            // The width is set only on inflation, because a recycled panel already carries it. The
            // params object is changed in place before the view is attached.
            layoutParams3.width = itemWidth / 3;
		} else {
			holder = (NobleViewHolder) convertView.getTag();
		}
		Noble noble = nobles.get(position);
		holder.image.setImageBitmap(SpanFactory.getInstance().getNobleBitmap(noble.getNoble_rank()));				

		holder.text.setText(""+noble.getName());
		
		// Both branches resize the image on every bind, because a recycled tile can switch between
		// selected and unselected.
		if(selectedPosition ==position){
			Animation animation = AnimationUtils.loadAnimation(activity.getContext(), R.anim.scale_noble_selected);
			
			int imageSize =(int) activity.getActivity().getResources().getDimension(R.dimen.noble_adapter_item_size_1);
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
			layoutParams1.width = imageSize;
			layoutParams1.height = imageSize;
			holder.image.startAnimation(animation);
			
			holder.text.setVisibility(View.VISIBLE);
			// The cover is hidden only on the selected tile. INVISIBLE on unselected text keeps
			// tile heights equal.
			holder.imageCover.setVisibility(View.GONE);
		}else{
			Animation animation = AnimationUtils.loadAnimation(activity.getContext(), R.anim.scale_noble_noselected);
			
			int imageSize =(int) activity.getActivity().getResources().getDimension(R.dimen.noble_adapter_item_size_2);
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
			layoutParams1.width = imageSize;
			layoutParams1.height = imageSize;
            holder.imageCover.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.imageCover.getLayoutParams();
			layoutParams2.width = imageSize;
			layoutParams2.height = imageSize;

			// The same Animation instance is started on the cover and the image, so they scale
			// together.
			holder.imageCover.startAnimation(animation);
			holder.image.startAnimation(animation);
			holder.text.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class NobleViewHolder {
		public RelativeLayout panel;
		public ImageView image;
		public ImageView imageCover;//遮盖层
		public TextView text;
	}
	/**
	 * 设置选中
	 */
	public void setSelectedPosition(int position) {
		if(position !=selectedPosition){
			this.selectedPosition = position;
			notifyDataSetChanged();
		}
	}
}
