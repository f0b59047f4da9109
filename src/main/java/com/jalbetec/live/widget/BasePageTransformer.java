/*
 * Applies the shared default page transform first and then the subclass's own content transform
 * for each page position; setting defaultTransformer to null leaves only the subclass step.
 */
package com.jalbetec.live.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

	protected ViewPager.PageTransformer defaultTransformer = ScaleTransformer.instance;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void transformPage(View page, float position) {
		if(defaultTransformer != null)
			defaultTransformer.transformPage(page, position);
		transformPageContent(page, position);		
	}
	
	protected abstract void transformPageContent(View page, float position);
}
