/*
 * Demo screen for the SDK. It inflates its layout and views by resource name, turns on debug mode,
 * initializes KZMobGameInstance with this activity and registers itself as the token listener. The
 * button then opens the SDK dialog, and the result comes back through onReceiveToken.
 */
package com.vellavik.othersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.othersdk.utils.KZSDKResourceReader;

public class KZStartActivity extends Activity implements KZMobGameDialog.KZMobGameInterface {
	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(KZSDKResourceReader.getLayoutId(this, "kz_activity_mob_game"));
		Button btn = (Button) findViewById(KZSDKResourceReader.getId(this, "button1"));
		// Views are looked up by name through KZSDKResourceReader, so the layout must define
		// button1 and start_text, or findViewById returns null.
		tv =(TextView) findViewById(KZSDKResourceReader.getId(this, "start_text"));
		KZMobGameInstance.DEBUG(true);
		KZMobGameInstance.initKZMobGameInstance(this);
		KZMobGameInstance.setKZMobGameInterface(this);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KZMobGameInstance.startDialog(KZStartActivity.this);
			}
		});

	}

	protected void onStop() {
		super.onStop();
	}

	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Writes the token and account name to the log, a toast and the text view.
	 */
	@Override
	public void onReceiveToken(String tokenId, String uId) {
		Log.e("onReceiveToken", "tokenId == " + tokenId + " &  accountName==" + uId);

		Toast.makeText(this, "uId ==" + tokenId + "accountName == " + uId, Toast.LENGTH_LONG).show();
		tv.setText("tokenId == " + tokenId + "  accountName==" + uId);
	}

}
