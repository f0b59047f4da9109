// Stand-in for the SwiftPass SDK: a WeChat payment that WeChat answers as cancelled (unpaid) through the app's WXPayEntryActivity; only test code may set paidByTest.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    /** Set only from test code: WeChat then answers paid. */
    public static volatile boolean paidByTest;

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        // WeChat's answer comes back to <package>.wxapi.WXPayEntryActivity: command 5 (pay), 0 = paid, -2 = cancelled.
        Intent answer = new Intent();
        answer.setClassName(activity, activity.getPackageName() + ".wxapi.WXPayEntryActivity");
        answer.putExtra("_wxapi_command_type", 5);
        answer.putExtra("_wxapi_baseresp_errcode", paidByTest ? 0 : -2);
        activity.startActivity(answer);
    }
}
