/*
 * Runnable that calls the page's callBack function by loading a javascript: URL into the bridge's
 * web view. It passes the callback id and a numeric result, both quoted as strings.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.view.View;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;

class JsCallbackRunnable implements Runnable {
    final int callbackId;
    final JsBridge bridge;
    final long result;

    JsCallbackRunnable(JsBridge jsBridge, int i, long j) {
        this.bridge = jsBridge;
        this.callbackId = i;
        this.result = j;
    }

    @Override
    public void run() {
        WebView webView = this.bridge.webView;
        StringBuilder stringBuilder = new StringBuilder();
        // For id 7 and result 42 the URL is javascript: callBack('7','42'); it must run on the web
        // view's UI thread.
        stringBuilder.append("javascript: callBack");
        stringBuilder.append("('");
        stringBuilder.append(this.callbackId);
        stringBuilder.append("','");
        stringBuilder.append(this.result);
        stringBuilder.append("')");
        String stringBuilder2 = stringBuilder.toString();
        if (webView instanceof View) {
            VdsAgent.loadUrl((View) webView, stringBuilder2);
        } else {
            webView.loadUrl(stringBuilder2);
        }
    }
}
