package com.vellavik.dwzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the old room's overlay; the room slides it aside with its layout params and animators.
 */
public class MoveLayout extends RelativeLayout {

	public MoveLayout(Context context) {
		super(context);
	}

	public MoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoveLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
