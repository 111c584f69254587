/*
 * Page client for WebviewActivity that guards navigation and resource loading and keeps the
 * activity's URL, title and menu state in step with page loads. onLoadResource counts loads per
 * host on old platforms, and shouldInterceptRequest uses the same resourceColors counts to serve
 * empty responses to hosts over the limit. onPageStarted clears currentJsState so onPageFinished
 * applies only a menu config parsed for the new page. Navigation and network failures become
 * toasts or a bundled error page.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.toast.Toaster;
import com.seltezo.hdcamera.foundation.util.SystemUtils;
import com.seltezo.hdcamera.foundation.util.StringUtils;

import java.net.URL;

class WebviewPageClient extends WebViewClient {

	WebviewPageClient(WebviewActivity webviewActivity) {
		this.activity = webviewActivity;
	}

	@Override
	public void onLoadResource(WebView webView, String sourceUrl) {
		if (Build.VERSION.SDK_INT < 11) {
			try {
				// Count loads per host; close the page once a host exceeds the limit
				URL url = new URL(sourceUrl);
				String key = url.getAuthority();
				if (activity.resourceColors.containsKey(key)) {
					int count = activity.resourceColors.get(key) + 1;
					activity.resourceColors.put(key, count);
					// The eleventh load from one host pushes the count to 11, which destroys the
					// view and closes the activity.
					if (count > 10) {
						webView.destroy();
						activity.finish();
					}
				} else {
					activity.resourceColors.put(key, 1);
				}
			} catch (Exception ignored) {
			}
		}
		super.onLoadResource(webView, sourceUrl);
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
		try {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			WebView icjWebView = activity.webView;
			if (!(icjWebView instanceof View)) {
				icjWebView.loadUrl("file:///android_asset/neterr/neterr.html");
			} else {
				VdsAgent.loadUrl((View) icjWebView, "file:///android_asset/neterr/neterr.html");
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Returning true cancels the load, so empty URLs and loads without network stay on the
		// current page with a toast.
		if (StringUtils.isEmpty(url)) {
			Toaster.showShort("网络地址错误");
			return true;
		}

		if (!SystemUtils.isNetworkAvailable()) {
			Toaster.showShortResource(R.string.errormsg_network_unfind);
			return true;
		} else {
			return activity.shouldOverrideUrl(webView, url);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String sourceUrl) {
		try {
			URL url = new URL(sourceUrl);
			String key = url.getAuthority();
			// A host already past 10 loads gets an empty response with no data instead of a
			// network fetch.
			if (activity.resourceColors.containsKey(key) && activity.resourceColors.get(key) > 10) {
				return new WebResourceResponse("", "utf-8", null);
			}
		} catch (Exception ignored) {
		}

		if (!SystemUtils.isNetworkAvailable()) {
			// shouldInterceptRequest is called off the UI thread, so the toast is posted to it.
			activity.runOnUiThread(() -> Toaster.showShortResource(R.string.errormsg_network_unfind));
			return new WebResourceResponse("", "utf-8", null);
		} else {
			return super.shouldInterceptRequest(view, sourceUrl);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Loads under this fixed redirect prefix do not update the recorded URL or the allowed
		// host, but still reset currentJsState.
		if (!url.startsWith("https://passport.sample.example/passport/redirect?redirect_uri=")) {
			activity.currentUrl = url;
			if (TextUtils.isEmpty(activity.pendingTitle)) {
				activity.pendingTitle = url;
			}
			// When the page changes, e.g. pendingTitle A and currentUrl B, the bridge's allowed
			// host is cleared and pendingTitle becomes B.
			if (!activity.pendingTitle.equals(activity.currentUrl) && activity.jsBridge != null) {
				activity.jsBridge.setAllowedHost("");
				activity.pendingTitle = url;
			}
		}
		activity.currentJsState = null;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.webView == null) {
			return;
		}

		// finishOnBack is one-shot: the first finished page other than about:blank clears it and
		// wipes the back history.
		if (!"about:blank".equals(url) && activity.finishOnBack.get()) {
			activity.finishOnBack.set(false);
			view.clearHistory();
		}

		WebviewActivity.updateMenu(activity, activity.currentJsState);
		if (activity.loadingTitle) {
			activity.setTitleText("网页");
			activity.loadingTitle = false;
		}

		// From API 19 the WebView's own title replaces both the received title and the fallback.
		if (Build.VERSION.SDK_INT >= 19) {
			activity.setTitleText(activity.webView.getTitle());
		}
	}

	final WebviewActivity activity;
}
