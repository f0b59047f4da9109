package com.common.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalbetec.live.R;

/**
 * List row that slides left to show a button (the holder) behind its right edge. The touches come
 * from SlideListView; the listener hears 1 when a slide starts, 2 when the row stays open and 0
 * when it closes.
 */
public class SlideView extends LinearLayout {

	private LinearLayout contentFrame;
	private View holder;
	private TextView buttonText;
	private Scroller scroller;
	private OnSlideListener onSlideListener;

	private int lastX;
	private int lastY;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
		inflate(context, R.layout.slide_view_merge, this);
		contentFrame = (LinearLayout) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
		buttonText = (TextView) findViewById(R.id.delete);
	}

	public void setContentView(View view) {
		contentFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setButtonText(String text) {
		buttonText.setText(text);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		onSlideListener = listener;
	}

	/**
	 * Slides the row back closed.
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * Follows a horizontal drag within the holder's width; on release the row snaps open when
	 * dragged past half of it, otherwise closed. Mostly vertical moves are left to the list.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int holderWidth = holder.getWidth();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, 1);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = x - lastX;
				int deltaY = y - lastY;
				if (Math.abs(deltaX) < Math.abs(deltaY) * 2) {
					break;
				}
				int scrollX = getScrollX() - deltaX;
				scrollX = Math.max(0, Math.min(scrollX, holderWidth));
				scrollTo(scrollX, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int target = getScrollX() > holderWidth / 2 ? holderWidth : 0;
				smoothScrollTo(target);
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, target == 0 ? 0 : 2);
				}
				break;
		}
		lastX = x;
		lastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
