/*
 * Variant of BaseRecorder that previews onto SurfaceTexture targets and always builds its engine
 * as a MomoRecorderCore, kept both in recorder and in the inherited engine field. Textures are
 * held weakly in surfaceRef, set by setDisplayTexture, setPreviewTexture or holdTexture, and
 * attachSurface starts preview on the held texture. startRecording, getOutputInfo and the preview
 * and status callback setters are empty overrides, so those calls do nothing here, including the
 * ones release makes through the base listener reset.
 */
package com.talvetra.moment.control;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.support.annotation.Nullable;

import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.util.Log4Cam;
import com.talvetra.moment.MomoRecorderCore;
import com.talvetra.moment.callback.RecorderCallbacks;
import com.talvetra.moment.model.RecorderStatus;

import java.lang.ref.WeakReference;

public class TextureRecorder extends BaseRecorder{

    /**
     * After createEngine this and the inherited engine field refer to the same object; release
     * nulls both.
     */
    MomoRecorderCore recorder;
    SurfaceChangeListener callback;

    private WeakReference<SurfaceTexture> surfaceRef;

    /**
     * Stored so createEngine can hand it to each new recorder.
     */
    public void setCallback(SurfaceChangeListener callback) {
        this.callback = callback;
        if(recorder != null)
            recorder.a(callback);
    }

    /**
     * Public and separate from the private reset in BaseRecorder, so release does not call it.
     */
    public void resetListeners(){
        if(recorder != null){
            recorder.c();
        }
    }

    public boolean isRunning(){
        return recorder != null && recorder.e();
    }

    public void stop(){
        if(recorder != null){
            recorder.f();
        }
    }

    public void pause(){
        if(recorder != null){
            recorder.d();
        }
    }

    @Override
    public RecorderStatus getOutputInfo() {
        return null;
    }

    @Override
    public void startRecording(@Nullable String out) {
    }

    /**
     * With no recorder the texture is not even held, so a later attachSurface fails.
     */
    public void setPreviewTexture(SurfaceTexture texture){
        synchronized (lock) {
            if (recorder != null) {
                if(surfaceRef != null)
                    surfaceRef.clear();
                surfaceRef = new WeakReference<SurfaceTexture>(texture);
                recorder.a(texture);
            }
        }
    }

    public void setDisplayTexture(SurfaceTexture texture){
        synchronized (lock) {
            surfaceRef = new WeakReference<SurfaceTexture>(texture);
            if (engine != null) {
                engine.startPreview(texture);
            }
        }
    }

    @Override
    public void attachSurface() {
        synchronized (lock) {
            try {
                if(surfaceRef == null || surfaceRef.get() == null){
                    throw new Exception("Invalid surfaceHolder");
                }
                engine.startPreview(surfaceRef.get());
            } catch (Throwable e) {
                Log4Cam.e(e.getMessage());
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * No null check: each initialize builds a new recorder and replaces the engine.
     */
    @Override
    public void createEngine(MRCoreParameters params) {
        recorder = new MomoRecorderCore(params);
        engine = recorder;
        if(callback != null){
            recorder.a(callback);
        }
    }

    public void setOutputTarget(Object o){
        if(recorder != null && o != null){
            recorder.c(o);
        }
    }

    public void holdTexture(SurfaceTexture texture){
        synchronized (lock){
            surfaceRef = new WeakReference<SurfaceTexture>(texture);
        }
    }

    /**
     * The base release runs first so the engine is torn down before the recorder reference and
     * texture are dropped.
     */
    @Override
    public void release() {
        super.release();
        recorder = null;
        if(surfaceRef != null)
            surfaceRef.clear();
    }

    @Override
    public void setOutputListener(OutputCallbacks.OutputListener listener) {
        if(recorder != null){
            recorder.a(listener);
        }
    }

    @Override
    public void setPreviewCallback(RecorderCallbacks.FrameCallback previewCallback) {
    }

    @Override
    public void setStatusCallback(RecorderCallbacks.StatusCallback statusCallback) {
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same unchecked rethrow as in BaseRecorder, kept here because that one is private.
        throw (T) thrown;
    }

    public interface SurfaceChangeListener{
        void onSurfaceChanged(int fboTex, EGLContext eglContext, int width, int height);
    }
}
