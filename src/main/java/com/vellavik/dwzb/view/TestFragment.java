/*
 * Fragment that shows one centered text over a full-size background image and keeps that text when
 * it is recreated. onSaveInstanceState writes content under "TestFragment:Content", and
 * onCreateView reads it back from the same key.
 */
package com.vellavik.dwzb.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.live.R;

public final class TestFragment extends Fragment {
	/**
	 * Only the restore in onCreateView changes this, so it stays "???" unless a saved state
	 * carries another value.
	 */
	private String content = "???";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("TestFragment:Content")) {
			this.content = savedInstanceState.getString("TestFragment:Content");
		}

		TextView text = new TextView(this.getActivity());
		text.setText(this.content);
		// setTextSize takes sp, which already scales with screen density, so the value is
		// passed as is: 20sp.
		text.setTextSize(20.0F);
		// Padding is in plain pixels, unlike the sp text size.
		text.setPadding(20, 20, 20, 20);
		text.setGravity(Gravity.CENTER);
		LinearLayout layout = new LinearLayout(this.getActivity());
		layout.setBackgroundResource(R.drawable.anchoricon);
		// -1 is MATCH_PARENT for both width and height.
		layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		layout.setGravity(Gravity.CENTER);
		layout.addView(text);
		return layout;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TestFragment:Content", this.content);
	}


}
