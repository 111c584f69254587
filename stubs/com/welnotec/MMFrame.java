// Stand-in for the face SDK's MMFrame: one image frame handed to the native calls.
package com.welnotec;

public class MMFrame {
    public int width_;
    public int height_;
    public int step_;
    public int format_;
    public byte[] data_ptr_;
    public int data_len_;
}
