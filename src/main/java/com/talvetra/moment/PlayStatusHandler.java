package com.talvetra.moment;

/**
 * Listens to a playable filter: while it plays, the camera image is frozen on the last frame
 * (keepLastFrame), and it follows the camera again once playing stops.
 */
class PlayStatusHandler implements project.android.imageprocessing.e.a_2.OnPlayStatusChangeListener {
    private final VideoClient client;

    PlayStatusHandler(VideoClient client) {
        this.client = client;
    }

    public void onPlayStatusChanged(boolean playing) {
        client.keepLastFrame = playing;
    }
}
