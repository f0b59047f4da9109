/*
 * Receives WeChat payment results. It hands the launching intent to the API with itself as
 * handler, then broadcasts success inside the app and always closes itself.
 */
package com.jalbetec.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay_results);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only replaces the intent that getIntent returns; it is not passed to handleIntent here.
		setIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 微信支付的回调
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				Intent intent = new Intent();
				intent.setAction("wxpay_success");
				// Limiting the broadcast to this package keeps the "wxpay_success" action inside
				// the app. A nonzero errCode only shows the failure toast.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			}

		}
		// Finishes after every response, whether success, failure or an ignored type.
		finish();
	}
}
