/*
 * Sends a heartbeat request on a fixed interval by re-posting one Runnable on a static Handler;
 * openHeartbeat sets the interval in seconds and starts it, and closeHeartbeat removes pending
 * runs.
 */
package com.sdk.tysdk.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;

public class HeartbeatUtils {

    /**
     * Created with Handler() during class initialisation, so it uses the Looper of the thread that
     * first touches this class.
     */
    private static final Handler mHandler = new Handler();

    private static int heartbeat = 0;// 心跳请求时间(单位：秒)


    public static void openHeartbeat(int heartbeat) {
        HeartbeatUtils.heartbeat = heartbeat;
        if (mHandler != null && heartbeatTask != null) {
            // The first run comes after 10 ms, and each run then reschedules itself.
            mHandler.postDelayed(heartbeatTask, 10);
        }
    }

    public static void closeHeartbeat() {
        if (mHandler != null && heartbeatTask != null) {
            mHandler.removeCallbacks(heartbeatTask);
        }
    }


    private static final Runnable heartbeatTask = new Runnable() {

        @Override
        public void run() {
            // Sends only when the token is non-empty and the interval is positive, but always
            // reschedules: 30 re-posts after 30000 ms, and 0 re-posts with no delay.
            if (!TextUtils.isEmpty(TYAppService.token)) {
                if (heartbeat > 0) {
                    NetHandler.sendHeartbeat(new NewNetCallBack<String>() {

                        @Override
                        public void onSuccess(String data) {

                        }

                        @Override
                        public void onFail(OnetError onetError) {

                        }
                    });
                }
            }
            mHandler.postDelayed(heartbeatTask, heartbeat * 1000);
        }
    };

}
