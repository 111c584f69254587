package com.talvetra.moment;

import android.graphics.Bitmap;

/**
 * Saves a captured frame to the snapshot path off the render thread.
 */
class SnapshotTask implements Runnable {
    private final VideoClient client;
    private final Bitmap bitmap;

    SnapshotTask(VideoClient client, Bitmap bitmap) {
        this.client = client;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        VideoClient.handleSnapshot(client, bitmap, client.snapshotPath);
    }
}
