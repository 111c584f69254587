/*
 * Runnable that forwards a hide-title-bar request to the bridge's event listener as onReady, only
 * when the current page URL passes the hideTitleBar permission check and a listener exists; a
 * failed check or a null listener both lead to JsBridge.reportDenied.
 */
package com.seltezo.hdcamera.gui.activity.webview;

class HideTitleBarTask implements Runnable {

	HideTitleBarTask(JsBridge jsBridge) {
		this.presenter = jsBridge;
	}

	@Override
	public void run() {
		if (presenter.isUrlAllowed(presenter.webView.getUrl(), "hideTitleBar")
				&& presenter.eventListener != null) {
			presenter.eventListener.onReady();
		} else {
			JsBridge.reportDenied(presenter, "没有权限", "hideTitleBar", presenter.emptyScript);
		}
	}

	final JsBridge presenter;
}
