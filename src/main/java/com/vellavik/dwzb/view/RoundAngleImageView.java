/*
 * Clips the ImageView's own drawing to a rounded rectangle the size of the view, with corner radii
 * of 5 dp, by drawing into a saved and clipped canvas.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to rounded corners (used for chat avatars).
 */
public class RoundAngleImageView extends ImageView {

	private float roundWidth;
	private float roundHeight;
	private Path clipPath = new Path();
	private RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		roundWidth = roundHeight = 5 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw so it follows changes in size.
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// Save and restore limit the clip to super.onDraw, so later drawing on this canvas is not
		// clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
