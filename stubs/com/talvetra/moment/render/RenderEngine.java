// Stand-in for the recorder SDK's RenderEngine: keeps the latest NV21 camera frame, the camera size and the filter;
// draws nothing (no renderer is rebuilt here) but runs queued tasks per frame and captures the frame as a Bitmap.
package com.talvetra.moment.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RenderEngine {
    protected final MRCoreParameters parameters;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private SurfaceTexture surfaceTexture;
    private project.android.imageprocessing.b.a_2 filter;
    private byte[] y;
    private byte[] uv;
    private Size cameraSize;
    private boolean front;
    private int cameraRotation;
    private long timestamp;

    public RenderEngine(MRCoreParameters parameters) {
        this.parameters = parameters;
    }

    public boolean prepare(MRConfig config, project.android.imageprocessing.b.a_2 filter) {
        surfaceTexture = new SurfaceTexture(false);
        if (filter != null) {
            this.filter = filter;
        }
        return true;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public synchronized void updateFrame(ByteBuffer yPlane, ByteBuffer uvPlane) {
        if (y == null || y.length != yPlane.remaining()) {
            y = new byte[yPlane.remaining()];
        }
        if (uv == null || uv.length != uvPlane.remaining()) {
            uv = new byte[uvPlane.remaining()];
        }
        yPlane.duplicate().get(y);
        uvPlane.duplicate().get(uv);
    }

    public void queueTask(Runnable task) {
        tasks.add(task);
    }

    public void drawFrame(int target) {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    public void renderToEncoder() {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void updateCameraSize(Size size, boolean front, int rotation) {
        cameraSize = size;
        this.front = front;
        cameraRotation = rotation;
    }

    public void setFilter(project.android.imageprocessing.b.a_2 filter) {
        this.filter = filter;
    }

    public void removeFilter(project.android.imageprocessing.b.a_2 filter) {
        if (this.filter == filter) {
            this.filter = null;
        }
    }

    /** The latest frame as an ARGB bitmap, turned by rotation degrees. */
    public synchronized Bitmap captureBitmap(int rotation) {
        int w = parameters.previewVideoWidth, h = parameters.previewVideoHeight;
        if (y == null || uv == null || y.length < w * h || uv.length < w * h / 2) {
            throw new IllegalStateException("no frame to capture");
        }
        int[] argb = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int yy = (y[j * w + i] & 0xff) - 16;
                int k = (j >> 1) * w + (i & ~1);
                int v = (uv[k] & 0xff) - 128, u = (uv[k + 1] & 0xff) - 128;
                int r = clamp((298 * yy + 409 * v + 128) >> 8);
                int g = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * yy + 516 * u + 128) >> 8);
                argb[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        if (rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }

    public void release() {
        tasks.clear();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        filter = null;
    }
}
