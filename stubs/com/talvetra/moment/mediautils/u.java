// Stand-in for the recorder SDK's media file source (obfuscated u): reads a video file's size, rotation and duration.
package com.talvetra.moment.mediautils;

import android.media.MediaMetadataRetriever;

import com.core.glcore.gl.EGL14Wrapper;
import com.talvetra.moment.a.b_2.k;

import java.io.File;

public class u implements aj {
    private k errorListener;
    private String path;
    private int width;
    private int height;
    private int rotation;
    private long durationUs;

    @Override
    public void a(EGL14Wrapper egl) {
    }

    @Override
    public void a(int sampleRate, int bitsPerSample, int channels) {
    }

    @Override
    public void a(k errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public boolean a(String path, int flags) {
        if (!new File(path).isFile()) {
            if (errorListener != null) {
                errorListener.a(-1, 0, "no such file: " + path);
            }
            return false;
        }
        this.path = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            durationUs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
        } catch (RuntimeException e) {
            if (errorListener != null) {
                errorListener.a(-1, 0, e.toString());
            }
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void c(boolean loop) {
    }

    @Override
    public int h() {
        return width;
    }

    @Override
    public int i() {
        return height;
    }

    @Override
    public int j() {
        return rotation;
    }

    @Override
    public long k() {
        return durationUs;
    }
}
