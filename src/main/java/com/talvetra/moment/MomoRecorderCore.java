package com.talvetra.moment;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.core.glcore.config.MRCoreParameters;
import com.talvetra.moment.control.OutputCallbacks;
import com.talvetra.moment.control.TextureRecorder;

/**
 * The engine of TextureRecorder: a VideoClient that previews into a given SurfaceTexture and
 * renders into an output target set from outside instead of its own encoder.
 */
public class MomoRecorderCore extends VideoClient {
    private TextureRecorder.SurfaceChangeListener surfaceListener;

    public MomoRecorderCore(MRCoreParameters parameters) {
        super(parameters);
    }

    /** Sets the listener told the shared EGL context and size once the preview runs. */
    public void a(TextureRecorder.SurfaceChangeListener listener) {
        surfaceListener = listener;
    }

    /** Starts the preview into the texture. */
    public void a(SurfaceTexture texture) {
        startPreview(texture);
        TextureRecorder.SurfaceChangeListener listener = surfaceListener;
        if (listener != null && isPreviewing) {
            listener.onSurfaceChanged(0, dummyEgl != null ? dummyEgl.mEGLContext : null,
                    parameters.videoWidth, parameters.videoHeight);
        }
    }

    public void a(OutputCallbacks.OutputListener listener) {
        setFrameCallback(listener);
    }

    /** Drops every listener. */
    public void c() {
        surfaceListener = null;
        setFrameCallback(null);
        setRecordListener(null);
        setStatusListener(null);
        setErrorListener(null);
    }

    /** Renders into the target (a Surface or a SurfaceTexture) from the next frame on. */
    public void c(Object target) {
        synchronized (lock) {
            mediaSurface = target instanceof Surface ? (Surface) target : new Surface((SurfaceTexture) target);
            isRecording = true;
        }
    }

    /** Stops rendering into the output target; the preview goes on. */
    public void d() {
        synchronized (lock) {
            isRecording = false;
        }
    }

    public boolean e() {
        return isPreviewing;
    }

    public void f() {
        stopRecordingPreview();
    }
}
