package com.talvetra.moment;

/**
 * Handles one camera frame on the preview thread: the frame (or the frozen one while keepLastFrame
 * is set) goes to the data callback first, then through beauty and face processing to the render
 * thread.
 */
class FrameTask implements Runnable {
    private final VideoClient client;
    private final byte[] data;

    FrameTask(VideoClient client, byte[] data) {
        this.client = client;
        this.data = data;
    }

    @Override
    public void run() {
        byte[] frame = client.cacheFrame(data);
        if (client.cameraDataCallback != null) {
            client.cameraDataCallback.onData(frame);
        }
        VideoClient.handleFrame(client, frame);
    }
}
