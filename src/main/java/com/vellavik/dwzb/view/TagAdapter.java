package com.vellavik.dwzb.view;

import android.view.View;

/**
 * Items of a FlowLayout; getView builds the tag view of one item.
 */
public abstract class TagAdapter<T> {

	private T[] datas;

	public TagAdapter(T[] datas) {
		this.datas = datas;
	}

	public int getCount() {
		return datas == null ? 0 : datas.length;
	}

	public T getItem(int position) {
		return datas[position];
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
