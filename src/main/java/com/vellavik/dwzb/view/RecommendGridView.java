package com.vellavik.dwzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView inside a scroll view: measures all its rows, so it never scrolls itself.
 */
public class RecommendGridView extends GridView {

	public RecommendGridView(Context context) {
		super(context);
	}

	public RecommendGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecommendGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
