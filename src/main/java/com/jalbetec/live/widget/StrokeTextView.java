/*
 * Draws text with an outline by painting a stroked copy of the text first and then letting
 * TextView draw its normal fill over it. Stroke color, width and visibility come from the
 * StrokeTextView styleable attributes, which only the two-argument constructor reads.
 */
package com.jalbetec.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalbetec.live.R;

public class StrokeTextView extends TextView {
	private TextPaint fillPaint, strokePaint;
	private int textColor, strokeColor;
	private float strokeWidth;
	private boolean borderVisible;

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fillPaint = this.getPaint();
	}

	public StrokeTextView(Context context) {
		super(context);
		fillPaint = this.getPaint();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		fillPaint = this.getPaint();

		// Attributes are read by position 0 to 3, so their order in the styleable must match; the
		// other constructors leave strokeWidth at 0 and borderVisible false.
		TypedArray array = context.obtainStyledAttributes(attrs,	R.styleable.StrokeTextView);
		textColor = array.getColor(0, 0xffffff);
		strokeColor = array.getColor(1, 0xffffff);
		strokeWidth = array.getDimensionPixelSize(2, 1);
		borderVisible = array.getBoolean(3, true);
		array.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(borderVisible){
			// The stroke paint is created once and re-synced on each draw, so changes to size,
			// typeface and alpha are picked up.
			if (strokePaint == null) {
				strokePaint = new TextPaint();
			}
			strokePaint.setTextSize(fillPaint.getTextSize());
			strokePaint.setTypeface(fillPaint.getTypeface());
			strokePaint.setFlags(fillPaint.getFlags());
			strokePaint.setAlpha(fillPaint.getAlpha());
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(strokeColor);
			strokePaint.setStrokeWidth(strokeWidth);
			String content = getText().toString();
			float width = strokePaint.measureText(content);
			// The outline is centered horizontally whatever the gravity: for a 200 px view and 120
			// px of text, x is 40. It lines up with the fill when the text itself is centered on
			// one line.
			float x = (getWidth() - width) / 2;
			canvas.drawText(content, x, getBaseline(), strokePaint);
		}
		super.onDraw(canvas);
	}

	public void setBorderVisible(boolean visible){
		this.borderVisible = visible;
		this.postInvalidate();
	}
}
