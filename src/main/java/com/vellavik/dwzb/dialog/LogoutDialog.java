/*
 * Tells the user they were signed out because the account logged in on another device or its
 * password was changed. show() overwrites the stored identity and fires a loginServer request
 * whose result is ignored. The cancel button also removes the identity, while the confirm button
 * only dismisses.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.LoginServerResult;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.net.api.HttpApi;

public class LogoutDialog extends Dialog {

	public LogoutDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_logout);
		initViews();
	}

	private void initViews() {
		// 弹窗组件
		TextView titleView = (TextView) findViewById(R.id.pop_title), contentView = (TextView) findViewById(R.id.pop_content);

		Button cancelButton = (Button) findViewById(R.id.pop_cancle), submitButton = (Button) findViewById(R.id.pop_submit);
		// The confirm label is set in code, so it overrides whatever text the layout gives this
		// button.
		submitButton.setText("确定");

		titleView.setText("下线通知");
		contentView.setText("您的账号在其他设备登录或密码已被修改，如非本人操作，则密码可能已泄露，建议立即修改密码。");

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// The identity is removed after dismiss. Only this button clears it; the submit
				// button leaves the value written in show().
				Constant.removeIdentity();
			}
		});

		// 确定按钮监听
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		Constant.setIdentity("");
		// Both callbacks are empty, so neither success nor failure changes the dialog or any state
		// here.
		HttpApi.loginServer("LONGINSERVER", new ApiCallback<LoginServerResult>() {
			@Override
			public void onSuccess(LoginServerResult result) {
			}

			@Override
			public void onFailure(int code, String msg) {

			}
		});
	}
}
