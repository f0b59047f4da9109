/*
 * Looks up resource ids by name for layouts, view ids, drawables, attributes and strings. Each
 * method gets the ResourceHelper instance for the given context and hands it the lookup for that
 * kind of resource.
 */
package com.common.util;

import android.content.Context;

public class IDHelper {
	public static int getLayout(Context context, String fileName) {
		ResourceHelper helper = ResourceHelper.getInstance(context);
		return helper.getLayoutId(fileName);
	}

	public static int getViewID(Context context, String fileName) {
		ResourceHelper helper = ResourceHelper.getInstance(context);
		return helper.getId(fileName);
	}

	public static int getDrawable(Context context, String fileName) {
		ResourceHelper helper = ResourceHelper.getInstance(context);
		return helper.getDrawableId(fileName);
	}

	public static int getAttr(Context context, String fileName) {
		ResourceHelper helper = ResourceHelper.getInstance(context);
		return helper.getAttrId(fileName);
	}
	public static int getString(Context context, String fileName) {
		ResourceHelper helper = ResourceHelper.getInstance(context);
		return helper.getStringId(fileName);
	}
}
