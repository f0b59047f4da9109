/*
 * Wraps a layout inflated from a given id and exposes its cover image and two text lines. It
 * toggles the whole card and switches which one text line shows.
 */
package com.jalbetec.live.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.live.R;

public class FlipCardView {
	Context context;

	public View rootView;
	public ImageView coverView;// 封面图
	// textView
	public TextView flipTopText;
	public TextView flipBottomText;

	public FlipCardView(Context context, int layoutID) {
		this.context = context;
		// Inflated without a parent, so rootView appears only after the caller adds it somewhere.
		rootView = LayoutInflater.from(this.context).inflate(layoutID, null);
		coverView = (ImageView) findView(R.id.cover);
		flipTopText = (TextView) findView(R.id.fliptoptext);
		flipBottomText = (TextView) findView(R.id.flipbottomtext);
	}

	public void hide() {
		// The card uses INVISIBLE and keeps its layout space, while the text lines use GONE so
		// only the shown line takes space. Each setter is skipped when the state already matches.
		if (rootView.getVisibility() != View.INVISIBLE) {
			rootView.setVisibility(View.INVISIBLE);
		}
	}

	public void show() {
		if (rootView.getVisibility() != View.VISIBLE) {
			rootView.setVisibility(View.VISIBLE);
		}
	}

	public void showTopText() {
		if (flipTopText.getVisibility() != View.VISIBLE) {
			flipTopText.setVisibility(View.VISIBLE);
		}
		if (flipBottomText.getVisibility() != View.GONE) {
			flipBottomText.setVisibility(View.GONE);
		}
	}

	public void showBottomText() {
		if (flipTopText.getVisibility() != View.GONE) {
			flipTopText.setVisibility(View.GONE);
		}
		if (flipBottomText.getVisibility() != View.VISIBLE) {
			flipBottomText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back to the resting state after a slide: no offset, hidden.
	 */
	public void reset() {
		rootView.setTranslationY(0);
		hide();
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * The cast is unchecked, so a wrong type T fails with ClassCastException where the result is
	 * assigned.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) rootView.findViewById(id);
	}
}
