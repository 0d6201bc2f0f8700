/*
 * Posted by RegisterDialogCallBack.onBack: dismisses the register dialog, then reopens login with
 * an empty username and password.
 */
package com.sdk.tysdk.utils;

class BackTask implements Runnable {
    final RegisterDialogCallBack callBack;

    BackTask(RegisterDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        callBack.dialog.dismiss();
        Dialogs.showlogin(callBack.activity, callBack.listener, "", "");
    }
}
