package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView inside a scroll view: measures all its rows, so it never scrolls itself.
 */
public class LocListView extends ListView {

	public LocListView(Context context) {
		super(context);
	}

	public LocListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
