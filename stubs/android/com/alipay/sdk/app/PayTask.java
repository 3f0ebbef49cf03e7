// Stand-in for the AliPay SDK's PayTask (com.alipay.sdk.app), which no registry here serves.
// There is no payment channel behind it: pay() answers "cancelled by the user" (6001) in the
// SDK's result-string form, so nothing is ever reported paid. Only a test may set another
// answer through answer(String).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
    private static volatile String sAnswer = UNPAID;

    /**
     * The activity is ignored here; the SDK's PayTask uses it to show its payment pages.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Runs off the main thread in the callers; returns "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo, boolean showLoading) {
        return sAnswer;
    }

    /**
     * For tests only: the result string the following pay() calls return; null restores the
     * unpaid default.
     */
    public static void answer(String result) {
        sAnswer = result == null ? UNPAID : result;
    }
}
