package com.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalbetec.live.R;

/**
 * Slim base of the screens that draw their own title bar: the context, page changes with the
 * slide animations, and a wait dialog.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected Context context;
	private ProgressDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	/**
	 * Closes the given screen, sliding back to the right.
	 */
	public void back(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Opens the next screen, sliding in from the right.
	 */
	public void next(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void showWaitDialog(String msg, boolean cancelable) {
		closeWaitDialog();
		waitDialog = ProgressDialog.show(this, null, msg, true, cancelable);
	}

	public void closeWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = null;
	}

	/**
	 * A full-screen popup that dims what is behind a confirm panel.
	 */
	public static PopupWindow createConfirmPopupWindow4panel(View contentView, boolean focusable) {
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, focusable);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
		return popupWindow;
	}
}
