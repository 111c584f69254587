package com.talvetra.moment;

import com.core.glcore.config.Size;

/**
 * Queued on the renderer by updatePreviewSize; tells the size listener the new layout size.
 */
class SizeTask implements Runnable {
    private final VideoClient client;
    private final Size size;

    SizeTask(VideoClient client, Size size) {
        this.client = client;
        this.size = size;
    }

    @Override
    public void run() {
        if (client.sizeListener != null) {
            client.sizeListener.onSizeChanged(size.getWidth(), size.getHeight());
        }
    }
}
