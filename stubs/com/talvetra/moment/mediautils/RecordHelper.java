// Stand-in for the recorder SDK's RecordHelper: keeps the frame geometry, the latest camera frame, the music, filter
// and watermark paths and the listeners given; no effect is rendered here.
package com.talvetra.moment.mediautils;

import com.talvetra.moment.callback.RecorderCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordHelper {
    private final List<RecorderCallbacks.AudioListener> audioListeners = new CopyOnWriteArrayList<>();
    private RecorderCallbacks.RecordCallback recordCallback;
    private int width;
    private int height;
    private int rotation;
    private int cameraRotation;
    private boolean front;
    private int format;
    private byte[] lastFrame;
    private String filterPath;
    private String watermarkPath;
    private String musicPath;
    private String musicFilter;
    private int musicVolume;
    private boolean recording;

    public void configure(int width, int height, int rotation, int cameraRotation, boolean front, int format) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.cameraRotation = cameraRotation;
        this.front = front;
        this.format = format;
    }

    public void feedFrame(byte[] data) {
        lastFrame = data;
    }

    public void setFilterPath(String path) {
        filterPath = path;
    }

    public void setWatermarkPath(String path) {
        watermarkPath = path;
    }

    public void setRecordCallback(RecorderCallbacks.RecordCallback callback) {
        recordCallback = callback;
    }

    public void addAudioListener(RecorderCallbacks.AudioListener listener) {
        if (listener != null) {
            audioListeners.add(listener);
        }
    }

    public void removeAudioListener(RecorderCallbacks.AudioListener listener) {
        audioListeners.remove(listener);
    }

    public void addMusic(String path, String filter, int volume) {
        musicPath = path;
        musicFilter = filter;
        musicVolume = volume;
    }

    public void stopRecording() {
        recording = false;
    }

    public void release() {
        stopRecording();
        audioListeners.clear();
        lastFrame = null;
    }
}
