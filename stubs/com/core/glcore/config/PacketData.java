// Stand-in for the camera core SDK's PacketData: one encoded media packet and its buffer info.
package com.core.glcore.config;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class PacketData {
    private final ByteBuffer frameBuffer;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int type;

    public PacketData(int capacity) {
        frameBuffer = ByteBuffer.allocate(capacity);
    }

    public ByteBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public void setBuffInfo(int size, int offset, int flags, long presentationTimeUs, int type) {
        bufferInfo.set(offset, size, presentationTimeUs, flags);
        this.type = type;
    }
}
