// Stand-in for the pipeline SDK's audio frame listener: gets each captured PCM buffer and the capture's start, end and error.
package com.momo.pipline.e.a.a;

import java.nio.ByteBuffer;

public interface a {
    void onGetFrame(ByteBuffer buffer, boolean isOriginal, long ts, long duration);

    void onEnd();

    void onError(Throwable t);

    void onStart();
}
