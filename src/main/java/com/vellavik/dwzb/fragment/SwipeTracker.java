/*
 * Tracks a horizontal drag in raw screen coordinates. recordDown keeps the touch-down point,
 * trackMove adds each move's horizontal step to a running offset, and clampOffset keeps that
 * offset within caller-given bounds. resolveDirection and the delta getters measure from the down
 * point, not from the last move.
 */
package com.vellavik.dwzb.fragment;

import android.view.MotionEvent;

public class SwipeTracker {
    private float offsetX;
    private float lastX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    // 1: moved left, 2: moved right, 3: not moved
    private int direction = 1;

    public void startTracking(MotionEvent event) {
        recordDown(event);
    }

    public void recordDown(MotionEvent event) {
        lastX = event.getRawX();
        lastRawY = event.getRawY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
    }

    public void trackMove(MotionEvent move) {
        final float x = move.getRawX();

        final float deltaX = x - lastX;
        // offsetX is never reset by recordDown, so it carries over across gestures unless
        // setOffsetX is called. For example, moves at 100 then 130 after a down at 90 add 10 and
        // then 30.
        offsetX += deltaX;
        lastX = x;
    }
    

    public void clampOffset(int minOffset, int maxOffset) {
        if (offsetX < minOffset) offsetX = minOffset;
        if (offsetX > maxOffset) offsetX = maxOffset;
    }

    /**
     * Compares rawX with the down point and stores the result. For example, a down at 100 and rawX
     * 80 give -20, which is 1; rawX 100 gives 3.
     */
    public int resolveDirection(float rawX  ) {
        float deltaX = rawX - downRawX;
        if (deltaX > 0) {
            direction = 2;
        } else if (deltaX < 0) {
            direction = 1;
        } else {
            direction = 3;
        }

        return direction;
    }

    public float getDeltaX(float rawX) {
        return rawX - downRawX;
    }

    public float getDeltaY(float rawY) {
        return rawY - downRawY;
    }

    public float getDownRawX() {
        return downRawX;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public int getDirection() {
        return direction;
    }


}
