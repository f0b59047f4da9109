package com.vellavik.dwzb.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;

/**
 * The banner's pager. With looping on, the first shown item is one whole round in, so the user
 * can scroll back from the first page.
 */
public class CBLoopViewPager extends ViewPager {

	private boolean canLoop = true;

	public CBLoopViewPager(Context context) {
		super(context);
	}

	public CBLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	private int getRealCount() {
		PagerAdapter adapter = getAdapter();
		return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : 0;
	}

	public int getFristItem() {
		return canLoop ? getRealCount() : 0;
	}

	public int getLastItem() {
		return getRealCount() - 1;
	}
}
