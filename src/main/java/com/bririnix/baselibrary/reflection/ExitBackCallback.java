/*
 * Receives the SDK's exit decision after a back-key event. onGameExcit asks the player first, with
 * confirm handled by ExitConfirmListener, while onChannelExcit finishes the activity at once and
 * reports exit result 0.
 */
package com.bririnix.baselibrary.reflection;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bririnix.baselibrary.XGApi;
import com.tygrm.sdk.cb.ITYRBackCallBack;

class ExitBackCallback implements ITYRBackCallBack {

    final ExitHandler exitHandler;

    ExitBackCallback(ExitHandler exitHandler) {
        this.exitHandler = exitHandler;
    }

    @Override
    public void onGameExcit() {
        new AlertDialog.Builder(exitHandler.activity)
                .setTitle("确定要退出吗")
                .setPositiveButton("确定", new ExitConfirmListener(this))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onChannelExcit() {
        exitHandler.activity.finish();
        XGApi.getInstance().exitResult(0);
    }
}
