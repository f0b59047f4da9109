/*
 * Builds a row of TextView tabs inside a horizontal scroller, sizes them so that visibleTabCount
 * of them fill the width, and keeps the highlighted tab and a drawn cursor in step with a
 * ViewPager. setTabs fills the row, setViewPager hooks a page listener, and updateTabs repaints
 * colours and backgrounds after selected changes. The page listener moves two kinds of state:
 * selected, which changes only when a page is selected, and scrollPosition with scrollOffset,
 * which follow the drag so that dispatchDraw can slide the cursor between tabs. Styled attributes
 * supply the colours and cursor sizes, with defaults when they are absent.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.live.R;

/**
 * Tab strip for a ViewPager: one text tab per page, visibleTabCount tabs share the strip's width
 * and the rest scroll. The selected tab gets tab_color_light (and the selected background) and a
 * cursor line of cursor_height under it, inset by cursor_offset on each side.
 */
public class IndicatorLayout extends HorizontalScrollView {

	private LinearLayout tabsLayout;
	private ViewPager viewPager;
	/**
	 * Tabs per visible width. A value of 0 or less makes every tab zero wide in onMeasure.
	 */
	private int visibleTabCount = 4;
	/**
	 * Margin on each side of every tab, taken out of that tab's share of the width.
	 */
	private int childHorMargin;
	private int selected;
	/**
	 * Left tab of the cursor while a page moves. Unlike selected, it changes during the drag.
	 */
	private int scrollPosition;
	/**
	 * Fraction from 0 to 1 of the way from scrollPosition toward the next tab.
	 */
	private float scrollOffset;

	private int cursorColor;
	private int cursorHeight;
	private int cursorOffset;
	private int tabColorLight;
	private int tabColorNormal;
	private Drawable selectedBackground;
	private Drawable normalBackground;
	private Paint cursorPaint = new Paint();

	public IndicatorLayout(Context context) {
		this(context, null);
	}

	public IndicatorLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The values read here come from the Indicator styleable, and the array is recycled once
		// they are read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
		cursorColor = a.getColor(R.styleable.Indicator_cursor_color, Color.parseColor("#fe4a89"));
		cursorHeight = a.getDimensionPixelSize(R.styleable.Indicator_cursor_height, dip(2));
		cursorOffset = a.getDimensionPixelSize(R.styleable.Indicator_cursor_offset, 0);
		tabColorLight = a.getColor(R.styleable.Indicator_tab_color_light, Color.parseColor("#fe4a89"));
		tabColorNormal = a.getColor(R.styleable.Indicator_tab_color_normal, Color.parseColor("#666666"));
		a.recycle();
		setHorizontalScrollBarEnabled(false);
		// Fills the viewport so the tab row is at least as wide as the strip when there are few
		// tabs.
		setFillViewport(true);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		cursorPaint.setColor(cursorColor);
	}

	private int dip(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Takes effect at the next measure, where each tab's width is worked out again.
	 */
	public void setVisiableTabCount(int count) {
		visibleTabCount = count;
		requestLayout();
	}

	public void setChildHorMargin(int margin) {
		childHorMargin = margin;
		requestLayout();
	}

	public void setTabBackgrounds(Drawable selected, Drawable normal) {
		selectedBackground = selected;
		normalBackground = normal;
		// The drawables are applied to the present tabs at once; tabs made later get them on the
		// next updateTabs.
		updateTabs();
	}

	public void setTabs(String[] titles) {
		tabsLayout.removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			// A copy of the loop index is captured so each tab's click selects its own page.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setSingleLine(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager != null)
						viewPager.setCurrentItem(index);
				}
			});
			// Width 0 is a placeholder; onMeasure sets each tab's real width before the row is
			// measured.
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// A new tab set starts with the first tab highlighted, even if a pager is on another page,
		// until the pager reports a selection.
		selected = 0;
		scrollPosition = 0;
		scrollOffset = 0;
		updateTabs();
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// The pager must be non-null, and the cursor starts at its current page.
		selected = pager.getCurrentItem();
		scrollPosition = selected;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scrollPosition = position;
				scrollOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				selected = position;
				scrollPosition = position;
				scrollOffset = 0;
				updateTabs();
				View tab = tabsLayout.getChildAt(position);
				if (tab != null)
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// When the drag ends, the cursor snaps back to the selected tab. This also covers
				// drags that return to the same page without a selection.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					scrollPosition = selected;
					scrollOffset = 0;
					invalidate();
				}
			}
		});
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabsLayout.getChildAt(i);
			tab.setTextColor(i == selected ? tabColorLight : tabColorNormal);
			Drawable background = i == selected ? selectedBackground : normalBackground;
			if (background != null)
				tab.setBackgroundDrawable(background.getConstantState().newDrawable());
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// Example: 720 px of width after padding, 4 visible tabs and a margin of 10 give 720/4 -
		// 20 = 160 px per tab, so each tab plus its margins takes 180.
		int tabWidth = visibleTabCount > 0 ? width / visibleTabCount - 2 * childHorMargin : 0;
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabsLayout.getChildAt(i).getLayoutParams();
			params.width = tabWidth;
			params.leftMargin = childHorMargin;
			params.rightMargin = childHorMargin;
		}
		// The params are changed before super, so this same pass measures the row with the new
		// widths.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The cursor is drawn after the children so it lies above the tab backgrounds.
		super.dispatchDraw(canvas);
		View tab = tabsLayout.getChildAt(scrollPosition);
		if (tab == null || cursorHeight <= 0)
			return;
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsLayout.getChildAt(scrollPosition + 1);
		if (next != null && scrollOffset > 0) {
			// Linear blend toward the next tab: an offset of 0.25 from a tab at 0 toward one at
			// 180 puts the left edge at 45.
			left += (next.getLeft() - left) * scrollOffset;
			right += (next.getRight() - right) * scrollOffset;
		}
		int bottom = getHeight();
		// The bar sits on the bottom edge, cursorHeight tall, with each end pulled in by
		// cursorOffset.
		canvas.drawRect(left + cursorOffset, bottom - cursorHeight, right - cursorOffset, bottom, cursorPaint);
	}
}
