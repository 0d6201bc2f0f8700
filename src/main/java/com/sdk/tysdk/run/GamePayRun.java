/*
 * Runnable that, when run, calls TYActivity.newInstance with the stored activity and pay
 * parameters. Construction only keeps references, so the caller decides when and on which thread
 * the screen opens.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.ui.TYActivity;

/**
 * 打开支付页（TYActivity 支付模式）。
 */
public class GamePayRun implements Runnable {

    private Activity mActivity;
    private TYPayParam mParam;

    public GamePayRun(Activity activity, TYPayParam param) {
        mActivity = activity;
        mParam = param;
    }

    @Override
    public void run() {
        TYActivity.newInstance(mActivity, mParam);
    }

}
