/*
 * Keeps one process-wide bitmap memory cache, keyed by the caller's string, created lazily by the
 * synchronized getInstance and bounded in kilobytes.
 */
package com.sdk.tysdk.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（最多占用可用内存的 1/8），以图片 url 为键
 */
public final class LruCacheUtils {
    private static LruCacheUtils sInstance;
    private final LruCache<String, Bitmap> mMemoryCache;

    private LruCacheUtils() {
        // The budget is in KB: maxMemory in bytes divided by 1024 and then by 8, so a 256 MB heap
        // gives 32768 KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entries are measured in KB to match the budget unit, so a bitmap under 1024
                // bytes counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized LruCacheUtils getInstance() {
        if (sInstance == null) {
            sInstance = new LruCacheUtils();
        }
        return sInstance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Null keys and null bitmaps are dropped silently, because LruCache rejects nulls.
        if (key != null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * 没有缓存（或 key 为 null）时返回 null
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : mMemoryCache.get(key);
    }
}
