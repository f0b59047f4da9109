/*
 * Asks the system for a set of runtime permissions on behalf of a calling activity and reports the
 * outcome as a result code. start packs the permission names into the launching intent. onCreate
 * reads them back and either requests them or, if none is lacking, finishes at once.
 * onRequestPermissionsResult maps the grant array to granted or denied. Both paths end in
 * finishWith, which sets the result before finishing so the caller sees it in onActivityResult.
 */
package com.vellavik.dwzb.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.common.util.PermissionsChecker;
import com.jalbetec.live.R;

/**
 * 申请运行时权限的页面：全部授予时以结果码0返回，否则以1返回
 */
public class PermissionsActivity extends Activity {

	/**
	 * Result codes the caller receives in onActivityResult; they are independent of the request
	 * code the caller passes to start.
	 */
	private static final int PERMISSIONS_GRANTED = 0;
	private static final int PERMISSIONS_DENIED = 1;
	private static final int PERMISSION_REQUEST_CODE = 0;
	private static final String EXTRA_PERMISSIONS = "extra_permissions";

	public static void start(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permissions);
		// Skipped when the activity is recreated from saved state, so a request already in
		// progress is not issued a second time.
		if (savedInstanceState == null) {
			String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
			if (new PermissionsChecker(this).lacksPermissions(permissions)) {
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
			} else {
				finishWith(PERMISSIONS_GRANTED);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_REQUEST_CODE) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					finishWith(PERMISSIONS_DENIED);
					return;
				}
			}
			// An empty grant array is treated as denied rather than granted; the system delivers
			// an empty array when the request is cancelled.
			finishWith(grantResults.length > 0 ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
		}
	}

	private void finishWith(int resultCode) {
		setResult(resultCode);
		finish();
	}
}
