/*
 * Keeps the application context after init. isTestPacket then reads the XG_TEST_PACKET boolean
 * from the manifest meta-data on every call. Every failure path, including a missing context,
 * gives false.
 */
package com.bririnix.baselibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the base library's settings from the application's manifest meta-data.
 */
public class GetMetaData {

    private static final String TAG = "dyna_GetMetaData";
    /**
     * Manifest meta-data: true marks a test package, which reports login without the channel SDK.
     */
    private static final String TEST_PACKET = "XG_TEST_PACKET";

    private static final GetMetaData instance = new GetMetaData();

    private Context context;

    private GetMetaData() {
    }

    public static GetMetaData getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Stores the application context rather than the Activity passed in, so this singleton
        // does not keep the Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * False until init is called, and when the meta-data is missing.
     */
    public boolean isTestPacket() {
        if (context == null) {
            return false;
        }
        try {
            // Not cached: each call asks PackageManager again.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing key, or a value that is not a boolean, reads as false through getBoolean's
            // default.
            return metaData != null && metaData.getBoolean(TEST_PACKET, false);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e(TAG, e.toString());
            return false;
        }
    }
}
