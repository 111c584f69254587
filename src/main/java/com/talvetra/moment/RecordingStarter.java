package com.talvetra.moment;

import android.os.SystemClock;

import com.talvetra.moment.mediautils.FaceFeatureEntity;

/**
 * Starts recording to recordPath: opens the encoder, feeds it the recorder's audio and gives its
 * input surface to the render thread, which then creates the encoder EGL and draws into it.
 */
class RecordingStarter implements Runnable {
    private final VideoClient client;

    RecordingStarter(VideoClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        synchronized (client.lock) {
            if (client.isRecording) {
                return;
            }
            FaceFeatureEntity encoder = new FaceFeatureEntity(client.recordPath);
            if (client.audioRecorder == null || !encoder.start()) {
                encoder.release();
                if (client.eventListener != null) {
                    client.eventListener.onEvent(null, -client.MSG_ENCODE_ERROR, 0);
                }
                return;
            }
            client.faceFeatureEntity = encoder;
            client.mediaSurface = encoder.getInputSurface();
            client.audioRecorder.setCallback(encoder);
            client.recordStartTime = SystemClock.uptimeMillis();
            client.isRecording = true;
        }
    }
}
