/*
 * Ignores the page position and sets every page's horizontal scale to 0.999.
 */
package com.jalbetec.live.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer {

	/**
	 * CenterScalePageTransformer's one-argument constructor passes this shared instance as its
	 * default transformer.
	 */
	public static final ViewPager.PageTransformer instance = new ScaleTransformer();

	@Override
	public void transformPage(View page, float position) {
		page.setScaleX(0.999f);
	}
}
