// Stand-in for the recorder SDK's AudioRecorder: records 16-bit PCM from the microphone with android.media.AudioRecord
// and hands each buffer to its callback.
package com.talvetra.moment.mediautils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecorder {
    public interface AudioCallback {
        void onAudioData(byte[] data, int size);
    }

    private AudioRecord record;
    private int bufferSize;
    private int bytesPerSecond;
    private volatile AudioCallback callback;
    private volatile boolean recording;
    private Thread thread;

    public boolean prepare(int sampleRate, int bitsPerSample, int channels, int bufferSize) {
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        this.bufferSize = Math.max(bufferSize, AudioRecord.getMinBufferSize(sampleRate, channelMask, encoding));
        bytesPerSecond = sampleRate * (channels == 2 ? 2 : 1) * (bitsPerSample == 8 ? 1 : 2);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, encoding, this.bufferSize);
        } catch (RuntimeException e) {
            record = null;
        }
        return record != null && record.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public synchronized void start() {
        if (recording || record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        try {
            record.startRecording();
        } catch (RuntimeException e) {
            return;
        }
        recording = true;
        thread = new Thread(this::readLoop, "AudioRecorder");
        thread.start();
    }

    private void readLoop() {
        byte[] buffer = new byte[bufferSize];
        long start = System.currentTimeMillis(), total = 0;
        while (recording) {
            int n = record.read(buffer, 0, buffer.length);
            total += Math.max(n, 0);
            long ahead = total * 1000L / Math.max(1, bytesPerSecond) - (System.currentTimeMillis() - start);
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    return;
                }
            }
            AudioCallback cb = callback;
            if (n > 0 && cb != null) {
                cb.onAudioData(buffer, n);
            } else if (n < 0) {
                recording = false;
            }
        }
    }

    public boolean startRecording() {
        start();
        return isRecording();
    }

    public boolean isRecording() {
        return recording;
    }

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }

    public void setAudioCallback(AudioCallback callback) {
        this.callback = callback;
    }

    public synchronized void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join(500);
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
        if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            record.stop();
        }
    }

    public synchronized void release() {
        stop();
        if (record != null) {
            record.release();
            record = null;
        }
    }
}
