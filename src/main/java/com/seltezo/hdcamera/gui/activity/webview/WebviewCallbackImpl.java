/*
 * Receives parsed page configuration from JsBridge and stores it on WebviewActivity, deferring
 * view changes to a ScrollBarTask.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.os.Handler;

import java.util.List;
import java.util.Map;

class WebviewCallbackImpl implements JsBridge.ResultCallback {

	WebviewCallbackImpl(WebviewActivity webviewActivity) {
		this.activity = webviewActivity;
	}

	@Override
	public void onUpdate(boolean backEnabled, boolean shareEnabled, boolean refreshEnabled,
			boolean scrollEnabled, JsBridge.MenuConfig buttonConfig) {
		// A finishing activity ignores updates, so no task is posted to a closing page.
		if (activity.isFinishing()) {
			return;
		}
		activity.pageLoaded = shareEnabled;
		activity.currentJsState = buttonConfig;
		// The no-argument Handler binds to the calling thread's Looper, so onUpdate must run on a
		// Looper thread; the post defers the view work until the current message completes.
		Handler handler = new Handler();
		handler.post(new ScrollBarTask(this, buttonConfig, scrollEnabled));
	}

	@Override
	public void onResults(ShareInfo shareInfo, List<String> apps, Map<String, ShareInfo> pageStates) {
		activity.urlList = apps;
		activity.pageState = shareInfo;
		activity.pageStates = pageStates;
	}

	@Override
	public void onResult(JsBridge.MenuConfig buttonConfig) {
		WebviewActivity.updateMenu(activity, buttonConfig);
	}

	final WebviewActivity activity;
}
