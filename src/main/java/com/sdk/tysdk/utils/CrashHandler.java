/*
 * Installs itself once as the default uncaught-exception handler and keeps the handler that was
 * there before. On a crash it logs to logcat, appends a time-stamped stack trace to
 * tysdk_crash.log in the cache directory, and then passes the exception to the previous handler.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃捕捉：把未捕获的异常写入缓存目录 tysdk_crash.log，再交给原来的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler sInstance;

    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        // Uses the application context, so the handler, which lives as long as the process, holds
        // no Activity.
        mContext = context.getApplicationContext();
        mDefaultHandler = defaultHandler;
    }

    /**
     * 开启崩溃捕捉（多次调用只装一次）
     */
    public static synchronized void toWork(Context context) {
        // A second install would find this instance as the default and chain it to itself, so
        // repeated calls just return.
        if (sInstance != null) {
            return;
        }
        sInstance = new CrashHandler(context, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(sInstance);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaughtException in " + thread.getName(), ex);
        PrintWriter pw = null;
        try {
            File file = new File(mContext.getCacheDir(), "tysdk_crash.log");
            // The true flag opens the file in append mode, so each crash is added to the log
            // instead of replacing it.
            pw = new PrintWriter(new FileWriter(file, true));
            pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                    + " " + thread.getName());
            ex.printStackTrace(pw);
        } catch (Exception e) {
            Log.e(TAG, "write crash log failed", e);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        // Chained last, so the log is written before the previous handler runs; if there was none,
        // nothing more happens here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
