/*
 * Posted by LoginListenerWrapper.loginError: closes the wrapper's dialog, sets Dialogs.flag, then
 * reopens login with the original, unwrapped listener.
 */
package com.sdk.tysdk.utils;

class LoginErrorTask implements Runnable {
    final LoginListenerWrapper callBack;

    LoginErrorTask(LoginListenerWrapper callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        callBack.dialog.dismiss();
        Dialogs.flag = true;
        Dialogs.showlogin(callBack.activity, callBack.wrapped);
    }
}
