package com.sdk.tysdk.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.tysdk.db.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的登录账号（SQLite），按保存先后排列，最新的在最后
 */
public class UserLoginInfodao {
    private static final String DB_NAME = "tysdk_user.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "userlogininfo";

    private static UserLoginInfodao sInstance;
    private final Context appContext;
    private final DBHelper helper;

    private UserLoginInfodao(Context appContext) {
        this.appContext = appContext;
        helper = new DBHelper(appContext);
    }

    /**
     * 同一个 Application 共用一个实例
     */
    public static synchronized UserLoginInfodao getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.appContext != appContext) {
            sInstance = new UserLoginInfodao(appContext);
        }
        return sInstance;
    }

    /**
     * 保存账号（追加到最后）
     */
    public synchronized void saveUserLoginInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized boolean findUserLoginInfoByName(String username) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT _id FROM " + TABLE + " WHERE username = ?", new String[]{username});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public synchronized void deleteUserLoginByName(String username) {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }

    /**
     * 最后保存的账号，没有时返回 null
     */
    public synchronized UserInfo getUserInfoLast() {
        List<UserInfo> list = query("SELECT username, password FROM " + TABLE + " ORDER BY _id DESC LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 全部账号，最新的在最后；没有保存任何账号时返回 null
     */
    public synchronized List<UserInfo> getUserLoginInfo() {
        List<UserInfo> list = query("SELECT username, password FROM " + TABLE + " ORDER BY _id ASC");
        return list.isEmpty() ? null : list;
    }

    private List<UserInfo> query(String sql) {
        List<UserInfo> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                UserInfo info = new UserInfo();
                info.username = cursor.getString(0);
                info.password = cursor.getString(1);
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
