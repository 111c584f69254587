// Stand-in for the camera core's MMFrameInfo: an image frame, kept as the face SDK's MMFrame.
package com.core.glcore.cv;

import com.welnotec.MMFrame;

public class MMFrameInfo {
    private final MMFrame frame = new MMFrame();

    public MMFrame getFrame() {
        return frame;
    }

    public int getWidth() {
        return frame.width_;
    }

    public void setWidth(int width) {
        frame.width_ = width;
    }

    public int getHeight() {
        return frame.height_;
    }

    public void setHeight(int height) {
        frame.height_ = height;
    }

    public int getFormat() {
        return frame.format_;
    }

    public void setFormat(int format) {
        frame.format_ = format;
    }

    public byte[] getDataPtr() {
        return frame.data_ptr_;
    }

    public void setDataPtr(byte[] data) {
        frame.data_ptr_ = data;
    }

    public int getDataLen() {
        return frame.data_len_;
    }

    public void setDataLen(int length) {
        frame.data_len_ = length;
    }

    public int getStep_() {
        return frame.step_;
    }

    public void setStep_(int step) {
        frame.step_ = step;
    }
}
