/*
 * Resolves this package's resource ids by name and type through getIdentifier, using one shared
 * instance.
 */
package com.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按名称查找本应用的资源id，找不到时为0
 */
public class ResourceHelper {

	private static ResourceHelper instance;
	private Resources resources;
	private String packageName;

	private ResourceHelper(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	public static ResourceHelper getInstance(Context context) {
		// Built once from the first caller's application context; later context arguments are
		// ignored, so the instance never keeps an activity.
		if (instance == null) {
			instance = new ResourceHelper(context.getApplicationContext());
		}
		return instance;
	}

	public int getLayoutId(String name) {
		// The bare resource name is given, such as "activity_main", without any R.layout prefix.
		return resources.getIdentifier(name, "layout", packageName);
	}

	public int getId(String name) {
		return resources.getIdentifier(name, "id", packageName);
	}

	public int getDrawableId(String name) {
		return resources.getIdentifier(name, "drawable", packageName);
	}

	public int getStringId(String name) {
		return resources.getIdentifier(name, "string", packageName);
	}

	public int getAttrId(String name) {
		return resources.getIdentifier(name, "attr", packageName);
	}
}
