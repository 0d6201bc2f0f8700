/*
 * Handles the exit dialog's confirm button: it closes the dialog, finishes the activity held by
 * the owning ExitHandler, then reports exit result 0, the same as the direct-exit path.
 */
package com.bririnix.baselibrary.reflection;

import android.content.DialogInterface;

import com.bririnix.baselibrary.XGApi;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final ExitBackCallback backCallback;

    ExitConfirmListener(ExitBackCallback backCallback) {
        this.backCallback = backCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        backCallback.exitHandler.activity.finish();
        XGApi.getInstance().exitResult(0);
    }
}
