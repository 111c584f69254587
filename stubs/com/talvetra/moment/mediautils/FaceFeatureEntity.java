// Stand-in for the recorder SDK's encoder (FaceFeatureEntity): gives an input surface to render into and writes the
// 16-bit PCM audio it receives to the output path; no video is encoded here.
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;

import java.io.FileOutputStream;
import java.io.IOException;

public class FaceFeatureEntity implements AudioRecorder.AudioCallback {
    private final String path;
    private FileOutputStream out;
    private SurfaceTexture inputTexture;
    private Surface inputSurface;
    private final Bundle parameters = new Bundle();

    public FaceFeatureEntity(String path) {
        this.path = path;
    }

    public synchronized boolean start() {
        try {
            out = new FileOutputStream(path);
        } catch (IOException | NullPointerException e) {
            return false;
        }
        inputTexture = new SurfaceTexture(false);
        inputSurface = new Surface(inputTexture);
        return true;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    @Override
    public synchronized void onAudioData(byte[] data, int size) {
        if (out != null) {
            try {
                out.write(data, 0, size);
            } catch (IOException e) {
                out = null;
            }
        }
    }

    public void setParameters(Bundle params) {
        parameters.putAll(params);
    }

    public synchronized void release() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputTexture.release();
            inputSurface = null;
        }
    }
}
