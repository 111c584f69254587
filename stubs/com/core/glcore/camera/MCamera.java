// Stand-in for the camera core SDK's MCamera: opens android.hardware.Camera and serves the picture file named by the
// system property hdcamera.camera.picture (else a plain grey frame) as its preview frames and its taken picture, both as
// the sensor sees them: turned back by the camera's rotation from the upright picture (unmirrored, as a sensor gives them).
package com.core.glcore.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

public class MCamera implements ICamera {
    public static final String PICTURE_PROPERTY = "hdcamera.camera.picture";

    private final MRCoreParameters parameters;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int rotation = 90;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private final Rect focusRect = new Rect();
    private ICameraDataCallback dataCallback;
    private onCameraSetListener cameraSetListener;
    private Camera.ErrorCallback errorCallback;
    private Thread frameThread;
    private volatile boolean previewing;

    public MCamera(MRCoreParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public synchronized boolean prepare(int cameraFacing, MRConfig config) {
        release();
        facing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                rotation = info.orientation;
                break;
            }
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            return false;
        }
        if (camera == null) {
            return false;
        }
        Size target = config != null ? config.getVisualSize() : new Size(parameters.previewVideoHeight, parameters.previewVideoWidth);
        int wantW = Math.max(target.getWidth(), target.getHeight());
        int wantH = Math.min(target.getWidth(), target.getHeight());
        Camera.Parameters p = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = p.getSupportedPreviewSizes();
        for (Camera.Size s : sizes == null ? Collections.<Camera.Size>emptyList() : sizes) {
            if (best == null || Math.abs(s.width * s.height - wantW * wantH) < Math.abs(best.width * best.height - wantW * wantH)) {
                best = s;
            }
        }
        parameters.previewVideoWidth = best != null ? best.width : wantW;
        parameters.previewVideoHeight = best != null ? best.height : wantH;
        p.setPreviewSize(parameters.previewVideoWidth, parameters.previewVideoHeight);
        camera.setParameters(p);
        if (errorCallback != null) {
            camera.setErrorCallback(errorCallback);
        }
        if (cameraSetListener != null) {
            cameraSetListener.onCameraSet(camera);
        }
        return true;
    }

    @Override
    public synchronized boolean startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) {
            return false;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            return false;
        }
        if (!previewing) {
            previewing = true;
            frameThread = new Thread(this::serveFrames, "MCameraFrames");
            frameThread.start();
        }
        return true;
    }

    private void serveFrames() {
        byte[] frame = toNV21(sourceBitmap(parameters.previewVideoWidth, parameters.previewVideoHeight, true));
        long interval = 1000L / Math.max(1, parameters.videoFPS);
        while (previewing) {
            ICameraDataCallback callback = dataCallback;
            if (callback != null) {
                callback.onData(frame.clone());
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The picture as the sensor sees it, scaled to width x height if asked. */
    private Bitmap sourceBitmap(int width, int height, boolean scaled) {
        byte[] file = pictureFile();
        Bitmap picture = file != null ? BitmapFactory.decodeByteArray(file, 0, file.length) : null;
        if (picture != null) {
            Matrix m = new Matrix();
            m.postRotate(-rotation);
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), m, true);
            return scaled ? Bitmap.createScaledBitmap(picture, width, height, true) : picture;
        }
        Bitmap plain = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        return plain;
    }

    /** The bytes of the picture file the system property names, or null. */
    private static byte[] pictureFile() {
        String path = System.getProperty(PICTURE_PROPERTY);
        try {
            return path != null && new File(path).isFile() ? Files.readAllBytes(new File(path).toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] toNV21(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                nv21[j * w + i] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((j & 1) == 0 && (i & 1) == 0 && uv + 1 < nv21.length) {
                    nv21[uv++] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                    nv21[uv++] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                }
            }
        }
        return nv21;
    }

    @Override
    public synchronized void stopPreview() {
        previewing = false;
        if (frameThread != null) {
            frameThread.interrupt();
            frameThread = null;
        }
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void release() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void switchCamera(int cameraFacing, MRConfig config) {
        prepare(cameraFacing, config);
    }

    @Override
    public void resetCamera(int cameraFacing, MRConfig config) {
        prepare(cameraFacing, config);
    }

    @Override
    public void setCameraDataCallback(ICameraDataCallback callback) {
        dataCallback = callback;
    }

    @Override
    public void setOnCameraSetListener(onCameraSetListener listener) {
        cameraSetListener = listener;
    }

    @Override
    public synchronized void setOnCameraErrorCallback(Camera.ErrorCallback callback) {
        errorCallback = callback;
        if (camera != null) {
            camera.setErrorCallback(callback);
        }
    }

    @Override
    public synchronized void focusOnRect(Rect rect, Camera.AutoFocusCallback callback) {
        focusRect.set(rect);
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        if (p.getMaxNumFocusAreas() > 0) {
            p.setFocusAreas(Collections.singletonList(new Camera.Area(new Rect(rect), 1000)));
            camera.setParameters(p);
        }
        if (callback != null) {
            callback.onAutoFocus(true, camera);
        }
    }

    @Override
    public int getCameraRotation() {
        return rotation;
    }

    @Override
    public boolean isFront() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private synchronized boolean supportsFlash(String mode) {
        List<String> modes = camera == null ? null : camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(mode);
    }

    @Override
    public boolean isSupportFlashAutoMode() {
        return supportsFlash(Camera.Parameters.FLASH_MODE_AUTO);
    }

    @Override
    public boolean isSupportFlashOnMode() {
        return supportsFlash(Camera.Parameters.FLASH_MODE_ON);
    }

    @Override
    public boolean isSupportFlashTorchMode() {
        return supportsFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public synchronized void setFlashMode(String mode) {
        flashMode = mode;
        if (supportsFlash(mode)) {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(mode);
            camera.setParameters(p);
        }
    }

    @Override
    public void takePicture(Camera.PictureCallback callback) {
        if (callback == null) {
            return;
        }
        stopPreview(); // as a real camera, which shows no preview until it is started again
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sourceBitmap(parameters.previewVideoWidth, parameters.previewVideoHeight, false).compress(Bitmap.CompressFormat.JPEG, 95, out);
        callback.onPictureTaken(out.toByteArray(), camera);
    }
}
