/*
 * Pager adapter that fakes endless scrolling: it reports the data size times 300 and maps each
 * page back to a data index with a modulo. Each page view comes from a holder made by the
 * HolderCreator and is bound to its real item. finishUpdate then moves the attached
 * CBLoopViewPager off the first and last fake pages, so setViewPager must be called before the
 * pager first updates.
 */
package com.vellavik.dwzb.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetec.live.R;

import java.util.List;

public class LoopPagerAdapter<T> extends PagerAdapter {

	//数据源
	protected List<T> data;

	//循环几次
	private final int loopMultiplier = 300;
	//创建子页面的Holder
	protected HolderCreator viewHolderCreator;

	private boolean loopEnabled = true;
	private CBLoopViewPager viewPager;

	public LoopPagerAdapter(HolderCreator viewHolderCreator, List<T> data) {
		this.viewHolderCreator = viewHolderCreator;
		this.data = data;
	}

	//获得真实轮播位置
	public int getRealPosition(int position){
		final int realCount = getRealCount();
		if(realCount == 0){
			return 0;
		}

		return position % realCount;
	}

	@Override
	public int getCount() {
		return loopEnabled ? getRealCount() * loopMultiplier : getRealCount();
	}

	public int getRealCount(){
		return data == null ? 0 : data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		view = getItemView(getRealPosition(position),null, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		int position = viewPager.getCurrentItem();

		// At fake position 0 or the last fake position, the pager is asked for a replacement item
		// and moved there without animation.
		if(position == 0){
			position = viewPager.getFristItem();
		}else if(position == getCount() - 1){
			position = viewPager.getLastItem();
		}

		try {
			viewPager.setCurrentItem(position, false);
		}catch (IllegalStateException e){
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setLoopEnabled(boolean loopEnabled){
		this.loopEnabled = loopEnabled;
	}

	public void setViewPager(CBLoopViewPager viewPager){
		this.viewPager = viewPager;
	}

	/**
	 * instantiateItem always passes null, so every page gets a new holder and view. The holder is
	 * stored under R.id.cb_item_tag so that a reused view could find it again.
	 */
	public View getItemView(int position,View convertView, ViewGroup parent) {

		ItemHolder holder = null;

		if (convertView == null) {

			holder = (ItemHolder) viewHolderCreator.createHolder();

			convertView = holder.createView(parent.getContext());

			convertView.setTag(R.id.cb_item_tag, holder);

		} else {

			holder = (ItemHolder) convertView.getTag(R.id.cb_item_tag);

		}

		// With empty or null data, binding is skipped and the new view is returned unbound.
		if (data != null && !data.isEmpty()) {

			holder.bindView(parent.getContext(), position, data.get( position));
		}

		return convertView;

	}
}
