/*
 * Mirror of the hide task: when the current URL passes the showTitleBar check and an event
 * listener exists it calls onLoad; a failed check or a null listener both lead to a denial report.
 */
package com.seltezo.hdcamera.gui.activity.webview;

class ShowTitleBarTask implements Runnable {

	ShowTitleBarTask(JsBridge jsBridge) {
		this.presenter = jsBridge;
	}

	@Override
	public void run() {
		if (presenter.isUrlAllowed(presenter.webView.getUrl(), "showTitleBar")
				&& presenter.eventListener != null) {
			presenter.eventListener.onLoad();
		} else {
			JsBridge.reportDenied(presenter, "没有权限", "showTitleBar", presenter.emptyScript);
		}
	}

	final JsBridge presenter;
}
