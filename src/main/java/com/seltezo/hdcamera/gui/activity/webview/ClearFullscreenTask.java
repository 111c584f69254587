/*
 * Runnable that leaves fullscreen. It clears the fullscreen window flag and window flag 512,
 * undoing SetFullscreenTask, and WebviewBridgeListener.onLoad posts it to the UI thread.
 */
package com.seltezo.hdcamera.gui.activity.webview;

class ClearFullscreenTask implements Runnable {
    final WebviewBridgeListener listener;

    ClearFullscreenTask(WebviewBridgeListener webviewBridgeListener) {
        this.listener = webviewBridgeListener;
    }

    @Override
    public void run() {
        DisplayUtils.setFullscreen(this.listener.activity, false);
        this.listener.activity.getWindow().clearFlags(512);
    }
}
