/*
 * Gathers the device identifiers and description once, in the constructor, into public
 * serializable fields. Each field is set to "" rather than null when the system returns nothing.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.Serializable;

/**
 * 设备信息，随请求上报（缓存在 ACache "dm"）
 */
public class DeviceMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 设备号（取不到时为 ""） */
    public String imeil;
    /** 品牌 型号 */
    public String deviceinfo;
    /** 系统 User-Agent */
    public String userua;
    public String android_id;

    public DeviceMsg(Context context) {
        imeil = getImei(context);
        // Brand and model joined by a single space.
        deviceinfo = Build.BRAND + " " + Build.MODEL;
        // http.agent is the default HTTP user-agent system property.
        String ua = System.getProperty("http.agent");
        userua = ua == null ? "" : ua;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        android_id = id == null ? "" : id;
    }

    private static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            // 无 READ_PHONE_STATE 权限或新系统不允许读取
            return "";
        }
    }
}
