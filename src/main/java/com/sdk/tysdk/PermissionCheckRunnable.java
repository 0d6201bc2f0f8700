/*
 * Shows the storage permission tip at most once while the static
 * TYSDKManager.firstrequestPermissions flag is false, and only when read/write access is missing;
 * the dialog's button is handled by PermissionClickListener.
 */
package com.sdk.tysdk;

import android.app.Activity;

import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.PermissionUtil;

class PermissionCheckRunnable implements Runnable {
    final Activity activity;

    PermissionCheckRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set before the dialog opens, so a second run posted by another Login call
        // skips the tip even if access is still missing.
        if (!PermissionUtil.canREAD_WRITE(activity) && !TYSDKManager.firstrequestPermissions) {
            TYSDKManager.firstrequestPermissions = true;
            Dialogs.showPermissionTip(activity, new PermissionClickListener(this));
        }
    }
}
