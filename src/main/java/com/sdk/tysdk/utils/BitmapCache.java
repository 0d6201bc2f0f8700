package com.sdk.tysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片本地缓存：保存在应用缓存目录 tysdk_img 下，文件名为 url 的 hash
 */
public class BitmapCache {
    private static final String DIR = "tysdk_img";

    /**
     * 读取本地缓存，没有时返回 null
     */
    public Bitmap getBitmapFromLocal(String url, Context context) {
        if (url == null || context == null) {
            return null;
        }
        File file = getFile(url, context);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 保存到本地缓存；radius 为调用方的显示参数，缓存保存原图
     */
    public void setBitmap2Local(String url, Bitmap bitmap, Context context, int radius) {
        if (url == null || bitmap == null || context == null) {
            return;
        }
        File file = getFile(url, context);
        file.getParentFile().mkdirs();
        // 先写临时文件再改名，读缓存的线程不会读到写了一半的图
        File tmp = new File(file.getPath() + "." + Thread.currentThread().getId());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmp);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            fos = null;
            tmp.renameTo(file);
        } catch (Exception e) {
            LG.e("BitmapCache", "setBitmap2Local: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static File getFile(String url, Context context) {
        return new File(new File(context.getCacheDir(), DIR), String.valueOf(url.hashCode()));
    }
}
