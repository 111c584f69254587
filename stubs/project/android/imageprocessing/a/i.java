// Stand-in for the filter graph's bitmap input: uploads a bitmap as its texture and draws it to its targets.
package project.android.imageprocessing.a;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class i extends GLTextureOutputRenderer {
    protected boolean dirty;

    public i() {
        // Bitmap rows run top down, so the input turns them upright for GL.
        textureVertices = new java.nio.FloatBuffer[]{
                floats(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f), floats(1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f),
                floats(1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f), floats(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f)};
    }

    /** Marks whether a new image waits to be drawn. */
    public void c(boolean dirty) {
        this.dirty = dirty;
    }

    /** Uploads the bitmap into the input texture; the bitmap is what this input passes on. */
    public void b(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        if (texture_in == 0) {
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            texture_in = texture[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (!customSizeSet) {
            setWidth(bitmap.getWidth());
            setHeight(bitmap.getHeight());
        }
        passImage(bitmap);
        dirty = true;
    }
}
