/*
 * Click handler for cancelling quick login. It first stores false for the show-quick-login
 * preference; then, on the UI thread, CancelQuickLoginTask closes the dialog and reopens the
 * normal login dialog with the same listener.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.view.View;

import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.CommonDialog;

class QuickLoginCancelListener implements View.OnClickListener {
    final Activity activity;
    final CommonDialog dialog;
    final OnLoginListener listener;

    QuickLoginCancelListener(Activity activity, CommonDialog dialog, OnLoginListener listener) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        PreferencesUtils.saveisShowQuikLogin(activity, false);
        activity.runOnUiThread(new CancelQuickLoginTask(this));
    }
}
