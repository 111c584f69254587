// Stand-in for the camera core SDK's GpuBenmarkUtils: rates the device 1 (high) to 3 (low) by its memory, as no GPU
// benchmark is run here.
package com.core.glcore.util;

import android.app.ActivityManager;
import android.content.Context;

public class GpuBenmarkUtils {
    private static int cachedLevel;
    private final Context context;
    private GpuBenmarkChangeListener listener;

    public GpuBenmarkUtils(Context context) {
        this.context = context;
    }

    public void setGpuBenmarkChangeListener(GpuBenmarkChangeListener listener) {
        this.listener = listener;
    }

    public int evaluateGpuLevel(boolean useCache) {
        if (useCache && cachedLevel != 0) {
            return cachedLevel;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        long gb = 1024L * 1024L * 1024L;
        cachedLevel = info.totalMem >= 4 * gb ? 1 : info.totalMem >= 2 * gb ? 2 : 3;
        if (listener != null) {
            listener.getGpuBenmarkLevel(cachedLevel);
        }
        return cachedLevel;
    }
}
