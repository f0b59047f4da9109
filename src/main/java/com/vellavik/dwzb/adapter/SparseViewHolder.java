/*
 * Wraps a RecyclerView item view and keeps its context, the view itself and an empty SparseArray
 * of views. create is a static shortcut for the constructor.
 */
package com.vellavik.dwzb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class SparseViewHolder extends RecyclerView.ViewHolder {

	private Context context;
	private View view;
	private SparseArray<View> views;

	public SparseViewHolder(Context context, View itemView) {

		super(itemView);
		this.context = context;
		this.view = itemView;
		this.views = new SparseArray<View>();
	}

	public static SparseViewHolder create(Context context, View itemView) {
		return new SparseViewHolder(context, itemView);
	}
}
