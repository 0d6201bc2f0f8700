/*
 * Runnable that finishes a login in a fixed order. It first hands the login parameters and
 * TYSDKManager's current RealNameInfo to the game's listener, then opens the floating window on
 * the stored activity. The real-name info is read at run time, not at construction.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.utils.FloatWindowUtils;

/**
 * 登录完成：通知游戏登录成功，然后打开悬浮球。
 */
public class LoginedRun implements Runnable {

    private Activity mActivity;
    private LoginSucParam mParam;
    private OnLoginListener mListener;

    public LoginedRun(Activity activity, LoginSucParam param, OnLoginListener listener) {
        mActivity = activity;
        mParam = param;
        mListener = listener;
    }

    @Override
    public void run() {
        // A null listener skips only the notification; the floating window still opens.
        if (mListener != null) {
            mListener.loginSuccess(mParam, TYSDKManager.getInstance().getRealNameInfo());
        }
        FloatWindowUtils.openFloatWindow(mActivity);
    }

}
