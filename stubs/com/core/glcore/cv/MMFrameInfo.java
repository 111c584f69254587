// Stand-in for the camera core's MMFrameInfo: an image frame (the face stand-ins' helper owns the full one).
package com.core.glcore.cv;

public class MMFrameInfo {
    private int width;
    private int height;
    private byte[] data;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getDataPtr() {
        return data;
    }
}
