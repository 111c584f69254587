/*
 * UI-thread step for ShareOneTask that copies the WebView's current URL into the ShareInfo's
 * pageUrl, since WebView.getUrl needs the UI thread.
 */
package com.seltezo.hdcamera.gui.activity.webview;

class ShareOneUrlUpdater implements Runnable {

	ShareOneUrlUpdater(ShareOneTask shareOneTask, ShareInfo shareInfo) {
		this.task = shareOneTask;
		this.shareInfo = shareInfo;
	}

	@Override
	public void run() {
		shareInfo.pageUrl = task.presenter.webView.getUrl();
	}

	final ShareOneTask task;
	final ShareInfo shareInfo;
}
