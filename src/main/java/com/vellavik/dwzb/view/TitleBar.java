/*
 * Title bar layout whose back image and title text are child views found by id once inflation
 * finishes.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.live.R;

public class TitleBar extends RelativeLayout{

	private ImageView backView;
	private TextView titleView;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both lookups need children with R.id.back and R.id.title in the inflated XML. A TitleBar
		// built only in code never gets onFinishInflate, so both fields stay null and setTitle
		// cannot be used.
		backView = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
	}

	public void setTitle(String text){
		titleView.setText(text);
	}

	public ImageView getBack(){
		return backView;
	}
}
