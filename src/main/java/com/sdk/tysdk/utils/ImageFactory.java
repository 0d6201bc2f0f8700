/*
 * Decodes a file path into a full-size Bitmap with BitmapFactory, with no downsampling.
 */
package com.sdk.tysdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片读取
 */
public final class ImageFactory {

    private ImageFactory() {
    }

    /**
     * 按路径读取图片，读取失败返回 null
     */
    public static Bitmap path2bitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
