/*
 * Turns the loading image through its image matrix in step with the pull, and spins it
 * continuously while refreshing. onPull rewrites the matrix about a pivot taken from the drawable.
 * refreshing starts a view animation on the same image. reset stops that animation and restores an
 * identity matrix.
 */
package com.handmark.pulltorefresh.library.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayoutBase {

    private final Animation rotateAnimation;
    private final boolean limitRotation;

    private final Matrix matrix;
    private float pivotX;
    private float pivotY;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // The boolean attribute at index 15, true by default, chooses the angle formula in onPull.
        limitRotation = attrs.getBoolean(15, true);

        headerImage.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        headerImage.setImageMatrix(matrix);

        // Two full turns every 1200 ms about the view centre, restarting until reset clears it.
        rotateAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(animationInterpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // The pivot is half the intrinsic size, rounded. A null drawable keeps the previous
            // pivot, which starts at 0,0.
            pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void onPull(float scaleOfLayout) {
        float angle;
        // Limited: scale 0.5 gives 45 degrees and 1.0 gives 90. Otherwise the image holds still
        // until half pulled, then turns: 0.5 gives 0, 0.75 gives 90, and 1.0 or more gives 180.
        if (limitRotation) {
            angle = scaleOfLayout * 90f;
        } else {
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }

        matrix.setRotate(angle, pivotX, pivotY);
        headerImage.setImageMatrix(matrix);
    }


    @Override
    protected void refreshing() {
        headerImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void reset() {
        headerImage.clearAnimation();
        resetMatrix();
    }

    @Override
    protected void releaseToRefresh() {
        // NO-OP
    }

    @Override
    protected void pullToRefresh() {
        // NO-OP
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }


    private void resetMatrix() {
        if (null != matrix) {
            matrix.reset();
            headerImage.setImageMatrix(matrix);
        }
    }
}
