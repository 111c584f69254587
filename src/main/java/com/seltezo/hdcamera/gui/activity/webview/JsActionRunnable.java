/*
 * Runnable that carries out a doAction request from page script. It first asks the bridge whether
 * the web view's current URL may use doAction, and on refusal sends a function-not-found reply.
 * Otherwise it parses the action JSON and acts on its type to set the activity's result.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.content.Intent;

import com.seltezo.hdcamera.foundation.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class JsActionRunnable implements Runnable {
    final String action;
    final JsBridge bridge;

    JsActionRunnable(JsBridge jsBridge, String str) {
        this.bridge = jsBridge;
        this.action = str;
    }

    @Override
    public void run() {
        if (!this.bridge.isUrlAllowed(this.bridge.webView.getUrl(), "doAction")) {
            this.bridge.sendFunctionNotFound("没有权限", "doAction", this.bridge.emptyScript);
        } else if (!StringUtils.isEmpty(this.action)) {
            try {
                JSONObject jSONObject = new JSONObject(this.action);
                jSONObject.optString("callback");
                // getString throws when type or param is missing, and the catch below then drops
                // the request silently.
                String string = jSONObject.getString("type");
                String string2 = jSONObject.getString("param");
                switch (string) {
                    case "verifyLogin":
                        // verifyLogin returns result code -1 and closes the screen.
                        this.bridge.activity.setResult(-1);
                        this.bridge.activity.finish();
                        break;
                    // reportSpam hands action, status and id back in the result intent, with 0 or
                    // an empty string for missing keys, and leaves the activity open.
                    case "reportSpam": {
                        JSONObject jSONObject2 = new JSONObject(string2);
                        int optInt = jSONObject2.optInt("action");
                        int optInt2 = jSONObject2.optInt("status");
                        String optString2 = jSONObject2.optString("id");
                        Intent intent = new Intent();
                        intent.putExtra("action", optInt);
                        intent.putExtra("status", optInt2);
                        intent.putExtra("id", optString2);
                        this.bridge.activity.setResult(-1, intent);
                        break;
                    }
                    default:
                        break;
                }
            } catch (JSONException e) {
            }
        }
    }
}
