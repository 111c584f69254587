package com.seltezo.hdcamera.gui.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.talvetra.mdlog.MDLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The object the web page reaches as "aobj". Each call from the page runs its task on the main
 * thread; calls that change the screen or share are allowed only on the app's own domains.
 */
public class JsBridge {

    /** What the page asks the screen to show: the menu, the share settings, the page states. */
    public interface ResultCallback {
        void onUpdate(boolean backEnabled, boolean shareEnabled, boolean refreshEnabled,
                      boolean scrollEnabled, MenuConfig buttonConfig);

        void onResults(ShareInfo shareInfo, List<String> apps, Map<String, ShareInfo> pageStates);

        void onResult(MenuConfig buttonConfig);
    }

    /** Page events: title bar shown (onLoad) or hidden (onReady), close, title, plain message. */
    public interface PageEventListener {
        void onLoad();

        void onReady();

        void onClose();

        void onEvent(String json);

        void onMessage(String message);
    }

    /** The buttons of the title bar's menu. */
    public static class MenuConfig {
        public boolean enabled;
        public boolean dropdown;
        public String title;
        public final List<MenuButton> buttons = new ArrayList<>();
    }

    public static class MenuButton {
        public String text;
        public String action;
        public String url;
    }

    private static final int MSG_CALLBACK = 3;
    private static final String[] ALLOWED_DOMAINS = {".socialnet.example", ".socialcdn.example", ".livestream.example"};

