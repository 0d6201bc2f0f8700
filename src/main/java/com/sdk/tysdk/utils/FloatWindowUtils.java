/*
 * Shows the floating SDK button over an activity and ties its visibility to shake gestures.
 * openFloatWindow acts only while no FloatWindowManager exists: it replaces any running
 * SensorManagerHelper with one whose shake listener toggles the button, then openFloat builds the
 * manager and attaches the shared FloatWindowView. All state sits in static fields, so the
 * manager, view, sensor helper and both shake flags belong to whichever activity opened them last.
 * closeFloatWindow depends on sensorHelper still being set, so it has to run before stop().
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.interfaces.NotifyFloatListener;
import com.sdk.tysdk.ui.FloatWindowManager;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYAppService;

public class FloatWindowUtils {

    private static FloatWindowView mFloatWindowView;
    public static FloatWindowManager mFloatWindowManager;

    /**
     * 获取WindowManager
     */
    private static WindowManager getWindowManager(Activity activity) {
        if (activity != null)
            return activity.getWindowManager();
        return null;
    }


    /**
     * Falls back to true when no window manager exists.
     */
    public static boolean isLeftDirection() {
        if (mFloatWindowManager != null)
            return mFloatWindowManager.isLeftOrRight();
        return true;
    }

    public static SensorManagerHelper sensorHelper;


    /**
     * Needs TYAppService.tyuserinfo to be set; otherwise nothing is shown, while the shake sensor
     * started by openFloatWindow keeps running.
     */
    private static void openFloat(final Activity activity) {
        if (TYAppService.tyuserinfo == null)
            return;
        // Detaches any window still attached before a new manager replaces the static reference.
        closeFloatWindow();
        FloatWindowView.getInstance(activity).setVisibility(View.VISIBLE);
        mFloatWindowManager = new FloatWindowManager(activity,
                getWindowManager(activity));
        mFloatWindowView = FloatWindowView.getInstance(activity);
        mFloatWindowView.setImageResource();
        mFloatWindowView.showLeftStyle();
        mFloatWindowManager.addWindowView(mFloatWindowView);
        // When the layout is hidden, a tap opens the float layout dialog and refreshes the icon
        // and new-message tip; when it is showing, the tap clears the dialogs instead. Taps do
        // nothing once tyuserinfo is null.
        mFloatWindowManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYAppService.tyuserinfo != null) {
                    if (!FloatWindowView.getInstance(activity)
                            .isShowLayout()) {
                        Dialogs.showFloatLayout(activity);
                        FloatWindowView.getInstance(activity).setImageResource();
                        FloatWindowView.getInstance(activity).hideNewMsgTip();
                    } else {
                        Dialogs.cleanDialog();
                    }
                }
            }
        }, new NotifyFloatListener() {

            @Override
            public void notifyFloat() {
                mFloatWindowManager.notifyFloat();
            }
        });
        // With ShowFloatLayout off, the window is removed right after being added;
        // closeFloatWindow comes before stop() because it only acts while sensorHelper is
        // non-null.
        if (!TYAppService.ShowFloatLayout) {
            closeFloatWindow();
            stop();
        }
    }

    public static void closeFloatWindow() {
        // All three conditions must hold; if sensorHelper is already null or the view was never
        // added, the static references are left unchanged.
        if (mFloatWindowManager != null && mFloatWindowManager.isAddedWindow() && sensorHelper != null) {
            mFloatWindowManager.removeWindowView(mFloatWindowView);
            mFloatWindowManager = null;
            mFloatWindowView = null;
        }
    }

    /**
     * Shake toggle state: false means the next shake hides the button, true means the next shake
     * shows it again.
     */
    public static boolean hiddenByShake = false;

    public static void openFloatWindow(final Activity activity) {
        // Returns at once while a manager exists, so a repeated open adds no second window or
        // sensor.
        if (mFloatWindowManager == null) {
            stop();
            sensorHelper = new SensorManagerHelper(activity);
            sensorHelper.start();
            sensorHelper
                    .setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                        @Override
                        public void onShake() {
                            // Example: the first shake sets the view GONE and hiddenByShake to
                            // true; the second sets it VISIBLE, turns ShowFloatLayout back on and
                            // calls openFloatWindow, which rebuilds only if the manager was
                            // cleared.
                            if (hiddenByShake == false) {
                                FloatWindowView.getInstance(activity)
                                        .setVisibility(View.GONE);
                                Log.e("TYYSDK", "关闭悬浮窗");
                                hiddenByShake = true;
                            } else {
                                TYAppService.ShowFloatLayout = true;
                                FloatWindowView.getInstance(activity)
                                        .setVisibility(View.VISIBLE);
                                hiddenByShake = false;
                                Log.e("TYYSDK", "开启悬浮窗");
                                if (TYSDKManager.sActivity != null
                                        && !TYSDKManager.sActivity.isFinishing() && !TextUtils.isEmpty(TYAppService
                                        .token)) {
                                    openFloatWindow(TYSDKManager.sActivity);
                                }

                            }
                        }
                    });
            openFloat(activity);
        }
    }

    public static void stop() {
        if (sensorHelper != null) {
            sensorHelper.stop();
            sensorHelper = null;
        }
    }


    /**
     * 移除悬浮窗后，摇一摇重新打开悬浮窗
     */
    public static boolean reopenOnShake = false;

    /**
     * Removes the float view through the TY API and arms a one-shot shake: the first shake clears
     * reopenOnShake, so later shakes return early.
     */
    public static void templeShakeList() {
        if (TYSDKManager.sActivity != null && !TYSDKManager.sActivity.isFinishing()) {
            TYFactory.getTYApi().removeFloatView(TYSDKManager.sActivity);
            sensorHelper = new SensorManagerHelper(TYSDKManager.sActivity);
            sensorHelper.start();
            reopenOnShake = true;
            sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                @Override
                public void onShake() {
                    if (reopenOnShake == false)
                        return;
                    reopenOnShake = false;
                    // The button is rebuilt only for a live activity with a non-empty token;
                    // hiddenByShake is reset so the next shake in openFloatWindow's listener hides
                    // it.
                    if (TYSDKManager.sActivity != null && !TYSDKManager.sActivity.isFinishing() && !TextUtils.isEmpty(TYAppService.token)) {
                        TYAppService.ShowFloatLayout = true;
                        hiddenByShake = false;
                        openFloatWindow(TYSDKManager.sActivity);
                    }
                }
            });

        }
    }
}
