/*
 * Stacks a 40 dp square picture above a small centred text label in a vertical layout. It is
 * filled through two setters: one sets the label, and the other hands the address to ImageLoader2
 * with the icon options so the picture is loaded into the image view.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;

/**
 * One day of the sign-in calendar: the day's reward picture (a path on the image server) over its
 * day label.
 */
public class SignContentView extends LinearLayout {

	private ImageView imageView;
	private TextView dayText;

	public SignContentView(Context context) {
		this(context, null);
	}

	public SignContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SignContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// 40 dp converted to pixels by screen density.
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(size, size));
		dayText = new TextView(context);
		// Plain setTextSize uses sp units, so the label is 11 sp.
		dayText.setTextSize(11);
		dayText.setGravity(Gravity.CENTER);
		addView(dayText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setDayText(String text) {
		dayText.setText(text);
	}

	public void setImageViewBg(String url) {
		ImageLoader2.display(getContext(), url, imageView, ImageOptions.ICON_OPTIONS);
	}
}
