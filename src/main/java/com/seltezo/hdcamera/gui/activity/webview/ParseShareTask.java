/*
 * Parses a share request's JSON, records its callback name on the bridge, and builds the default
 * ShareInfo for the page. The app list is filtered by the same URL permission check used
 * elsewhere, then per-app ShareInfo entries and contact-style parameter strings are built from the
 * configs object. The final ShareInfo goes to the UI thread through ShareUrlUpdater, which stamps
 * the page URL and marks sharing ready. Empty input does nothing, and a JSONException before the
 * callback is stored ends run without touching the bridge.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import com.seltezo.hdcamera.foundation.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ParseShareTask implements Runnable {

	ParseShareTask(JsBridge jsBridge, String shareJson) {
		this.presenter = jsBridge;
		this.shareJson = shareJson;
	}

	@Override
	public void run() {
		if (!StringUtils.isEmpty(shareJson)) {
			try {
				JSONObject json = new JSONObject(shareJson);
				String url = json.optString("url");
				String text = json.optString("text");
				String picUrl = json.optString("pic");
				String title = json.optString("title");
				JSONArray arr = json.optJSONArray("apps");
				List<String> apps = new ArrayList<>();

				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						String app = arr.getString(i);
						// Only this app key is gated: it is kept when isUrlAllowed passes for the
						// current URL and dropped otherwise.
						if ("momo_feed".equals(app)) {
							if (presenter.isUrlAllowed(presenter.webView.getUrl(), "momo_feed")) {
								apps.add(arr.getString(i));
							}
						} else {
							apps.add(arr.getString(i));
						}
					}
				}

				Map<String, ShareInfo> shareInfoMap = new HashMap<>();
				Map<String, String> params = new HashMap<>();
				if (apps.size() > 0) {
					JSONObject configsJson = json.optJSONObject("configs");
					if (configsJson != null) {
						for (String app : apps) {
							JSONObject config = configsJson.optJSONObject(app);
							if (config == null) {
								continue;
							}

							ShareInfo shareInfo = new ShareInfo();
							shareInfo.url = config.optString("url");
							shareInfo.text = config.optString("text");
							shareInfo.picUrl = config.optString("pic");
							shareInfo.callback = json.optString("callback");
							shareInfo.title = config.optString("title");
							if (config.optJSONObject("resource") != null) {
								JSONObject resource = config.optJSONObject("resource");
								shareInfo.resource = resource.toString();
							}
							shareInfoMap.put(app, shareInfo);
						}

						// Each of the three contact targets uses its own entry when its key exists
						// and falls back to the contacts entry only when the key is absent; a
						// present key holding a non-object adds nothing. The callback is written
						// into the JSON object itself before it is serialised into params.
						if (configsJson.has("momo_friend")) {
							JSONObject friendObject = configsJson.optJSONObject("momo_friend");
							if (friendObject != null) {
								friendObject.put("callback", json.optString("callback"));
								params.put("momo_friend", friendObject.toString());
							}
						} else {
							JSONObject friendObject = configsJson.optJSONObject("momo_contacts");
							if (friendObject != null) {
								friendObject.put("callback", json.optString("callback"));
								params.put("momo_friend", friendObject.toString());
							}
						}

						if (configsJson.has("momo_discuss")) {
							JSONObject discussObject = configsJson.optJSONObject("momo_discuss");
							if (discussObject != null) {
								discussObject.put("callback", json.optString("callback"));
								params.put("momo_discuss", discussObject.toString());
							}
						} else {
							JSONObject discussObject = configsJson.optJSONObject("momo_contacts");
							if (discussObject != null) {
								discussObject.put("callback", json.optString("callback"));
								params.put("momo_discuss", discussObject.toString());
							}
						}

						if (configsJson.has("momo_group")) {
							JSONObject groupObject = configsJson.optJSONObject("momo_group");
							if (groupObject != null) {
								groupObject.put("callback", json.optString("callback"));
								params.put("momo_group", groupObject.toString());
							}
						} else {
							JSONObject groupObject = configsJson.optJSONObject("momo_contacts");
							if (groupObject != null) {
								groupObject.put("callback", json.optString("callback"));
								params.put("momo_group", groupObject.toString());
							}
						}
					}
				}

				String callback = json.optString("callback");
				// Stored on the bridge before the UI-thread hand-off, so it is already set when
				// shareReady flips.
				presenter.pendingCallback = callback;
				String token = json.optString("token");
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.url = url;
				shareInfo.callback = callback;
				shareInfo.token = token;
				shareInfo.picUrl = picUrl;
				shareInfo.text = text;
				shareInfo.title = title;
				// WebView.getUrl must be called on the UI thread, so the page URL is filled in
				// there rather than here.
				presenter.activity.runOnUiThread(new ShareUrlUpdater(this, shareInfo));
			} catch (JSONException ignored) {
			}
		}
	}

	final JsBridge presenter;
	final String shareJson;
}
