// Stand-in for the base utility library's SavedFrames: the batch of audio frames handed to audio listeners.
package com.talvetra.baseutil;

import java.nio.ByteBuffer;

public class SavedFrames {
    /** The PCM samples and their time stamp in microseconds. */
    public final ByteBuffer buffer;
    public final long timeUs;

    public SavedFrames(ByteBuffer buffer, long timeUs) {
        this.buffer = buffer;
        this.timeUs = timeUs;
    }
}
