/*
 * Slides a menu panel in and out horizontally by animating its margins inside a RelativeLayout.
 * distanceX is the current offset: 0 means fully open and openDistance means pushed off to the
 * side, so setOpenDistance parks the panel closed. show and hide each run a 250 ms decelerating
 * ValueAnimator that rewrites the offset on every frame. hide can interrupt a running show, but
 * show is ignored while any animation runs. Buttons btn1 to btn6 share one click listener and are
 * told apart by their tag.
 */
package com.jalbetec.live.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.IDHelper;
import com.jalbetec.live.R;

public class LiveMenuLayout extends RelativeLayout {
	private View menuContent;
	/**
	 * Number of buttons, named btn1 to btnN, that setOnMenuClick looks up under menuContent; each
	 * of them must exist.
	 */
	private int menuCount = 6;

	private int openDistance;
	private int distanceX = 0;
	/**
	 * Starts as a zero-length animator that is not running, so isAnimating is false before the
	 * first show or hide.
	 */
	private ValueAnimator animator = ValueAnimator.ofFloat(0, 0);

	public TextView thirdButton;

	private OnHideListener hideListener;
	private CheckBox effectCheckBox;

	public LiveMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LiveMenuLayout(Context context) {
		this(context, null);
	}

	public LiveMenuLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		menuContent = findViewById(R.id.menu_content);
		thirdButton = (TextView) findViewById(R.id.btn3);
		menuContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consumes clicks on the menu background
			}
		});
		
		effectCheckBox = (CheckBox) findViewById(R.id.checkbox_liveeffect);
	}

	public void setOpenDistance(int openDistance) {
		this.openDistance = openDistance;
		setDistanceX(this.openDistance);
	}

	public void show() {
		if (!isAnimating()) {
			animateShow();
		}
	}

	public void hide() {
		startHide(null);
	}
	
	public void hide(OnHideListener listener) {
		startHide(listener);
	}

	private void startHide(OnHideListener listener) {
		this.hideListener = listener;
		if (isAnimating()) {
			// Listeners are removed before cancel because cancel still fires onAnimationEnd;
			// otherwise an interrupted hide would set GONE and call the new hideListener before
			// the new hide finishes.
			animator.removeAllListeners();
			animator.cancel();
		}
		animateHide();
	}

	private boolean isAnimating() {
		return animator.isRunning();
	}

	public boolean isOpen() {
		// True only once a show has fully finished, not while the panel is sliding; it is also
		// true before setOpenDistance, since distanceX starts at 0.
		return distanceX == 0;
	}

	private void animateShow() {
		// Always starts from openDistance, not from the current offset: with openDistance 300 the
		// panel moves from 300 to 0 px.
		animator = ValueAnimator.ofFloat(openDistance, 0);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator arg0) {
				float distance = (Float) arg0.getAnimatedValue();
				setDistanceX((int) distance);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.setDuration(250);
		animator.start();
	}

	private void animateHide() {
		// Starts from the current offset, so a show interrupted at 120 px continues from 120 to
		// 300 instead of jumping.
		animator = ValueAnimator.ofFloat(distanceX, openDistance);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator arg0) {
				float distance = (Float) arg0.getAnimatedValue();
				setDistanceX((int) distance);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(GONE);
				if (hideListener != null) {
					hideListener.onHidden();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.setDuration(250);
		animator.start();
	}

	/**
	 * Adding d to the left margin and subtracting d from the right margin moves the view d px
	 * without changing its width. The layout params must be RelativeLayout.LayoutParams, so the
	 * parent must be a RelativeLayout.
	 */
	public void setDistanceX(int distanceX) {
		this.distanceX = distanceX;
		LayoutParams layoutParams = (LayoutParams) getLayoutParams();
		layoutParams.leftMargin = distanceX;
		layoutParams.rightMargin = -distanceX;
		setLayoutParams(layoutParams);
	}

	public void setOnMenuClick(View.OnClickListener clickListener) {
		for (int i = 1; i <= menuCount; i++) {
			View menu = menuContent.findViewById(IDHelper.getViewID(
					getContext(), "btn" + i));
			// The tag holds the 1-based button index, so the shared listener can tell which button
			// was clicked.
			menu.setTag(i);
			menu.setOnClickListener(clickListener);
		}
	}
	
	public void setViewClickListener(int viewId, View.OnClickListener clickListener){
		View v = findViewById(viewId);
		v.setOnClickListener(clickListener);
	}
	
	public void setViewVisibility(int viewId, int visibility){
		View v = findViewById(viewId);
		v.setVisibility(visibility);
	}
	
	public interface OnHideListener {
		public void onHidden();
	}
	
	public CheckBox getCheckBoxEffect(){
		return effectCheckBox;
	}
	
}
