/*
 * Shrinks ViewPager pages toward minScale as they leave the centre, moving the pivot so each page
 * shrinks toward its neighbour. Pages beyond one page away stay at minScale.
 */
package com.jalbetec.live.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CenterScalePageTransformer extends BasePageTransformer {

	private float minScale = 0.85f;

	public CenterScalePageTransformer() {

	}

	public CenterScalePageTransformer(float minScale,
			ViewPager.PageTransformer defaultTransformer) {
		this.minScale = minScale;
		this.defaultTransformer = defaultTransformer;
	}

	public CenterScalePageTransformer(float minScale) {
		this(minScale, ScaleTransformer.instance);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void transformPageContent(View view, float position) {
		int pageWidth = view.getWidth();
		view.setPivotY(view.getHeight() / 2);
		view.setPivotX(pageWidth / 2);

		if (position < -1) {
			view.setScaleX(minScale);
			view.setScaleY(minScale);
			view.setPivotX(pageWidth);
		} else if (position <= 1) {
			if (position < 0) {
				// With minScale 0.85 and position -0.5, scale = 0.5 * 0.15 + 0.85 = 0.925 and
				// pivotX = 0.75 of the width. At -1 this gives minScale with the pivot at the
				// right edge, matching the branch above.
				float scaleFactor = (1 + position) * (1 - minScale) + minScale;
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setPivotX(pageWidth * ((-position) * .5f + .5f));
			} else {
				float scaleFactor = (1 - position) * (1 - minScale) + minScale;
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				// At position 0 the pivot is mid-width and the scale is 1. At 1 the pivot is 0 and
				// the scale is minScale, continuous with the last branch.
				view.setPivotX(pageWidth * ((1 - position) * .5f));
			}

		} else {
			view.setPivotX(0);
			view.setScaleX(minScale);
			view.setScaleY(minScale);
		}
	}

}
