/*
 * Registers for accelerometer events and turns large changes between samples into shake callbacks,
 * and the owner must pair start with stop. onSensorChanged keeps the previous sample and its
 * timing in fields, accepts at most one sample every 50 ms, and fires at most one shake per
 * second. It fires only while the stored shake switch is on.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;

/**
 * 摇一摇检测（加速度传感器）
 */
public class SensorManagerHelper implements SensorEventListener {
    /** 速度阈值，超过即认为摇动 */
    private static final int SPEED_THRESHOLD = 3000;
    /** 两次采样的最小间隔（ms） */
    private static final int UPDATE_INTERVAL_TIME = 50;
    /** 两次摇一摇回调的最小间隔（ms），一次摇动只算一次 */
    private static final int SHAKE_INTERVAL_TIME = 1000;

    private final Context context;
    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;
    private long lastShakeTime;

    public SensorManagerHelper(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 开始检测
     */
    public void start() {
        if (sensorManager == null) {
            return;
        }
        // On devices without an accelerometer nothing is registered, so no shake callback ever
        // arrives.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 停止检测
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Samples that come less than 50 ms after the last accepted one are dropped without
        // updating the stored values.
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // lastUpdateTime is 0 only before the first accepted sample. That sample only seeds lastX,
        // lastY and lastZ, because its deltas against zero would look like a huge shake.
        boolean first = lastUpdateTime == 0;
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastUpdateTime = currentUpdateTime;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (first) {
            return;
        }
        // Speed is the length of the change vector divided by the elapsed milliseconds and
        // multiplied by 10000. A change of length 15 over 50 ms gives 15 / 50 * 10000 = 3000,
        // exactly the threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed >= SPEED_THRESHOLD && currentUpdateTime - lastShakeTime >= SHAKE_INTERVAL_TIME) {
            // The shake time is recorded even when the switch is off or no listener is set, so the
            // one-second gap still applies.
            lastShakeTime = currentUpdateTime;
            // 用户中心“摇一摇显示悬浮球”开关关闭时不回调
            if (onShakeListener != null && PreferencesUtils.getIsOpenYYY(context)) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 摇一摇回调
     */
    public interface OnShakeListener {
        void onShake();
    }
}
