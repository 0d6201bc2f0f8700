/*
 * Runnable that opens the main user-center screen through TYActivity.newInstance, given only the
 * activity.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.sdk.tysdk.ui.TYActivity;

/**
 * 打开用户中心主界面。
 */
public class OpenUIRun implements Runnable {

    private Activity mActivity;

    public OpenUIRun(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        TYActivity.newInstance(mActivity);
    }

}
