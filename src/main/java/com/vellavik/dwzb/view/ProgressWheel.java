/*
 * Draws a faint full ring and, over it, a bar arc that starts at the top. The spinning flag picks
 * the mode. While it is set, onDraw draws a 60-degree arc, moves its angle on and schedules the
 * next frame itself. Otherwise it draws an arc of progress degrees clockwise from the top.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress in degrees (0 to 360). spin() turns a short bar around the rim until progress
 * is set with incrementProgress, which wraps back to 0 past a full circle.
 */
public class ProgressWheel extends View {

	private int progress = 0;
	private int spinAngle = 0;
	private boolean spinning = false;
	private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF bounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float width = 2 * context.getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(Color.parseColor("#44ffffff"));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setColor(Color.parseColor("#ffcc00"));
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	public void incrementProgress(int amount) {
		spinning = false;
		progress += amount;
		// Wraps only past a full circle: 350 plus 20 gives 370, which becomes 10, while exactly
		// 360 stays a full ring.
		if (progress > 360) {
			progress %= 360;
		}
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by the stroke width keeps the stroke inside the view's edges.
		float inset = rimPaint.getStrokeWidth();
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		if (spinning) {
			canvas.drawArc(bounds, spinAngle - 90, 60, false, barPaint);
			// The bar moves 10 degrees every 40 ms, so one turn takes 36 frames, about 1.44
			// seconds. The loop stops only when spinning is cleared.
			spinAngle = (spinAngle + 10) % 360;
			postInvalidateDelayed(40);
		} else {
			canvas.drawArc(bounds, -90, progress, false, barPaint);
		}
	}
}
