/*
 * Reacts to the register dialog. Back and success move to the UI thread through BackTask and
 * RegisteSuccessTask, while a failure is reported on the calling thread.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.RegisterHandler;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.CommonDialog;

class RegisterDialogCallBack implements RegisterHandler.OnRegisterCallBack {

    final Activity activity;
    final CommonDialog dialog;
    final OnLoginListener listener;

    RegisterDialogCallBack(Activity activity, CommonDialog dialog, OnLoginListener listener) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onBack() {
        activity.runOnUiThread(new BackTask(this));
    }

    @Override
    public void onRegisteSucc(String username, String password) {
        activity.runOnUiThread(new RegisteSuccessTask(this, username, password));
    }

    @Override
    public void onRegisteFail(OnetError error) {
        // TYSDKManager.isShowregistErrorMsg decides whether the message is shown; the dialog is
        // not dismissed on failure.
        if (TYSDKManager.isShowregistErrorMsg) {
            AppUtils.show(activity, error.getMsg());
        }
        // A failure reaches the game as a loginError with the same code and message, but only when
        // the API allows login error callbacks and a listener is set.
        if (TYFactory.getTYApi().getCanLoginErrorCB() && listener != null) {
            ErrorMsg msg = new ErrorMsg(error.getCode(),
                    error.getMsg());
            listener.loginError(msg);
        }
    }
}
