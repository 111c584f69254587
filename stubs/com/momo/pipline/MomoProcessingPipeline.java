// Stand-in for the pipeline SDK's MomoProcessingPipeline: keeps a surface render per source, feeds face data to the face filters, runs queued GL work and drives the recording filter.
package com.momo.pipline;

import android.view.Surface;
import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;
import com.momo.pipline.a.b.c_2;
import com.momo.pipline.codec.MediaCodecFilter;
import com.momo.pipline.config.MRRecordParameters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.g;

public class MomoProcessingPipeline {
    public interface OnFPSRateListener {
        /** Milliseconds the last frame took to draw. */
        void result(long time);
    }

    public interface RenderListener {
        /** Frames drawn in the last second. */
        void onRender(int fps);

        /** The recorder using the pipeline is released. */
        default void b() {
        }
    }

    /** The surface renders, by the key of their source (its toString()). */
    protected final Map<String, MomoSurfaceRender> c = new ConcurrentHashMap<>();
    private final Map<String, List<Runnable>> drawTasks = new ConcurrentHashMap<>();
    private final Map<String, List<GLRenderer>> removed = new ConcurrentHashMap<>();
    volatile Surface surface;
    private c_2 input;
    private MomoSurfaceRender rootRender;
    private FaceDetectInterface faceDetectInterface;
    private FaceDetectInterface secondaryFaceDetectInterface;
    private MediaCodecFilter recordFilter;
    private MRRecordParameters recordParameters;
    private OnFPSRateListener frameUpdater;
    private RenderListener fpsListener;
    private Object tag;
    private long fpsWindowStart;
    private int fpsFrames;

    /** The surface render for a source, made on first use and kept under the source's key. */
    public p a(g source) {
        MomoSurfaceRender render = c.get(source.toString());
        if (!(render instanceof p)) {
            render = new p();
            render.a(render.toString());
            c.put(source.toString(), render);
        }
        return (p) render;
    }

    /** Makes (or finds) the render for a source and starts its GL thread; the first one is the root render. */
    public MomoSurfaceRender createRender(g source) {
        MomoSurfaceRender render = a(source);
        render.start(this, source);
        if (rootRender == null) rootRender = render;
        return render;
    }

    public MomoSurfaceRender createRenderInput(g source) {
        return createRender(source);
    }

    public MomoSurfaceRender bindInput(g source) {
        return createRender(source);
    }

    /** Makes the render of this source the root render. */
    public void setRenderTarget(g source) {
        rootRender = createRender(source);
    }

    public MomoSurfaceRender getRootRender() {
        return rootRender;
    }

    public void setInput(c_2 input) {
        this.input = input;
    }

    public void setInputSource(c_2 input) {
        setInput(input);
    }

    public void setFaceDetectInterface(FaceDetectInterface detectInterface) {
        faceDetectInterface = detectInterface;
    }

    public void setDetectInterface(FaceDetectInterface detectInterface) {
        setFaceDetectInterface(detectInterface);
    }

    public void setFaceDetector(FaceDetectInterface detectInterface) {
        setFaceDetectInterface(detectInterface);
    }

    public void setSecondaryFaceDetectInterface(FaceDetectInterface detectInterface) {
        secondaryFaceDetectInterface = detectInterface;
    }

    public void setRecordFilter(MediaCodecFilter filter) {
        recordFilter = filter;
    }

    public void setRecordParameters(MRRecordParameters parameters) {
        recordParameters = parameters;
    }

    public void setFrameUpdater(OnFPSRateListener listener) {
        frameUpdater = listener;
    }

    public void setFpsListener(RenderListener listener) {
        fpsListener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The window surface the renders draw into; null draws off screen. */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void addSurface(Surface surface) {
        setSurface(surface);
    }

    /** Runs the task on the GL thread of the render under key, before its next frame. */
    public void runOnDraw(Runnable task, String key) {
        tasks(drawTasks, key).add(task);
    }

    /** Marks a filter removed from the render under key; removeFilters(key) releases it. */
    public void removeFilter(GLRenderer filter, String key) {
        if (filter != null) tasks(removed, key).add(filter);
    }

    public void setFilterTarget(GLRenderer filter, String key) {
        removeFilter(filter, key);
    }

    /** Releases, on the GL thread of the render under key, the filters removed from it. */
    public void removeFilters(String key) {
        List<GLRenderer> filters = removed.remove(key);
        if (filters == null) return;
        synchronized (filters) {
            for (GLRenderer filter : filters) runOnDraw(filter::destroy, key);
        }
    }

    public void start() {
        if (input != null) input.e();
    }

    /** Ends the recording, if any, and stops the input. */
    public void stop() {
        MediaCodecFilter filter = recordFilter;
        recordFilter = null;
        if (filter != null) filter.b();
        if (input != null) input.h();
    }

    public void destroy() {
        stop();
        for (MomoSurfaceRender render : c.values()) render.quit();
        c.clear();
        rootRender = null;
    }

    private static <T> List<T> tasks(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    void beforeDraw(MomoSurfaceRender render, MMCVInfo info) {
        for (Map.Entry<String, MomoSurfaceRender> entry : c.entrySet()) {
            if (entry.getValue() != render) continue;
            List<Runnable> pending = drawTasks.remove(entry.getKey());
            if (pending == null) continue;
            synchronized (pending) {
                for (Runnable task : pending) task.run();
            }
        }
        if (info == null) return;
        FaceDetectInterface first = faceDetectInterface, second = secondaryFaceDetectInterface;
        if (first != null) first.setMMCVInfo(info);
        if (second != null) second.setMMCVInfo(info);
    }

    void afterDraw(long drawMs) {
        OnFPSRateListener updater = frameUpdater;
        if (updater != null) updater.result(drawMs);
        long now = System.currentTimeMillis();
        fpsFrames++;
        if (now - fpsWindowStart >= 1000) {
            RenderListener listener = fpsListener;
            if (listener != null && fpsWindowStart != 0) listener.onRender(fpsFrames);
            fpsWindowStart = now;
            fpsFrames = 0;
        }
    }
}
