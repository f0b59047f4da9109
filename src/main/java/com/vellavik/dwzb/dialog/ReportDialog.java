/*
 * Offers five report reasons as text rows, plus close and backdrop areas. Picking a reason starts
 * a ReportTask with that row's text and dismisses at once; close or the backdrop only dismiss. The
 * task calls requestReport in doInBackground and hands the ResultModel to showResult from
 * onPostExecute, which raises an alert. show() swaps in a portrait or landscape layout from the
 * activity's current fragment and rebinds every view, so initViews runs again after each show.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.model.ResultModel;

public class ReportDialog extends Dialog implements View.OnClickListener{


	private RelativeLayout rootView;

	private TextView report5View;
	private TextView report4View;
	private TextView report3View;
	private TextView report2View;
	private TextView report1View;
	private TextView closeView;

	/**
	 * Read by show() to choose the layout by the current fragment's orientation.
	 */
	private LiveGroupActivity activity;

	protected ReportDialog() {
		super(null);
	}

	public ReportDialog(LiveGroupActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		setContentView(R.layout.dialog_tf_report);
		initViews();
	}

	/**
	 * Every row and the root share this dialog as their listener, so onClick dispatches by view
	 * id. This must rerun after any setContentView, because older references point at views that
	 * were replaced.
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

	/**
	 * The layout is replaced after super.show(), which has already run onCreate on the first show.
	 * Both layouts must define rootview, report1 to report5 and close, or initViews fails with a
	 * NullPointerException on the missing view.
	 */
	@Override
	public void show() {
		super.show();

		if (activity.currentFragment.isPortrait()){
			setContentView(R.layout.dialog_tf_report);
		}else {
			setContentView(R.layout.dialog_land_report);
		}
		initViews();
	}
	@Override
	public void onClick(View v) {

		// rootview and close fall through to the same dismiss.
		switch (v.getId()) {
			case R.id.rootview:
			case R.id.close:
				dismiss();
				break;
			case R.id.report1:
				// The row's own text is the reason passed to the task; the dialog closes right
				// away, before the task finishes.
				new ReportTask().execute(report1View.getText().toString());

				dismiss();
				break;
			case R.id.report2:
				new ReportTask().execute(report2View.getText().toString());

				dismiss();
				break;
			case R.id.report3:
				new ReportTask().execute(report3View.getText().toString());
				dismiss();
				break;
			case R.id.report4:
				new ReportTask().execute(report4View.getText().toString());

				dismiss();
				break;
			case R.id.report5:
				new ReportTask().execute(report5View.getText().toString());

				dismiss();
				break;

		}
	}

	/**
	 * Runs requestReport off the main thread and passes its ResultModel to showResult on the main
	 * thread.
	 */
	class ReportTask extends AsyncTask<String, Integer, ResultModel> {

		@Override
		protected ResultModel doInBackground(String... params) {
			return requestReport(params);
		}

		@Override
		protected void onPostExecute(ResultModel result) {
			showResult(result);
		}

		/**
		 * 进行投诉操作
		 **/
		protected ResultModel requestReport(String... params) {
			return null;
		}

		/**
		 * 弹出投诉结果
		 **/
		protected void showResult(ResultModel result) {
			super.onPostExecute(result);

			// A null result, or any error code other than 200, shows the failure alert, so only
			// code 200 reaches the success alert.
			if (result == null || result.getErrorCode() != 200) {
				CommonUtil.alert("投诉失败");
				return;
			}

			CommonUtil.alert("投诉成功");
		}
	}

}
