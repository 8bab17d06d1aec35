/*
 * Reads the device light sensor through a single shared instance. start registers an inner
 * listener with the system SensorManager, and stop unregisters it. The listener keeps the latest
 * lux reading for getLux. It also reports each reading to an optional LightChangeListener as weak
 * or normal light.
 */
package com.calbedor.plugin.imgocr.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.calbedor.mainlib.common.util.LogUtil;

public class LightSensorManager {
    private static final String TAG = "LightSensor";
    private SensorManager mSensorManager;
    private LightSensorListener mLightSensorListener;
    private static LightSensorManager instance;
    private boolean mHasStarted = false;
    private LightChangeListener mLightChangeListener;

    private LightSensorManager() {
    }

    public static LightSensorManager getInstance() {
        // The instance is created lazily on the first call and reused after that.
        if (instance == null) {
            instance = new LightSensorManager();
        }
        return instance;
    }

    public void setLightChangeListener(LightChangeListener lightChangeListener) {
        this.mLightChangeListener = lightChangeListener;
    }

    public void start(Context context) {
        // A second start before stop returns here, so the listener is never registered twice.
        if (mHasStarted) {
            return;
        }
        mHasStarted = true;
        // Uses the application context, so the sensor service lookup does not keep a reference to
        // the caller's context.
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // On a device without a light sensor no listener is made. mHasStarted still becomes true,
        // and getLux keeps returning -1.
        if (lightSensor != null) {
            mLightSensorListener = new LightSensorListener();
            mSensorManager.registerListener(mLightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        // Calling stop before start, or stopping twice, does nothing.
        if (!mHasStarted || mSensorManager == null) {
            return;
        }
        mHasStarted = false;
        mSensorManager.unregisterListener(mLightSensorListener);
    }

    public float getLux() {
        // Returns -1 when no sensor listener exists. Otherwise it returns the last reading, which
        // is 0 until the first event arrives.
        return mLightSensorListener != null ? mLightSensorListener.lux : -1;
    }

    private class LightSensorListener implements SensorEventListener {

        private float lux;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                lux = event.values[0];
                LogUtil.d(TAG, "lux : " + lux);
                if (mLightChangeListener != null) {
                    // Any reading of 0 or below counts as weak light, and any positive reading as
                    // normal. For example, 0 calls onLightWeak and 12.5 calls onLightNormal.
                    // onLightStrong is never called from here.
                    if (lux <= 0) {
                        mLightChangeListener.onLightWeak();
                    } else {
                        mLightChangeListener.onLightNormal();
                    }
                }
            }
        }
    }

    public interface LightChangeListener {
        /**
         * 强光
         */
        void onLightStrong();
        /**
         * 普通光
         */
        void onLightNormal();
        /**
         * 弱光
         */
        void onLightWeak();
    }
}
