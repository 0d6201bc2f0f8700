/*
 * Deferred exit step that runOnMain runs: it hands the stored activity and a new ExitBackCallback
 * to the SDK's back-key handler, which picks the exit path.
 */
package com.bririnix.baselibrary.reflection;

import android.app.Activity;

import com.bririnix.baselibrary.event.ISdkCallback;
import com.tygrm.sdk.core.TYRSDK;

class ExitHandler implements ISdkCallback {

    final Activity activity;

    ExitHandler(MCHSdkProxy proxy, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TYRSDK.getInstance().onKeyDown(activity, new ExitBackCallback(this));
    }
}
