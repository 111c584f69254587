package com.talvetra.moment;

import android.os.SystemClock;

import com.talvetra.moment.mediautils.FaceFeatureEntity;

/**
 * Starts recording to outputPath for VideoClient2: opens the encoder, feeds it the recorder's
 * audio and hands its input surface to the render thread; releasing marks recording as running.
 */
class RecordStartTask implements Runnable {
    private final VideoClient2 client;

    RecordStartTask(VideoClient2 client) {
        this.client = client;
    }

    @Override
    public void run() {
        synchronized (client.stateLock) {
            if (client.releasing) {
                return;
            }
            FaceFeatureEntity encoder = new FaceFeatureEntity(client.outputPath);
            if (client.audioRecorder2 == null || !encoder.start()) {
                encoder.release();
                if (client.errorListener != null) {
                    client.errorListener.onEvent(null, -client.ERROR_CAMERA_START, 0);
                }
                return;
            }
            client.mediaEncoder = encoder;
            client.encoderSurface = encoder.getInputSurface();
            client.audioRecorder2.setAudioCallback(encoder);
            client.startTime2 = SystemClock.uptimeMillis();
            client.releasing = true;
        }
    }
}
