/*
 * Click handler for the cancel button of a JavaScript confirm dialog: it passes the click to
 * VdsAgent.onClick first, then cancels the page's pending JsResult so the script's confirm call
 * returns false.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.view.View;
import android.webkit.JsResult;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CancelClickListener implements View.OnClickListener {

	CancelClickListener(WebviewChromeClient webviewChromeClient, JsResult result) {
		this.chromeClient = webviewChromeClient;
		this.result = result;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		result.cancel();
	}

	final WebviewChromeClient chromeClient;
	final JsResult result;
}
