/*
 * Bottom-sheet report picker that binds five report entries and a cancel button from its layout.
 * The caller attaches one shared click handler to all five entries, while cancel always just
 * dismisses. The shared handler receives the clicked view, so it can tell the entries apart by id.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbetec.live.R;

public class ReportBottomDialog extends BaseDialog {

	private TextView reportView1;
	private TextView reportView2;
	private TextView reportView3;
	private TextView reportView4;
	private TextView reportView5;
	private Button cancelButton;
	
	public ReportBottomDialog(Context context) {
		super(context, R.style.BottomDialog);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_report_new;
	}

	@Override
	public void initViews() {
		reportView1 = findView(R.id.report1);
		reportView2 = findView(R.id.report2);
		reportView3 = findView(R.id.report3);
		reportView4 = findView(R.id.report4);
		reportView5 = findView(R.id.report5);
		
		cancelButton = findView(R.id.cancel);
	}
	
	/**
	 * The fields are assigned only in initViews, so call this after the views are bound. Passing
	 * null removes the five entry handlers, but cancel keeps its own dismiss handler.
	 */
	public void setClickListener(View.OnClickListener listener){
		reportView1.setOnClickListener(listener);
		reportView2.setOnClickListener(listener);
		reportView3.setOnClickListener(listener);
		reportView4.setOnClickListener(listener);
		reportView5.setOnClickListener(listener);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
