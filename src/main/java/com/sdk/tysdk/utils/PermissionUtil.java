/*
 * Checks and requests the storage and camera runtime permissions through the support library, and
 * on API 30 and above sends the user to the all-files-access settings screen. The checks only
 * report the current grant. Requests are asynchronous, and their outcome arrives in the activity's
 * onRequestPermissionsResult with the requestCode given here.
 */
package com.sdk.tysdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * 运行时权限：存储读写、相机
 */
public final class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    private PermissionUtil() {
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is tested, although the matching request asks for both read and
     * write.
     */
    public static boolean canREAD_WRITE(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canCAMERA(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions_EXTERNAL_STORAGE(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void requestPermissions_CAMERA(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * Android 11（API 30）起，目标版本 >= 30 的应用读写公共存储中的账号文件需要"所有文件访问权限"，
     * 未授予时打开该权限的设置页。from 为调用来源，仅记录日志。
     */
    public static void check30(Activity activity, String from) {
        // Returns early on releases below Android 11, when the app's own manifest targets a lower
        // SDK, or when access is already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R
                || Environment.isExternalStorageManager()) {
            return;
        }
        Log.w(TAG, "check30 from " + from + ": 请求所有文件访问权限");
        // Starting the settings screen can throw when no activity handles the intent. The failure
        // is only logged and the caller goes on without the grant; the user's choice is never
        // reported back here.
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "check30: " + e.getMessage());
        }
    }
}
