/*
 * UI-thread step for ParseShareTask: stamps the ShareInfo with the WebView's current URL, then
 * sets the bridge's shareReady flag, in that order.
 */
package com.seltezo.hdcamera.gui.activity.webview;

class ShareUrlUpdater implements Runnable {

	ShareUrlUpdater(ParseShareTask task, ShareInfo shareInfo) {
		this.task = task;
		this.shareInfo = shareInfo;
	}

	@Override
	public void run() {
		shareInfo.pageUrl = task.presenter.webView.getUrl();
		task.presenter.shareReady = true;
	}

	final ParseShareTask task;
	final ShareInfo shareInfo;
}
