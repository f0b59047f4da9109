/*
 * Feeds a grid of anchor-group cells: one cell per entry in the anchor list, plus one trailing
 * cell after them. The constructor computes a square cell size from the screen width once, and
 * getView applies it to each newly inflated cell's panel. setGroup supplies the group whose
 * next-level name is shown on the trailing cell, so it has to be called before the grid draws for
 * that tip to appear. A recycled cell keeps the ImageLoader that last loaded into its avatar as
 * the avatar's tag, and getView cancels that pending load before rebinding the cell.
 */
package com.vellavik.dwzb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.AnchorGroupAnchorListObj;
import com.vellavik.dwzb.bean.AnchorGroupObj;
import com.vellavik.dwzb.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnchorGroupAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private List<AnchorGroupAnchorListObj> anchors;
	private AnchorGroupObj group;
	/**
	 * Side length in pixels of every square cell, fixed once in the constructor.
	 */
	private int itemSize;

	public AnchorGroupAdapter2(Activity cont, List<AnchorGroupAnchorListObj> anchors) {
		this.activity = cont;
		this.anchors = anchors;
		this.inflater = cont.getLayoutInflater();

		// The int width is divided by 3 first, then four times the margin dimension is subtracted.
		// E.g. a 1080-pixel-wide display with a 10-pixel margin gives 360 - 40 = 320.
		itemSize = (int) (cont.getWindowManager().getDefaultDisplay().getWidth() / 3 - activity
				.getResources().getDimension(R.dimen.anchor_group_gridview_margin) * 4);
	}

	private class AnchorGroupViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView tipsView;

		View panel;
	}

	@Override
	public int getCount() {
		// The extra slot is the trailing cell, so even without a list the grid shows that one
		// cell.
		return anchors != null ? anchors.size() + 1 : 1;
	}

	public void setGroup(AnchorGroupObj group) {
		this.group = group;
	}

	@Override
	public Object getItem(int position) {
		// The trailing position has no backing entry, so it maps to null, as does every position
		// when there is no list.
		return anchors != null && position != anchors.size() ? anchors.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnchorGroupViewHolder holder;
		if (convertView == null) {
			holder = new AnchorGroupViewHolder();

			convertView = inflater.inflate(R.layout.adapter_my_anchorgroup, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.img);
			holder.nameView = (TextView) convertView.findViewById(R.id.text);
			holder.tipsView = (TextView) convertView.findViewById(R.id.adapter_tips);
			holder.panel = convertView.findViewById(R.id.adapter_panel);

			// The cast needs the panel to sit in a LinearLayout; giving both width and height
			// itemSize makes the cell square.
			LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) holder.panel
					.getLayoutParams();
			lps.width = itemSize;
			lps.height = itemSize;
			holder.panel.setLayoutParams(lps);
			
			holder.avatarView.setScaleType(ScaleType.CENTER_CROP);
			
			convertView.setTag(holder);
		} else {
			holder = (AnchorGroupViewHolder) convertView.getTag();
		}
		
		// 防止显示图片错乱
		Object o = holder.avatarView.getTag();
		// A non-null tag is the loader set on an earlier bind; cancelling it stops an older async
		// load from finishing into this reused avatar after the cell shows another anchor.
		if(o != null){
			((ImageLoader)o).cancelDisplayTask(holder.avatarView);
			holder.avatarView.setTag(null);
		}

		// The position just past the last anchor is the trailing cell; its tip shows the group's
		// next level name and is hidden when no group or name is set.
		if (position == this.anchors.size()) {
			holder.nameView.setText("未开启");
			holder.avatarView.setImageResource(R.drawable.img_anchorgroup_weikaiqi);
			if (group != null && group.getNext_level_name() != null) {
				holder.tipsView.setVisibility(View.VISIBLE);
				holder.tipsView.setText(group.getNext_level_name() + "开启");
			} else
				holder.tipsView.setVisibility(View.GONE);

		} else {
			AnchorGroupAnchorListObj obj = anchors.get(position);
			// A null entry and an entry without an anchor object both render the same placeholder
			// slot with a visible tip.
			if (obj != null) {
				if (obj.getAnchor_obj() != null) {
					String small_head_url = obj.getAnchor_obj().getSmall_head_url();
					String nickname = obj.getAnchor_obj().getNickname();
					// A null image server becomes an empty prefix, so the head path is then used
					// unchanged as the URL.
					String img_server = Constant.getServerConfig().getImg_server() == null?"":Constant.getServerConfig().getImg_server();

					if (img_server != null) {
						ImageLoader i = ImageLoader.getInstance();
						// The URL is the server prefix joined directly to the anchor's relative
						// head path, with no separator added.
						i.displayImage(img_server + small_head_url, holder.avatarView, ImageOptions.anchorGroupOptions);
						// 防止显示图片错乱
						holder.avatarView.setTag(i);
					}
					else 
						holder.avatarView.setImageResource(R.drawable.live_head_bg);

					holder.nameView.setText(nickname);
					holder.tipsView.setVisibility(View.GONE);
				} else {
					holder.nameView.setText("虚位以待");
					holder.tipsView.setText("点击添加");
					holder.tipsView.setVisibility(View.VISIBLE);
					holder.avatarView.setImageResource(R.drawable.img_anchorgroup_xuweiyidai);
				}
			} else {
				holder.nameView.setText("虚位以待");
				holder.tipsView.setText("点击添加");
				holder.tipsView.setVisibility(View.VISIBLE);
				holder.avatarView.setImageResource(R.drawable.img_anchorgroup_xuweiyidai);
			}
		}
		return convertView;
	}
}
