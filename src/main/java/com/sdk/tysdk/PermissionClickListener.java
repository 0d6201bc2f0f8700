/*
 * Button handler for the storage permission tip: it asks for external-storage access with request
 * code TYSDKManager.REQUESTWRITE, then calls PermissionUtil.check30 with "1", both on the
 * runnable's activity.
 */
package com.sdk.tysdk;

import android.view.View;

import com.sdk.tysdk.utils.PermissionUtil;

class PermissionClickListener implements View.OnClickListener {
    final PermissionCheckRunnable runnable;

    PermissionClickListener(PermissionCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        PermissionUtil.requestPermissions_EXTERNAL_STORAGE(runnable.activity, TYSDKManager.REQUESTWRITE);
        PermissionUtil.check30(runnable.activity, "1");
    }
}
