/*
 * Wraps one private SharedPreferences file and picks the typed put or get from the runtime class
 * of the value stored or of the default passed in. A read therefore needs a default of the same
 * type that was stored, because SharedPreferences throws ClassCastException on a type mismatch.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，值的类型由默认值/所存的值决定
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 保存 String、Integer、Boolean、Float、Long，其它类型按 toString 保存
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including null, is stored as its String.valueOf text, so null
            // becomes the string null.
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // that follows in this process already sees the value.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or unsupported default falls back to reading a String, with null as the default.
        return sp.getString(key, null);
    }
}
