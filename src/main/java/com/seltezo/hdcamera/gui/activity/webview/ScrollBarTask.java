/*
 * Posted by WebviewCallbackImpl.onUpdate to apply a parsed config to the page: it refreshes the
 * menu from the button config, then shows or hides both scroll bars.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.view.View;

class ScrollBarTask implements Runnable {

	ScrollBarTask(WebviewCallbackImpl webviewCallback, JsBridge.MenuConfig buttonConfig,
			boolean scrollbarEnabled) {
		this.callback = webviewCallback;
		this.buttonConfig = buttonConfig;
		this.scrollEnabled = scrollbarEnabled;
	}

	@Override
	public void run() {
		// A null webView skips both the menu update and the scroll bar changes.
		if (callback.activity.webView == null) {
			return;
		}

		WebviewActivity.updateMenu(callback.activity, buttonConfig);
		if (!scrollEnabled) {
			callback.activity.webView.setHorizontalScrollBarEnabled(false);
			callback.activity.webView.setVerticalScrollBarEnabled(false);
		} else {
			callback.activity.webView.setHorizontalScrollBarEnabled(true);
			callback.activity.webView.setVerticalScrollBarEnabled(true);
			callback.activity.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		}
	}

	final WebviewCallbackImpl callback;
	final JsBridge.MenuConfig buttonConfig;
	final boolean scrollEnabled;
}
