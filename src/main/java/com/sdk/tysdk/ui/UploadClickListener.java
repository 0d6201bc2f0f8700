/*
 * Handles the photo dialog's confirm button by uploading the collected photo list while a
 * non-cancellable progress dialog shows; UploadLoadCallback dismisses that dialog and passes the
 * resulting URLs on to the caller's OnLoad.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sdk.tysdk.handle.MultiPhotoUploadHandle;
import com.sdk.tysdk.interfaces.OnLoad;

import java.util.List;

class UploadClickListener implements DialogInterface.OnClickListener {
    final List photos;
    final OnLoad load;
    final Activity activity;
    UploadClickListener(TYActivity tyActivity,List photos,Activity activity, OnLoad load) {
        this.photos = photos;
        this.activity = activity;
        this.load = load;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty list just closes the dialog; no upload starts and OnLoad is never called.
        if (photos.size() == 0) {
            dialog.dismiss();
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("图片上传中...")
                .setCancelable(false)
                .show();
        MultiPhotoUploadHandle handle = new MultiPhotoUploadHandle(activity, new UploadLoadCallback(this,alertDialog));
        handle.upload_DZ(photos);
    }
}
