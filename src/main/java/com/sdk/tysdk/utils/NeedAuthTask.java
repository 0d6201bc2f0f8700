/*
 * Posted by NeedAuthCallBack.needIDAuth: dismisses its dialog, sets Dialogs.flag and reopens login
 * with the same listener.
 */
package com.sdk.tysdk.utils;

class NeedAuthTask implements Runnable {
    final NeedAuthCallBack callBack;

    NeedAuthTask(NeedAuthCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        callBack.dialog.dismiss();
        Dialogs.flag = true;
        Dialogs.showlogin(callBack.activity,
                callBack.listener);
    }
}
