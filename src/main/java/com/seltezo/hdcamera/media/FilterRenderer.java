/*
 * Overrides the frame handoff of p so that each accepted frame is also passed to b when b is a
 * FrameConsumer. Both a overloads act only while s and i are false. Under h, each stores the frame
 * in k, sets i and calls h.notifyAll(). ForwardingRenderer implements the nested FrameConsumer
 * interface and uses FaceChangeListener to report face counts.
 */
package com.seltezo.hdcamera.media;

import android.util.Log;

import com.core.glcore.cv.MMCVInfo;
import com.momo.pipline.p;

public class FilterRenderer extends p {

    public interface FrameConsumer {
        void onFrame(MMCVInfo frame);
    }

    public interface FaceChangeListener {
        void onFaceChanged(int faceCount);
    }

    @Override
    public void a(MMCVInfo mmcvInfo, Runnable r, Runnable quit) {
        // A frame that arrives while s or i is set is dropped without running quit or touching n.
        if (!s && !i) {
            synchronized (h) {
                // quit runs and r is stored in n before the consumer sees the frame, all while h
                // is held.
                quit.run();
                n = r;
                long startTime = System.currentTimeMillis();
                if (b instanceof FrameConsumer) {
                    ((FrameConsumer)b).onFrame(mmcvInfo);
                }
                // The logged time covers only the FrameConsumer call.
                Log.i("yjl:requestRender", "time = "+(System.currentTimeMillis()-startTime));

                k = mmcvInfo;
                i = true;
                h.notifyAll();
            }
        }
    }

    @Override
    public void a(MMCVInfo mmcvInfo) {
        if (!s && !i) {
            synchronized (h) {

                // Unlike the three-argument form, a null frame skips the consumer but is still
                // stored in k and still sets i.
                if (b instanceof FrameConsumer && mmcvInfo != null) {
                    ((FrameConsumer)b).onFrame(mmcvInfo);
                }

                k = mmcvInfo;
                i = true;
                h.notifyAll();
            }
        }
    }

    @Override
    protected void a() {
        super.a();
    }
}
