package com.talvetra.moment;

import android.hardware.Camera;

/**
 * Reports a camera device error to the event listener as -MSG_CAMERA_ERROR, with the camera's
 * error code as extra.
 */
class CameraErrorHandler implements Camera.ErrorCallback {
    private final VideoClient client;

    CameraErrorHandler(VideoClient client) {
        this.client = client;
    }

    @Override
    public void onError(int error, Camera camera) {
        if (client.eventListener != null) {
            client.eventListener.onEvent(null, -client.MSG_CAMERA_ERROR, error);
        }
    }
}
