/*
 * Flow layout that places children left to right and starts a new row when the next child would
 * not fit inside the padding. onMeasure sizes the view from the sum of the row heights and the
 * widest row. onLayout repeats the same row split and stores each row's views, height and width in
 * the three lists. It then positions each row by the gravity attribute: -1 left, 0 centered, 1
 * right. GONE children are skipped in both passes, and the casts in both passes rely on the
 * generateLayoutParams overrides supplying MarginLayoutParams.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetec.live.R;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends ViewGroup {
	public TagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
		// Read from index 2 of R.styleable.TagLayout; it is -1 (left) when unset.
		mView_Gravity = a.getInt(2, -1);
		a.recycle();
	}

	public TagLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagLayout(Context context) {
		this(context, null);
	}


	protected List<List<View>> mView_List = new ArrayList<List<View>>();
	protected List<Integer> mLineHeight = new ArrayList<Integer>();
	protected List<Integer> mLineWidth = new ArrayList<Integer>();
	private List<View> lineViews = new ArrayList<View>();
	private int mView_Gravity;

	/**
	 * 通常是3步
	 * 1.确定每个ChildView需要的大小
	 * 2.确定自己的大小
	 * 3.儿子render到自己身上
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;//自己的宽
		int height = 0;//自己的高

		int lineWidth = 0;//ChildView摆放后的宽
		int lineHeight = 0;//ChildView摆放后的高

		int cCount = getChildCount();//ChildView数量

		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			//如果已经是gone的ChildView则忽略
			if (child.getVisibility() == View.GONE) {
				// A trailing GONE child still closes the last row, because the visible child
				// before it never reached the i == cCount - 1 branch.
				if (i == cCount - 1) { // 如果是最后一个,则要记录下本行的ChildView与整体的高和宽
					width = Math.max(lineWidth, width);
					height += lineHeight;
				}
				continue;
			}
			//让ChildView对自己的LayoutParams去计算
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			//ChildView的宽
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			//ChildView的高
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			// Example: widthSize 300, no padding, child widths 120, 120 and 100 including margins.
			// The first two total 240 and fit; adding the third gives 340, so width becomes 240
			// and the third child opens row two.
			if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
				//超出最大宽度则换行
				width = Math.max(width, lineWidth);
				height += lineHeight;

				//重开始新行
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				//否则累加
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			if (i == cCount - 1) {//最后一个ChildView，记录本行
				width = Math.max(lineWidth, width);
				height += lineHeight;
			}
		}
		// EXACTLY takes the given size. AT_MOST and UNSPECIFIED both use the content size plus
		// padding, even past an AT_MOST limit; with no children that is just the padding.
		width = widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight();
		height = heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);
	}


	/**
	 * 1.根据在onMeasure中得到的viewGroup的宽与高，
	 * 2.确定好所有ChildView的位置，逐个进行布局
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mView_List.clear();
		mLineHeight.clear();
		mLineWidth.clear();
		lineViews.clear();

		int width = getWidth(); //本次ChildView容器的最大宽

		int lineWidth = 0;
		int lineHeight = 0;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			//如果已经是gone的ChildView则忽略
			if (child.getVisibility() == View.GONE) continue;
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// Same wrap test as onMeasure, but the width comes from getWidth, which includes the
			// padding subtracted here.
			if ((childWidth + lineWidth + lp.leftMargin + lp.rightMargin) > (width - getPaddingLeft() - getPaddingRight())) {
				mLineHeight.add(lineHeight);
				mView_List.add(lineViews);
				mLineWidth.add(lineWidth);

				lineWidth = 0;//重置行宽
				lineHeight = lp.topMargin + childHeight + lp.bottomMargin;
				lineViews = new ArrayList<View>();//重置View集合
			}
			lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
			lineViews.add(child);
		}
		// The last row is always recorded, so an empty layout still yields one empty row.
		mLineHeight.add(lineHeight);
		mLineWidth.add(lineWidth);
		mView_List.add(lineViews);//记录最后一行
		int left = getPaddingLeft();
		int top = getPaddingTop();

		int lineNum = mView_List.size();

		for (int i = 0; i < lineNum; i++) {
			lineViews = mView_List.get(i);
			lineHeight = mLineHeight.get(i);
			lineWidth = mLineWidth.get(i);


			switch (mView_Gravity) {
				case -1://默认靠左
					left = getPaddingLeft();
					break;
				case 0://居中
					// Width here includes padding. With width 400, line 300 and padding 10, left
					// is 50.
					left = (width - getPaddingLeft() - getPaddingRight() - lineWidth) / 2 + getPaddingLeft();
					break;
				case 1://靠右
					// With width 400, a line of 300 and right padding 10, left is 90.
					left = width - lineWidth - getPaddingRight();
					break;
			}

			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				//计算childView的left,top,right,bottom
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();

				child.layout(lc, tc, rc, bc);
				// The next child in the row starts where this one's right margin ends.
				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			top += lineHeight;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

}
