/*
 * A LinearLayout with no behaviour of its own, used by LiveMenuLayout as the lottery box; its
 * constructors chain to the three-argument one, and onFinishInflate only defers to the parent.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LotteryLayout extends LinearLayout
{
    public LotteryLayout(Context context)
    {
        this(context, null);
    }

    public LotteryLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LotteryLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

    }

}
