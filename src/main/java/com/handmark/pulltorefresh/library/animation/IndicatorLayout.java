/*
 * Shows a framed arrow that slides in and out, and turns that arrow half a circle on request. The
 * pull mode picks the slide animations and background. The view listens to its own slides, so it
 * becomes visible when either slide starts and goes GONE when the out slide ends. The arrow's
 * rotations run on the child image and keep their end angle until a show or hide clears them.
 */
package com.handmark.pulltorefresh.library.animation;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {

	private Animation inAnimation, outAnimation;
	private ImageView arrow;

	private final Animation rotateUpAnimation, rotateDownAnimation;

	public IndicatorLayout(Context context, PullToRefreshBase.Mode pullMode) {
		super(context);

		arrow = new ImageView(context);
		Drawable arrowD = getResources().getDrawable(R.drawable.indicator_arrow);
		arrow.setImageDrawable(arrowD);

		int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
		arrow.setPadding(padding, padding, padding, padding);
		addView(arrow);

		int inAnimResId, outAnimResId;
		switch (pullMode) {
			case PULL_FROM_END:
				inAnimResId = R.anim.slide_in_from_bottom;
				outAnimResId = R.anim.slide_out_to_bottom;
				setBackgroundResource(R.drawable.indicator_bg_bottom);

				// MATRIX scale type is what lets the image matrix apply. It turns the arrow 180
				// degrees about the drawable's intrinsic centre, so a bottom indicator points the
				// opposite way from a top one.
				arrow.setScaleType(ImageView.ScaleType.MATRIX);
				Matrix matrix = new Matrix();
				matrix.setRotate(180, arrowD.getIntrinsicWidth() / 2f, arrowD.getIntrinsicHeight() / 2f);
				arrow.setImageMatrix(matrix);
				break;

			default:
				inAnimResId = R.anim.slide_in_from_top;
				outAnimResId = R.anim.slide_out_to_top;
				setBackgroundResource(R.drawable.indicator_bg_top);
				break;
		}

		inAnimation = AnimationUtils.loadAnimation(context, inAnimResId);
		inAnimation.setAnimationListener(this);

		outAnimation = AnimationUtils.loadAnimation(context, outAnimResId);
		outAnimation.setAnimationListener(this);

		LinearInterpolator interpolator = new LinearInterpolator();
		// Fill-after holds the arrow at -180 after rotating up, and rotating down starts from
		// -180, so the pair toggles between two poses in 150 ms each.
		rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(interpolator);
		rotateUpAnimation.setDuration(150);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(interpolator);
		rotateDownAnimation.setDuration(150);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * During a slide in this returns true, and during a slide out it returns false even though the
	 * view is still visible. Without an attached animation it reads the visibility.
	 */
	public final boolean isShowing() {
		Animation currentAnim = getAnimation();
		if (null != currentAnim) {
			return inAnimation == currentAnim;
		}

		return getVisibility() == View.VISIBLE;
	}

	public void startHideAnimation() {
		startAnimation(outAnimation);
	}

	public void startShowAnimation() {
		// Drops any filled-after rotation, so every show starts with the arrow in its base pose.
		arrow.clearAnimation();
		startAnimation(inAnimation);
	}

	/**
	 * clearAnimation runs after either slide so getAnimation becomes null and isShowing reads
	 * visibility again.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == outAnimation) {
			arrow.clearAnimation();
			setVisibility(View.GONE);
		} else if (animation == inAnimation) {
			setVisibility(View.VISIBLE);
		}

		clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do Nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		setVisibility(View.VISIBLE);
	}

	public void rotateArrowUp() {
		arrow.startAnimation(rotateUpAnimation);
	}

	public void rotateArrowDown() {
		arrow.startAnimation(rotateDownAnimation);
	}
}
