/*
 * Lets a user attach a phone number to the account through an SMS code. A click on the send button
 * checks the number and requests a code with the "bind" purpose. Only when the server accepts does
 * a 60 second countdown start, and it locks both the send button and the phone field. A click on
 * submit checks the number again and posts it with the code; on success the shared identity and
 * the locally stored phone number are updated and the screen closes. The countdown timer is the
 * one piece of state that outlives a request, so onDestroy cancels it.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.net.api.HttpApi;

/**
 * 绑定新手机页面
 * 
 */
public class BindNewPhoneActivity extends BaseActivity implements View.OnClickListener{


	private EditText phoneInput;
	private EditText checkCodeInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private Button sendCodeButton;
	private Button submitButton;
	private View backButton;

	/**
	 * Holds this instance so click wiring and the anonymous callbacks can pass the activity
	 * itself; it is set first in onCreate because initViews reads it.
	 */
	private BindNewPhoneActivity activity;
	private boolean isCountingDown = false;
	/**
	 * Kept only so onDestroy can cancel the running countdown; it is replaced each time a code is
	 * sent successfully.
	 */
	private NewPhoneCountdownTimer countdownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.act_bind_new_phone);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls, which would otherwise write to the
		// views of a destroyed screen.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated layout; back, send and
	 * submit all route to onClick.
	 */
	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(activity);
		phoneInput = (EditText) findViewById(R.id.bind_phone);
		checkCodeInput = (EditText) findViewById(R.id.bind_checkcode);
		passwordInput = (EditText) findViewById(R.id.password);
		confirmPasswordInput = (EditText) findViewById(R.id.password_comfig);
		sendCodeButton = (Button) findViewById(R.id.bind_getcheckcode);
		submitButton = (Button) findViewById(R.id.bind_submit);
		sendCodeButton.setOnClickListener(activity);
		submitButton.setOnClickListener(activity);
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
		// A valid number is trimmed, non-empty, at least 11 characters and starts with "1". For
		// example "10000000000" passes and "2000000000" fails, while a 12-digit "100000000000"
		// also passes because only a lower bound is checked.
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			CommonUtil.alert("请输入手机号码!");
			phoneInput.requestFocus();
		} else if (phone.length() < 11 || (!phone.startsWith("1"))) {
			CommonUtil.alert("请正确输入手机号码!");
			phoneInput.requestFocus();
		} else {
			Utils.hideCurrActivitySoftInput(activity);
			sendSmsCode(phone);
		}
	}

	/**
	 * 提交时的动作
	 */
	private void onSubmitClicked() {
		// Repeats the phone checks of onSendCodeClicked, then requires a non-empty trimmed code;
		// the code's value is judged only by the server.
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			CommonUtil.alert("请输入手机号码!");
			phoneInput.requestFocus();
		} else if (phone.length() < 11 || (!phone.startsWith("1"))) {
			CommonUtil.alert("请正确输入手机号码!");
			phoneInput.requestFocus();
		} else {
			String checkCode = checkCodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(checkCode)) {
				CommonUtil.alert("请输入短信验证码!");
				checkCodeInput.requestFocus();
			} else {
				//提交前先关闭键盘
				Utils.hideCurrActivitySoftInput(activity);
				submitNewPhone(phone, checkCode);
			}
		}
	}

	private void startCountdown() {
		isCountingDown = true;
		// The listener turns the timer's ticks into button text, and on finish it restores the
		// label, clickability and background of the button and re-enables the phone field.
		NewPhoneCountdownTimer timer = new NewPhoneCountdownTimer(new NewPhoneCountdownListener() {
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
		// Clicks are blocked with setClickable rather than setEnabled. onFinish reverses each of
		// these three changes.
		sendCodeButton.setClickable(false);
		phoneInput.setEnabled(false);
		sendCodeButton.setBackgroundResource(R.drawable.btn_task_d_shape);
	}

	interface NewPhoneCountdownListener{
		void onTick(int btnText);
		void onFinish();
	}

	class NewPhoneCountdownTimer extends CountDownTimer{

		private NewPhoneCountdownListener listener;
		public NewPhoneCountdownTimer(NewPhoneCountdownListener listener) {
			// Runs 60000 ms in total with a tick every 1000 ms. The label comes from counting
			// ticks, not from millisUntilFinished, so the first tick shows 59 and the tenth shows
			// 50.
			super(60 * 1000, 1000);
			this.listener = listener;
		}
		private int tickCount = 0;

		@Override
		public void onFinish() {
			// Resetting lets the same timer instance start again and count from 59.
			tickCount = 0;
			listener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tickCount ++;
			listener.onTick(60 - tickCount);
		}
	}

	/**
	 * 请求后台发送手机短信验证码
	 */
	private void sendSmsCode(String phone) {
		showWaitDialog("正在获取验证码,请稍后...", true);
		// The countdown starts only in onSuccess, so a failed request leaves the button usable for
		// an immediate retry.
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
	 * 提交新手机号
	 */
	private void submitNewPhone(final String phone, String checkCode) {
		showWaitDialog("正在提交信息,请稍后...", true);
		// phone is final because the success callback writes it into the locally stored identity.
		HttpApi.bindPhone("phonebind", phone, checkCode, new ApiCallback<IdentityResult>() {

			@Override
			public void onSuccess(IdentityResult result) {
				Logger.log("phonebind ----------- mIdentity-----------------------------" + result.getIdentity_obj().getId());
				// The server's identity replaces the shared Constant.identity, and then the local
				// copy's phone is set to the submitted number before the screen closes.
				Constant.identity = result.getIdentity_obj();
				closeWaitDialog();

				CommonUtil.alert("绑定手机号成功!");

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
