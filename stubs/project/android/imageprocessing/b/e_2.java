// Stand-in for the filter graph's group filter as its obfuscated name shows it: a GroupFilter that may ask for float textures.
package project.android.imageprocessing.b;

import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class e_2 extends GroupFilter {
    protected boolean floatTexture;

    public void setFloatTexture(boolean floatTexture) {
        this.floatTexture = floatTexture;
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        newTextureReady(texture, (b_2) source, newData);
    }

    public void newTextureReady(int texture, b_2 source, boolean newData) {
        super.newTextureReady(texture, (GLTextureOutputRenderer) source, newData);
    }
}
