/*
 * Holds process-wide SDK state in one eagerly created singleton: the parameter provider, the
 * Application, the host config, the tip callback and device info. These are plain, unsynchronized
 * references set by the setters, so a getter called before its setter returns null.
 */
package com.torritor.fx.sdk.core;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.plugin.ShowTipCallback;

/**
 * 发行 SDK 的进程内全局：参数、Application、发行后台地址、设备信息
 */
public class FxGlobalUtil {
    private static final FxGlobalUtil INSTANCE = new FxGlobalUtil();

    private FxParamsKey params;
    private Application application;
    private HostConfig host;
    private ShowTipCallback showTipCallback;
    /**
     * Created with the singleton; its deviceId stays null until init is called with a Context.
     */
    private final Device2 device2 = new Device2();

    private FxGlobalUtil() {
    }

    public static FxGlobalUtil instance() {
        return INSTANCE;
    }

    public FxParamsKey getParams() {
        return params;
    }

    public void setParams(FxParamsKey params) {
        this.params = params;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public HostConfig getHost() {
        return host;
    }

    public void setHost(HostConfig host) {
        this.host = host;
    }

    public void setShowTipCallback(ShowTipCallback showTipCallback) {
        this.showTipCallback = showTipCallback;
    }

    public Device2 getDevice2() {
        return device2;
    }

    /**
     * 设备 id（ANDROID_ID，取不到为 ""）
     */
    public static class Device2 {
        private String deviceId;

        public void init(Context context) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID becomes an empty string, so after init the id is never null.
            deviceId = id == null ? "" : id;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
