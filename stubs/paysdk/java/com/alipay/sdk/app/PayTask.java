package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay pay SDK's PayTask, which no registry serves (compiled into the main build from stubs/paysdk).
 * It talks to no one: pay(...) answers unpaid (resultStatus 6001, cancelled) unless a test sets {@link #answer}.
 */
public class PayTask {
    /** The raw result the next pay(...) returns, in Alipay's "resultStatus={..};result={..};memo={..}" form. Test-only. */
    public static volatile String answer = "resultStatus={6001};result={};memo={用户中途取消}";
    /** The last order string handed to pay(...). Test-only. */
    public static volatile String lastOrder;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order synchronously (call it off the main thread) and returns the raw result. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Activity and isShowPayLoading go unused here, unlike Alipay's PayTask, which opens its
        // payment flow with them.
        lastOrder = orderInfo;
        return answer;
    }
}
