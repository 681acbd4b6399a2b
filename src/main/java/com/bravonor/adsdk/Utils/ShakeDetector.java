package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects a shake of the device from the accelerometer ("摇一摇" splash ads). While started, an
 * acceleration above SHAKE_THRESHOLD_GRAVITY times gravity calls the listener's onShake, at most
 * once per SHAKE_INTERVAL_MS.
 */
public class ShakeDetector {

    public interface ShakeListener {
        void onShake();
    }

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.0f;
    private static final long SHAKE_INTERVAL_MS = 500;

    private final SensorManager sensorManager;
    private ShakeListener listener;
    private boolean started;
    private long lastShakeTime = -SHAKE_INTERVAL_MS;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening to the accelerometer; does nothing when already started or when the device
     * has none.
     */
    public void start() {
        if (started || sensorManager == null) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return;
        }
        started = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Stops listening; start() listens again.
     */
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!started || listener == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
            float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
            float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
            double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
            if (gForce < SHAKE_THRESHOLD_GRAVITY) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (now - lastShakeTime < SHAKE_INTERVAL_MS) {
                return;
            }
            lastShakeTime = now;
            listener.onShake();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
