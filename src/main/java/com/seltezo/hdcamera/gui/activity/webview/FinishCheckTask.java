/*
 * Runnable whose run only queries isFinishing on the bridge's activity and changes no state.
 */
package com.seltezo.hdcamera.gui.activity.webview;

class FinishCheckTask implements Runnable {

	FinishCheckTask(JsBridge jsBridge) {
		this.presenter = jsBridge;
	}

	@Override
	public void run() {
		presenter.activity.isFinishing();
	}

	final JsBridge presenter;
}
