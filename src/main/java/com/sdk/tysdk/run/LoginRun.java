/*
 * Runnable that, when run, sets the Dialogs flag to true and then opens the login dialog on the
 * stored activity, handing it the listener for the login result.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.utils.Dialogs;

public final class LoginRun implements Runnable {

    private OnLoginListener onloginlistener;

    private Activity mActivity;

    public LoginRun(Activity activity, OnLoginListener onloginlistener) {
        this.onloginlistener = onloginlistener;
        mActivity = activity;
    }

    @Override
    public void run() {
        Dialogs.setFlag(Boolean.TRUE);
        Dialogs.showlogin(mActivity, onloginlistener);
    }

}
