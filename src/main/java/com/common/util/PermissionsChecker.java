/*
 * Answers whether any of a set of runtime permissions is still denied, checked against the
 * application context taken in the constructor.
 */
package com.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 6.0 运行时权限检查
 */
public class PermissionsChecker {

	private final Context context;

	public PermissionsChecker(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 只要有一个权限未授予就返回true
	 */
	public boolean lacksPermissions(String... permissions) {
		// An empty list returns false.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
