/*
 * Fills the shared TYAppService fields from the channel file, the app version and the package
 * name. It then copies the four identifiers into ACache with a one-day lifetime.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.ui.TYAppService;

/**
 * 游戏配置：渠道号、版本等，并缓存 appid/agentid/clientId/clientKey 供进程重启后恢复（NetHandler.InitAllData）
 */
public final class SdkInfoUtil {
    /**
     * 24 * 60 * 60 = 86400, passed to ACache as each entry's lifetime.
     */
    private static final int SAVE_TIME = 24 * 60 * 60;

    private SdkInfoUtil() {
    }

    public static void configAndSavaeData(Activity activity) {
        String channel = ChannelUtil.getChannel(activity, "META-INF/gamechannel");
        // An empty channel keeps whatever agentid was set before.
        if (!TextUtils.isEmpty(channel)) {
            TYAppService.agentid = channel;
        }
        TYAppService.version = AppUtils.getVersionName(activity);
        TYAppService.clientIdEntifier = activity.getPackageName();

        ACache aCache = ACache.get(activity);
        save(aCache, "appid", TYAppService.appid);
        save(aCache, "agentid", TYAppService.agentid);
        save(aCache, "clientId", TYAppService.clientId);
        save(aCache, "clientKey", TYAppService.clientKey);
    }

    /**
     * 只保存已有的值，不覆盖缓存中的旧值
     */
    private static void save(ACache aCache, String key, String value) {
        // Empty values are skipped, so an earlier cached value is neither overwritten nor cleared.
        if (!TextUtils.isEmpty(value)) {
            aCache.put(key, value, SAVE_TIME);
        }
    }

    /**
     * 没有存储读写权限时先申请，再保存配置
     */
    public static void requestPermissions_configAndSavaeData(Activity activity, int requestCode) {
        if (!PermissionUtil.canREAD_WRITE(activity)) {
            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, requestCode);
        }
        // The permission request is asynchronous, so the config is saved right away whether or not
        // the grant has arrived.
        configAndSavaeData(activity);
    }
}
