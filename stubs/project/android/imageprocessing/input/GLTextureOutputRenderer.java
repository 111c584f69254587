// Stand-in for the filter graph's source renderer: draws into its own frame buffer and hands the texture to its targets.
package project.android.imageprocessing.input;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import java.util.ArrayList;
import java.util.List;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.f.b_2;
import project.android.imageprocessing.g;

public abstract class GLTextureOutputRenderer extends GLRenderer implements g {
    protected final Object lockObject = new Object();
    private final List<b_2> targets = new ArrayList<>();
    private int[] frameBuffer;
    private int[] texture_out;
    private Bitmap passedImage;

    public void addTarget(b_2 target) {
        synchronized (lockObject) {
            if (target != null && !targets.contains(target)) targets.add(target);
        }
    }

    public void removeTarget(b_2 target) {
        synchronized (lockObject) {
            targets.remove(target);
        }
    }

    public void clearTarget() {
        synchronized (lockObject) {
            targets.clear();
        }
    }

    public List<b_2> getTargets() {
        synchronized (lockObject) {
            return new ArrayList<>(targets);
        }
    }

    public int getTextOutID() {
        return texture_out == null ? 0 : texture_out[0];
    }

    /** The image this renderer passes on: the stand-in draws its input unchanged. */
    public Bitmap passedImage() {
        return passedImage;
    }

    protected void passImage(Bitmap image) {
        passedImage = image;
    }

    protected void initFBO() {
        releaseFrameBuffer();
        frameBuffer = new int[1];
        texture_out = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, texture_out, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_out[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getWidth(), getHeight(), 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture_out[0], 0);
    }

    public void releaseFrameBuffer() {
        if (frameBuffer != null) GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        if (texture_out != null) GLES20.glDeleteTextures(1, texture_out, 0);
        frameBuffer = null;
        texture_out = null;
    }

    @Override
    protected void handleSizeChange() {
        super.handleSizeChange();
        initFBO();
    }

    @Override
    public void onDrawFrame() {
        if (frameBuffer == null && getWidth() > 0 && getHeight() > 0) initFBO();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer == null ? 0 : frameBuffer[0]);
        super.onDrawFrame();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        for (b_2 target : getTargets()) {
            target.newTextureReady(getTextOutID(), this, true);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseFrameBuffer();
    }
}
