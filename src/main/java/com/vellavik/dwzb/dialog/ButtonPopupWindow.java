/*
 * A popup window whose content holds buttons with the ids btn1 and btn2, which it looks up by name
 * through IDHelper.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.common.util.IDHelper;

public class ButtonPopupWindow extends PopupWindow {
	private Context context;
	private View contentView;
	private int buttonCount = 2;
	
	public ButtonPopupWindow(View contentView,int width,int height) {
		super(contentView, width,height);
		this.context = contentView.getContext();
		this.contentView = contentView;
	}

	public void bindButtonListeners(android.view.View.OnClickListener l) {
		for(int i = 1;i <= buttonCount; i++){
			View button = contentView.findViewById(IDHelper.getViewID(context,"btn" + i));
			// Each button is tagged with its 1-based index so one shared listener can tell them
			// apart.
			button.setTag(i);
			button.setOnClickListener(l);
		}
	}
}
