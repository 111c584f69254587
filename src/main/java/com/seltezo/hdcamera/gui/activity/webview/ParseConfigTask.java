/*
 * Parses the page's configuration JSON into title-bar flags, a menu config, a share app list and
 * per-app share details, then hands them to the bridge's ResultCallback. run builds everything
 * into locals and fills them from the JSON when a non-empty string is given. It then calls
 * onUpdate before onResults whenever a callback is set. A JSONException stops parsing at that
 * point, but the values gathered so far are still delivered, so a malformed string yields the
 * defaults.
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

class ParseConfigTask implements Runnable {

	ParseConfigTask(JsBridge jsBridge, String configJson) {
		this.presenter = jsBridge;
		this.configJson = configJson;
	}

	@Override
	public void run() {
		ShareInfo shareInfo = new ShareInfo();
		List<String> historyUrls = new ArrayList<>();
		Map<String, ShareInfo> pageStates = new HashMap<>();

		boolean backEnabled = false;
		boolean shareEnabled = false;
		boolean refreshEnabled = false;
		// Scroll bars stay shown only when no enable object is present; inside one, a missing key
		// reads as 0 and hides them, e.g. {"enable":{"back":1}} gives back true and scrollbar
		// false.
		boolean scrollbarEnabled = true;
		JsBridge.MenuConfig buttonConfig = null;

		if (!StringUtils.isEmpty(configJson)) {
			try {
				JSONObject json = new JSONObject(configJson);
				JSONObject enable = json.optJSONObject("enable");
				if (enable != null) {
					backEnabled = enable.optInt("back") == 1 ? true : false;
					shareEnabled = enable.optInt("share") == 1 ? true : false;
					refreshEnabled = enable.optInt("refresh") == 1 ? true : false;
					scrollbarEnabled = enable.optInt("scrollbar") == 1 ? true : false;
				}

				// An absent ui_btn yields a fresh enabled MenuConfig, while a ui_btn that is
				// present but not an object yields null; an empty config string also leaves it
				// null.
				if (json.has("ui_btn")) {
					JSONObject menuJson = json.optJSONObject("ui_btn");
					buttonConfig = menuJson == null ? null : JsBridge.parseMenu(presenter, menuJson);
				} else {
					buttonConfig = new JsBridge.MenuConfig();
					buttonConfig.enabled = true;
				}

				JSONObject shareJson = json.optJSONObject("share");
				if (shareJson != null) {
					JSONArray arr = shareJson.optJSONArray("apps");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							// This one app key is kept only when the current URL passes
							// isUrlAllowed for it; every other entry is kept as listed, duplicates
							// included.
							if ("momo_feed".equals(arr.getString(i))) {
								if (presenter.isUrlAllowed(presenter.webView.getUrl(), "momo_feed")) {
									historyUrls.add(arr.getString(i));
								}
							} else {
								historyUrls.add(arr.getString(i));
							}
						}
					}

					if (historyUrls.size() > 0) {
						JSONObject configsJson = shareJson.optJSONObject("configs");
						if (configsJson != null) {
							for (String app : historyUrls) {
								JSONObject config = configsJson.optJSONObject(app);
								// Apps without an object entry under configs get no ShareInfo, so
								// pageStates can hold fewer keys than historyUrls.
								if (config == null) {
									continue;
								}

								ShareInfo item = new ShareInfo();
								item.url = config.optString("url");
								item.text = config.optString("text");
								item.picUrl = config.optString("pic");
								// The callback name comes from the share object itself, not from
								// the per-app config.
								item.callback = shareJson.optString("callback");
								item.title = config.optString("title");
								if (config.has("resource")) {
									JSONObject resource = config.optJSONObject("resource");
									if (resource != null) item.resource = resource.toString();
								}
								pageStates.put(app, item);
							}
						}
					}

					String url = shareJson.optString("url");
					String text = shareJson.optString("text");
					String picUrl = shareJson.optString("pic");
					String callback = shareJson.optString("callback");
					String token = shareJson.optString("token");
					String tit = shareJson.optString("title");
					shareInfo.url = url;
					shareInfo.callback = callback;
					shareInfo.token = token;
					shareInfo.picUrl = picUrl;
					shareInfo.text = text;
					shareInfo.title = tit;
				}
			} catch (JSONException ignored) {
			}
		}

		if (presenter.callback != null) {
			presenter.callback.onUpdate(backEnabled, shareEnabled, refreshEnabled, scrollbarEnabled, buttonConfig);
		}
		if (presenter.callback != null) {
			presenter.callback.onResults(shareInfo, historyUrls, pageStates);
		}
	}

	final JsBridge presenter;
	final String configJson;
}
