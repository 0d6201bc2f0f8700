/*
 * Wraps a game's OnLoginListener around a dialog. An error goes to the game only when the API
 * allows login error callbacks, and it always reopens the login dialog. A success is forwarded,
 * and the dialog is closed on the UI thread.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.CommonDialog;

class LoginListenerWrapper implements OnLoginListener {
    final OnLoginListener wrapped;
    final Activity activity;
    final CommonDialog dialog;

    LoginListenerWrapper(OnLoginListener wrapped, Activity activity, CommonDialog dialog) {
        this.wrapped = wrapped;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void loginError(ErrorMsg msg) {
        if (TYFactory.getTYApi().getCanLoginErrorCB() && wrapped != null) {
            wrapped.loginError(msg);
        }
        // Runs whether or not the error was forwarded; LoginErrorTask reopens login with the
        // wrapped listener, not with this wrapper.
        activity.runOnUiThread(new LoginErrorTask(this));
    }

    @Override
    public void loginSuccess(LoginSucParam param,
                             RealNameInfo realNameInfo) {
        if (wrapped != null) {
            wrapped.loginSuccess(param, realNameInfo);
            // Pending dialogs are cleared only when a listener received the success.
            Dialogs.cleanDialog();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
