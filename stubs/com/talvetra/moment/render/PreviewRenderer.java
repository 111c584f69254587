// Stand-in for the recorder SDK's PreviewRenderer: the RenderEngine under the names VideoClient2 uses.
package com.talvetra.moment.render;

import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;

public class PreviewRenderer extends RenderEngine {
    public PreviewRenderer(MRCoreParameters parameters) {
        super(parameters);
    }

    public void renderToScreen(int target) {
        drawFrame(target);
    }

    public void releaseFilter(project.android.imageprocessing.b.a_2 filter) {
        removeFilter(filter);
    }

    public void setPreviewSize(Size size, boolean front, int rotation) {
        updateCameraSize(size, front, rotation);
    }
}
