// Stand-in for the filter graph's on-screen endpoint: draws the texture it receives into the current window surface.
package project.android.imageprocessing.ext;

import android.opengl.GLES20;
import android.view.Surface;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.f.b_2;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class GLOnScreenEndpoint extends GLRenderer implements b_2 {
    private boolean drawing;
    private Surface surface;

    /** Turns drawing on or off. */
    public void a(boolean drawing) {
        this.drawing = drawing;
    }

    /** Sets the surface this endpoint is shown on; null detaches it. */
    public void a(Surface surface) {
        this.surface = surface;
    }


    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        texture_in = texture;
        if (!customSizeSet && source != null) {
            setWidth(source.getWidth());
            setHeight(source.getHeight());
        }
        if (!drawing) return;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        onDrawFrame();
    }
}
