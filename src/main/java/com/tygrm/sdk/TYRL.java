/*
 * Sends messages to the error log under one tag. A null message is logged as "null".
 */
package com.tygrm.sdk;

import android.util.Log;

/**
 * 桥接层日志
 */
public class TYRL {

    private static final String TAG = "TYRL";

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
