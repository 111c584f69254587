// Stand-in for the filter graph's single-program filter: takes one texture, draws it and passes the result on.
package project.android.imageprocessing.filter;

import project.android.imageprocessing.f.b_2;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class BasicFilter extends GLTextureOutputRenderer implements b_2 {
    /** The renderer this filter is a target of, where a caller keeps track of it. */
    public GLTextureOutputRenderer parentFilter;

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        texture_in = texture;
        if (source != null) {
            if (!customSizeSet) {
                setWidth(source.getWidth());
                setHeight(source.getHeight());
            }
            passImage(source.passedImage());
        }
        onDrawFrame();
    }
}
