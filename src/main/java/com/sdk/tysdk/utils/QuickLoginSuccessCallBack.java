/*
 * Handles the reply to a quick registration request. On success it shows a spinning,
 * non-cancelable registering dialog, closes the previous dialog and turns the quick-login
 * preference on. It then parses the reply into a PwdRegisterBean, stores the account "tyyx" plus
 * mem_id with content, and logs in one second later through DismissAndLoginTask. On failure it
 * only shows the error message.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PwdRegisterBean;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.anim.AnimUtil;

class QuickLoginSuccessCallBack implements NewNetCallBack<String> {
    final Activity activity;
    final CommonDialog dialog;
    final String content;
    final OnLoginListener listener;

    QuickLoginSuccessCallBack(Activity activity, CommonDialog dialog, String content, OnLoginListener listener) {
        this.activity = activity;
        this.dialog = dialog;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Builds views and calls Handler() directly, so in Android it must be called on a thread with
     * a Looper, such as the main thread.
     */
    @Override
    public void onSuccess(String data) {
        CommonDialog registeringDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_registering_dialog)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(
                        false).create();
        registeringDialog.show();
        View animView = registeringDialog
                .findViewById(Ry.id.tysdkn_dialog_logining_anim);
        Animation anim = AnimUtil.rotaAnimation();
        animView.startAnimation(anim);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        PreferencesUtils.saveisShowQuikLogin(activity, true);
        Log.w("TYYSDK", "gamePacke : " + data);
        PwdRegisterBean bean = JsonUtil.parseJsonToBean(
                data, PwdRegisterBean.class);
        UserLoginInfodao ud = null;
        // The local file copy is always written; the database record is written only when
        // read/write permission is granted.
        boolean flag = PermissionUtil.canREAD_WRITE(activity);

        WriteToFileUtils.writeToLoc("tyyx" + bean.getMem_id(), content);
        if (flag) {
            // Keeps one record per name: an existing entry is deleted before the same name is
            // saved again, so for mem_id 42 the row "tyyx42" ends up holding the latest content.
            if (!UserLoginInfodao.getInstance(activity)
                    .findUserLoginInfoByName("tyyx" + bean.getMem_id())) {
                ud = UserLoginInfodao.getInstance(activity);
                ud.saveUserLoginInfo("tyyx" + bean.getMem_id(), content);
            } else {
                UserLoginInfodao.getInstance(activity).deleteUserLoginByName(
                        "tyyx" + bean.getMem_id());
                ud = UserLoginInfodao.getInstance(activity);
                ud.saveUserLoginInfo("tyyx" + bean.getMem_id(), content);
            }
        }
        // The delayed login is scheduled only while the registering dialog is showing; that dialog
        // stays up for 1000 ms before DismissAndLoginTask closes it.
        if (registeringDialog.isShowing()) {
            new Handler().postDelayed(new DismissAndLoginTask(this, registeringDialog, bean), 1000);
        }
    }


    @Override
    public void onFail(OnetError error) {
        AppUtils.show(activity, error.getMsg());
    }


}
