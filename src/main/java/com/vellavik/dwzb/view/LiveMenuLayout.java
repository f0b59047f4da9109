/*
 * Hosts a menu panel (the menu_content child) placed against the right edge of the screen, plus a
 * lottery box that pops up inside it. The panel width follows state and is applied in onMeasure.
 * Every touch on this layout is consumed: it either closes the lottery box or calls the
 * SlideRightListener on a long horizontal drag or on a tap left of the panel. showLottery places
 * the box and its arrow below a given view using the same right-edge geometry, and setDistanceX
 * slides the whole layout sideways.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalbetec.live.R;
import com.vellavik.dwzb.fragment.SwipeTracker;
import com.common.util.Utils;

public class LiveMenuLayout extends RelativeLayout
{
    private int                      menuWidth;
    private SlideRightListener       slideRightListener;
    private LotteryLayout            lotteryLayout;
    private SwipeTracker             touchTracker = new SwipeTracker();
    private RelativeLayout           menuContent;
    private boolean                  clickCandidate;
    /**
     * 1 gives a 200dp panel and 2 a 250dp panel; any other value keeps the previous width, which
     * starts at 0.
     */
    private int                      state        = 1;

    public LiveMenuLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        clickCandidate = false;

        // Inflated with no parent, so the box has no layout params until showLottery adds it to
        // menuContent; getParent() != null serves throughout as the "box is showing" test.
        lotteryLayout = (LotteryLayout) LayoutInflater.from(getContext()).inflate(R.layout.live_menu_lottery, null);
    }

    public LiveMenuLayout(Context context)
    {
        this(context, null);
    }

    public LiveMenuLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // onMeasure dereferences this, so the inflated layout must contain a RelativeLayout with
        // id menu_content.
        menuContent = (RelativeLayout) findViewById(R.id.menu_content);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // menu width in dp depends on the current state
        if (state == 1)
        {
            menuWidth = Utils.dip2px(getContext(), 200.0F);

        }
        else if (state == 2)
        {
            menuWidth = Utils.dip2px(getContext(), 250.0F);
        }

        LayoutParams params = (LayoutParams) menuContent.getLayoutParams();
        params.width = menuWidth;
        menuContent.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touchTracker.startTracking(event);
                // Screen width minus menuWidth is the panel's left edge, and only a press left of
                // it can become a closing tap. Example: 1080 px screen, 600 px panel: a down at x
                // 300 qualifies, one at x 700 does not.
                if (touchTracker.getDownRawX() < getContext().getResources().getDisplayMetrics().widthPixels - menuWidth)
                {
                    clickCandidate = true;
                }
                else
                {
                    clickCandidate = false;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_POINTER_DOWN:
                // An open lottery box swallows the gesture: it is closed and no slide or tap is
                // reported.
                if (lotteryLayout.getParent() != null)
                {
                    menuContent.removeView(lotteryLayout);

                    break;
                }

                // A horizontal delta over 200 px counts as a slide wherever the press started.
                if (touchTracker.getDeltaX(event.getRawX()) > 200.0F)
                {
                    if (slideRightListener != null)
                    {
                        slideRightListener.onSlideRight();
                    }

                }
                else if (Math.abs(touchTracker.getDeltaX(event.getRawX())) < 10.0F
                        && Math.abs(touchTracker.getDeltaY(event.getRawY())) < 10.0F && clickCandidate)
                {
                    // Cleared so that one press reports at most one tap; the tap itself needs both
                    // deltas under 10 px and a press outside the panel.
                    clickCandidate = false;

                    if (slideRightListener != null)
                    {
                        slideRightListener.onSlideRight();
                    }

                }

                break;
            default:
                break;
        }

        // Returning true claims the down event, so the rest of each gesture is delivered here too.
        return true;
    }

    public void setOnSlidRightListener(SlideRightListener listener)
    {
        slideRightListener = listener;
    }

    public void showLottery(View v)
    {
        Log.i("抽奖=", "抽奖框展示");

        if (lotteryLayout.getParent() == null)
        {
            // Added before its params are read because only then has the parent given it
            // RelativeLayout params to edit.
            menuContent.addView(lotteryLayout);

            int[] location = new int[2];
            v.getLocationInWindow(location);

            LayoutParams params = (LayoutParams) lotteryLayout.getLayoutParams();

            // Places the box just below v, using v's window Y as the top margin inside
            // menuContent.
            params.topMargin = location[1] + v.getMeasuredHeight();

            lotteryLayout.setLayoutParams(params);

            View arrow = lotteryLayout.findViewById(R.id.lottery_arrow);
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();

            // The box may not have been measured yet, so measure it to get the arrow's width.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            lotteryLayout.measure(unspecified, unspecified);

            // Converts v's window X into panel coordinates by subtracting the panel's left edge,
            // then centres the arrow on v. Example: screen 1080, menuWidth 600, v at x 700 and 100
            // wide, arrow 40 wide: 700 - 480 + 50 - 20 = 250.
            arrowParams.leftMargin = location[0]
                     - (getContext().getResources().getDisplayMetrics().widthPixels - menuWidth)
                    + v.getMeasuredWidth() / 2 - arrow.getMeasuredWidth() / 2;

            arrow.setLayoutParams(arrowParams);
        }

    }

    public void hideLottery()
    {
        if (lotteryLayout.getParent() != null) menuContent.removeView(lotteryLayout);
    }

    public LotteryLayout getLotteryLayout()
    {
        return lotteryLayout;
    }

    public void setDistanceX(int distanceX)
    {
        LayoutParams params = (LayoutParams) getLayoutParams();
        // The opposite right margin keeps the width unchanged, so a positive distanceX shifts the
        // layout right without squeezing it.
        params.leftMargin = distanceX;
        params.rightMargin = -distanceX;
        setLayoutParams(params);
    }

    public void setState(int state)
    {
        this.state = state;

        // Triggers onMeasure again so menuContent is resized for the new state.
        requestLayout();
    }

    public interface SlideRightListener
    {
        void onSlideRight();
    }

    public interface LotteryDismissListener
    {
        void onDismiss();
    }

}
