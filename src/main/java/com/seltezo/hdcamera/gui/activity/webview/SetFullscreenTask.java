/*
 * Runnable that enters fullscreen. It sets the fullscreen window flag and adds window flag 512,
 * which ClearFullscreenTask reverses, and WebviewBridgeListener.onReady posts it.
 */
package com.seltezo.hdcamera.gui.activity.webview;

class SetFullscreenTask implements Runnable {
    final WebviewBridgeListener listener;

    SetFullscreenTask(WebviewBridgeListener webviewBridgeListener) {
        this.listener = webviewBridgeListener;
    }

    @Override
    public void run() {
        DisplayUtils.setFullscreen(this.listener.activity, true);
        this.listener.activity.getWindow().addFlags(512);
    }
}
