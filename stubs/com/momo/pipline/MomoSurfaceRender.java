// Stand-in for the pipeline SDK's surface render: a GL thread that draws its source each time a frame is requested.
package com.momo.pipline;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;
import com.core.glcore.cv.MMCVInfo;
import project.android.imageprocessing.g;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MomoSurfaceRender {
    /** The pipeline this render belongs to. */
    protected MomoProcessingPipeline b;
    /** Guards the request fields below. */
    protected final Object h = new Object();
    /** A frame has been requested and not drawn yet. */
    protected boolean i;
    /** The face data of the requested frame. */
    protected MMCVInfo k;
    /** Runs once the requested frame is drawn. */
    protected Runnable n;
    /** The render has quit. */
    protected volatile boolean s;
    protected g source;
    private String name;
    private Thread thread;

    /** Names the render; the name is its key in the pipeline. */
    public void a(String name) {
        this.name = name;
    }

    public String c() {
        return name;
    }

    /** Requests a frame with the given face data. */
    public void a(MMCVInfo info) {
        synchronized (h) {
            k = info;
            i = true;
            h.notifyAll();
        }
    }

    /** Runs quit, then requests a frame and runs r once it is drawn. */
    public void a(MMCVInfo info, Runnable r, Runnable quit) {
        synchronized (h) {
            quit.run();
            n = r;
            k = info;
            i = true;
            h.notifyAll();
        }
    }

    /** Draws one frame on the render thread. */
    protected void a() {
        MMCVInfo info;
        Runnable done;
        synchronized (h) {
            info = k;
            done = n;
            n = null;
        }
        long start = System.currentTimeMillis();
        if (b != null) b.beforeDraw(this, info);
        if (source instanceof GLTextureOutputRenderer) ((GLTextureOutputRenderer) source).onDrawFrame();
        if (b != null) b.afterDraw(System.currentTimeMillis() - start);
        if (done != null) done.run();
    }

    void start(MomoProcessingPipeline owner, g source) {
        b = owner;
        this.source = source;
        if (thread != null) return;
        s = false;
        thread = new Thread(this::loop, "MomoSurfaceRender");
        thread.start();
    }

    void quit() {
        synchronized (h) {
            s = true;
            h.notifyAll();
        }
        thread = null;
    }

    private void loop() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, new int[1], 0);
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        Surface window = null;
        EGLSurface surface = null;
        while (!s) {
            synchronized (h) {
                while (!i && !s) {
                    try {
                        h.wait();
                    } catch (InterruptedException e) {
                        s = true;
                    }
                }
            }
            if (s) break;
            Surface wanted = b == null ? null : b.surface;
            if (surface == null || wanted != window) {
                if (surface != null) EGL14.eglDestroySurface(display, surface);
                window = wanted;
                surface = window != null && window.isValid()
                        ? EGL14.eglCreateWindowSurface(display, configs[0], window, new int[]{EGL14.EGL_NONE}, 0)
                        : EGL14.eglCreatePbufferSurface(display, configs[0], new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
                EGL14.eglMakeCurrent(display, surface, surface, context);
            }
            a();
            if (window != null) EGL14.eglSwapBuffers(display, surface);
            synchronized (h) {
                i = false;
                h.notifyAll();
            }
        }
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (surface != null) EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
    }
}
