/*
 * Lets callers on any thread run work on the Android main thread.
 */
package com.lanneza.third.fx.lianyun;

import android.os.Handler;
import android.os.Looper;

public class WXGameAppUtils {

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runInUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A new Handler is made on each call, and the runnable runs after this method has
            // returned.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
