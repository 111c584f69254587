/*
 * Parses a request to share to a single app and builds its ShareInfo, then hands it to the UI
 * thread through ShareOneUrlUpdater to record the page URL. Empty input does nothing, and any
 * exception during parsing ends run silently.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import com.seltezo.hdcamera.foundation.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ShareOneTask implements Runnable {

	ShareOneTask(JsBridge jsBridge, String json) {
		this.presenter = jsBridge;
		this.json = json;
	}

	@Override
	public void run() {
		if (!StringUtils.isEmpty(json)) {
			try {
				JSONObject jsonObj = new JSONObject(json);

				String url = jsonObj.optString("url");
				String text = jsonObj.optString("text");
				String picUrl = jsonObj.optString("pic");
				String title = jsonObj.optString("title");
				String callback = jsonObj.optString("callback");
				String token = jsonObj.optString("token");
				String app = jsonObj.optString("app");

				// Only this app key needs permission; when the current URL fails isUrlAllowed, a
				// denial for shareOne is reported and nothing is built.
				if ("momo_feed".equals(app)) {
					if (!presenter.isUrlAllowed(presenter.webView.getUrl(), "momo_feed")) {
						JsBridge.reportDenied(presenter, "没有权限", "shareOne", presenter.emptyScript);
						return;
					}
				}

				// Defaults to an empty string, unlike the ShareInfo JSON constructor, which leaves
				// resource null when it is absent.
				String shareConfig = "";
				if (jsonObj.optJSONObject("resource") != null) {
					JSONObject resource = jsonObj.optJSONObject("resource");
					shareConfig = resource.toString();
				}
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.url = url;
				shareInfo.callback = callback;
				shareInfo.token = token;
				shareInfo.picUrl = picUrl;
				shareInfo.text = text;
				shareInfo.title = title;
				shareInfo.resource = shareConfig;
				List<String> sharedApps = new ArrayList<>();
				sharedApps.add(app);
				presenter.activity.runOnUiThread(new ShareOneUrlUpdater(this, shareInfo));
			} catch (Exception ignored) {
			}
		}
	}

	final JsBridge presenter;
	final String json;
}
