/*
 * Hosts the passport login view inside a dialog and runs a chain of requests for it. A logon click
 * shows a progress dialog and sends the logon. Every reply comes back through RecvResponse, is
 * moved to the main thread, and is dispatched by request type in handleResponse. A successful
 * logon leads to token validation, and a valid token saves the account, closes the dialog and
 * passes the uid to the interface stored in KZMobGameInstance. The account name and token id come
 * from KZMobGameInstance's static fields.
 */
package com.vellavik.othersdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vellavik.othersdk.network.KZSDKRequest;
import com.vellavik.othersdk.utils.KZSDKResourceReader;
import com.vellavik.othersdk.utils.XmlParserUtils;
import com.vellavik.othersdk.views.KZPassLogonView;

/**
 * The passport login dialog. A logon returns a token, the token is validated into the account's
 * uid, and the uid with the account name goes to the KZMobGameInterface. Too many wrong
 * passwords make the server ask for the code shown in an image.
 */
public class KZMobGameDialog extends Dialog implements KZPassLogonView.KZPassLogonViewListener,
		KZSDKRequest.RequestDataCallback {

	public interface KZMobGameInterface {
		/**
		 * Gets the uid returned by token validation together with the account name.
		 */
		void onReceiveToken(String uid, String accountName);
	}

	private Activity mActivity;
	private KZPassLogonView mLogonView;
	/**
	 * Shown from the logon click until the logon fails or validation answers. Back cannot cancel
	 * it.
	 */
	private Dialog mProgress;
	private KZSDKRequest mRequest = new KZSDKRequest();
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public KZMobGameDialog(Activity activity) {
		super(activity, KZSDKResourceReader.getStyleId(activity, "KZMobGameDialog"));
		mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KZSDKResourceReader.getLayoutId(mActivity, "kz_dialog_mob_game"));
		ViewGroup content = (ViewGroup) findViewById(KZSDKResourceReader.getId(mActivity, "kz_dialog_mob_game_content"));
		// Inflated with the content container as parent for its layout params, then wrapped by
		// KZPassLogonView, which reports clicks back to this dialog.
		View view = LayoutInflater.from(mActivity).inflate(KZSDKResourceReader.getLayoutId(mActivity, "kz_view_passport_login"), content, false);
		content.addView(view);
		mLogonView = new KZPassLogonView(mActivity, view);
		mLogonView.setListener(this);

		mProgress = new Dialog(mActivity, KZSDKResourceReader.getStyleId(mActivity, "KZMobGameDialog"));
		mProgress.setContentView(KZSDKResourceReader.getLayoutId(mActivity, "kz_dialog_custom_progress"));
		mProgress.setCancelable(false);
	}

	@Override
	public void OnPassLogonClick(String username, String passwd, String code) {
		// Shown before the request is sent, so it is already visible whichever path the reply
		// takes.
		mProgress.show();
		mRequest.Logon(this, username, passwd, code);
	}

	@Override
	public void OnPassLogonBackClick() {
		dismiss();
	}

	@Override
	public void OnPassLogonForgetPwdClick(String pwd) {
	}

	@Override
	public void OnPassLogonGetImageCode() {
		// Also called after a logon reply that asks for the image code or rejects it, to fetch a
		// new image.
		mRequest.CreateSMSCodeImg(this, KZMobGameInstance.accountName, KZMobGameInstance.tokenId);
	}

	/**
	 * Runs on the request thread; the answer is handled on the main thread.
	 */
	@Override
	public void RecvResponse(final int errorCode, final int requestType, final String response) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				handleResponse(errorCode, requestType, response);
			}
		});
	}

	private void handleResponse(int errorCode, int requestType, String response) {
		// Any transport failure ends the flow here with a network toast, whatever the request
		// type.
		if (errorCode != KZSDKRequest.REQUEST_ERROR_SUCC) {
			mProgress.dismiss();
			toast("网络异常，请稍后再试");
			return;
		}
		switch (requestType) {
		case KZSDKRequest.REQUEST_TYPE_LOGIN:
			int result = XmlParserUtils.getLoginResponse1(response);
			if (result == XmlParserUtils.REQUEST_SUCCESS) {
				// The progress dialog stays up on success, because the validation reply dismisses
				// it.
				mRequest.validateToken(this, KZMobGameInstance.tokenId);
				return;
			}
			mProgress.dismiss();
			if (result == XmlParserUtils.NEED_REQUEST_CODE) {
				toast("请输入验证码");
				// A missing code and a wrong code both fetch a new image code so the user can try
				// again.
				OnPassLogonGetImageCode();
			} else if (result == XmlParserUtils.CODE_ERROR) {
				toast("验证码错误");
				OnPassLogonGetImageCode();
			} else if (result == XmlParserUtils.EXCEED_COUNT || result == XmlParserUtils.USER_EXCEED_COUNT) {
				toast("登录错误次数过多，请稍后再试");
			} else {
				toast("用户名或密码错误");
			}
			break;
		// Image-code replies leave the progress dialog alone; the logon branch has already closed
		// it.
		case KZSDKRequest.REQUEST_TYPE_CREATE_CODE_IMG:
			String image = XmlParserUtils.getRequestCode(response);
			if (image == null || XmlParserUtils.GET_CODE_ERROR.equals(image)) {
				toast("获取验证码失败");
			} else if (XmlParserUtils.GET_EXCEED_COUNT.equals(image)) {
				toast("登录错误次数过多，请稍后再试");
			} else {
				mLogonView.setCodeImage(image);
			}
			break;
		case KZSDKRequest.REQUEST_TYPE_VALIDATE_TOKEN:
			mProgress.dismiss();
			if (XmlParserUtils.getDocflag(response)) {
				String uid = XmlParserUtils.getXmlParserNoticedate(response);
				// Only the account name is saved, and the other two values are null.
				KZMobGameInstance.getStore().saveAccount(KZMobGameInstance.accountName, null, null);
				dismiss();
				// With no interface set, the dialog still closes and the result is dropped.
				if (KZMobGameInstance.mInterface != null) {
					KZMobGameInstance.mInterface.onReceiveToken(uid, KZMobGameInstance.accountName);
				}
			} else {
				toast("登录验证失败，请重新登录");
			}
			break;
		}
	}

	private void toast(String text) {
		Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
	}
}
