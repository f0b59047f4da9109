package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows are SlideViews: each touch is also handed to the row it started on (the
 * adapter's getItem returns that row's SlideView), so the row can slide open. A sideways drag
 * ends as a cancel for the list, so it does not also click the row.
 */
public class SlideListView extends ListView {

	private SlideView focusedView;
	private int downX;

	public SlideListView(Context context) {
		super(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			Object item = position != INVALID_POSITION ? getItemAtPosition(position) : null;
			focusedView = item instanceof SlideView ? (SlideView) item : null;
			downX = (int) event.getX();
		}
		if (focusedView != null) {
			focusedView.onRequireTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}
}
