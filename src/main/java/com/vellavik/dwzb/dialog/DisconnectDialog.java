/*
 * Shows a full-screen translucent notice with a caller-supplied tip and one confirm control;
 * tapping confirm runs the caller's ConfirmListener and then dismisses the dialog. The layout is
 * inflated and wired in onCreate, so the tip text is applied only when the dialog is first shown.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.live.R;

public class DisconnectDialog extends Dialog{

	private Context context;
	private View contentView;
	private TextView tipView;
	
	private String tip;
	
	private ConfirmListener listener;
	
	/**
	 * The tip and listener are only stored here until onCreate binds the views; the listener is
	 * called without a null check, so callers must pass one.
	 */
	public DisconnectDialog(Context ctx, String tip, ConfirmListener listener){
		super(ctx, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = ctx;
		this.tip = tip;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		contentView = View.inflate(context, R.layout.dialog_server_disconnect, null);
		setContentView(contentView);
		bindViews(contentView);
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	
	private void bindViews(View view){
		
		TextView confirm = (TextView) view.findViewById(R.id.pop_confirm);
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The callback runs before dismiss, so the listener still sees the dialog on
				// screen.
				listener.onClick();
				
				dismiss();
			}
		});
		
		// Looking the tip up through the dialog works because setContentView already ran in
		// onCreate.
		tipView = (TextView) findViewById(R.id.tip);
		tipView.setText(tip);
	}

	
	
	public interface ConfirmListener{
		
		public void onClick();
		
	}
}
