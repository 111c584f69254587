package com.seltezo.hdcamera.media;

import com.core.glcore.cv.MMCVInfo;
import com.momo.pipline.m;
import com.momo.pipline.p;

import project.android.imageprocessing.g;

public class ForwardingRenderer extends m implements FilterRenderer.FrameConsumer {

    FilterRenderer.FrameConsumer frameConsumer;
    FilterRenderer.FaceChangeListener faceChangeListener;
    private int faceCount;

    public void setPipelineListener(FilterRenderer.FaceChangeListener listener) {
        faceChangeListener = listener;
    }

    public void setFrameConsumer(FilterRenderer.FrameConsumer frameConsumer) {
        this.frameConsumer = frameConsumer;
    }

    /**
     * Reuses the FilterRenderer stored in c under preFilter.toString(). If there is no entry, or
     * the entry is of another type, a new one is made and stored, named by its own toString().
     */
    @Override
    public p a(g preFilter) {
        FilterRenderer renderer = null;
        if (c.containsKey(preFilter.toString()) && c.get(preFilter.toString()) instanceof FilterRenderer) {
            renderer = (FilterRenderer) c.get(preFilter.toString());
        }
        if (renderer == null) {
            renderer = new FilterRenderer();
            renderer.a(renderer.toString());
            c.put(preFilter.toString(), renderer);
        }
        return renderer;
    }

    @Override
    public void onFrame(MMCVInfo mmcvInfo) {
        if (frameConsumer != null) {
            frameConsumer.onFrame(mmcvInfo);
        }
        int count = mmcvInfo == null ? 0 : mmcvInfo.getMaxFaceCnt();
        if (count != faceCount && faceChangeListener != null) {
            faceChangeListener.onFaceChanged(count);
        }
        faceCount = count;
    }

}
