package com.talvetra.moment.control;

import android.graphics.SurfaceTexture;

import com.core.glcore.camera.ICamera;
import com.core.glcore.config.MRConfig;
import com.talvetra.moment.callback.RecorderCallbacks;

/**
 * Callbacks a recorder registers on its engine.
 */
public class MomoCallback {
    /**
     * An audio listener that also hears when the preview surface is created, for the config it
     * was made with.
     */
    public abstract static class SurfaceCallback implements RecorderCallbacks.AudioListener {
        protected final MRConfig config;

        public SurfaceCallback(MRConfig config) {
            this.config = config;
        }

        public abstract void onSurfaceCreated(ICamera camera, SurfaceTexture surfaceTexture);
    }
}
