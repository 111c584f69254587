/*
 * Starts playback as soon as the adapter's asynchronous prepareAsync call finishes preparing the
 * MediaPlayer.
 */
package com.seltezo.hdcamera.gui.view.adapter;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    final PreviewPagerAdapter adapter;

    MediaPreparedListener(PreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
