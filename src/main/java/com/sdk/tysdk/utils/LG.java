/*
 * Gates logging behind two static switches: isdebug turns on e, d and i for tags the caller
 * chooses, while pugLog alone controls e_, which always writes under a fixed tag.
 */
package com.sdk.tysdk.utils;

import android.util.Log;

/**
 * SDK 日志：isdebug 控制 e/d/i，pugLog 控制请求日志 e_
 */
public final class LG {
    public static boolean isdebug = false;
    public static boolean pugLog = false;
    private static final String TAG = "TYYSDK";

    private LG() {
    }

    public static void e(String tag, String msg) {
        if (isdebug) {
            // Concatenating with an empty string passes the text null instead of a null reference
            // when msg is null.
            Log.e(tag, "" + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isdebug) {
            Log.d(tag, "" + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isdebug) {
            Log.i(tag, "" + msg);
        }
    }

    public static void e_(String msg) {
        if (pugLog) {
            Log.e(TAG, "" + msg);
        }
    }
}
