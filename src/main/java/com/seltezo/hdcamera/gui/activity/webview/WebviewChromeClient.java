/*
 * Chrome client for WebviewActivity's page: it answers JavaScript dialogs and geolocation prompts,
 * grows storage quotas, keeps the title and progress bar in step with loading, and records one
 * pending file-upload callback on the bridge. Alerts are confirmed and prompts cancelled at once
 * without UI. Confirms and geolocation requests go through a HalfAlertDialog whose buttons and
 * cancel listener each resolve the pending callback.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.seltezo.hdcamera.foundation.gui.view.dialog.HalfAlertDialog;

class WebviewChromeClient extends WebChromeClient {

	WebviewChromeClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		// While the activity is finishing, the request is denied at once instead of showing a
		// dialog.
		if (activity.isFinishing()) {
			callback.invoke(origin, false, false);
			return;
		}
		// The first listener denies and the second allows; the retain flag is false on every path,
		// so the choice is not remembered.
		HalfAlertDialog.create(activity, origin + " 请求获取你的位置信息",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.invoke(origin, false, false);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.invoke(origin, true, false);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				});
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the needed size, e.g. a required 5 MB becomes a 10 MB quota.
		quotaUpdater.updateQuota(requiredStorage * 2);
	}

	public void chooseFileByType(ValueCallback<Uri> uploadFile, String acceptType,
			String capture) {
		this.chooseFile(uploadFile, "");
	}

	public void chooseFile(ValueCallback<Uri> uploadMsg, String acceptType) {
		// Only one upload callback may be pending: while one is stored, later requests return
		// without storing theirs.
		if (activity.jsBridge.uploadCallback != null) {
			return;
		}
		activity.jsBridge.uploadCallback = uploadMsg;
		activity.jsBridge.refreshUi();
	}

	public void chooseFileDefault(ValueCallback<Uri> uploadMsg) {
		this.chooseFile(uploadMsg, "");
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Alerts are confirmed without showing anything; when finishing, returning false leaves
		// the alert to the WebView's default handling.
		if (!activity.isFinishing()) {
			result.confirm();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		if (!activity.isFinishing()) {
			result.cancel();
			return true;
		}
		return false;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// The cancel and confirm buttons and the dialog's cancel listener each resolve the
		// JsResult, so the script is released whichever way the dialog closes.
		HalfAlertDialog.create(activity, message, new CancelClickListener(this, result), new ConfirmClickListener(this, result))
				.setOnCancelListener(new CancelDialogListener(this, result));
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitleText(title);
		// Clearing loadingTitle stops onPageFinished from replacing this title with its fallback.
		activity.loadingTitle = false;
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
			long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
		quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// At 100 the bar is hidden; any other value shows it and sets that progress.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		}
	}

	final WebviewActivity activity;
}
