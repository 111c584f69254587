// Stand-in for the pipeline SDK's AudioRecorderWrapper: records the microphone, writes the PCM to the path given (if any) and hands each buffer to its listener.
package com.momo.pipline.input.audio;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioRecorderWrapper extends AudioRecorder {
    public interface a extends com.momo.pipline.e.a.a.a {
    }

    private com.momo.pipline.e.a.a.a listener;
    private FileOutputStream out;
    private int frameSize;

    /** Sets the listener for frames, start, end and errors; null removes it. */
    public void a(com.momo.pipline.e.a.a.a listener) {
        this.listener = listener;
    }

    /** Prepares capture; returns whether the microphone opened. An empty path records to no file. */
    public boolean a(String path, int sampleRate, int bitsPerSample, int channels, int frameSize) {
        this.frameSize = frameSize;
        try {
            if (path != null && !path.isEmpty()) out = new FileOutputStream(path);
            return prepare(sampleRate, bitsPerSample, channels, frameSize);
        } catch (IOException | RuntimeException e) {
            onFailure(e);
            return false;
        }
    }

    /** Starts capture. */
    public void a() {
        startRecording(frameSize);
        com.momo.pipline.e.a.a.a l = listener;
        if (l != null) l.onStart();
    }

    /** Stops capture, closes the file and releases the microphone. */
    public void stop() {
        release();
        try {
            if (out != null) out.close();
        } catch (IOException e) {
            onFailure(e);
        }
        out = null;
        com.momo.pipline.e.a.a.a l = listener;
        if (l != null) l.onEnd();
    }

    @Override
    protected void onPcm(ByteBuffer buffer, long ts, long duration) {
        try {
            if (out != null) out.write(buffer.array(), buffer.arrayOffset(), buffer.remaining());
        } catch (IOException e) {
            onFailure(e);
        }
        com.momo.pipline.e.a.a.a l = listener;
        if (l != null) l.onGetFrame(buffer, true, ts, duration);
    }

    @Override
    protected void onFailure(Exception e) {
        com.momo.pipline.e.a.a.a l = listener;
        if (l != null) l.onError(e);
    }
}
