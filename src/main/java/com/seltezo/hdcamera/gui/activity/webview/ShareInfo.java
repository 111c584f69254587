/*
 * Plain holder for one share target's fields, filled field by field by the parsing tasks or from a
 * JSON string by the second constructor.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import org.json.JSONObject;

public class ShareInfo {

	/**
	 * Set later on the UI thread from WebView.getUrl by the updater runnables, not by JSON
	 * parsing.
	 */
	public String pageUrl;

	public String url;
	public String picUrl;
	public String text;
	public String title;
	public String callback;
	public String token;
	public String resource;

	public ShareInfo() {
	}

	/**
	 * Missing keys become empty strings through optString, token is not read here, and any
	 * exception, such as malformed or null input, leaves the fields not yet set as null.
	 */
	public ShareInfo(String jsStr) {
		try {
			JSONObject it = new JSONObject(jsStr);
			url = it.optString("url");
			text = it.optString("text");
			picUrl = it.optString("pic");
			callback = it.optString("callback");
			title = it.optString("title");
			if (it.optJSONObject("resource") != null) {
				JSONObject resource = it.optJSONObject("resource");
				this.resource = resource.toString();
			}
		} catch (Exception ignored) {
		}
	}
}
