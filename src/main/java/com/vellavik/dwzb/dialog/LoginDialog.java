/*
 * Offers the same login choices as the group variant, but in a standard-themed dialog owned by a
 * LiveGroupActivity. While showing, it hides the fragment's uiParent as well as its chat layout.
 * show() picks the portrait or landscape layout from the current fragment and rebinds all buttons
 * through initViews. Restoring the views is split: dismiss() brings uiParent back only when the
 * fragment is not hidden, and onStop() brings the chat layout back. Both the login and register
 * buttons open ForceLoginAcitivty.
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

public class LoginDialog extends Dialog implements View.OnClickListener {

	public LiveGroupActivity activity;

	private LinearLayout backgroundView;
	private RelativeLayout rootView;
	private ImageView weixinLoginButton;
	private ImageView weiboLoginButton;
	private Button registerButton;
	private Button loginButton;
	private ImageView qqLoginButton;
	private ImageView vellavikLoginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);
		initViews();
	}

	@Override
	public void show() {
		super.show();

		// This runs after super.show(), so the layout chosen here replaces the one set in
		// onCreate. initViews is repeated because setContentView discards the previously bound
		// views and listeners.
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
		if (activity.currentFragment.uiParent != null) {
			activity.currentFragment.uiParent.setVisibility(View.GONE);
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
	public void dismiss() {
		super.dismiss();
		// uiParent is restored only while the fragment is visible; a hidden fragment keeps it
		// gone.
		if (activity.currentFragment.uiParent != null && !activity.currentFragment.isHidden()) {
			activity.currentFragment.uiParent.setVisibility(View.VISIBLE);
		}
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
		case R.id.rootview:
			dismiss();
			break;
		case R.id.btn_vellavik_login:
			// Each provider button passes its own key to activity.authorize and then closes the
			// dialog. Closing goes through the overridden dismiss, which also restores uiParent.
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
		case R.id.register:
			activity.startActivity(new Intent(activity, ForceLoginAcitivty.class));
			dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * The constructor is protected, so only this package and subclasses can create the dialog. It
	 * uses the default dialog theme, unlike the translucent full-screen group variant.
	 */
	protected LoginDialog(LiveGroupActivity activity) {
		super(activity);
		this.activity = activity;
	}

}
