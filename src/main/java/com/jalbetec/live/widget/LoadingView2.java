/*
 * Drives a loading overlay found inside a given root view: a frame animation on one child, a cover
 * image and a close button. start2 shows the root and runs the animation. stop2 hides it with GONE
 * and stops the animation.
 */
package com.jalbetec.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveActivity;

public class LoadingView2 {
	public Context context;
	public View closeButton;
	public View nakedView;// 用于展示动画
	public ImageView coverView;// 封面图

	private AnimationDrawable animation;
	private View rootView;

	public LoadingView2(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		this.closeButton = findView(R.id.live_loading_close);
		this.nakedView = findView(R.id.live_loading_naked);
		this.coverView = (ImageView) findView(R.id.loading_cover);

		// The context must be an Activity for this cast. Only a LiveActivity is finished; any
		// other activity is left open.
		this.closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Activity activity = (Activity) LoadingView2.this.context;
				if (activity instanceof LiveActivity) {
					LiveActivity liveActivity = (LiveActivity) activity;
					liveActivity.finish();
				}
			}
		});
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// The background is cast to AnimationDrawable once and cached after it is non-null. A null
		// background leaves the field null, and the next call looks again.
		if (animation == null) {
			animation = (AnimationDrawable) nakedView.getBackground();
		}
	}

	/**
	 * Requires the naked view's background to be an AnimationDrawable, since start is called
	 * without a null check.
	 */
	public void start2() {
		rootView.setVisibility(View.VISIBLE);
		getAnimation().start();
	}

	public void stop2() {
		rootView.setVisibility(View.GONE);
		if (getAnimation() != null) {
			getAnimation().stop();
		}
	}

	public View getRootView() {
		return rootView;
	}

	public AnimationDrawable getAnimation() {
		initAnimation();
		return animation;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) rootView.findViewById(id);
	}
}
