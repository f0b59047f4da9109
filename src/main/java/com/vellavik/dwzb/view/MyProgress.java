/*
 * A progress bar that draws a text label centred over itself and switches between two fixed labels
 * once progress reaches the maximum. setProgress picks the label before passing the value on, and
 * onDraw paints that label in white at the size given by the progressbar_textsize dimension.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jalbetec.live.R;

public class MyProgress extends ProgressBar
{
    private Context context;
    Paint           paint;
    String          text;

    public MyProgress(Context context)
    {
        super(context);
        this.context = context;
        initPaint();
    }

    public MyProgress(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    public MyProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    @Override
    public synchronized void setProgress(int progress)
    {
        setText(progress);
        super.setProgress(progress);

    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Rect rect = new Rect();
        this.paint.getTextBounds(this.text, 0, this.text.length(), rect);
        // drawText takes the baseline origin and the text bounds are measured from it, so
        // subtracting the bounds' centre from the view centre centres the glyphs.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(this.text, x, y, this.paint);
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(context.getResources().getDimension(R.dimen.progressbar_textsize));

    }

    private void setText(int progress)
    {
        // Integer percentage of max: with max 50, progress 49 gives 98 and keeps the second label,
        // while progress 50 gives 100 and selects the first.
        int i = (progress * 100) / getMax();
        if (i >= 100)
        {
            text = "赠送";

        }
        else
        {
            text = "连击";
        }
    }

}
