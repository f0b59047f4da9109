/*
 * A progress dialog on top of BaseDialog: it supplies the layout, binds an image and a text view
 * in initViews, and offers chained calls that start the image's frame animation, show the dialog
 * and dismiss it.
 */
package com.vellavik.dwzb.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.dialog.BaseDialog;

public class LoadingDialog extends BaseDialog {
	
	private ImageView progressImage;
	private TextView messageText;
	
	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.default_progress;
	}

	@Override
	public void initViews() {
		progressImage = (ImageView)findView(R.id.progress);
		messageText = (TextView)findView(R.id.text);
	}
	
	public LoadingDialog startAnimation() {
		// The progress image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException. progressImage is set only in initViews, so that must have run first.
		AnimationDrawable animationDrawable = ((AnimationDrawable) progressImage.getBackground());
		animationDrawable.start();
		return this;
	}

	public LoadingDialog showWithAnimation() {
		startAnimation();
		show();
		return this;
	}
	
	public LoadingDialog dismissDialog() {
		dismiss();
		return this;
	}
}
