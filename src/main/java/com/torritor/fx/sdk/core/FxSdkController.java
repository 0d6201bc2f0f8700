/*
 * Declares everything a game calls on the distribution SDK, plus the activity lifecycle hooks it
 * inherits. This covers application setup, splash and init, login and account switching, payment,
 * the floating menu, data reporting, ads, feedback and exit. Callers get it from Auto.get, which
 * returns a dynamic proxy, so every call goes through the implementation's invocation handler. The
 * setters store callbacks for later events, and most operations report their outcome through
 * listener arguments rather than return values.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.torritor.fx.sdk.core.entity.FxFeedBackBean;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.ActivityLifecycle;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CallbackStatusListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RegisterCallback;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏使用的发行 SDK：Auto.get(FxSdkController.class) 取得（动态代理，实现见 AbstractFxSdkController）
 */
public interface FxSdkController extends ActivityLifecycle {
    void initApplication(Application application);

    void initApplicationAttach(Context base, Application application);

    void showSplashView(Activity activity, FxSplashListener listener);

    void init(Activity activity, FxInitConfig config, InitCallback callback);

    void setLogoutCallback(LogoutCallback callback);

    void setSwitchingAccountListener(SwitchAccountListener listener);

    void setLoginCallback(LoginCallback callback);

    void setRegisterCallback(RegisterCallback registerCallback);

    void login(Activity activity);

    /**
     * Returns its answer directly, unlike most methods here, which report through callbacks.
     */
    boolean isLogin();

    void switchingAccount(Activity activity);

    void showFloat(Activity activity);

    void pay(Activity activity, PayParams params, PayResultListener callback);

    /**
     * Deprecated; the overload below takes the user information as one string.
     */
    @Deprecated
    void initUserInfo(Activity activity, String accessToken, String platformUid, String platformUserName);

    void initUserInfo(Activity activity, String usersInfo);

    void dismissFloat();

    void reportedData(Report report, RoleMessage message);

    void reportGameBehaviorEvent(Map<String, Object> eventData);

    void isVIP(CallbackListener<Boolean> callback);

    void showVIPCustomerWindow(Context context);

    void getDeviceId(Context context, RequestOAIDCallback callback);

    void logout(boolean showLoginPage);

    void preloadStimulateAd(Activity activity, RequestParams params);

    /**
     * finishListener is told when the ad playback ends.
     */
    void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener finishListener);

    void exitApp(Activity activity);

    void ingotConsumption(IngotsParams params);

    void switchRole(Activity activity);

    void getSDkInfo(SdkInfoCallback callback);

    void cancellationAccount(RoleMessage roleInfo, CancellationAccountCallback callback);

    void setGameMenuShowCallback(String type, CallbackStatusListener<HashMap<String, Object>> gameMenuShowCallback);

    void submitFeedback(FxFeedBackBean feedBackBean, CallbackStatusListener<String> feedbackListener);

    void registerLifecycle(FragmentActivity fragmentActivity);
}
