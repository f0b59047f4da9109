/*
 * Dialog on the platform's translucent no-title theme whose window is fully configured in the
 * constructor: the title feature is removed, the layout is set and two window flags are added.
 * onCreate calls initContent, while show and onStop just defer to Dialog.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class TranslucentDialog extends Dialog implements View.OnClickListener {

	private Context context;

	public TranslucentDialog(final Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		// Window features must be requested before any content is set, which is why this call sits
		// in the constructor.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setLayout(-1, -1);
		// Each call passes the same value as both flag and mask, so only that bit is switched on
		// and the window's other flags stay unchanged.
		this.getWindow().setFlags(0x00000020, 0x00000020);
		this.getWindow().setFlags(0x00040000, 0x00040000);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initContent() {

	}

	@Override
	public void onClick(View v) {

	}
}
