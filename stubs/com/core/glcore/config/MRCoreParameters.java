// Stand-in for the camera core SDK's MRCoreParameters: the preview, encode and audio settings a recorder runs with.
package com.core.glcore.config;

public class MRCoreParameters {
    public int visualWidth = 720;
    public int visualHeight = 1280;
    public int previewVideoWidth = 1280;
    public int previewVideoHeight = 720;
    public int videoWidth;
    public int videoHeight;
    public int encodeWidth = 720;
    public int encodeHeight = 1280;
    public int videoRotation;
    public int cameraDataRotation;
    public int videoFPS = 30;
    public int videoGopSize = 1;
    public int videoBitrate = 3145728;
    public int audioBitrate = 64000;
    public int previewColorFormat = -1;
    public int previewMaxFps = 30000;
    public int mediacodecAVCColorFormat = -1;
    public int mediacdoecAVCBitRate = -1;
    public int audioRecoderSampleRate = 44100;
    public int audioRecoderChannelConfig = 1;
    public int previewBufferCount = 5;
    public int threadPauseTimeForData = 20;
    public int encoderGopMode = 2;
    public int scaleMode;
    public float scaleRatio = 16.0f / 9.0f;
    public boolean useDefaultEncodeSize;
    public int previewBufferSize;
}
