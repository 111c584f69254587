/*
 * Holds the default recording settings, extending the core parameter set with a sample width of 16
 * bits.
 */
package com.seltezo.hdcamera.media.a;

import com.core.glcore.config.MRCoreParameters;

public class RecordParameters extends MRCoreParameters {
    public int bitsPerSample = 16;
    public RecordParameters(){
        // Sizes and rotations start at 0, while frame rate, bitrates, audio settings and buffer
        // settings get non-zero defaults.
        visualHeight = 0;//预览视频高
        visualWidth = 0;
        videoWidth = 0;
        videoHeight = 0;
        encodeWidth = 0;//视频编码宽
        encodeHeight = 0;
        videoRotation = 0;//前端原始视频旋转角度。
        cameraDataRotation = 0;
        videoFPS = 30;//视频编码帧率
        videoGopSize = 1;//视频关键帧
        // 3145728 is 3 × 1024 × 1024.
        videoBitrate = 3145728;//视频编码码率
        audioBitrate = 64000;
        previewColorFormat = -1;
        previewMaxFps = 30000;
        mediacodecAVCColorFormat = -1;
        mediacdoecAVCBitRate = -1;
        audioRecoderSampleRate = 44100;
        audioRecoderChannelConfig = 1;
        previewBufferCount = 5;
        threadPauseTimeForData = 20;
        encoderGopMode = 2;
        scaleMode = 0;
        // A 16:9 ratio, about 1.78.
        scaleRatio = 16.0f / 9.0f;
        useDefaultEncodeSize = false;//是否使用默认编码宽高
    }
}
