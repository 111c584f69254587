// Stand-in for the camera core SDK's ICamera: the camera device interface a recorder drives.
package com.core.glcore.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.core.glcore.config.MRConfig;

public interface ICamera {
    interface ICameraDataCallback {
        void onData(byte[] data);
    }

    interface onCameraSetListener {
        void onCameraSet(Camera camera);
    }

    boolean prepare(int cameraFacing, MRConfig config);

    boolean startPreview(SurfaceTexture surfaceTexture);

    void stopPreview();

    void switchCamera(int cameraFacing, MRConfig config);

    void resetCamera(int cameraFacing, MRConfig config);

    void setCameraDataCallback(ICameraDataCallback callback);

    void setOnCameraSetListener(onCameraSetListener listener);

    void setOnCameraErrorCallback(Camera.ErrorCallback callback);

    void focusOnRect(Rect rect, Camera.AutoFocusCallback callback);

    int getCameraRotation();

    boolean isFront();

    boolean isSupportFlashAutoMode();

    boolean isSupportFlashOnMode();

    boolean isSupportFlashTorchMode();

    void setFlashMode(String mode);

    void takePicture(Camera.PictureCallback callback);
}
