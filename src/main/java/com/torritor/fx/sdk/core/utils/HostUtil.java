/*
 * Saves one host string in a private preferences file, replacing any earlier value. apply writes
 * it to disk in the background.
 */
package com.torritor.fx.sdk.core.utils;

import android.content.Context;

/**
 * 保存发行后台下发的新版域名
 */
public class HostUtil {
    private static final String SP_NAME = "fx_host";
    private static final String KEY_NEW_HOST = "new_host";

    public static void addNewHost(Context context, String host) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_NEW_HOST, host).apply();
    }
}
