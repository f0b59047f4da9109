/*
 * Same five-reason report chooser, but each choice goes straight to HttpApi.reportUser, aimed at
 * the anchor of the room the current fragment entered. Clicks are dispatched by view id in
 * onClick; close and the backdrop only dismiss. show() re-inflates a portrait or landscape layout
 * and rebinds all views, so both layouts must carry the same ids.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

public class ReportSubmitDialog extends Dialog implements View.OnClickListener{


	private RelativeLayout rootView;

	private TextView report5View;
	private TextView report4View;
	private TextView report3View;
	private TextView report2View;
	private TextView report1View;
	private TextView closeView;

	private LiveGroupActivity activity;


	/**
	 * Uses a translucent full-screen theme; the activity is kept for the orientation and room
	 * lookups.
	 */
	public ReportSubmitDialog(LiveGroupActivity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		setContentView(R.layout.dialog_report);
		initViews();
	}

	/**
	 * Rebinds every field to the current content view, so it must run after each setContentView.
	 */
	private void initViews() {

		rootView = (RelativeLayout) findViewById(R.id.rootview);

		rootView.setOnClickListener(this);


		report5View = (TextView) this.findViewById(R.id.report5);
		report4View = (TextView) this.findViewById(R.id.report4);
		report3View = (TextView) this.findViewById(R.id.report3);
		report2View = (TextView) this.findViewById(R.id.report2);
		report1View = (TextView) this.findViewById(R.id.report1);
		closeView = (TextView) this.findViewById(R.id.close);

		report5View.setOnClickListener(this);
		report4View.setOnClickListener(this);
		report3View.setOnClickListener(this);
		report2View.setOnClickListener(this);
		report1View.setOnClickListener(this);
		closeView.setOnClickListener(this);


	}

	@Override
	public void show() {
		super.show();

		if (activity.currentFragment.isPortrait()){
			setContentView(R.layout.dialog_report);
		}else {
			setContentView(R.layout.dialog_land_report);
		}
		initViews();
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.rootview:
			case R.id.close:
				dismiss();
				break;
			case R.id.report1:
				// Submission is asynchronous, so the dialog closes before the server answers and
				// the outcome appears later as an alert.
				submitReport(report1View.getText().toString());
				dismiss();
				break;
			case R.id.report2:
				submitReport(report2View.getText().toString());
				dismiss();
				break;
			case R.id.report3:
				submitReport(report3View.getText().toString());
				dismiss();
				break;
			case R.id.report4:
				submitReport(report4View.getText().toString());
				dismiss();
				break;
			case R.id.report5:
				submitReport(report5View.getText().toString());
				dismiss();
				break;

		}
	}

	/**
	 * Sends the chosen reason text with action "REPORT" and the anchor id read from the current
	 * fragment's enterRoomInfo, which must be filled in by the time a reason is tapped. Success
	 * shows a fixed alert; failure shows the server's description.
	 */
	private void submitReport(String reportText){
		HttpApi.reportUser("REPORT", activity.currentFragment.enterRoomInfo.getRoom_obj().getAnchor_obj().getId(), reportText, new ApiCallback() {
			@Override
			public void onSuccess(Object result) {
				CommonUtil.alert("投诉成功");
			}

			@Override
			public void onFailure(int code, String desc) {
				CommonUtil.alert(desc);
			}
		});
	}

}
