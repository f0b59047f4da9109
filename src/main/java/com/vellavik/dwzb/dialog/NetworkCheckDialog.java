/*
 * Full-screen translucent dialog that asks whether to keep watching on the current network, with
 * cancel and confirm actions supplied by the caller. Its layout is inflated and bound in the
 * constructor, so the chained setters work before showDialog(); onCreate() only attaches the view
 * that already exists.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.live.R;

public class NetworkCheckDialog extends Dialog {
	private View contentView;
	private Context context;
	private TextView cancelView, confirmView, tipView;

	public NetworkCheckDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_network_check, null);
		bindViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}
	
	
	private void bindViews() {
		tipView = (TextView) contentView.findViewById(R.id.tip);
		cancelView = (TextView) contentView.findViewById(R.id.pop_cancle);
		confirmView = (TextView) contentView.findViewById(R.id.pop_confirm);
	}
	
	public NetworkCheckDialog setNetworkName(String networkName) {
		// The name fills the %1$s slot of the prompt as given; String.format prints a null name as
		// the text null.
		tipView.setText(String.format("当前为%1$s网络，是否继续观看？", networkName));
		return this;
	}
	
	/**
	 * Replaces any earlier listener; the dialog adds no dismiss of its own, so the listener must
	 * close it if needed.
	 */
	public NetworkCheckDialog setCancelListener(View.OnClickListener onClickListener){
		cancelView.setOnClickListener(onClickListener);
		return this;
	}
	
	
	public NetworkCheckDialog setConfirmListener(View.OnClickListener onClickListener){
		confirmView.setOnClickListener(onClickListener);
		return this;
	}
	
	/**
	 * Shows the dialog and returns it so the call can end a setter chain.
	 */
	public NetworkCheckDialog showDialog(){
		show();
		return this;
	}


}
