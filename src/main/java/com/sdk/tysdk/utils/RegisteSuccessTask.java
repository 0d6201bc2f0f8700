/*
 * Posted by RegisterDialogCallBack.onRegisteSucc: closes the register dialog, turns the
 * quick-login preference on and opens login, passing in the new user name and password.
 */
package com.sdk.tysdk.utils;

import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;

class RegisteSuccessTask implements Runnable {
    final RegisterDialogCallBack callBack;
    final String userName;
    final String password;

    RegisteSuccessTask(RegisterDialogCallBack callBack, String userName, String password) {
        this.callBack = callBack;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        callBack.dialog.dismiss();
        PreferencesUtils.saveisShowQuikLogin(callBack.activity, true);
        Dialogs.showlogin(callBack.activity, callBack.listener, userName, password);
    }
}
