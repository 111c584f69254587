// Stand-in for the filter graph's bitmap output: hands the image that reaches it to a callback as a Bitmap (at its render size, where one is set).
package project.android.imageprocessing.f;

import android.graphics.Bitmap;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class a_2 extends GLRenderer implements b_2 {
    public interface a_3 {
        void a(Bitmap bitmap);
    }

    private a_3 callback;
    private a_3 request;

    /** Sets the callback that gets every frame; null removes it. */
    public void a(a_3 callback) {
        this.callback = callback;
    }

    /** Sets a callback that gets the next frame only. */
    protected void request(a_3 callback) {
        this.request = callback;
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        texture_in = texture;
        Bitmap image = source == null ? null : source.passedImage();
        if (image != null && !image.isRecycled()) image = image.copy(Bitmap.Config.ARGB_8888, false);
        // as a GL output reads its frame buffer back: the image drawn at the render size, where one is set
        if (customSizeSet && image != null && !image.isRecycled()) image = Bitmap.createScaledBitmap(image, width, height, true);
        a_3 once = request;
        request = null;
        if (once != null) once.a(image);
        a_3 every = callback;
        if (every != null) every.a(image);
    }
}
