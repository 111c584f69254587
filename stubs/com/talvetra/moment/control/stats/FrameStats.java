// Stand-in for the recorder SDK's FrameStats: one report of frame rates, sizes and stage times.
package com.talvetra.moment.control.stats;

public class FrameStats {
    public int cameraFps;
    public int renderFps;
    public long renderTime;
    public long encodeTime;
    public long processTime;
    public int encodeWidth;
    public int encodeHeight;
    public int previewWidth;
    public int previewHeight;
}
