package com.vellavik.dwzb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TagLayout filled from a TagAdapter: each setAdapter rebuilds the tags from the adapter's items.
 */
public class FlowLayout extends TagLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(TagAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(this, i, adapter.getItem(i)));
		}
	}
}
