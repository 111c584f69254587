/*
 * Runnable that shows the given message as a short toast through Toaster when run.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import com.seltezo.hdcamera.foundation.toast.Toaster;

class ToastTask implements Runnable {

	ToastTask(JsBridge jsBridge, String msg) {
		this.presenter = jsBridge;
		this.message = msg;
	}

	@Override
	public void run() {
		Toaster.showShort(message);
	}

	final JsBridge presenter;
	final String message;
}
