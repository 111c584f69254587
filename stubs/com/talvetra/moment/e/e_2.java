// Stand-in for the recorder SDK's preview pipe (obfuscated e): keeps the preview size, rotation and effect filter.
package com.talvetra.moment.e;

import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;

public class e_2 {
    private final MRCoreParameters parameters;
    private Size size;
    private boolean mirror;
    private int rotation;
    private project.android.imageprocessing.b.a_2 filter;

    public e_2(MRCoreParameters parameters) {
        this.parameters = parameters;
    }

    public void b(Size size, boolean mirror, int rotation) {
        this.size = size;
        this.mirror = mirror;
        this.rotation = rotation;
    }

    public void a(project.android.imageprocessing.b.a_2 filter) {
        this.filter = filter;
    }

    public void h() {
        filter = null;
    }
}
