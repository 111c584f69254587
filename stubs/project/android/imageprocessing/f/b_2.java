// Stand-in for the filter graph's target: a renderer that takes the texture a source has drawn.
package project.android.imageprocessing.f;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public interface b_2 {
    void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData);
}
