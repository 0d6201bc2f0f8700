/*
 * Contract a channel plugin meets so game calls can be forwarded to the channel. It covers setup,
 * splash and init, login and account switching, payment, role and event reporting, VIP, ads,
 * device info, exit and account cancellation, plus every ActivityLifecycle hook. Every method is
 * void, so results return only through the listener objects passed in or registered through the
 * setters. AbstractPlatformInterface supplies do-nothing defaults for the optional members and
 * leaves the core flows abstract.
 */
package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.torritor.fx.sdk.core.FxParamsKey;
import com.torritor.fx.sdk.core.entity.FxFeedBackBean;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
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
 * 渠道插件：发行控制器把游戏的调用转给它
 */
public interface PlatformInterface extends ActivityLifecycle {
    /**
     * AbstractPlatformInterface keeps this key in a protected field for subclasses.
     */
    void setParamKey(FxParamsKey paramsKey);

    void initApplication(Application application);

    void initApplicationAttach(Context base, Application application);

    void showSplashView(Activity activity, FxSplashListener listener);

    void init(Activity activity, FxInitConfig config, InitCallback callback);

    void setLogoutCallback(LogoutCallback callback);

    void setSwitchingAccountListener(SwitchAccountListener listener);

    void setLoginCallback(LoginCallback callback);

    void setRegisterCallback(RegisterCallback registerCallback);

    void login(Activity activity);

    void switchingAccount(Activity activity);

    void onShowFloatWidget(Activity activity);

    void onCloseFloatWidget();

    /**
     * Takes the merged PlatformPayParams rather than the game's PayParams, and reports through
     * PayResultListener.finish with an FxPayResult and a message.
     */
    void pay(Activity activity, PlatformPayParams params, PayResultListener callback);

    /**
     * Its three strings line up with FxAuthInfo's token, uid and userName.
     */
    void initUserInfo(Activity activity, String accessToken, String uid, String userName);

    void reportedData(Report report, RoleMessage message);

    /**
     * An untyped map: keys and value types are settled between caller and plugin and are not
     * checked here.
     */
    void reportGameBehaviorEvent(Map<String, Object> eventData);

    void isVIP(CallbackListener<Boolean> callback);

    void showVIPCustomerWindow(Context context);

    void getDeviceId(Context context, RequestOAIDCallback callback);

    /**
     * AbstractPlatformInterface.switchingAccount calls this with true.
     */
    void logout(boolean showLoginPage);

    void preloadStimulateAd(Activity activity, RequestParams params);

    void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener finishListener);

    void exitApp(Activity activity);

    void ingotConsumption(IngotsParams params);

    void switchRole(Activity activity);

    void getSDkInfo(SdkInfoCallback callback);

    void cancellationAccount(RoleMessage roleInfo, CancellationAccountCallback callback);

    /**
     * type is a plain string passed through as given, and the listener is typed on HashMap<String,
     * Object>.
     */
    void setGameMenuShowCallback(String type, CallbackStatusListener<HashMap<String, Object>> callback);

    void submitFeedback(FxFeedBackBean feedBackBean, CallbackStatusListener<String> callback);
}
