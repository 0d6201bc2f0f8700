/*
 * Public contract of the SDK that a game calls. It covers initialization with a TYParam config and
 * an optional debug flag, and login with a result listener plus a separate NeedLogoutCallBack. It
 * also covers payment with TYPayParam, showing and removing the floating and main views, logout,
 * account switching and exit. Role data can be uploaded as either a JSONObject or a map. The
 * isInit, isDebug, isLogin and getRealNameInfo queries expose state that the implementation keeps
 * between these calls.
 */
package com.sdk.tysdk.interfaces;

import android.app.Activity;

import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;

import org.json.JSONObject;

import java.util.HashMap;

public interface ITYApi {
    String getSDKVer();

    void initSDK(Activity activity, TYParam tyConfig, InitSDKListener listener);

    /**
     * Differs from the shorter overload only by the explicit isDebug flag.
     */
    void initSDK(Activity activity, TYParam tyConfig, boolean isDebug, InitSDKListener listener);

    boolean isInit();

    boolean isDebug();

    void Login(Activity activity, OnLoginListener lis, NeedLogoutCallBack noti);

    void showFloatView(Activity activity);

    void LogOut(Activity activity, UserLoginOutFinishCallBack callBack);

    void switchUser(Activity activity, SwitchUserCallBack callBack);

    void preExit(Activity activity);

    void exit(Activity activity);

    boolean isLogin();

    void Pay(Activity activity, TYPayParam tyPayParam, OnPaymentListener listener);

    void setCanLoginErrorCB(boolean canLoginerrorcb);

    boolean getCanLoginErrorCB();

    void setCrashCatch(boolean isCrashCatch);

    void setServerID(String server_id);

    void removeFloatView(Activity activity);

    void showSDKMainView(Activity activity);

    void setLoginErrorMsgShow(boolean isShow);

    void setShowregistErrorMsg(boolean isShowregistErrorMsg);

    void setSwitchAccountListener(SwitchAccountCallBack callBack);

    void setInfo(Activity activity, JSONObject json);

    /**
     * Map form of setInfo; InfoRun shows both shapes being sent to the same upload call.
     */
    void setInfo(Activity activity, HashMap<String, Object> map);

    RealNameInfo getRealNameInfo();
}
