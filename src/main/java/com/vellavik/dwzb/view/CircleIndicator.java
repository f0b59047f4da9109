/*
 * A horizontal, centred row of round dots, one per adapter item of the pager it is given.
 * setViewPager builds the dots once from the adapter's count at that moment and then follows page
 * selections to recolour them. The pager therefore needs its adapter before setViewPager is
 * called.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under a ViewPager, one per page; the current page's dot is highlighted.
 */
public class CircleIndicator extends LinearLayout {

	private ViewPager viewPager;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Dots reflect only the adapter count at this call. Later changes to the data are not picked
	 * up unless setViewPager is called again.
	 */
	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		createDots();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	private void createDots() {
		removeAllViews();
		int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		// Dots are 6dp square with 3dp margins on each side, so they sit 6dp apart. At density 2.0
		// that is 12px dots with 6px margins.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			addView(dot, lp);
		}
		// Highlights the pager's current position right away instead of waiting for the first page
		// change.
		selectDot(viewPager.getCurrentItem());
	}

	private void selectDot(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// A new drawable is made for every dot, so dots never share one mutable background.
			// The dot whose index equals the pager position gets white, and all the others get the
			// dimmer colour.
			d.setColor(i == position ? Color.WHITE : Color.parseColor("#66ffffff"));
			getChildAt(i).setBackgroundDrawable(d);
		}
	}
}
