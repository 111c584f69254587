// Stand-in for the recorder SDK's renderer callbacks (obfuscated ai).
package com.talvetra.moment.mediautils;

import java.nio.ByteBuffer;

public interface ai {
    /** Receives an audio packet the renderer made. */
    interface a_2 {
        void a(ByteBuffer buffer, int size, long presentationTimeUs);
    }

    /** Told when the renderer has run out of input. */
    interface b_2 {
        void b();
    }
}
