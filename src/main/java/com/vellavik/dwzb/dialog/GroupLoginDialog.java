/*
 * Shows a full-screen translucent login prompt over a LiveGroupActivity, where the user can pick a
 * third-party sign-in, the account login screen or the register screen. Each time show() runs, it
 * swaps in a portrait or landscape layout based on the activity's current fragment. It then
 * rebinds every button through initViews, so clicks always reach the views on screen. While the
 * dialog is up, the fragment's chat layout is hidden, and onStop makes it visible again. Every
 * handled click acts and then dismisses the dialog.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.ForceLoginAcitivty;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.activity.LoginActivity;

public class GroupLoginDialog extends Dialog implements View.OnClickListener {

	public LiveGroupActivity activity;

	private LinearLayout backgroundView;
	private RelativeLayout rootView;
	private ImageView weixinLoginButton;
	private ImageView weiboLoginButton;
	private Button registerButton;
	private Button loginButton;
	private ImageView qqLoginButton;
	private ImageView vellavikLoginButton;

	public GroupLoginDialog(LiveGroupActivity activity) {
		// The translucent no-title theme lets the layout's own background cover the screen instead
		// of a framed dialog window.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);
		initViews();
	}

	@Override
	public void show() {
		super.show();

		// This runs after super.show(), so onCreate has already set the portrait layout, and the
		// layout chosen here replaces it. initViews must follow each setContentView because the
		// old view references and their listeners belong to the discarded hierarchy.
		if (activity.currentFragment.isPortrait()) {
			setContentView(R.layout.dialog_login);
			initViews();
		} else {
			setContentView(R.layout.dialog_login_land);
			initViews();
		}
		if (activity.currentFragment.chatLayout != null) {
			activity.currentFragment.chatLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		backgroundView = (LinearLayout) findViewById(R.id.background);
		rootView = (RelativeLayout) findViewById(R.id.rootview);
		rootView.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.register);
		registerButton.setOnClickListener(this);

		qqLoginButton = (ImageView) findViewById(R.id.btn_qq_login);
		qqLoginButton.setOnClickListener(this);
		weiboLoginButton = (ImageView) findViewById(R.id.btn_weibo_login);
		weiboLoginButton.setOnClickListener(this);
		weixinLoginButton = (ImageView) findViewById(R.id.btn_weixin_login);
		weixinLoginButton.setOnClickListener(this);
		vellavikLoginButton = (ImageView) findViewById(R.id.btn_vellavik_login);
		vellavikLoginButton.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (activity.currentFragment.chatLayout != null) {
			activity.currentFragment.chatLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the outer root view closes the dialog, so tapping around the buttons works as
		// cancel.
		case R.id.rootview:
			dismiss();
			break;
		case R.id.btn_vellavik_login:
			activity.authorize("kz");
			dismiss();
			break;
		case R.id.btn_weixin_login:
			activity.authorize("weixin");
			dismiss();
			break;
		case R.id.btn_weibo_login:
			activity.authorize("sina");
			dismiss();
			break;
		case R.id.btn_qq_login:
			activity.authorize("qq");
			dismiss();
			break;
		case R.id.login:
			activity.startActivity(new Intent(activity, ForceLoginAcitivty.class));
			dismiss();
			break;
		// Register opens LoginActivity with a string extra "flag" set to "1". The login case opens
		// a different screen with no extras.
		case R.id.register:
			Intent it = new Intent(activity, LoginActivity.class);
			it.putExtra("flag", "1");
			activity.startActivity(it);
			dismiss();
			break;

		default:
			break;
		}
	}
}
