/*
 * Turns raw orientation-sensor angles into one of four screen rotations, filtering out jitter and
 * sudden jumps. An accepted change is stored in the static orientation field and written to the
 * app's screen config. It is also posted as a HomeOrientationChangedEvent and passed to the
 * callback. All state is static, so every listener instance and every ScreenOrientation instance
 * share one last angle, rotation and callback.
 */
package com.seltezo.hdcamera.gui.orientation;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent;
import com.seltezo.hdcamera.config.AppConfig;
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster;
import com.seltezo.hdcamera.foundation.util.SystemUtils;
import com.seltezo.hdcamera.media.OnOrientationChangedListener;

public class ScreenOrientation {
    /**
     * -1 until the first reading; the jump filter below needs a previous angle above 0.
     */
    private static int lastRawAngle = -1;   //[0~359]
    /**
     * Starts at 0, so a first snapped rotation of 0 posts nothing.
     */
    private static int lastRotation = 0;   //[0,90,180,270]
    /**
     * The angle at the last accepted change or jump; a new rotation needs the raw angle to move
     * more than 20 degrees from it.
     */
    private static int referenceAngle;
    private static OnOrientationChangedListener rotationCallback;
    public static OnOrientationChangedListener.CameraOrientation orientation;

    public static class OrientationChangeListener extends OrientationEventListener {
        public OrientationChangeListener(Context context) {
            super(context);
        }

        public OrientationChangeListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int rawAngle) {
            //When surface is put on table, the raw angle is -1
            if (rawAngle == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }

            // A change of more than 30 degrees between readings counts as a jump and only re-bases
            // the angles. Crossing 0, e.g. from 355 to 5, is such a jump, since the difference is
            // 350.
            if (lastRawAngle > 0 && Math.abs(lastRawAngle - rawAngle) > 30) {
                lastRawAngle = rawAngle;
                referenceAngle = rawAngle;
                return;
            }

            lastRawAngle = rawAngle;
            // snap the raw angle to the nearest multiple of 90 degrees
            int rotation = ((rawAngle + 45) / 90 * 90) % 360;
            // For example, raw 130 gives (175/90)*90 = 90, and raw 330 gives 360 % 360 = 0. With
            // reference 40, raw 50 snaps to 90 but has moved only 10 degrees, so nothing changes.
            if (rotation != lastRotation && Math.abs(rawAngle - referenceAngle) > 20) {
                lastRotation = rotation;
                MDLog.e("onOrientationChanged","orientation value "+rawAngle);
                // Each case sets the static orientation before posting, so subscribers and the
                // callback read the new value.
                switch (rotation) {
                    case 0:
                        orientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0;
                        AppConfig.Holder.INSTANCE.getScreenConfig().setRotation(0);
                        EventPoster.postEvent(new HomeOrientationChangedEvent(orientation));
                        break;
                    case 90:
                        orientation = OnOrientationChangedListener.CameraOrientation.CLOCK_3;
                        AppConfig.Holder.INSTANCE.getScreenConfig().setRotation(90);
                        EventPoster.postEvent(new HomeOrientationChangedEvent(orientation));
                        break;
                    case 180:
                        orientation = OnOrientationChangedListener.CameraOrientation.CLOCK_6;
                        AppConfig.Holder.INSTANCE.getScreenConfig().setRotation(180);
                        EventPoster.postEvent(new HomeOrientationChangedEvent(orientation));
                        break;
                    case 270:
                        orientation = OnOrientationChangedListener.CameraOrientation.CLOCK_9;
                        AppConfig.Holder.INSTANCE.getScreenConfig().setRotation(270);
                        EventPoster.postEvent(new HomeOrientationChangedEvent(orientation));
                        break;
                    default:
                        orientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0;
                        AppConfig.Holder.INSTANCE.getScreenConfig().setRotation(0);
                        EventPoster.postEvent(new HomeOrientationChangedEvent(orientation));
                        break;
                }
                MDLog.e("onOrientationChanged", "" + orientation);
                // Re-based after the change, so the next change again needs a 20-degree move.
                referenceAngle = rawAngle;

                Settings.System.getInt(SystemUtils.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                        0);
                if (rotationCallback != null) {
                    rotationCallback.onOrientationChanged(orientation);
                }

            }
        }
    }

    /**
     * An instance method that writes the static callback, so the last callback set applies to all
     * listeners.
     */
    public void setRotationCallback(OnOrientationChangedListener mCameraOrientationChangedListener) {
        rotationCallback = mCameraOrientationChangedListener;
    }
}
