/*
 * Dismissal handler for the confirm dialog: when the dialog is cancelled without a button press,
 * the pending JsResult is cancelled so the page's script is not left waiting.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelDialogListener implements DialogInterface.OnCancelListener {

	CancelDialogListener(WebviewChromeClient webviewChromeClient, JsResult result) {
		this.chromeClient = webviewChromeClient;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
	}

	final WebviewChromeClient chromeClient;
	final JsResult result;
}
