/*
 * Runs one second after a quick registration succeeds: closes the registering dialog and starts
 * logging in as "tyyx" plus the new mem_id, passing the callback's content and listener on to
 * Dialogs.showlogining.
 */
package com.sdk.tysdk.utils;

import com.sdk.tysdk.bean.PwdRegisterBean;
import com.sdk.tysdk.ui.CommonDialog;

class DismissAndLoginTask implements Runnable {
    final QuickLoginSuccessCallBack callBack;
    final CommonDialog dialog;
    final PwdRegisterBean bean;

    DismissAndLoginTask(QuickLoginSuccessCallBack callBack, CommonDialog dialog, PwdRegisterBean bean) {
        this.callBack = callBack;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void run() {
        dialog.dismiss();
        Dialogs.showlogining(callBack.activity, "tyyx" + bean.getMem_id(), callBack.content, callBack.listener);
    }
}
