/*
 * Runnable that passes a title-bar UI config string to the bridge's event listener via onEvent
 * when the current URL passes the setTitleBarUI check; a failed check returns without reporting a
 * denial.
 */
package com.seltezo.hdcamera.gui.activity.webview;

class SetTitleBarUiTask implements Runnable {

	SetTitleBarUiTask(JsBridge jsBridge, String config) {
		this.presenter = jsBridge;
		this.uiConfig = config;
	}

	@Override
	public void run() {
		if (!presenter.isUrlAllowed(presenter.webView.getUrl(), "setTitleBarUI")) {
			return;
		}
		if (presenter.eventListener != null) {
			presenter.eventListener.onEvent(uiConfig);
		}
	}

	final JsBridge presenter;
	final String uiConfig;
}
