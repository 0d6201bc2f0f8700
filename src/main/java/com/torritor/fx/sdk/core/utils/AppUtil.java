/*
 * Static helpers for the SDK core: JSON through one shared Gson, a lowercase hex MD5, the first
 * non-loopback IPv4 address, the device id held in FxGlobalUtil's shared Device2, and application
 * meta-data values. The device id lookup initialises Device2 on first use and answers through a
 * callback on the caller's thread.
 */
package com.torritor.fx.sdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.torritor.fx.sdk.core.FxGlobalUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

public class AppUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /**
     * 32 位小写 md5
     */
    public static String md5(String s) {
        try {
            // A null s throws here, and the catch below does not handle it.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives 0..255 and %02x pads to two digits, so byte -1 gives
                // "ff" and byte 10 gives "0a". The 16 digest bytes always make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有则为 ""
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and the first remaining address in
                    // the system's listing order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备 id（ANDROID_ID，取不到为 ""），同步回调
     */
    public static void getDeviceId(Context context, DeviceIdCallback callback) {
        FxGlobalUtil.Device2 device = FxGlobalUtil.instance().getDevice2();
        // Device2 is initialised only while its id is still null, so later calls reuse the stored
        // id.
        if (device.getDeviceId() == null) {
            device.init(context);
        }
        callback.onDeviceId(device.getDeviceId());
    }

    /**
     * application 的 meta-data；数字值按字符串返回，没有则为 def
     */
    public static String getMetaData(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? def : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }
}
