/*
 * A shutter callback that ignores the shutter event entirely.
 */
package com.seltezo.hdcamera.media.capture

import android.hardware.Camera

internal object ShutterNoopCallback : Camera.ShutterCallback {
    override fun onShutter() {}
}
