/*
 * Shows the loading layout in a translucent dialog with no title, attached to the given activity;
 * the caller shows and dismisses it.
 */
package com.vellavik.dwzb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.jalbetec.live.R;

/**
 * 加载中Dialog
 * 
 */
public class LoadingDialog extends Dialog{

	public LoadingDialog(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
	}

}
