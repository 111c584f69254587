// Stand-in for the recorder SDK's player (obfuscated ao): plays the pool's clips by handing each source file's bytes,
// in order, to its listener as output data with a proportional timestamp, then reports completion.
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ao {
    public interface a_2 {
        void a(ByteBuffer data, int size, long pts);

        void a(MediaFormat format);

        boolean a(MediaCodec.BufferInfo info);

        void a(ByteBuffer data, int size, long pts, int type);

        void b(MediaFormat format);

        void a(int what);

        void a(SurfaceTexture surfaceTexture);

        void a();

        void b();

        int c();
    }

    public interface c_2 {
        void a();
    }

    private an pool;
    private a_2 listener;
    private c_2 seekListener;
    private boolean keepAspect;
    private int mode;
    private volatile long positionUs;
    private volatile boolean playing;
    private Thread thread;

    public void a(boolean keepAspect) {
        this.keepAspect = keepAspect;
    }

    public void a(an pool) {
        this.pool = pool;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 seekListener) {
        this.seekListener = seekListener;
    }

    public void a(int mode) {
        this.mode = mode;
    }

    public synchronized boolean a() {
        if (pool == null || pool.clipPaths.isEmpty()) {
            return false;
        }
        c();
        return true;
    }

    public synchronized void c() {
        if (playing || pool == null) {
            return;
        }
        playing = true;
        thread = new Thread(this::play, "PlayerThread");
        thread.start();
    }

    private void play() {
        long total = 0, totalUs = 0;
        for (int c = 0; c < pool.clipPaths.size(); c++) {
            String path = pool.clipPaths.get(c);
            long[] bounds = pool.clipBounds.get(c);
            aj source = pool.a().get(path);
            long end = bounds[1] > 0 ? bounds[1] : source != null ? source.k() : 0;
            totalUs += Math.max(0, end - bounds[0]);
            total += new java.io.File(path).length();
        }
        long done = 0;
        byte[] chunk = new byte[64 * 1024];
        for (String path : pool.clipPaths) {
            try (FileInputStream in = new FileInputStream(path)) {
                int n;
                while ((n = in.read(chunk)) > 0) {
                    if (!playing) {
                        return;
                    }
                    done += n;
                    long pts = total == 0 ? 0 : positionUs + totalUs * done / total;
                    if (listener != null) {
                        listener.a(ByteBuffer.wrap(chunk, 0, n), n, pts, 0);
                    }
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.a(-1);
                }
                playing = false;
                return;
            }
        }
        playing = false;
        if (listener != null) {
            listener.a();
        }
    }

    public synchronized void d() {
        playing = false;
    }

    public void e() {
        c();
    }

    public void a(long positionUs) {
        this.positionUs = positionUs;
        if (seekListener != null) {
            seekListener.a();
        }
    }

    public synchronized void b() {
        d();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
