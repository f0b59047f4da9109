/*
 * Makes one TextView tab per adapter page in a horizontal row and draws a 2 dp line under the tab
 * the pager is on. setViewPager must come first: it adds its own page listener, then builds the
 * tabs from the adapter's count and titles. The listener stores currentPosition and
 * currentPositionOffset from the pager's scroll reports for onDraw, and passes every event on to
 * the listener given to setOnPageChangeListener. Whenever text colour or size changes,
 * updateTabStyles applies both to all tabs.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page titled by the adapter's page title, a tap selects the
 * page, and a line under the current tab follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Optional second listener that gets every pager event after this strip's own handling.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition = 0;
	/**
	 * Fraction of the way from currentPosition to the next page, taken from the pager's scroll
	 * reports.
	 */
	private float currentPositionOffset = 0f;
	private int textColor = Color.parseColor("#666666");
	/**
	 * In pixels. The default is 14 sp, converted once at construction.
	 */
	private int textSize;
	private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		// Needed because a ViewGroup skips onDraw by default, and the line is drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(Color.parseColor("#fe4a89"));
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				invalidate();
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrollStateChanged(state);
				}
			}
		});
		// The tabs match the adapter's page count at the time of this call.
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Only one delegate is held, so a second call replaces the first.
		this.delegatePageListener = listener;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// The pager must already have an adapter, since its count and titles are read here.
		int count = pager.getAdapter().getCount();
		// 12 dp of side padding, converted by screen density.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null page title shows as an empty tab instead of passing null.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The line starts under the pager's current page.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(textColor);
			// Size is applied as raw pixels, to match the pixel argument of setTextSize.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws nothing for an empty row or for a position past the last tab.
		if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Blends only when a next tab exists; on the last page the line stays under that tab.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Example: an offset of 0.5 between tabs whose left edges are 0 and 120 puts the
			// line's left edge at 60.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		// The line is 2 dp tall and runs along the bottom edge.
		float height = 2 * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
	}
}
