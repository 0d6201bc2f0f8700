/*
 * Base for channel plugins that fills in the optional parts of PlatformInterface, so a subclass
 * writes only what its channel needs. It stores the params key and the logout and switch-account
 * listeners in protected fields for subclasses. switchingAccount is routed into the subclass's
 * logout, and every lifecycle hook gets an empty body except onCreate and
 * onRequestPermissionsResult. Still abstract are initApplication, showSplashView, init,
 * setLoginCallback, setRegisterCallback, login, pay, initUserInfo, reportedData,
 * reportGameBehaviorEvent, logout, exitApp, setGameMenuShowCallback and submitFeedback.
 */
package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.fx.sdk.core.FxParamsKey;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;

/**
 * 渠道插件基类：渠道没有的功能在这里什么也不做，生命周期默认不处理。
 * 登录、支付、上报等渠道必须实现的方法留给子类。
 */
public abstract class AbstractPlatformInterface implements PlatformInterface {
    /**
     * Null until setParamKey runs, so a subclass that reads it before then sees null.
     */
    protected FxParamsKey paramsKey;
    /**
     * Only stored here. Nothing in this class invokes it, so the subclass must call it after a
     * channel logout.
     */
    protected LogoutCallback logoutCallback;
    /**
     * Stored for subclasses only. The default switchingAccount never calls it.
     */
    protected SwitchAccountListener switchAccountListener;

    @Override
    public void setParamKey(FxParamsKey paramsKey) {
        this.paramsKey = paramsKey;
    }

    @Override
    public void initApplicationAttach(Context base, Application application) {
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        this.logoutCallback = callback;
    }

    @Override
    public void setSwitchingAccountListener(SwitchAccountListener listener) {
        this.switchAccountListener = listener;
    }

    /**
     * 渠道没有单独的切换账号：登出，游戏在登出回调里重新登录
     */
    @Override
    public void switchingAccount(Activity activity) {
        // Passes true as showLoginPage, and the subclass's logout decides what that does.
        logout(true);
    }

    @Override
    public void onShowFloatWidget(Activity activity) {
    }

    @Override
    public void onCloseFloatWidget() {
    }

    /**
     * This default and those below that take a callback or listener (getDeviceId, showStimulateAd,
     * getSDkInfo, cancellationAccount) never invoke it, so the caller gets no reply unless a
     * subclass overrides the method.
     */
    @Override
    public void isVIP(CallbackListener<Boolean> callback) {
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
    }

    @Override
    public void getDeviceId(Context context, RequestOAIDCallback callback) {
    }

    @Override
    public void preloadStimulateAd(Activity activity, RequestParams params) {
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener finishListener) {
    }

    @Override
    public void ingotConsumption(IngotsParams params) {
    }

    @Override
    public void switchRole(Activity activity) {
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
    }

    @Override
    public void cancellationAccount(RoleMessage roleInfo, CancellationAccountCallback callback) {
    }

    /**
     * The lifecycle defaults from here down are empty, so an override does not need to call super.
     */
    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
