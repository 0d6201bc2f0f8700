/*
 * Deferred by LoginDialogCallBack.onLogin: dismisses the login dialog and hands the entered user
 * name and password to Dialogs.showlogining together with the original listener.
 */
package com.sdk.tysdk.utils;

class LoginTask implements Runnable {
    final LoginDialogCallBack callBack;
    final String userName;
    final String password;

    LoginTask(LoginDialogCallBack callBack, String userName, String password) {
        this.callBack = callBack;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        callBack.dialog.dismiss();
        Dialogs.showlogining(callBack.activity, userName, password,
                callBack.listener);
    }
}
