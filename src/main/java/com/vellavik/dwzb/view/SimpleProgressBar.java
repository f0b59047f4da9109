/*
 * A ProgressBar in the platform's default progress bar style, set to indeterminate, so it shows
 * ongoing work with no progress value.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator shown while a room list loads.
 */
public class SimpleProgressBar extends ProgressBar {

	public SimpleProgressBar(Context context) {
		this(context, null);
	}

	public SimpleProgressBar(Context context, AttributeSet attrs) {
		// Passing the style attribute keeps the platform's default look whether the bar is
		// inflated or built in code.
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	public SimpleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIndeterminate(true);
	}
}
