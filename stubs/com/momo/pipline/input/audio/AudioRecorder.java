// Stand-in for the pipeline SDK's AudioRecorder: captures PCM from the microphone through android.media.AudioRecord on its own thread.
package com.momo.pipline.input.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import java.nio.ByteBuffer;

public class AudioRecorder implements AudioSource {
    public interface OnAudioRecordExpListener {
        void onAudioRecordExp(Exception e);
    }

    private AudioRecord record;
    private Thread thread;
    private volatile boolean recording;
    private int bytesPerSecond;
    protected AudioSource.OnAudioFrameAvailableListener frameListener;

    public void setOnAudioFrameAvailableListener(AudioSource.OnAudioFrameAvailableListener listener) {
        frameListener = listener;
    }

    /** Opens the microphone; channels is 1 or 2, bitsPerSample 8 or 16. */
    protected boolean prepare(int sampleRate, int bitsPerSample, int channels, int frameSize) {
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        bytesPerSecond = sampleRate * (channels == 2 ? 2 : 1) * (bitsPerSample == 8 ? 1 : 2);
        int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelMask, encoding), frameSize * 2);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, encoding, size);
        return record.getState() == AudioRecord.STATE_INITIALIZED;
    }

    /** Starts capture; each buffer read goes to onPcm with its time stamp and duration in microseconds. */
    protected void startRecording(final int frameSize) {
        if (record == null || recording) return;
        record.startRecording();
        recording = true;
        thread = new Thread("AudioRecorder") {
            @Override
            public void run() {
                long start = System.nanoTime() / 1000;
                long read = 0;
                while (recording) {
                    byte[] data = new byte[frameSize * 2];
                    int n = record.read(data, 0, data.length);
                    if (n < 0) {
                        onFailure(new IllegalStateException("AudioRecord.read returned " + n));
                        break;
                    }
                    if (n == 0) continue;
                    long ts = start + read * 1000000L / Math.max(1, bytesPerSecond);
                    read += n;
                    onPcm(ByteBuffer.wrap(data, 0, n).slice(), ts, n * 1000000L / Math.max(1, bytesPerSecond));
                    // a host AudioRecord returns at once: hand on no faster than real time
                    long ahead = (ts - start) / 1000 - (System.nanoTime() / 1000 - start) / 1000;
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        };
        thread.start();
    }

    protected void onPcm(ByteBuffer buffer, long ts, long duration) {
    }

    protected void onFailure(Exception e) {
    }

    public void stopRecording() {
        recording = false;
        Thread t = thread;
        thread = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) record.stop();
    }

    public void release() {
        stopRecording();
        if (record != null) record.release();
        record = null;
    }
}
