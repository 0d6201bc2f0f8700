/*
 * Red-dot block times are longs in one private preferences file, one entry per caller-chosen key,
 * read and written through the application context. The orientation and game-name helpers read the
 * current configuration and application label on every call.
 */
package com.tygrm.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

/**
 * Small helpers the TY SDK screens use: red-dot timestamps kept in preferences, the screen
 * orientation and the game's name.
 */
public class TYRUtils {

    private static final String SP_NAME = "tyr_new_msg_time";

    /**
     * 读取红点阻塞时间, 没有存过时为 0
     */
    public static long getIsBlockNewMsgTime(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    /**
     * 保存红点阻塞时间
     */
    public static void setIsBlockNewMsgTime(Context context, long value, String key) {
        // apply updates the in-memory values at once, so a following get sees the new time while
        // the disk write finishes in the background.
        sp(context).edit().putLong(key, value).apply();
    }

    /**
     * 当前是否横屏
     */
    public static boolean appisLand(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 游戏名称 (应用的 label)
     */
    public static String getGameName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
