/*
 * Logs errors under a fixed tag, gated by the same LG.isdebug switch as LG's e, d and i.
 */
package com.sdk.tysdk.utils;

import android.util.Log;

/**
 * 简单日志，跟随 LG.isdebug
 */
public final class TYLog {
    private static final String TAG = "TYSDK";

    private TYLog() {
    }

    public static void e(String msg) {
        if (LG.isdebug) {
            Log.e(TAG, "" + msg);
        }
    }
}
