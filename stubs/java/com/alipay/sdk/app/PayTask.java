// Stand-in for the Alipay SDK: every payment comes back unpaid (user cancelled, 6001); only test code may set paidByTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set only from test code: payments then come back paid (9000). */
    public static volatile boolean paidByTest;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paidByTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
