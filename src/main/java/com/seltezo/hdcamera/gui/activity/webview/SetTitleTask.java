/*
 * Runnable that sets the activity title from the title key of a page event's JSON; because
 * optString returns an empty string for a missing key, a missing key gives an empty title.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import org.json.JSONObject;

class SetTitleTask implements Runnable {
    final WebviewBridgeListener listener;
    final JSONObject json;

    SetTitleTask(WebviewBridgeListener webviewBridgeListener, JSONObject jSONObject) {
        this.listener = webviewBridgeListener;
        this.json = jSONObject;
    }

    @Override
    public void run() {
        this.listener.activity.setTitle(this.json.optString("title"));
    }
}
