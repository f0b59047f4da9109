/*
 * On WeChat's callback screen, an exception from the base onCreate is logged and the activity
 * finishes.
 */
package com.jalbetec.live.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		try {
			super.onCreate(bundle);
		} catch (Exception e) {
			Log.e("TAG", e.toString());
			finish();
		}
	}
}
