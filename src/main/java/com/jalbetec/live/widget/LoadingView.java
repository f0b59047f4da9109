/*
 * Draws a red circular progress arc that starts at the top (-90 degrees) and runs clockwise for
 * sweepAngle degrees, over a full-circle track painted transparent. Bounds and paints are rebuilt
 * on every size change, and setSweepValue triggers a redraw.
 */
package com.jalbetec.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.common.util.Utils;

public class LoadingView extends View{
	private final String tag = "LoadingView";
	int startAngle = -90;
	int sweepAngle = 0;
	int progressStrokeWidth;
	int trackStrokeWidth;

	private Paint trackPaint;
	private Paint progressPaint;
	private RectF bounds;
	private RectF arcBounds;
	

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		progressStrokeWidth = Utils.dip2px(context, 2.5f);
		trackStrokeWidth = Utils.dip2px(context, 2.5f);
	}

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void initBounds() {
		// Each rectangle is the padded content area inset by half its stroke width, so the stroke
		// stays inside the view; for a 5 px stroke every side moves in 2.5 px.
		bounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		arcBounds = new RectF(bounds);
		bounds.inset(trackStrokeWidth / 2f, trackStrokeWidth / 2f);
		arcBounds.inset(progressStrokeWidth / 2f, progressStrokeWidth / 2f);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initBounds();
		initPaints();
	}

	private void initPaints() {
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(Color.TRANSPARENT);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(trackStrokeWidth);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.RED);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(progressStrokeWidth);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawArc(bounds, 360, 360, false, trackPaint);
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false,progressPaint);
	}

	/**
	 * The value is in degrees: 90 draws a quarter from 12 to 3 o'clock, and 360 draws a full ring.
	 */
	public void setSweepValue(int sweepValue) {
		this.sweepAngle = sweepValue;
		invalidate();
	}
}
