// Stand-in for the camera core SDK's MRConfig: the recording configuration the app sets and the recorder reads.
package com.core.glcore.config;

public class MRConfig {
    private Size visualSize = new Size(720, 1280);
    private Size targetVideoSize = new Size(720, 1280);
    private Size encodeSize = new Size(720, 1280);
    public int videoEncodeBitRate = 3145728;
    private int videoFPS = 30;
    private int videoRotation;
    private int previewBufferCount = 5;
    private int threadPauseForData = 20;
    private int encoderGopMode = 2;
    private int scaleMode;
    private float scaleRatio = 16.0f / 9.0f;
    private boolean useDefaultEncodeSize;
    private int audioSampleRate = 44100;
    private int audioChannels = 1;
    private int defaultCamera;

    public static MRConfig obtain() {
        return new MRConfig();
    }

    public Size getVisualSize() {
        return visualSize;
    }

    public void setVisualSize(Size visualSize) {
        this.visualSize = visualSize;
    }

    public Size getTargetVideoSize() {
        return targetVideoSize;
    }

    public void setTargetVideoSize(Size targetVideoSize) {
        this.targetVideoSize = targetVideoSize;
    }

    public Size getEncodeSize() {
        return encodeSize;
    }

    public void setEncodeSize(Size encodeSize) {
        this.encodeSize = encodeSize;
    }

    public int getVideoBitRate() {
        return videoEncodeBitRate;
    }

    public void setVideoEncodeBitRate(int bitRate) {
        videoEncodeBitRate = bitRate;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public int getPreviewBufferCount() {
        return previewBufferCount;
    }

    public int getThreadPauseForData() {
        return threadPauseForData;
    }

    public int getEncoderGopMode() {
        return encoderGopMode;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public boolean getUseDefaultEncodeSize() {
        return useDefaultEncodeSize;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getDefaultCamera() {
        return defaultCamera;
    }

    public void setDefaultCamera(int defaultCamera) {
        this.defaultCamera = defaultCamera;
    }
}
