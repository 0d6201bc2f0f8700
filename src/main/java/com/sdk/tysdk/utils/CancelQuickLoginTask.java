/*
 * Posted on the UI thread by QuickLoginCancelListener: dismisses its dialog, calls
 * Dialogs.setFlag(true) before showlogin, then reopens the normal login dialog.
 */
package com.sdk.tysdk.utils;

class CancelQuickLoginTask implements Runnable {
    final QuickLoginCancelListener callBack;

    CancelQuickLoginTask(QuickLoginCancelListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        callBack.dialog.dismiss();
        Dialogs.setFlag(true);
        Dialogs.showlogin(callBack.activity, callBack.listener);
    }
}
