/*
 * Changes the account's bound phone number through an SMS code. The current number is read from
 * the shared identity once in onCreate and shown on each onResume. A send click checks the new
 * number, rejects it when it equals the displayed number and requests a "bind" code. Success
 * starts a 60 second countdown that locks the send button and the phone field. A submit click
 * checks the number and code and calls the change-phone request, which on success updates the
 * shared identity and the stored phone and then leaves the screen.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.net.api.HttpApi;

/**
 * 绑定手机号页面
 * 
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{


	/**
	 * A snapshot of Constant.identity taken in onCreate. When it is null, onResume leaves the
	 * bound-number label untouched.
	 */
	private Identity currentIdentity;

	private TextView boundPhoneText;
	private EditText phoneInput;
	private EditText codeInput;
	private Button sendCodeButton;
	private Button submitButton;
	private View backButton;

	private BindPhoneActivity activity;
	private boolean isCountingDown = false;
	private PhoneCountdownTimer countdownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.act_bind_phone);
		currentIdentity = Constant.identity;
		initViews();
	}

	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(activity);
		boundPhoneText = (TextView) findViewById(R.id.binded_phonenum);
		phoneInput = (EditText) findViewById(R.id.bind_phone);
		codeInput = (EditText) findViewById(R.id.bind_checkcode);
		sendCodeButton = (Button) findViewById(R.id.bind_getcheckcode);
		submitButton = (Button) findViewById(R.id.bind_submit);
		sendCodeButton.setOnClickListener(activity);
		submitButton.setOnClickListener(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentIdentity != null) {
			// A null or empty mobile number shows as "". The equality check in onSendCodeClicked
			// then never matches, because the input is already known to be non-empty there.
			boundPhoneText.setText(TextUtils.isEmpty(currentIdentity.getMobilephone()) ? "" : currentIdentity.getMobilephone());
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops tick callbacks from updating views after the screen is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn_back: back(activity); break;
		case R.id.bind_getcheckcode: onSendCodeClicked(); break;
		case R.id.bind_submit: onSubmitClicked();break;
		default: break;
		}
	}

	/**
	 * 发送验证码前的动作
	 */
	private void onSendCodeClicked() {
		// A valid number is trimmed, non-empty, at least 11 characters and starts with "1"; there
		// is no upper length bound.
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			CommonUtil.alert("请输入手机号码!");
			phoneInput.requestFocus();
		} else if (phone.length() < 11 || (!phone.startsWith("1"))) {
			CommonUtil.alert("请正确输入手机号码!");
			phoneInput.requestFocus();
		} else if(phone.equals(boundPhoneText.getText().toString())){
			CommonUtil.alert("新手机号和当前绑定手机号一致！");
			phoneInput.requestFocus();
		} else {
			Utils.hideCurrActivitySoftInput(activity);
			//发送短信
			sendSmsCode(phone);

		}
	}

	/**
	 * 提交时的动作
	 */
	private void onSubmitClicked() {
		// Runs the same phone checks as before sending, followed by a check for a non-empty
		// trimmed code.
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			CommonUtil.alert("请输入手机号码!");
			phoneInput.requestFocus();
		} else if (phone.length() < 11 || (!phone.startsWith("1"))) {
			CommonUtil.alert("请正确输入手机号码!");
			phoneInput.requestFocus();
		} else {
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				CommonUtil.alert("请输入短信验证码!");
				codeInput.requestFocus();
			} else {
				//提交前先关闭键盘
				Utils.hideCurrActivitySoftInput(activity);
				changePhone(phone, code);
			}
		}
	}

	private void startCountdown() {
		isCountingDown = true;
		// On finish, the listener restores the button label, clickability and background and
		// re-enables the phone field.
		PhoneCountdownTimer timer = new PhoneCountdownTimer(new PhoneCountdownListener() {
			@Override
			public void onTick(int btnText) {

				sendCodeButton.setText("等待" + btnText + "秒");

			}
			@Override
			public void onFinish() {
				isCountingDown = false;
				sendCodeButton.setText("获取验证码");
				sendCodeButton.setClickable(true);
				phoneInput.setEnabled(true);
				sendCodeButton.setBackgroundResource(R.drawable.btn_task_s_shape);
			}
		});
		timer.start();
		countdownTimer = timer;
		// Blocked with setClickable, not setEnabled. onFinish undoes all three of these changes.
		sendCodeButton.setClickable(false);
		phoneInput.setEnabled(false);
		sendCodeButton.setBackgroundResource(R.drawable.btn_task_d_shape);
	}

	interface PhoneCountdownListener{
		void onTick(int btnText);
		void onFinish();
	}

	class PhoneCountdownTimer extends CountDownTimer{

		private PhoneCountdownListener listener;
		public PhoneCountdownTimer(PhoneCountdownListener listener) {
			// Runs 60000 ms with 1000 ms ticks. The label counts ticks, so the first tick shows 59
			// and the tenth shows 50.
			super(60 * 1000, 1000);
			this.listener = listener;
		}
		private int tickCount = 0;

		@Override
		public void onFinish() {
			// Resetting lets this timer instance restart from 59.
			tickCount = 0;
			listener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tickCount ++;
			listener.onTick(60 - tickCount);
		}

	}

	private void sendSmsCode(String phone) {
		showWaitDialog("正在获取验证码,请稍后...", true);
		// Uses the same "bind" code purpose as the bind-new-phone screen. The countdown starts
		// only on success, so a failure allows an immediate retry.
		HttpApi.sendSms("sendsms", phone, "bind", new ApiCallback<IdentityResult>() {

			@Override
			public void onSuccess(IdentityResult result) {
				Logger.log("sendsms ----------- mIdentity-----------------------------" + result.getIdentity_obj().getId());
				closeWaitDialog();
				startCountdown();
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				closeWaitDialog();
				CommonUtil.alert(error_msg);
			}
		});
	}


	/**
	 * phone is final for the success callback, which writes it into the locally stored identity.
	 */
	private void changePhone(final String phone, String checkCode) {
		showWaitDialog("正在提交信息,请稍后...", true);
		HttpApi.changePhone("changephone", phone, checkCode, new ApiCallback<IdentityResult>() {

			@Override
			public void onSuccess(IdentityResult result) {
				Logger.log("changephone ----------- mIdentity-----------------------------" + result.getIdentity_obj().getId());
				// The server's identity replaces the shared Constant.identity, and then the local
				// copy's phone is set to the submitted number before going back.
				Constant.identity = result.getIdentity_obj();
				closeWaitDialog();

				CommonUtil.alert("更换手机号成功!");

				//更改本地存储的用户信息
				Constant.getLocalIdentity().setMobilephone(phone);

				back(activity);
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				closeWaitDialog();
				CommonUtil.alert(error_msg);
			}
		});
	}

}
