package com.vellavik.othersdk.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Base of the SDK's screens: holds the inflated view, binds its parts, then scales them to the
 * display. Sizes are designed for a display 720 pixels across its short side.
 */
public abstract class KZMobBaseView {
	protected Context mContext;
	protected View mView;
	protected int mViewHeight;

	public KZMobBaseView(Context context, View view) {
		mContext = context;
		mView = view;
		initListener();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float f = Math.min(dm.widthPixels, dm.heightPixels) / 720f;
		adjustViewsLayout(f, f);
	}

	protected abstract void initListener();

	protected void adjustViewsLayout(float f, float uwidth) {
	}
}
