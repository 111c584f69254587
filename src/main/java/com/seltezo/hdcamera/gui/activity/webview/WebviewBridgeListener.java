/*
 * Receives page events from JsBridge and turns them into activity actions. Load clears fullscreen,
 * ready enters it, close triggers back handling, an event's JSON sets the title, and a message
 * goes to handleBridgeMessage. UI changes are posted through runOnUiThread, while messages are
 * passed on the calling thread.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import org.json.JSONObject;

class WebviewBridgeListener implements JsBridge.PageEventListener {
    final WebviewActivity activity;

    WebviewBridgeListener(WebviewActivity webviewActivity) {
        this.activity = webviewActivity;
    }

    @Override
    public void onLoad() {
        this.activity.runOnUiThread(new ClearFullscreenTask(this));
    }

    @Override
    public void onReady() {
        this.activity.runOnUiThread(new SetFullscreenTask(this));
    }

    @Override
    public void onClose() {
        this.activity.runOnUiThread(new BackPressTask(this));
    }

    @Override
    public void onEvent(String str) {
        try {
            // Invalid JSON is printed, and no title change is posted.
            JSONObject jSONObject = new JSONObject(str);
            this.activity.runOnUiThread(new SetTitleTask(this, jSONObject));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onMessage(String message) {
        this.activity.handleBridgeMessage(message);
    }
}
