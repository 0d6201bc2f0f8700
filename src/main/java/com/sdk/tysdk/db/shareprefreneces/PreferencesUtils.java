package com.sdk.tysdk.db.shareprefreneces;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地开关（SharedPreferences）
 */
public final class PreferencesUtils {
    /** 默认文件 */
    private static final String FILE = "tysdk_config";
    /** 快速登录：打开登录框时自动用上次的账号登录 */
    private static final String KEY_QUICK_LOGIN = "isShowQuikLogin";
    /** 最近一次初始化是否成功 */
    private static final String KEY_INITED = "initedStatus";
    /** 摇一摇开关 */
    private static final String KEY_OPEN_YYY = "isOpenYYY";
    private static final String KEY_FIRST = "isFirst";

    private PreferencesUtils() {
    }

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveisShowQuikLogin(Context context, boolean isShow) {
        sp(context, FILE).edit().putBoolean(KEY_QUICK_LOGIN, isShow).apply();
    }

    /**
     * 默认关闭
     */
    public static boolean getisShowQuikLogin(Context context) {
        return sp(context, FILE).getBoolean(KEY_QUICK_LOGIN, false);
    }

    public static void saveInitedStatus(boolean inited, Context context) {
        sp(context, FILE).edit().putBoolean(KEY_INITED, inited).apply();
    }

    public static void saveOpenYYY(Context context, boolean open) {
        sp(context, FILE).edit().putBoolean(KEY_OPEN_YYY, open).apply();
    }

    /**
     * 默认打开
     */
    public static boolean getIsOpenYYY(Context context) {
        return sp(context, FILE).getBoolean(KEY_OPEN_YYY, true);
    }

    /**
     * 第一次调用返回 true，之后返回 false
     */
    public static boolean isFirst(Context context) {
        SharedPreferences sp = sp(context, FILE);
        boolean first = sp.getBoolean(KEY_FIRST, true);
        if (first) {
            sp.edit().putBoolean(KEY_FIRST, false).apply();
        }
        return first;
    }

    /**
     * 默认文件中的布尔标记（如礼包已领取）
     */
    public static void putBoolean(Context context, boolean value, String key) {
        sp(context, FILE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context, FILE).getBoolean(key, false);
    }

    /**
     * 指定文件中的布尔标记（如消息已读）
     */
    public static void putBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key) {
        return sp(context, file).getBoolean(key, false);
    }
}
