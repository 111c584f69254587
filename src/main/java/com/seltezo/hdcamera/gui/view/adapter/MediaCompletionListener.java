/*
 * Completion callback registered on the preview adapter's MediaPlayer; it does nothing when
 * playback finishes.
 */
package com.seltezo.hdcamera.gui.view.adapter;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final PreviewPagerAdapter adapter;

    MediaCompletionListener(PreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
