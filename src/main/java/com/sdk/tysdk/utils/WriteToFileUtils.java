/*
 * Keeps the saved accounts as a JSON array in tysdk/userinfo on external storage, with the newest
 * first. Every public method is synchronized on the class, so the read-modify-write in writeToLoc
 * and delUserName cannot interleave with another call in this process. Read and write failures are
 * logged and swallowed, and a failed read returns null.
 */
package com.sdk.tysdk.utils;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdk.tysdk.db.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共存储中的账号文件（外部存储 tysdk/userinfo），JSON 数组，最近登录的在最前
 * 需要存储读写权限，没有权限时读写失败，不影响调用方
 */
public final class WriteToFileUtils {
    private static final String TAG = "WriteToFileUtils";

    private WriteToFileUtils() {
    }

    private static File getFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), "tysdk"), "userinfo");
    }

    /**
     * 读取全部账号，文件不存在或读取失败时返回 null
     */
    public static synchronized List<UserInfo> getUserInfo() {
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            // Gson returns null for an empty file, so callers see null in that case as well.
            return new Gson().fromJson(reader, new TypeToken<ArrayList<UserInfo>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, "getUserInfo: " + e.getMessage());
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * 保存账号密码，放到最前（同名账号先去掉）
     */
    public static synchronized void writeToLoc(String username, String password) {
        // removeName always returns a new list, so a missing or unreadable file starts a fresh
        // list instead of failing on add.
        List<UserInfo> list = removeName(getUserInfo(), username);
        UserInfo info = new UserInfo();
        info.username = username;
        info.password = password;
        // Inserting at index 0 keeps the latest login first, e.g. [b, a] plus a gives [a, b].
        list.add(0, info);
        save(list);
    }

    public static synchronized void delUserName(String username) {
        List<UserInfo> list = getUserInfo();
        // Nothing is written when the file is missing or unreadable.
        if (list != null) {
            save(removeName(list, username));
        }
    }

    private static List<UserInfo> removeName(List<UserInfo> list, String username) {
        List<UserInfo> result = new ArrayList<>();
        if (list != null) {
            for (UserInfo u : list) {
                // Besides the matching name, null entries and entries with a null username are
                // also dropped.
                if (u != null && u.username != null && !u.username.equals(username)) {
                    result.add(u);
                }
            }
        }
        return result;
    }

    private static void save(List<UserInfo> list) {
        File file = getFile();
        Writer writer = null;
        try {
            // mkdirs creates the tysdk folder when needed. Its result is ignored, and a failure
            // shows up as an exception from the stream.
            file.getParentFile().mkdirs();
            // FileOutputStream truncates the file, so the whole list is rewritten each time.
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(new Gson().toJson(list));
        } catch (Exception e) {
            Log.e(TAG, "save: " + e.getMessage());
        } finally {
            close(writer);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
