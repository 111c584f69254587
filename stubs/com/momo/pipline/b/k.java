// Stand-in for the pipeline SDK's file recording filter: a MediaCodecFilter told its output path by c(path).
package com.momo.pipline.b;

import android.content.Context;
import com.momo.pipline.codec.MediaCodecFilter;

public class k extends MediaCodecFilter {
    public k(Context context) {
    }

    /** The file the recording is written to. */
    public void c(String path) {
        outputPath = path;
    }
}
