/*
 * When identity verification is required, closes the dialog and returns to login, then tells the
 * listener if it implements OnLoginAuthListener.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.util.Log;

import com.sdk.tysdk.interfaces.OnLoginAuthListener;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnNeedAuth;
import com.sdk.tysdk.ui.CommonDialog;

class NeedAuthCallBack implements OnNeedAuth {
    final Activity activity;
    final CommonDialog dialog;
    final OnLoginListener listener;

    NeedAuthCallBack(Activity activity, CommonDialog dialog, OnLoginListener listener) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void needIDAuth() {
        Log.w("needIDAuth", "needIDAuth");
        // Called on the UI thread, runOnUiThread runs NeedAuthTask at once, before the listener is
        // told; from another thread the order is not fixed.
        activity.runOnUiThread(new NeedAuthTask(this));
        if (listener != null) {
            if (listener instanceof OnLoginAuthListener) {
                ((OnLoginAuthListener) listener).needIDAuth();
            }
        }

    }

}
