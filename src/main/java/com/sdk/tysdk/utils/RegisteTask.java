/*
 * Deferred by LoginDialogCallBack.onRegiste: closes the login dialog and opens phone registration
 * with the same listener.
 */
package com.sdk.tysdk.utils;

class RegisteTask implements Runnable {
    final LoginDialogCallBack callBack;

    RegisteTask(LoginDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        callBack.dialog.dismiss();
        Dialogs.showPhoneRegiste(callBack.activity, callBack.listener);
    }
}
