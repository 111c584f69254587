// Stand-in for the camera core SDK's GpuBenmarkChangeListener: told the GPU level found.
package com.core.glcore.util;

public interface GpuBenmarkChangeListener {
    void getGpuBenmarkLevel(int level);
}
