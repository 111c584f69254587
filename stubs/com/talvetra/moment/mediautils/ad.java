// Stand-in for the recorder SDK's file writer (obfuscated ad): writes what it receives, in order, to the output path.
package com.talvetra.moment.mediautils;

import com.core.glcore.config.PacketData;
import com.talvetra.moment.a.b_2.k;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ad {
    /** Video codec: H.264. */
    public static final int a = 1;

    public interface b_2 {
        long a();
    }

    private k errorListener;
    private String path;
    private b_2 timestampProvider;
    private FileOutputStream out;

    public void a(k errorListener) {
        this.errorListener = errorListener;
    }

    public void a(String path) {
        this.path = path;
    }

    public void a(int width, int height, int fps, int bitrate, int gop, int rotation, int codec) {
    }

    public void a(int sampleRate, int bitsPerSample, int channels, int bitrate, int bufferSize) {
    }

    public void a() {
    }

    public void a(b_2 timestampProvider) {
        this.timestampProvider = timestampProvider;
    }

    public synchronized boolean b() {
        try {
            out = new FileOutputStream(path);
            return true;
        } catch (IOException | NullPointerException e) {
            if (errorListener != null) {
                errorListener.a(-1, 0, e.toString());
            }
            return false;
        }
    }

    public synchronized void a(ByteBuffer data, int size, long pts) {
        if (out == null) {
            return;
        }
        byte[] bytes = new byte[size];
        data.duplicate().get(bytes, 0, size);
        try {
            out.write(bytes);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.a(-1, 0, e.toString());
            }
        }
    }

    public void a(PacketData packet) {
        ByteBuffer buffer = packet.getFrameBuffer();
        a(buffer, buffer.remaining(), 0);
    }

    public synchronized void c() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    /** The input the renderer writes into: this writer. */
    public ad d() {
        return this;
    }
}
