/*
 * Guesses whether the soft keyboard is open from how far this layout's bottom edge drops between
 * layout passes, and reports each guess as an integer code to one optional listener. Each onLayout
 * pass compares the new bottom with the largest bottom seen so far, and laidOut, maxHeight and
 * keyboardShowing carry over from pass to pass. onMeasure and onSizeChanged only log sizes and
 * change nothing.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellavik.dwzb.util.Logger;

public class KeyboardAwareRelativeLayout extends RelativeLayout
{
    private KeyboardStateListener stateListener;
    /**
     * Largest bottom coordinate seen in any layout pass; it never shrinks, so it stands for the
     * keyboard-hidden height.
     */
    private int                  maxHeight;
    private boolean              laidOut;
    /**
     * Set on each -3 report and cleared on -2, so -2 fires once per return to full height while -3
     * repeats on every shrunken pass.
     */
    private boolean              keyboardShowing;

    public KeyboardAwareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardAwareRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public KeyboardAwareRelativeLayout(Context context)
    {
        super(context);
    }

    public void setOnkbdStateListener(KeyboardStateListener listener)
    {
        stateListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        if (!laidOut)
        {
            laidOut = true;
            maxHeight = b;

            // -1: first layout pass
            if (stateListener != null)
            {
                stateListener.onStateChanged(-1);
            }
        }
        else
        {

            // Example: first pass bottom 1920, then a pass at 1100 keeps 1920 here, so the check
            // below reports -3; a later pass back at 1920 then reports -2.
            maxHeight = maxHeight < b ? b : maxHeight;
        }

        // -3: bottom shrank below the largest seen, keyboard assumed shown
        if (laidOut && maxHeight > b)
        {
            keyboardShowing = true;
            if (stateListener != null) stateListener.onStateChanged(-3);
        }

        // -2: bottom back at the largest seen, keyboard assumed hidden
        if (laidOut && keyboardShowing && maxHeight == b)
        {
            keyboardShowing = false;
            if (stateListener != null) stateListener.onStateChanged(-2);

        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        Logger.log("onSizeChanged", w + ":" + h + ":" + oldw + ":" + oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int realHeight = getHeight();

        Logger.log("keyboard", specHeight + ":" + realHeight);

        // A current height larger than the offered size is taken as a sign that the keyboard took
        // the space; the guess is only logged.
        if (realHeight > specHeight)
        {
            Logger.log("keyboard", "guess keyboard is shown");
        }
        else
        {
            Logger.log("keyboard", "guess keyboard has been hidden");
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface KeyboardStateListener
    {
        void onStateChanged(int state);
    }

}
