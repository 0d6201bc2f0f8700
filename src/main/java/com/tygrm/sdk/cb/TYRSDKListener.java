/*
 * TYRSDK takes the listener registered by its latest TYRInit and delivers every result by posting
 * to the main thread, so implementations run on the UI thread.
 */
package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;

/**
 * Results the bridge reports to the layer above. The codes are the ones in TYRCode.
 */
public interface TYRSDKListener {

    //初始化结果
    void onInitChange(int code, String msg);

    //登录结果
    void onLoginChange(int code, TYRLoginBean loginBean);

    /**
     * 切换账号; null 表示已注销, 需要重新登录
     */
    void onSwitchAccount(TYRLoginBean loginBean);

    void onLogout();

    //支付结果
    void onPayResult(int code, TYRPayBean payBean);
}
