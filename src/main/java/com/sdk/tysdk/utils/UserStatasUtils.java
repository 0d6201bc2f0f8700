/*
 * Clears the logged-in state in both places it lives, the static TYAppService fields and the token
 * and tyuserinfo entries in ACache, so neither memory nor the cache still holds a token.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.ui.TYAppService;

/**
 * 用户登录状态
 */
public final class UserStatasUtils {

    private UserStatasUtils() {
    }

    /**
     * 本地退出登录：清除内存与缓存中的 token 和用户信息
     */
    public static void logout(Context context) {
        TYAppService.token = null;
        TYAppService.tyuserinfo = null;
        TYAppService.mem_id = null;
        TYAppService.small_mem_id = null;
        ACache aCache = ACache.get(context);
        aCache.remove("token");
        aCache.remove("tyuserinfo");
    }
}
