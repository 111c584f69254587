/*
 * Runnable that answers a getAPIList request. For a permitted URL it replies with a fixed JSON
 * array of bridge function names, sent as message code 3 through the bridge handler to the page
 * callback named in the request.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import com.seltezo.hdcamera.foundation.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsApiListRunnable implements Runnable {
    final JsBridge bridge;
    final String message;

    JsApiListRunnable(JsBridge jsBridge, String str) {
        this.bridge = jsBridge;
        this.message = str;
    }

    @Override
    public void run() {
        // A refused URL gets a function-not-found reply instead of the list.
        if (this.bridge.isUrlAllowed(this.bridge.webView.getUrl(), "getAPIList")) {
            String str;
            try {
                str = new JSONObject(this.message).optString("callback");
            } catch (JSONException e) {
                // Malformed request JSON ends the call without any reply.
                return;
            }
            // Without a callback name there is nowhere to deliver the list, so nothing is sent.
            if (!StringUtils.isEmpty(str)) {
                JSONArray jSONArray = new JSONArray();
                jSONArray.put("readImage");
                jSONArray.put("setUiBtn");
                jSONArray.put("init");
                jSONArray.put("callShare");
                jSONArray.put("openExternalBrowser");
                jSONArray.put("sendSMS");
                jSONArray.put("showMessage");
                jSONArray.put("getFiles");
                jSONArray.put("apTradePay");
                jSONArray.put("gotoRedirect");
                jSONArray.put("gotoPage");
                jSONArray.put("checkPassport");
                jSONArray.put("momo_goto");
                jSONArray.put("closeWindow");
                jSONArray.put("openUrl");
                jSONArray.put("doAlipay");
                jSONArray.put("hideTitleBar");
                jSONArray.put("showTitleBar");
                jSONArray.put("setTitle");
                jSONArray.put("initConfig");
                if (!StringUtils.isEmpty(str)) {
                    // The key and value arrays pair up by position: result goes with the array
                    // text, and callback with the callback name.
                    this.bridge.handler.sendMessage(this.bridge.stringsToMessage(3, new String[]{"result", "callback"}, new String[]{jSONArray.toString(), str}));
                }
            }
        } else {
            this.bridge.sendFunctionNotFound("没有权限", "getAPIList", this.bridge.emptyScript);
        }
    }
}
