// Stand-in for the filter graph's filter of several inputs: draws once every registered source has delivered a texture.
package project.android.imageprocessing.filter;

import android.opengl.GLES20;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import project.android.imageprocessing.b.a_2;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MultiInputFilter extends a_2 {
    private final int numOfInputs;
    private final int[] textures;
    private final int[] textureHandles;
    private final Set<GLTextureOutputRenderer> received = new HashSet<>();
    protected List<GLTextureOutputRenderer> filterLocations = new ArrayList<>();

    public MultiInputFilter(int numOfInputs) {
        this.numOfInputs = numOfInputs;
        textures = new int[numOfInputs - 1];
        textureHandles = new int[numOfInputs - 1];
    }

    public void registerFilterLocation(GLTextureOutputRenderer filter) {
        synchronized (lockObject) {
            if (!filterLocations.contains(filter)) filterLocations.add(filter);
        }
    }

    public void registerFilterLocation(GLTextureOutputRenderer filter, int location) {
        synchronized (lockObject) {
            filterLocations.remove(filter);
            filterLocations.add(Math.min(location, filterLocations.size()), filter);
        }
    }

    public void clearRegisteredFilterLocations() {
        synchronized (lockObject) {
            filterLocations.clear();
            received.clear();
        }
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        for (int i = 0; i < textureHandles.length; i++) {
            textureHandles[i] = GLES20.glGetUniformLocation(programHandle, "inputImageTexture" + (i + 1));
        }
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(textureHandles[i], i + 1);
        }
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        int location;
        synchronized (lockObject) {
            location = filterLocations.indexOf(source);
            if (location < 0 || location >= numOfInputs) return;
            if (location == 0) {
                texture_in = texture;
                if (!customSizeSet) {
                    setWidth(source.getWidth());
                    setHeight(source.getHeight());
                }
                passImage(source.passedImage());
            } else {
                textures[location - 1] = texture;
            }
            received.add(source);
            if (received.size() < Math.min(numOfInputs, filterLocations.size())) return;
            received.clear();
        }
        onDrawFrame();
    }
}
