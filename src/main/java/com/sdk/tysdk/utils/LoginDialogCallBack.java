/*
 * Reacts to the login dialog. Cancel switches straight to the password registration dialog.
 * Register and login are deferred 100 ms on the given Handler to RegisteTask or LoginTask, which
 * dismiss this dialog and open the next screen.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.os.Handler;

import com.sdk.tysdk.handle.LoginHandler;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.CommonDialog;

class LoginDialogCallBack implements LoginHandler.OnLoginCallBack {
    final Handler handler;
    final CommonDialog dialog;
    final Activity activity;
    final OnLoginListener listener;

    LoginDialogCallBack(Handler handler, CommonDialog dialog, Activity activity, OnLoginListener listener) {
        this.handler = handler;
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        // The dismissed dialog is passed on to showPwdRegisterDialog.
        Dialogs.showPwdRegisterDialog(activity, listener, dialog);
    }

    @Override
    public void onRegiste() {
        handler.postDelayed(new RegisteTask(this), 100);
    }

    @Override
    public void onLogin(String username, String pwd) {
        handler.postDelayed(new LoginTask(this, username, pwd), 100);
    }
}
