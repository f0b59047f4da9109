/*
 * Inflates a layout once at construction with no parent and keeps its root, so callers and
 * subclasses can fetch children by id with an unchecked generic cast.
 */
package com.jalbetec.live.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseInflatedView {
	View rootView;
	Context context;

	public BaseInflatedView(Context context, int layoutId) {
		this.context = context;
		rootView = LayoutInflater.from(this.context).inflate(layoutId, null);
	}

	public View getRootView() {
		return rootView;
	}

	public <T extends View> T findView(int rsId){
		return (T) rootView.findViewById(rsId);
	}
}
