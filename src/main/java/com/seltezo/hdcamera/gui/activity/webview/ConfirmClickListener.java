/*
 * Click handler for the confirm button of a JavaScript confirm dialog: it passes the click to
 * VdsAgent.onClick first, then confirms the pending JsResult so the script's confirm call returns
 * true.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.view.View;
import android.webkit.JsResult;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ConfirmClickListener implements View.OnClickListener {

	ConfirmClickListener(WebviewChromeClient webviewChromeClient, JsResult result) {
		this.chromeClient = webviewChromeClient;
		this.result = result;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		result.confirm();
	}

	final WebviewChromeClient chromeClient;
	final JsResult result;
}
