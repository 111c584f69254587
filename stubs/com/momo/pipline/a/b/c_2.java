// Stand-in for the pipeline SDK's input interface: an image source a pipeline starts, stops and hands its surface render to.
package com.momo.pipline.a.b;

import android.graphics.Bitmap;
import com.momo.pipline.p;

public interface c_2 {
    /** Starts delivering frames. */
    void e();

    /** Stops delivering frames. */
    void h();

    /** The image height. */
    int i();

    /** The image width. */
    int j();

    void a(Bitmap bitmap);

    void a(String filePath);

    void b(int resourceId);

    /** The surface render this input hands its frames to. */
    void b(p render);

    /** The renderer that draws this input. */
    project.android.imageprocessing.d.b_2 k();

    /** Frames per second. */
    void c(int fps);
}
