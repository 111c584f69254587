/*
 * Ties the player's life to the TextureView's surface. When the surface texture appears, it is
 * wrapped in a Surface and playback starts. When it is destroyed, the Surface, the pointer capture
 * and the player are released.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;

class VideoSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    final PreviewVideoFragment fragment;

    VideoSurfaceTextureListener(PreviewVideoFragment previewVideoFragment) {
        this.fragment = previewVideoFragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        // Each availability builds a new Surface, and startPlayback builds a new player for it.
        fragment.surface = new Surface(surfaceTexture);
        fragment.startPlayback(fragment.videoUrl);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (fragment.surface != null) {
            fragment.surface.release();
            fragment.surface = null;
        }
        // releasePointerCapture exists from API 26 on.
        if (!(fragment.textureView == null || Build.VERSION.SDK_INT < 26)) {
            fragment.textureView.releasePointerCapture();
        }
        // releasePlayer returns at once if the player is already null.
        fragment.releasePlayer();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
