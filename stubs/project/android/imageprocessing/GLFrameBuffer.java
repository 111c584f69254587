// Stand-in for the filter graph's off-screen frame buffer: a frame buffer with one colour texture.
package project.android.imageprocessing;

import android.opengl.GLES20;

public class GLFrameBuffer {
    private int width, height;
    private int[] frameBuffer;
    private int[] texture;

    public GLFrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Creates the buffer and its texture at the given size and leaves it bound. */
    public void a(int width, int height) {
        g();
        this.width = width;
        this.height = height;
        frameBuffer = new int[1];
        texture = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
    }

    /** The frame buffer name, or null before a(width, height). */
    public int[] d() {
        return frameBuffer;
    }

    /** The colour texture, or null before a(width, height). */
    public int[] e() {
        return texture;
    }

    /** Releases the buffer and its texture. */
    public void g() {
        if (frameBuffer != null) GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        if (texture != null) GLES20.glDeleteTextures(1, texture, 0);
        frameBuffer = null;
        texture = null;
    }
}
