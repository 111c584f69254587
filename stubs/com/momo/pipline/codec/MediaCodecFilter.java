// Stand-in for the pipeline SDK's MediaCodecFilter: records what reaches it (frames as JPEG, audio as PCM) into the file at its path and reports start, progress, finish and errors.
package com.momo.pipline.codec;

import android.graphics.Bitmap;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * The file holds a header ('M','R', width, height, quality, latitude, longitude) and then one
 * chunk per thing received: a type byte ('V' frame or 'A' audio), the time in microseconds, the
 * length and the bytes.
 */
public class MediaCodecFilter extends BasicFilter {
    public interface OnRecordStateListener {
        void onRecordStart(long timeUs);

        void onRecord(long timeUs);

        void onRecordStop();

        void onError(Exception e);

        void onRecordStopFail(Exception e);
    }

    public interface b {
        void onError(Exception e);

        void onRecordStart();

        void onRecordFinish();

        void onAudioSaveFinish();

        void lastFrame(boolean isDrawn);

        void onTimeChanged(long timeMs, int imageId);
    }

    protected String outputPath;
    protected boolean silent;
    private final Object fileLock = new Object();
    private DataOutputStream out;
    private b callback;
    private OnRecordStateListener stateListener;
    private int quality = 90;
    private float latitude, longitude;
    private boolean audioEnded, stopped;
    private long startUs;
    private int frames;

    public void a(b callback) {
        this.callback = callback;
    }

    public void setOnRecordStateListener(OnRecordStateListener listener) {
        stateListener = listener;
    }

    /** The location written into the recording. */
    public void a(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The JPEG quality of the recorded frames, 1 to 100. */
    public void c(int quality) {
        this.quality = Math.max(1, Math.min(100, quality));
    }

    /** Whether this filter records without sound, so that no audio needs to be fed to it. */
    public boolean u() {
        return silent;
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        super.newTextureReady(texture, source, newData);
        Bitmap image = passedImage();
        long nowUs = System.nanoTime() / 1000;
        boolean started = false;
        try {
            synchronized (fileLock) {
                if (stopped || outputPath == null) return;
                if (out == null) {
                    out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputPath)));
                    out.writeByte('M');
                    out.writeByte('R');
                    out.writeInt(getWidth());
                    out.writeInt(getHeight());
                    out.writeInt(quality);
                    out.writeFloat(latitude);
                    out.writeFloat(longitude);
                    startUs = nowUs;
                    started = true;
                }
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                if (image != null && !image.isRecycled()) image.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                writeChunk('V', nowUs - startUs, jpeg.toByteArray(), 0, jpeg.size());
                frames++;
            }
        } catch (IOException e) {
            fail(e);
            return;
        }
        b cb = callback;
        OnRecordStateListener sl = stateListener;
        if (started) {
            if (cb != null) cb.onRecordStart();
            if (sl != null) sl.onRecordStart(nowUs);
        }
        if (cb != null) cb.onTimeChanged((nowUs - startUs) / 1000, frames);
        if (sl != null) sl.onRecord(nowUs);
    }

    public void nSetAudioSamples(ByteBuffer samples, long ts) {
        if (samples == null) return;
        ByteBuffer data = samples.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        try {
            synchronized (fileLock) {
                if (out == null || stopped || audioEnded) return;
                writeChunk('A', ts - startUs, bytes, 0, bytes.length);
            }
        } catch (IOException e) {
            fail(e);
        }
    }

    /** Records a batch of audio frames. */
    public void feedAudioFrames(com.talvetra.baseutil.SavedFrames frames) {
        if (frames != null) nSetAudioSamples(frames.buffer, frames.timeUs);
    }

    /** Marks the end of the audio: later samples are not written. */
    public void nSetAudioEnd(boolean ended) {
        audioEnded = ended;
    }

    private void writeChunk(char type, long timeUs, byte[] bytes, int offset, int length) throws IOException {
        out.writeByte(type);
        out.writeLong(timeUs);
        out.writeInt(length);
        out.write(bytes, offset, length);
    }

    private void fail(Exception e) {
        synchronized (fileLock) {
            stopped = true;
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
        b cb = callback;
        OnRecordStateListener sl = stateListener;
        if (cb != null) cb.onError(e);
        if (sl != null) sl.onError(e);
    }

    /** Stops recording and closes the file; later calls do nothing. */
    public void b() {
        boolean hadFile;
        try {
            synchronized (fileLock) {
                if (stopped) return;
                stopped = true;
                hadFile = out != null;
                if (out != null) out.close();
                out = null;
            }
        } catch (IOException e) {
            OnRecordStateListener sl = stateListener;
            if (sl != null) sl.onRecordStopFail(e);
            b cb = callback;
            if (cb != null) cb.onError(e);
            return;
        }
        b cb = callback;
        if (cb != null) {
            cb.onRecordFinish();
            cb.onAudioSaveFinish();
            cb.lastFrame(hadFile && frames > 0);
        }
        OnRecordStateListener sl = stateListener;
        if (sl != null) sl.onRecordStop();
    }
}
