/*
 * Error callback for the preview adapter's MediaPlayer; returning false marks the error unhandled,
 * so the player then calls its completion listener.
 */
package com.seltezo.hdcamera.gui.view.adapter;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {

    final PreviewPagerAdapter adapter;

    MediaErrorListener(PreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
