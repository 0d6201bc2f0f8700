package com.sdk.tysdk.db;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：每个 key 一个文件，保存在 context 缓存目录 ACache 下。
 * 文件内容 = 到期时间（毫秒，long）+ 数据；过期的条目读取时删除并返回 null。
 */
public class ACache {
    private static final String TAG = "ACache";
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * 保存字符串，saveTime 秒后过期
     */
    public void put(String key, String value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"), saveTime);
        } catch (Exception e) {
            Log.e(TAG, "put " + key + " : " + e.getMessage());
        }
    }

    /**
     * 保存可序列化对象，saveTime 秒后过期
     */
    public void put(String key, Serializable value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            write(key, bos.toByteArray(), saveTime);
        } catch (Exception e) {
            Log.e(TAG, "put " + key + " : " + e.getMessage());
        }
    }

    /**
     * 没有、已过期或读取失败时返回 null
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 没有、已过期或读取失败时返回 null
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            Object o = ois.readObject();
            ois.close();
            return o;
        } catch (Exception e) {
            Log.e(TAG, "getAsObject " + key + " : " + e.getMessage());
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    /**
     * 清空全部缓存
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data, int saveTime) throws Exception {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        DataOutputStream dos = new DataOutputStream(new FileOutputStream(file(key)));
        try {
            dos.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            dos.write(data);
        } finally {
            dos.close();
        }
    }

    private byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(f));
            long deadline = dis.readLong();
            if (System.currentTimeMillis() > deadline) {
                dis.close();
                dis = null;
                f.delete();
                return null;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = dis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "read " + key + " : " + e.getMessage());
            return null;
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
