/*
 * Supplies FilterRenderer instances to m's pipeline and relays what arrives at this FrameConsumer.
 * a returns a FilterRenderer cached per filter. onFrame passes every frame to frameConsumer and
 * reports the face count to faceChangeListener only when it changes. pipelineStateListener hears
 * onPrepared when the first render is created and onReleased after destroy. faceCount is the state
 * that onFrame and onDestroyFace share.
 */
package com.seltezo.hdcamera.media;

import com.core.glcore.cv.MMCVInfo;
import com.momo.pipline.m;
import com.momo.pipline.p;

import project.android.imageprocessing.g;

public class ForwardingRenderer extends m implements FilterRenderer.FrameConsumer {

    FilterRenderer.FrameConsumer frameConsumer;
    FilterRenderer.FaceChangeListener faceChangeListener;
    private int faceCount;

    com.seltezo.hdcamera.presenter.PipelineCallback pipelineStateListener;

    public void setPipelineListener(FilterRenderer.FaceChangeListener listener) {
        faceChangeListener = listener;
    }

    public void setPipelineStateListener(com.seltezo.hdcamera.presenter.PipelineCallback listener) {
        pipelineStateListener = listener;
    }

    /** The first render made is the pipeline becoming ready. */
    @Override
    public com.momo.pipline.MomoSurfaceRender createRender(g source) {
        // getRootRender() is read before super.createRender, so onPrepared fires only when no root
        // render existed yet; later calls return without notifying.
        boolean first = getRootRender() == null;
        com.momo.pipline.MomoSurfaceRender render = super.createRender(source);
        if (first && pipelineStateListener != null) {
            pipelineStateListener.onPrepared();
        }
        return render;
    }

    @Override
    public void destroy() {
        super.destroy();
        // onReleased runs only after super.destroy() has returned.
        if (pipelineStateListener != null) {
            pipelineStateListener.onReleased();
        }
    }

    /** Forgets the faces seen so far; a listener hears that none are left. */
    public void onDestroyFace() {
        if (faceCount != 0 && faceChangeListener != null) {
            faceChangeListener.onFaceChanged(0);
        }
        // faceCount is reset even when there is no listener, so the next frame with faces is
        // reported as a change.
        faceCount = 0;
    }

    public void setFrameConsumer(FilterRenderer.FrameConsumer frameConsumer) {
        this.frameConsumer = frameConsumer;
    }

    @Override
    public p a(g preFilter) {
        FilterRenderer renderer = null;
        // Renderers are cached in c under preFilter.toString(), so the same filter gets back its
        // earlier renderer; an entry that is not a FilterRenderer is overwritten with a new one.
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
        // The consumer sees every frame, null included, before the face count is compared.
        if (frameConsumer != null) {
            frameConsumer.onFrame(mmcvInfo);
        }
        // A null frame counts as zero faces. Only changes are reported: starting from 0, frame
        // counts of 0, 2, 2, 1 notify with 2 and then with 1.
        int count = mmcvInfo == null ? 0 : mmcvInfo.getMaxFaceCnt();
        if (count != faceCount && faceChangeListener != null) {
            faceChangeListener.onFaceChanged(count);
        }
        faceCount = count;
    }

}
