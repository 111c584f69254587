/*
 * Copies each buffer from the producer into a new PacketData and passes that same packet object to
 * the session's audio pipe and then its muxer, skipping either one when it is null.
 */
package com.seltezo.hdcamera.media.a;

import com.core.glcore.config.PacketData;
import com.talvetra.moment.mediautils.ai;

import java.nio.ByteBuffer;

class PacketDataAdapter implements ai.a_2 {

    private final RecordSession engine;

    PacketDataAdapter(RecordSession renderSession) {
        this.engine = renderSession;
    }

    @Override
    public void a(ByteBuffer buffer, int bufferoffset, long presentationTimeUs) {
        PacketData packetData = new PacketData(bufferoffset);
        // Both positions are set to 0 so the bulk copy starts at the beginning, and they are reset
        // afterwards so consumers also read from the start.
        buffer.position(0);
        packetData.getFrameBuffer().position(0);
        buffer.get(packetData.getFrameBuffer().array());
        packetData.setBuffInfo(bufferoffset, 0, 0, presentationTimeUs, 0);
        packetData.getFrameBuffer().position(0);
        buffer.position(0);
        if (engine.audioPipe != null) {
            engine.audioPipe.a(packetData);
        }
        if (engine.muxer != null) {
            engine.muxer.a(packetData);
        }
    }
}
