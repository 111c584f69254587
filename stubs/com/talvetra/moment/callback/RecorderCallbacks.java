// Stand-in for the recorder SDK's RecorderCallbacks: the listener interfaces a recorder reports through.
package com.talvetra.moment.callback;

public interface RecorderCallbacks {
    interface EventListener {
        void onEvent(Object source, int what, int extra);
    }

    interface StatusCallback {
        void onRecordStopped();
    }

    interface FilterCallback {
        void onResult(int code, Exception error);
    }

    interface EffectListener {
        void onFaceDetected(boolean hasFace);
    }

    interface RecordListener {
        void onEncodeSizeChanged(int width, int height);
    }

    interface RecordCallback {
    }

    interface RenderListener extends RecordCallback {
        void onRecogState(int state);

        void onFeatureExtracted(float[] feature);
    }

    interface FaceListener extends RenderListener {
    }

    interface FrameCallback {
    }

    interface AudioListener {
    }

    interface FilterListener {
    }

    interface PreviewListener {
    }
}
