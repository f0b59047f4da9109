/*
 * Builds a CrewDialog through a chained Builder. Callers set a message and up to two labelled
 * buttons, then create() inflates the dialog_crew layout and hides any button whose text was not
 * given. Each listener is wrapped so it receives the dialog and the matching button constant.
 * Clicking a button does not close the dialog by itself, so each listener has to call dismiss(),
 * as the prompts in the lottery dialog do.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.live.R;

/**
 * 自定义对话框
 */
public class CrewDialog extends Dialog
{
	public CrewDialog(Context context, int theme)
	{
		super(context, theme);
	}

	/**
	 * Setters store values and return this; nothing is inflated or wired until create() runs.
	 */
	public static class Builder
	{
		private Context context;
		private String positiveText;
		private String negativeText;
		private String message;
		private View contentView;
		private OnClickListener positiveListener, negativeListener;
		
		/**
		 * Feeds setCancelable and also decides whether a touch outside the window closes the
		 * dialog.
		 */
		private boolean cancelable;	// 是否可以取消
		/**
		 * When non-null, it replaces the default key handler that create() installs.
		 */
		private OnKeyListener keyListener;
		
		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveText, OnClickListener listener)
		{
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText, OnClickListener listener)
		{
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public CrewDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CrewDialog dialog = new CrewDialog(this.context, R.style.CrewDialog);

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(cancelable);
			// Default handler: any key event, down or up, dismisses the dialog and returns false
			// so normal key handling still sees the event.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					dialog.dismiss();
					return false;
				}
			});
			
			// Outside touches close the dialog only when cancelable is true; otherwise the false
			// set above stays in force.
			if (cancelable)
			{
				dialog.setCanceledOnTouchOutside(true);
			}
			if (keyListener != null)
			{
				dialog.setOnKeyListener(keyListener);
			}
			
			View layout = inflater.inflate(R.layout.dialog_crew, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// A null label hides the button with GONE, so a dialog built with only
			// setNegativeButton shows one button. A label without a listener gives a button that
			// does nothing when clicked.
			if (positiveText != null){
				((Button) layout.findViewById(R.id.settingdialog_positive_btn)).setText(positiveText);
				if (positiveListener != null){
					layout.findViewById(R.id.settingdialog_positive_btn).setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			}
			else{
				layout.findViewById(R.id.settingdialog_positive_btn).setVisibility(View.GONE);
			}
			if (negativeText != null){
				((Button) layout.findViewById(R.id.settingdialog_negative_btn)).setText(negativeText);
				if (negativeListener != null){
					layout.findViewById(R.id.settingdialog_negative_btn).setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			}
			else{
				layout.findViewById(R.id.settingdialog_negative_btn).setVisibility(View.GONE);
			}
			// The message takes precedence: contentView is placed only when no message was set,
			// and it then replaces every child of the content container.
			if (message != null){
				((TextView) layout.findViewById(R.id.settingdialog_message_tv)).setText(message);
			}
			else if (contentView != null){
				((LinearLayout) layout.findViewById(R.id.settingdialog_content_ll)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.settingdialog_content_ll)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
