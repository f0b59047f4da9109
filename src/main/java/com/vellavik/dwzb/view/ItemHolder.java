package com.vellavik.dwzb.view;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView makes the page's view, bindView fills it with the item at position.
 */
public interface ItemHolder<T> {
	View createView(Context context);

	void bindView(Context context, int position, T data);
}
