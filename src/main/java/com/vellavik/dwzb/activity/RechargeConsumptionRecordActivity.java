/*
 * Static screen for the recharge and consumption record layout; the back button is its only
 * behaviour and goes through the back helper inherited from BaseActivity.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.view.View;

import com.common.base.BaseActivity;
import com.jalbetec.live.R;

/**
 * 充值消费记录
 */
public class RechargeConsumptionRecordActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_consumption_record);
		findViewById(R.id.view_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn_back:
			back(this);
			break;
		}
	}
}
