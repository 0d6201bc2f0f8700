/*
 * Ends a multi-photo upload: dismisses the progress dialog, then forwards the URLs and error flag
 * to the listener's OnLoad when one was given.
 */
package com.sdk.tysdk.ui;

import android.app.AlertDialog;

import com.sdk.tysdk.interfaces.OnLoad;

import java.util.List;

class UploadLoadCallback implements OnLoad {

    final UploadClickListener clickListener;
    final AlertDialog dialog;
    UploadLoadCallback (UploadClickListener uploadClickListener, AlertDialog alertDialog) {
        clickListener = uploadClickListener;
        dialog = alertDialog;
    }

    @Override
    public void onLoaded(List<String> urls, boolean hasError) {
        dialog.dismiss();
        if (clickListener.load != null) {
            clickListener.load.onLoaded(urls, hasError);
        }
    }
}
