/*
 * Runnable that shows the logout dialog from Dialogs.showLogout on the stored activity, passing
 * the click listener through; nothing is shown until run is called.
 */
package com.sdk.tysdk.run;

import android.app.Activity;
import android.view.View;

import com.sdk.tysdk.utils.Dialogs;

/**
 * 打开退出弹窗，"退出"按钮回调 listener。
 */
public class LogoutRun implements Runnable {

    private Activity mActivity;
    private View.OnClickListener mListener;

    public LogoutRun(Activity activity, View.OnClickListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void run() {
        Dialogs.showLogout(mActivity, mListener);
    }

}
