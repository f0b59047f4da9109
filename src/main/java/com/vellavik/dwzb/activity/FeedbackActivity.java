/*
 * Sends free-text feedback to the server. While a request is in flight, a submit click only shows
 * a notice. Otherwise the trimmed text must be non-empty before submitFeedback raises the
 * in-flight flag, shows a wait dialog and posts the text. Both callbacks clear the flag, and
 * success closes the screen.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.net.api.HttpApi;

/**
 * 反馈页面
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

	private EditText feedbackInput;
	private View submitButton;
	private View backButton;

	private FeedbackActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.act_more_feedback);
		initViews();
	}

	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(activity);
		feedbackInput = (EditText) findViewById(R.id.feedback_edit);
		submitButton = findViewById(R.id.feedback_submit);
		submitButton.setOnClickListener(activity);
	}

	private void onSubmitClicked() {
		//有正在提交时
		if (isSubmitting) {
			CommonUtil.alert("反馈内容提交中...");
		}else{
			String content = feedbackInput.getText().toString().trim();
			//文字不能为空
			if (TextUtils.isEmpty(content)) {
				CommonUtil.alert("请填写反馈内容...");
				feedbackInput.requestFocus();
			}else{
				// content is already trimmed, so surrounding spaces are never sent.
				submitFeedback(content);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn_back:
			back(activity);
			break;
		case R.id.feedback_submit:
			onSubmitClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * Set before the request and cleared in both callbacks, so that at most one feedback request
	 * from this screen is pending at a time.
	 */
	boolean isSubmitting = false;
	private void submitFeedback(String content) {
		isSubmitting = true;
		showWaitDialog("提交中,请稍后...", true);
		HttpApi.addSuggest("addsuggest", content, new ApiCallback<IdentityResult>() {
			@Override
			public void onSuccess(IdentityResult result) {
				closeWaitDialog();
				isSubmitting = false;
				CommonUtil.alert("提交成功");
				finish();
			}

			@Override
			public void onFailure(int statusCode, String msg) {
				closeWaitDialog();
				isSubmitting = false;
				CommonUtil.alert(msg);
			}
		});
	}

}
