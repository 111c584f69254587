// Stand-in for the camera core SDK's EGL10Wrapper: an EGL10 display, context and surface (off-screen, screen or encoder).
package com.core.glcore.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGL10Wrapper {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    public EGLContext mEGLContext = EGL10.EGL_NO_CONTEXT;
    private final EGL10 egl = (EGL10) EGLContext.getEGL();
    private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLSurface surface = EGL10.EGL_NO_SURFACE;

    private EGLConfig init(EGLContext shared) {
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(display, attribs, configs, 1, new int[1]);
        mEGLContext = egl.eglCreateContext(display, configs[0], shared, new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        return configs[0];
    }

    public void createDummyScreenEgl() {
        EGLConfig config = init(EGL10.EGL_NO_CONTEXT);
        surface = egl.eglCreatePbufferSurface(display, config, new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
        makeCurrent();
    }

    public void createScreenEgl(EGLContext shared, Object window) {
        EGLConfig config = init(shared);
        surface = egl.eglCreateWindowSurface(display, config, window, null);
    }

    public void createMediaCodecEgl(EGLContext shared, Object window) {
        EGLConfig config = init(shared);
        surface = egl.eglCreateWindowSurface(display, config, window, null);
    }

    public void makeCurrent() {
        egl.eglMakeCurrent(display, surface, surface, mEGLContext);
    }

    public void swapBuffer() {
        egl.eglSwapBuffers(display, surface);
    }

    public void releaseEgl() {
        if (display != EGL10.EGL_NO_DISPLAY) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, mEGLContext);
        }
        display = EGL10.EGL_NO_DISPLAY;
        surface = EGL10.EGL_NO_SURFACE;
        mEGLContext = EGL10.EGL_NO_CONTEXT;
    }
}