    final Activity activity;
    final WebView webView;
    ResultCallback callback;
    PageEventListener eventListener;
    final String emptyScript = "";
    String pendingCallback;
    boolean shareReady;
    boolean resumed;
    ValueCallback<Uri> uploadCallback;
    String allowedHost = "";
    static final int REQUEST_CHOOSE_FILE = 4;
    final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setEventListener(PageEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** The host the page's config granted; cleared when the page moves to another address. */
    public void setAllowedHost(String host) {
        allowedHost = host;
    }

    /** Opens the system's file picker for the upload the page asked for. */
    public void refreshUi() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_FILE);
    }

    boolean isUrlAllowed(String url, String api) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String host = new URL(url).getHost();
            for (String domain : ALLOWED_DOMAINS) {
                if (host.endsWith(domain)) {
                    return true;
                }
            }
        } catch (Exception e) {
            MDLog.e("JsBridge", "bad url for " + api);
        }
        return false;
    }

    /** Tells the log that api was refused; a non-empty script is run in the page. */
    void sendFunctionNotFound(String message, String api, String script) {
        MDLog.e("JsBridge", api + ": " + message);
        if (!TextUtils.isEmpty(script)) {
            runScript(script);
        }
    }

    static void reportDenied(JsBridge bridge, String message, String api, String script) {
        bridge.sendFunctionNotFound(message, api, script);
    }

    Message stringsToMessage(int what, String[] keys, String[] values) {
        Bundle data = new Bundle();
        for (int i = 0; i < keys.length; i++) {
            data.putString(keys[i], values[i]);
        }
        Message message = handler.obtainMessage(what);
        message.setData(data);
        return message;
    }

    private boolean handleMessage(Message message) {
        if (message.what != MSG_CALLBACK || webView == null) {
            return false;
        }
        String callbackName = message.getData().getString("callback");
        String result = message.getData().getString("result");
        runScript("javascript:" + callbackName + "(" + JSONObject.quote(result) + ")");
        return true;
    }

    private void runScript(String script) {
        if (webView != null) {
            webView.post(() -> webView.loadUrl(script));
        }
    }

    static MenuConfig parseMenu(JsBridge bridge, JSONObject json) {
        MenuConfig config = new MenuConfig();
        config.enabled = json.optInt("enable", 1) == 1;
        config.dropdown = json.optInt("dropdown") == 1;
        config.title = json.optString("title");
        JSONArray buttons = json.optJSONArray("buttons");
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject item = buttons.optJSONObject(i);
            if (item == null) {
                continue;
            }
            MenuButton button = new MenuButton();
            button.text = item.optString("text");
            button.action = item.optString("action");
            button.url = item.optString("url");
            config.buttons.add(button);
        }
        return config;
    }

    @JavascriptInterface
    public void initConfig(String json) {
        activity.runOnUiThread(new ParseConfigTask(this, json));
    }

    @JavascriptInterface
    public void setUiBtn(String json) {
        activity.runOnUiThread(() -> {
            try {
                if (callback != null && isUrlAllowed(webView.getUrl(), "setUiBtn")) {
                    callback.onResult(parseMenu(this, new JSONObject(json)));
                }
            } catch (JSONException e) {
                sendFunctionNotFound("参数错误", "setUiBtn", emptyScript);
            }
        });
    }

    @JavascriptInterface
    public void callShare(String json) {
        activity.runOnUiThread(new ParseShareTask(this, json));
    }

    @JavascriptInterface
    public void shareOne(String json) {
        activity.runOnUiThread(new ShareOneTask(this, json));
    }

    @JavascriptInterface
    public void hideTitleBar() {
        activity.runOnUiThread(new HideTitleBarTask(this));
    }

    @JavascriptInterface
    public void showTitleBar() {
        activity.runOnUiThread(new ShowTitleBarTask(this));
    }

    @JavascriptInterface
    public void setTitleBarUI(String config) {
        activity.runOnUiThread(new SetTitleBarUiTask(this, config));
    }

    @JavascriptInterface
    public void setTitle(String json) {
        activity.runOnUiThread(() -> {
            if (eventListener != null) {
                eventListener.onEvent(json);
            }
        });
    }

    @JavascriptInterface
    public void showMessage(String json) {
        String text;
        try {
            text = new JSONObject(json).optString("text");
        } catch (JSONException e) {
            text = json;
        }
        activity.runOnUiThread(new ToastTask(this, text));
    }

    @JavascriptInterface
    public void doAction(String json) {
        activity.runOnUiThread(new JsActionRunnable(this, json));
    }

    @JavascriptInterface
    public void getAPIList(String json) {
        activity.runOnUiThread(new JsApiListRunnable(this, json));
    }

    @JavascriptInterface
    public void closeWindow() {
        activity.runOnUiThread(() -> {
            if (eventListener != null) {
                eventListener.onClose();
            }
        });
    }

    @JavascriptInterface
    public void openUrl(String json) {
        activity.runOnUiThread(() -> {
            if (isUrlAllowed(webView.getUrl(), "openUrl")) {
                loadTargetUrl(json);
            }
        });
    }

    @JavascriptInterface
    public void openExternalBrowser(String json) {
        activity.runOnUiThread(() -> {
            if (!isUrlAllowed(webView.getUrl(), "openExternalBrowser")) {
                return;
            }
            try {
                String url = new JSONObject(json).optString("url");
                if (!TextUtils.isEmpty(url)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                sendFunctionNotFound("参数错误", "openExternalBrowser", emptyScript);
            }
        });
    }

    /** Loads the "url" of a JSON argument, or the argument itself when it is a plain address. */
    public void loadTargetUrl(String arg) {
        if (TextUtils.isEmpty(arg) || webView == null) {
            return;
        }
        String url = arg;
        try {
            url = new JSONObject(arg).optString("url", arg);
        } catch (JSONException ignored) {
        }
        webView.loadUrl(url);
    }

    /** Hands the result of a screen the page opened back to the page's pending callback. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_FILE && uploadCallback != null) {
            uploadCallback.onReceiveValue(data == null || resultCode != Activity.RESULT_OK ? null : data.getData());
            uploadCallback = null;
            return;
        }
        if (!TextUtils.isEmpty(pendingCallback)) {
            handler.sendMessage(stringsToMessage(MSG_CALLBACK, new String[]{"result", "callback"},
                    new String[]{String.valueOf(resultCode), pendingCallback}));
            pendingCallback = null;
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void clearResumedFlag() {
        resumed = false;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
        eventListener = null;
    }

    public void saveState(Bundle outState) {
        outState.putString("js_pending_callback", pendingCallback);
        outState.putBoolean("js_share_ready", shareReady);
    }

    public void restoreState(Bundle savedState) {
        pendingCallback = savedState.getString("js_pending_callback");
        shareReady = savedState.getBoolean("js_share_ready");
    }
}
