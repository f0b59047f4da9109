/*
 * Turns gravity-sensor readings into screen-orientation requests for a listener, and supports a
 * manual toggle. The sensor callback computes a tilt angle in degrees and posts it to a
 * main-looper handler, which maps angle ranges to ActivityInfo orientation constants. A manual
 * switch disables automatic rotation, flips to the opposite of the current configuration, and arms
 * switchPending 1.5 seconds later. Rotation is re-enabled once the tilt matches the current
 * configuration. Call start to register and release to unregister; reset clears all flags.
 */
package com.vellavik.dwzb.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

/**
 * 屏幕方向管理器
 *
 */
public class OrientationManager {
    @SuppressWarnings("unused")
    private static final String TAG = OrientationManager.class.getSimpleName();

    // 用来管理屏幕横竖屏监听
    private static OrientationManager instance = null;
    private Sensor sensor;
    private SensorManager sensorManager;
    private SensorEventHandler sensorListener;

    // 是否可以接收方向改变
    private boolean allowRotate = true;
    // True used when switch to the opposite pending orientation
    private boolean switchPending = false;
    /**
     * Set by requestManualSwitch and consumed by the next sensor event, which turns it into a
     * toggle message.
     */
    private boolean isClickChange;

    private Context context;

    // 方向的Handler
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the angle in arg1, message 2 toggles the orientation, and message
            // 3 arms switchPending.
            switch (msg.what) {
                case 1:
                    // The ranges are 46–135 for reverse landscape, 136–224 for reverse portrait,
                    // 226–315 for landscape, and 316–359 or 1–45 for portrait. An angle of 0 or
                    // 225 matches no range and sends nothing.
                    if (msg.arg1 > 45 && msg.arg1 <= 135) {
                        if (listener != null) {
                            listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    } else if (msg.arg1 > 135 && msg.arg1 < 225) {
                        if (listener != null) {
                            listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        }
                    } else if (msg.arg1 > 225 && msg.arg1 <= 315) {
                        if (listener != null) {
                            listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else if (((msg.arg1 > 315 && msg.arg1 < 360) || (msg.arg1 > 0 && msg.arg1 <= 45))) {
                        if (listener != null) {
                            listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                    break;
                case 2: {
                    Log.i("强制切换", "isPort()" + isPortrait());
                    if (isPortrait()) {
                        if (listener != null)
                            listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        if (listener != null)
                            listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    // switchPending starts letting sensor events compare the tilt with the
                    // configuration only 1.5 seconds after the toggle.
                    handler.sendEmptyMessageDelayed(3, 1500);
                }
                break;
                case 3:
                    Log.i("强制切换", "isContinue" + switchPending);
                    switchPending = true;
                    break;
            }
        }
    };
    // 方向监听接口
    private OrientationListener listener;

    public OrientationManager(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_GRAVITY);
        // Sensor events are forwarded to this main-looper handler, so the listener always runs on
        // the main thread.
        sensorListener = new SensorEventHandler(handler);
    }

    // 创建屏幕状态管理器
    public static OrientationManager create(Context context) {
        return new OrientationManager(context);
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    /**
     * 角度是否处于竖直方向附近（0°或180°左右）
     *
     * @param angle
     * @return 是否
     */
    private boolean isLandscapeAngle(int angle) {
        // True for angles within 45 degrees of 0 or 180, e.g. 30 or 200, and false for 90 or 270.
        // The flat reading of -1 returns false.
        return (angle > 315 && angle <= 360 || angle >= 0 && angle <= 45)
                || (angle > 135 && angle <= 225);
    }

    /**
     * 判断目前是否是竖屏
     *
     * @return
     */
    private boolean isPortrait() {
        // 判断当前屏幕方向
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            return true;
        return false;
    }

    public void release() {
        if (sensorManager != null)
            sensorManager.unregisterListener(sensorListener);
        instance = null;
        if (handler != null) {
            // Also drops a delayed message 3, so switchPending cannot be set after release.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns whether the listener could be registered for the gravity sensor at UI rate.
     */
    public boolean start() {
        return sensorManager.registerListener(sensorListener, sensor,
                SensorManager.SENSOR_DELAY_UI);
    }

    public void requestManualSwitch() {
        isClickChange = true;
        Log.i("强制切换", "isClickChange=" + isClickChange);
    }

    public void reset() {
        allowRotate = true;
        switchPending = false;
        isClickChange = false;
    }

    /**
     * 方向监听接口
     *
     */
    public interface OrientationListener {
        public void onOrientationChanged(int orientation);
    }

    public class SensorEventHandler implements SensorEventListener {

        private Handler handler;

        public SensorEventHandler(Handler handler) {
            this.handler = handler;
        }

        @Override

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }


        @Override
        public void onSensorChanged(SensorEvent event) {
            int orientation = -1;
            // For example, gravity along +x gives values (9.8, 0, 0), so X = -9.8 and Y = 0. atan2
            // then gives 180 degrees, and 90 - 180 = -90, which normalizes to 270; the handler
            // maps 270 to landscape.
            float X = -event.values[0];
            float Y = -event.values[1];
            float Z = -event.values[2];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {

                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X);
                int angleInt = (int) (90 - Math.round(angle * OneEightyOverPi));
                // normalize to 0 - 359 range
                while (angleInt >= 360) {
                    angleInt -= 360;
                }
                while (angleInt < 0) {
                    angleInt += 360;
                }
                orientation = angleInt;
            } else {
                // If the device is flat, don't change the orientation

            }

            // After a manual switch, rotation resumes only when the tilt agrees with the current
            // configuration: near 0 or 180 degrees while portrait, or away from them while
            // landscape.
            if (switchPending) {
                if (
                        (isPortrait() && isLandscapeAngle(orientation))
                                || (!isPortrait() && !isLandscapeAngle(orientation))
                        ) {
                    allowRotate = true;
                    switchPending = false;
                }
            }

            // The toggle is posted before the auto-rotate setting is checked, so a manual switch
            // works even with system rotation off.
            if (isClickChange) {
                isClickChange = false;
                allowRotate = false;
                handler.obtainMessage(2, -1, 0).sendToTarget();
            }


            try {
                // When the system auto-rotate setting is 0, no angle is posted. If the setting
                // cannot be read, angles are still posted.
                int gravity = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                if (gravity == 0) {
                    return;
                }
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }


            if (allowRotate && orientation != -1 && handler != null)
                handler.obtainMessage(1, orientation, 0).sendToTarget();

        }
    }

}
