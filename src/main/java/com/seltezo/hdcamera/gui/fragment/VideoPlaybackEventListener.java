/*
 * Main-thread subscriber, registered by PreviewVideoFragment in onCreateView, that decides whether
 * its fragment may play. An ImagePathEvent2 whose position matches the fragment's itemPosition
 * enables playback; any other position, or null, stops it.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.view.View;

import com.seltezo.hdcamera.event.ImagePathEvent2;
import com.seltezo.hdcamera.foundation.dispatch.event.MainEventSubscriber;
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage;

class VideoPlaybackEventListener extends MainEventSubscriber {
    final PreviewVideoFragment fragment;

    VideoPlaybackEventListener(PreviewVideoFragment previewVideoFragment) {
        this.fragment = previewVideoFragment;
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Assumes that every message it receives is an ImagePathEvent2.
        onPlaybackEvent((ImagePathEvent2) eventMessage);
    }

    public void onPlaybackEvent(ImagePathEvent2 imagePathEvent2) {
        super.onEventMainThread(imagePathEvent2);
        // For null or another item's position: stop the player, show the thumbnail again, and
        // block startPlayback's prepareAsync.
        if (imagePathEvent2 == null || imagePathEvent2.getPosition() != fragment.itemPosition) {
            fragment.stopPlayer();
            if (fragment.photoView != null) {
                fragment.photoView.setVisibility(View.VISIBLE);
            }
            fragment.playWhenReady = false;
            return;
        }
        // Re-prepares only an existing idle player. If the surface isn't ready yet, playWhenReady
        // lets startPlayback prepare later.
        if (!(fragment.mediaPlayer == null || fragment.mediaPlayer.isPlaying() || fragment.textureView == null)) {
            fragment.mediaPlayer.setSurface(fragment.surface);
            fragment.mediaPlayer.prepareAsync();
            fragment.photoView.setVisibility(View.VISIBLE);
        }
        fragment.playWhenReady = true;
    }
}
