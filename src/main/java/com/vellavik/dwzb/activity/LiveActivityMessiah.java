/*
 * An activity that only runs BaseActivity's creation and adds no behaviour of its own.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

 public class LiveActivityMessiah extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
