package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask, which can't be had here. No payment is made: every order comes back
 * as cancelled by the user (resultStatus 6001), i.e. unpaid, unless a test sets the status with setResultStatus.
 */
public class PayTask {

    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests: the status the next payments answer ("9000" is paid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
