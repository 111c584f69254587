/*
 * Runnable that forwards a page's close request to the web view activity's own back handling.
 * WebviewBridgeListener.onClose posts it to the UI thread.
 */
package com.seltezo.hdcamera.gui.activity.webview;

class BackPressTask implements Runnable {
    final WebviewBridgeListener listener;

    BackPressTask(WebviewBridgeListener webviewBridgeListener) {
        this.listener = webviewBridgeListener;
    }

    @Override
    public void run() {
        this.listener.activity.onBackPressed();
    }
}
