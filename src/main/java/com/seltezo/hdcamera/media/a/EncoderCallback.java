/*
 * Receives encoder events and routes them into the session: data, format and surface events go to
 * the renderer, and progress and completion go to the listeners. Timestamps arriving here are
 * relative to the current seek, so each is shifted by seekPosition before it reaches listeners or
 * lastTimestamp. Completion and reset set lastTimestamp back to zero.
 */
package com.seltezo.hdcamera.media.a;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.core.glcore.config.Size;
import com.talvetra.moment.mediautils.ao;

import java.nio.ByteBuffer;

class EncoderCallback implements ao.a_2 {

    private final RecordSession engine;

    EncoderCallback(RecordSession engine) {
        this.engine = engine;
    }

    @Override
    public void a(ByteBuffer bb, int size, long pts) {
        if (engine.renderer != null) {
            engine.renderer.a(bb, size, pts);
            // Keeps lastTimestamp as the largest absolute time seen so far, so out-of-order
            // packets cannot move it back; for example, seek 1000 plus pts 500 gives 1500, and a
            // later 1400 leaves it at 1500.
            long t = pts + engine.seekPosition;
            engine.lastTimestamp = engine.lastTimestamp >= t ? engine.lastTimestamp : t;
        }
    }

    @Override
    public void a(MediaFormat mediaFormat) {
        if (engine.renderer != null) {
            engine.renderer.a(mediaFormat);
        }
    }

    @Override
    public boolean a(MediaCodec.BufferInfo aBufferInfo) {
        if (engine.renderer != null) {
            engine.renderer.a(aBufferInfo);
            return true;
        }
        return false;
    }

    @Override
    public void a(ByteBuffer outputData, int size, long pts, int type) {

        // Reports progress as a fraction of totalDuration, and the zero check prevents division by
        // zero; with seekPosition 2000, pts 3000 and totalDuration 10000 the status listener gets
        // 0.5.
        if (engine.statusListener != null && engine.totalDuration != 0)
            engine.statusListener.a((engine.seekPosition + pts) * 1.0f / engine.totalDuration);
        // The progress callback and the timestamp update run under timeLock as one step.
        synchronized (engine.timeLock) {
            long t = engine.seekPosition + pts;
            if (engine.progressListener != null) {
                engine.progressListener.onProgress(engine.seekPosition, 0, t);
            }
            engine.lastTimestamp = engine.lastTimestamp >= t ? engine.lastTimestamp : t;
        }
        if (engine.renderer != null) {
            engine.renderer.b(outputData, size, pts);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void b(MediaFormat mediaFormat) {
        if (engine.renderer != null) {
            // Replaces the output size in the format with the configured encode size before the
            // format is passed on.
            mediaFormat.setInteger("out-width", engine.sessionConfig.encodeWidth);
            mediaFormat.setInteger("out-height", engine.sessionConfig.encodeHeight);

            // Rotation stays 0 when the format has no ext-rotation key.
            int extRotation = 0;
            if (mediaFormat.containsKey("ext-rotation")) {
                extRotation = mediaFormat.getInteger("ext-rotation");
            }
            // Without mirroring the format goes to the renderer; with mirroring the preview size
            // and rotation go to previewPipe instead.
            if (!engine.mirrored) {
                engine.renderer.a(mediaFormat, extRotation);
            } else {
                engine.previewPipe.b(new Size(engine.sessionConfig.previewVideoWidth,
                                engine.sessionConfig.previewVideoHeight), false,
                        extRotation);
            }
        }
    }

    @Override
    public void a(int i) {
        if (engine.renderer != null) {
            engine.renderer.a(i);
        }
    }

    @Override
    public void a(SurfaceTexture surfaceTexture) {
        if (engine.renderer != null) {
            engine.renderer.b(surfaceTexture);
        }
    }

    @Override
    public void a() {
        // On completion the status listener is driven to 1 before its end call, the progress
        // listener gets the final lastTimestamp, and resources are released unless the session is
        // in live mode.
        if (engine.statusListener != null) {
            engine.statusListener.a(1f);
            engine.statusListener.a();
        }
        if (engine.progressListener != null) {
            engine.progressListener.onProgress(0, 0, engine.lastTimestamp);
            engine.lastTimestamp = 0;
        }
        if (engine.completeListener != null) {
            engine.running = false;
            engine.completeListener.onComplete();
        }

        if (!engine.liveMode) {
            engine.releaseResources();
        }
    }

    @Override
    public void b() {
        if (engine.resetListener != null) {
            engine.resetListener.onReset();
        }
        if (engine.renderer != null) {
            engine.renderer.j();
        }
        if (engine.sourceList != null) {
            engine.sourceList.b();
        }
        if (engine.audioMixer != null)
            engine.audioMixer.b();
        if (engine.audioSource != null) {
            engine.audioSource.b();
        }
        // Timing fields are zeroed after the components are reset, so the next run starts from
        // position 0.
        engine.lastTimestamp = 0;
        engine.startTime = 0;
        engine.seekPosition = 0;
    }

    @Override
    public int c() {
        if (engine.renderer != null) {
            return engine.renderer.p();
        }
        return 0;
    }
}
