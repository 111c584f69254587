/*
 * Hosts one page in a WebView created in code and decides which links the WebView loads and which
 * go to other apps. parseIntent takes the target URL from the intent's data Uri or its "url"
 * extra, unwraps an optional JSON wrapper and a passport redirect prefix, and records whether the
 * link came from an SDK share. initDatas relies on initViews having already built the WebView, its
 * settings and the JsBridge. It attaches the bridge and the chrome and page clients, then starts
 * the load through shouldOverrideUrl. Page commands, the "_ui" orientation code, back-key history
 * and the teardown of the bridge and WebView are handled later in the activity's life.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.gui.activity.BaseActivity;
import com.seltezo.hdcamera.foundation.util.CameraDirs;
import com.seltezo.hdcamera.foundation.util.DeviceId;
import com.seltezo.hdcamera.foundation.util.StringUtils;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends BaseActivity {

    /**
     * Intent extra key that parseIntent reads only when the intent carries no data Uri.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "webview_title";

    /**
     * Built-in error page; pressing back while it is showing always finishes, and
     * handleUiOrientation returns false for it.
     */
    private static final String ERROR_PAGE_URL = "file:///android_asset/neterr/neterr.html";
    String title;
    /**
     * url is the target after the intent and JSON are unwrapped; background is the "r,g,b" string
     * taken from the JSON wrapper, if there was one.
     */
    private String url, background;
    JsBridge jsBridge;
    /**
     * Equals url, except that a passport redirect URL is replaced by its percent-decoded
     * redirect_uri part.
     */
    private String decodedUrl;
    private TextView titleView;

    ProgressBar progressBar;

    private ImageView closeButton;
    /**
     * Reference time for shouldOverrideUrl: a chooser asked for within 500 ms of it is posted with
     * a delay instead of being shown at once.
     */
    private long launchTime = 0;
    /**
     * While false, addBackHandler may reapply the orientation taken from the current page URL.
     */
    boolean pageLoaded = false;
    Map<String, Integer> resourceColors = new HashMap<String, Integer>();
    WebView webView = null;
    boolean loadingTitle = false;
    private BroadcastReceiver receiver = null;
    ShareInfo pageState = new ShareInfo();
    List<String> urlList = new ArrayList<String>();

    Map<String, ShareInfo> pageStates = new HashMap<String, ShareInfo>();
    JsBridge.MenuConfig currentJsState = null;
    String pendingTitle = "";
    String currentUrl = "";
    private boolean fromSdkShare = false;
    /**
     * Starts true, so back finishes the activity at once; only when it is false does back walk the
     * WebView history.
     */
    AtomicBoolean finishOnBack = new AtomicBoolean(true);
    public static final int EXTRA_MAX_RETRY = 10;
    private int pendingOrientation = 0;

    /**
     * Builds a tag of the form "<millis>_<0..123455>", for example "<millis>_4821"; if building
     * that throws, the tag is the timestamp alone.
     */
    private String generateTagId() {
        try {
            Random r = new Random();
            return System.currentTimeMillis() + "_" + r.nextInt(123456);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis() + "";
    }

    /**
     * createInstance must run before getInstance, or getInstance throws IllegalStateException;
     * after that, session cookies are dropped while persistent ones are kept.
     */
    private void syncCookies() {

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();


    }



    /**
     * The encoded target URL follows this prefix; decodeRedirectUrl, isUrlAllowedOnSdk,
     * checkUcBrowser and handleUiOrientation all test for it.
     */
    public static final String PASSPORT_REDIRECT_PREFIX = "https://passport.livestream.example/passport/redirect?redirect_uri=";
    public static final String PASSPORT_REDIRECT_PREFIX_COPY = "https://passport.livestream.example/passport/redirect?redirect_uri=";

    /**
     * Matches either a URL prefix (the api path over http or https, or any passport path) or an
     * exact host from Uri.parse, so a subdomain of the passport host does not match; the result
     * only decides whether cookies are synced before loading.
     */
    private boolean isAllowedHost(String url) {
        boolean result = false;
        if (url.startsWith("http://www.socialnet.example/api/") || url.startsWith("https://www.socialnet.example/api/") || url.startsWith("https://passport.livestream.example/")) {
            result = true;
        } else if ("passport.socialnet.example".equals(Uri.parse(url).getHost())) {
            result = true;
        }
        return result;
    }
    /**
     * Does nothing for an empty url. shouldOverrideUrl runs first so that a non-web scheme is
     * passed to another app; when it returns true the activity finishes without loading anything.
     */
    private void loadInitialUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        boolean redirected = shouldOverrideUrl(webView, url);
        if (redirected) {
            finish();
            return;
        }

        if (isAllowedHost(url)) {
            syncCookies();
            DeviceId.getDeviceId();
            SystemUtils.getAppVersionCode();
            VdsAgent.loadUrl(webView, url);
        } else {
            VdsAgent.loadUrl(webView, url);
        }
    }

    private void decodeRedirectUrl(String url) {
        decodedUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(PASSPORT_REDIRECT_PREFIX)) {
            decodedUrl = URLDecoder.decode(url.substring(PASSPORT_REDIRECT_PREFIX.length()));
        } else if (url.startsWith(PASSPORT_REDIRECT_PREFIX_COPY)) {
            decodedUrl = URLDecoder.decode(url.substring(PASSPORT_REDIRECT_PREFIX_COPY.length()));
        }
    }

    /**
     * Returns false only when neither the data Uri nor the extra gives a URL. A failure inside
     * getData is swallowed, and the code then uses the extra.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();

        Uri uri = null;
        try {
            uri = intent.getData();

        } catch (Throwable e) {
        }
        if (uri == null) {
            url = intent.getStringExtra(EXTRA_URL);
        } else {
            url = uri.toString();
        }
        if (url == null) {
            return false;
        }
        // A URL that contains both braces is read as JSON {"url":..,"background":..}. If parsing
        // fails, the raw string stays in url; a missing key makes url an empty string, because
        // optString returns "".
        if (url.contains("{") && url.contains("}")) {
            try {
                JSONObject obj = new JSONObject(url);
                url = obj.optString("url");
                background = obj.optString("background");
            } catch (Exception e) {

            }
        }
        // Runs after the JSON unwrapping, so the redirect decoding and the share flag both see the
        // final url.
        decodeRedirectUrl(url);
        resetShareFlag();
        return true;
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * initViews must already have created webView and jsBridge. The "aobj" interface is added only
     * for URLs whose host ends in one of the listed suffixes, and it is added before
     * loadInitialUrl starts the first load.
     */
    @Override
    public void initDatas() {
        if (!parseIntent()) {
            finish();
            return;
        }
        if (jsBridge != null && webView != null && isUrlAllowedOnSdk(url)) {
            webView.addJavascriptInterface(jsBridge, "aobj");
        }
        loadInitialUrl();
        VdsAgent.setWebChromeClient(webView, new WebviewChromeClient(this));
        webView.setWebViewClient(new WebviewPageClient(this));
        jsBridge.setCallback(new WebviewCallbackImpl(this));
        if (jsBridge == null) return;
        jsBridge.setEventListener(new WebviewBridgeListener(this));
    }
    /**
     * The style JSON may hold "nav", "uiBtn" and "backBtn" objects, each with "color" and
     * "background" strings written as "r,g,b" or "r,g,b,a". Alpha comes last in the string but
     * goes first to argb: "255,0,0,128" becomes argb(128,255,0,0). Only nav.color reaches the
     * title; an empty style, or one without "nav", uses the resource colour.
     */
    private void applyNavStyle(String style) {
        try {
            int nColor = 0, bColor = 0;
            if (TextUtils.isEmpty(style)) {
                titleView.setTextColor(getResources().getColor(R.color.toolbar_title_color));
            } else {
                JSONObject styleObj = new JSONObject(style);
                if (styleObj.has("nav")) {
                    JSONObject navStyle = styleObj.optJSONObject("nav");
                    String color = navStyle.optString("color");
                    String background = navStyle.optString("background");
                    String[] cs = color.split(",");
                    String[] bs = background.split(",");
                    if (cs.length == 3) {
                        nColor = Color.rgb(Integer.valueOf(cs[0]), Integer.valueOf(cs[1]), Integer.valueOf(cs[2]));
                        bColor = Color.rgb(Integer.valueOf(bs[0]), Integer.valueOf(bs[1]), Integer.valueOf(bs[2]));
                    } else if (cs.length == 4) {
                        nColor = Color.argb(Integer.valueOf(cs[3]), Integer.valueOf(cs[0]), Integer.valueOf(cs[1]), Integer.valueOf(cs[2]));
                        bColor = Color.argb(Integer.valueOf(bs[3]), Integer.valueOf(bs[0]), Integer.valueOf(bs[1]), Integer.valueOf(bs[2]));
                    }
                    titleView.setTextColor(nColor);
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.toolbar_title_color));
                }
                if (styleObj.has("uiBtn")) {
                    JSONObject navStyle = styleObj.optJSONObject("uiBtn");
                    String color = navStyle.optString("color");
                    String background = navStyle.optString("background");
                    String[] cs = color.split(",");
                    String[] bs = background.split(",");

                    if (cs.length == 3) {
                        bColor = Color.rgb(Integer.valueOf(bs[0]), Integer.valueOf(bs[1]), Integer.valueOf(bs[2]));
                    } else if (cs.length == 4) {
                        bColor = Color.argb(Integer.valueOf(bs[3]), Integer.valueOf(bs[0]), Integer.valueOf(bs[1]), Integer.valueOf(bs[2]));
                    }
                }
                if (styleObj.has("backBtn")) {
                    JSONObject navStyle = styleObj.optJSONObject("backBtn");
                    String color = navStyle.optString("color");
                    String background = navStyle.optString("background");
                    String[] cs = color.split(",");
                    String[] bs = background.split(",");

                    if (cs.length == 3) {
                        bColor = Color.rgb(Integer.valueOf(bs[0]), Integer.valueOf(bs[1]), Integer.valueOf(bs[2]));
                    } else if (cs.length == 4) {
                        bColor = Color.argb(Integer.valueOf(bs[3]), Integer.valueOf(bs[0]), Integer.valueOf(bs[1]), Integer.valueOf(bs[2]));
                    }
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Returning false lets the WebView load the URL itself; this happens for http, https, ftp or
     * an empty scheme. Returning true means the URL was consumed or dropped. The lint suppression
     * is there because Activity.isDestroyed needs API 17.
     */
    @SuppressLint("NewApi")
    public boolean shouldOverrideUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (uri == null
                || StringUtils.isEmpty(uri.getScheme())
                || uri.getScheme().equals("http") || uri.getScheme().equals("https") || uri.getScheme().equals("ftp")) {
            return false;
        }
        // For SDK-share launches, a scheme outside isSchemeAllowed is dropped silently.
        if (fromSdkShare) {
            if (!isSchemeAllowed(uri)) {
                return true;
            }
        }

        if (isDestroyed()) {
            return true;
        }

        if ("socialnet.example".equals(uri.getHost())) {
            if ("momochat".equals(uri.getScheme())) {
                String message = uri.getQueryParameter("goto");
                if (!StringUtils.isEmpty(message)) {
                }
            } else {

                // For this host with a scheme other than momochat, the URI is offered through a
                // chooser only if some installed activity resolves it.
                String appid = uri.getQueryParameter("appid");

                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(i,
                        PackageManager.GET_INTENT_FILTERS);

                if (list != null && !list.isEmpty()) {
                    // Example: a launch 180 ms ago posts ShareChooserTask with a delay of 500 -
                    // 180 = 320 ms; this branch does not call finish, whereas the immediate branch
                    // finishes right after starting the chooser.
                    if (System.currentTimeMillis() - launchTime < 500) {
                        new Handler().postDelayed(new ShareChooserTask(this, i), 500 - (System.currentTimeMillis() - launchTime));
                    } else {
                        startActivity(Intent.createChooser(i, title == null ? "打开应用" : title));
                        finish();
                    }
                    if (!StringUtils.isEmpty(appid)) {
                        clearPendingUrl(appid);
                    }
                } else {
                    // When no app handles the URI, goto is decoded twice, which undoes double
                    // encoding: "%253A" becomes "%3A" and then ":".
                    String goto1 = uri.getQueryParameter("goto");
                    if (!StringUtils.isEmpty(goto1)) {
                        try {
                            goto1 = URLDecoder.decode(goto1, "UTF-8");
                            goto1 = URLDecoder.decode(goto1, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                }
            }
        } else {
            // Any other host goes straight to the system as ACTION_VIEW; a failure such as no
            // matching activity is swallowed, and true is still returned so the WebView does not
            // try to load the URL.
            Intent i;
            i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(i);
            } catch (Throwable e) {
            }
        }
        return true;
    }

    private void clearPendingAction(String command) {
    }

    private void clearPendingUrl(String appid) {

    }

    /**
     * Decides whether the page gets the "aobj" bridge. The redirect prefix is unwrapped first, and
     * java.net.URL rejects unknown schemes, so a URL like "momochat:..." returns false. The suffix
     * test needs a leading dot, so the bare domain itself does not pass.
     */
    private boolean isUrlAllowedOnSdk(String url) {
        if (url == null) return false;
        if (url.startsWith(PASSPORT_REDIRECT_PREFIX)) {
            url = URLDecoder.decode(url.substring(PASSPORT_REDIRECT_PREFIX.length()));
        }
        URL addr;
        try {
            addr = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        String domain = addr.getHost();
        if (domain.endsWith(".socialnet.example") || domain.endsWith(".socialcdn.example") || domain.endsWith(".livestream.example")) {
            return true;
        }
        return false;
    }

    /**
     * Recomputes fromSdkShare from the current url and then runs the host and package checks in
     * checkUcBrowser; an empty url leaves both untouched.
     */
    private void resetShareFlag() {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        fromSdkShare = isFromSdkShare(uri);
        checkUcBrowser();
    }

    /**
     * True only when the query parameter is exactly "1". getQueryParameter throws on opaque URIs
     * such as "mailto:x", and that case is caught and returns false.
     */
    private boolean isFromSdkShare(Uri uri) {
        try {
            if (uri != null) {
                String result = uri.getQueryParameter("__from__momo__sdk__");
                return "1".equals(result);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The scheme must match one of the listed names exactly and case-sensitively, so "HTTP" is
     * rejected.
     */
    private boolean isSchemeAllowed(Uri uri) {
        if (uri == null) return false;
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "ftp".equals(scheme)
                || "sms".equals(scheme) || "mail".equals(scheme) || "tel".equals(scheme)) return true;
        if ("momochat".equals(scheme)) return true;
        return false;
    }

    /**
     * Returns false for an empty URL, the error page, a redirect URL or a malformed URL. For the
     * listed host suffixes it returns applyOrientationCode's result when "_ui" is present, and
     * otherwise forces portrait and returns false. For other hosts it also forces portrait without
     * "_ui", but then returns true, and any exception there is swallowed and returns true as well.
     */
    private boolean handleUiOrientation(String url) {
        if (StringUtils.isEmpty(url)) return false;

        if (ERROR_PAGE_URL.equals(url)) return false;

        if (url.startsWith(PASSPORT_REDIRECT_PREFIX)) return false;

        URL addr;
        try {
            addr = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }
        String domain = addr.getHost();
        if (domain.endsWith(".socialnet.example") || domain.endsWith(".socialcdn.example") || domain.endsWith(".58.com") || domain.endsWith(".livestream.example")) {

            Uri uri = Uri.parse(url);
            String orientation = uri.getQueryParameter("_ui");

            if (!TextUtils.isEmpty(orientation)) {
                return applyOrientationCode(orientation);
            } else {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 默认为竖屏
                }
            }
            return false;
        } else {
            try {
                Uri uri = Uri.parse(url);
                String orientation = uri.getQueryParameter("_ui");
                if (!TextUtils.isEmpty(orientation)) {
                    return applyOrientationCode(orientation);
                } else {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * "_ui" is a decimal bit mask. Each set bit is written as its position, highest first; 146 is
     * binary 10010010, which gives "741". Bit 7 turns fullscreen on, bit 3 alone leaves it as it
     * is, and neither turns it off. Bit 4 picks sensor orientation and bits 5 or 6 pick landscape,
     * which wins because it is set last; with none of these the screen is forced to portrait. The
     * result is true when bit 1 is set, so "146" gives true. A non-numeric value throws
     * NumberFormatException to the caller.
     */
    private boolean applyOrientationCode(String orientation) {
        String code = "";
        if (!TextUtils.isEmpty(orientation)) {
            code = Integer.toBinaryString(Integer.valueOf(orientation));
            StringBuffer buff = new StringBuffer();
            for (int i = 0; i < code.length(); i++) {
                if (code.charAt(i) != '0') {
                    buff.append(code.length() - 1 - i);
                }
            }
            code = buff.toString();
        }
        if (code.contains("3") || code.contains("7")) {
            if (code.contains("7"))
                DisplayUtils.setFullscreen(this, true);
        } else {
            DisplayUtils.setFullscreen(this, false);
        }
        if (code.contains("4") || code.contains("5") || code.contains("6")) {
            if (code.contains("4"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            if (code.contains("5") || code.contains("6"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 默认为竖屏
        }
        if (code.contains("1")) return true;
        return false;
    }

    /**
     * The order matters: a missing WebView or the error page finishes first, then finishOnBack.
     * Only after those checks does back go through history, and an empty history finishes as well.
     */
    @Override
    public void onBackPressed() {
        if (webView == null) {
            finish();
            return;
        }

        if (ERROR_PAGE_URL.equals(currentUrl)) {
            finish();
            return;
        }

        if (finishOnBack.get()) {
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
            // The first time back goes through history, the hidden close button appears with a 300
            // ms scale-up from its centre.
            if (closeButton.getVisibility() != View.VISIBLE) {
                ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(300);
                closeButton.startAnimation(anim);
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }

    /**
     * Returns early for a null host or the listed host suffixes, then checks that the apk file
     * exists under the camera root directory and that the package has a launch activity; the
     * redirect prefix is unwrapped before the host is read.
     */
    private void checkUcBrowser() {

        String verifyUrl = url;
        if (url.startsWith(PASSPORT_REDIRECT_PREFIX)) {
            verifyUrl = URLDecoder.decode(url.substring(PASSPORT_REDIRECT_PREFIX.length()));
        }
        Uri uri = Uri.parse(verifyUrl);
        String domain = uri.getHost();
        if (domain == null) return;
        if (domain.endsWith(".socialnet.example") || domain.endsWith(".socialcdn.example") || domain.endsWith(".livestream.example"))
            return;


        File ucapk;

        try {
            ucapk = new File(CameraDirs.getRootDir(), "uc.apk");
        } catch (Exception e) {
            return;
        }


        if (ucapk == null || !ucapk.exists()) {
            return;
        }

        if (!SystemUtils.hasLaunchActivity("com.UCMobile")) return;

    }

    @Override
    public int getLayoutID() {
        return R.layout.honey_activity_webview;
    }

    /**
     * Shows "loading" when no title is known and sets loadingTitle.
     */
    @Override
    public void initViews() {
        initViews2();

        if (!StringUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            setTitleText(SystemUtils.getStringRes(R.string.honey_loading));
            loadingTitle = true;
        }
        if (!TextUtils.isEmpty(background)) {
            String[] bs = background.split(",");
            if (bs != null && bs.length == 3) {
                int c = Color.rgb(Integer.valueOf(bs[0]).intValue(), Integer.valueOf(bs[1]).intValue(), Integer.valueOf(bs[2]).intValue());
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.progresssbar);

        // The WebView is built in code, tagged with a fresh id and added to layout_content at full
        // size. On API 11 to 16 the system's "searchBoxJavaBridge_" interface is removed.
        webView = new WebView(this);
        webView.setTag(R.id.tag_webview_id, generateTagId());
        ViewGroup layout = (ViewGroup) findViewById(R.id.layout_content);

        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.requestFocus();
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // jsBridge is created only when getSettings returns settings; if it returns null, jsBridge
        // stays null.
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // Mixed-content compatibility mode exists only from API 21. The app cache is capped at
            // 8 MiB (1024*1024*8 = 8,388,608 bytes) and, like the database, is kept in private app
            // directories.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setGeolocationEnabled(true);
            jsBridge = new JsBridge(this, webView);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);

            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            String appCachePath = getDir("webcache", Context.MODE_PRIVATE).getPath();
            webSettings.setAppCachePath(appCachePath);
            webSettings.setDatabasePath(getDir("webdata", Context.MODE_PRIVATE).getPath());
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAllowFileAccess(true);
            String UA = webSettings.getUserAgentString();
        }

    }

    /**
     * Must run before any setTitleText call so that titles go to the custom view instead of the
     * window title.
     */
    protected void initViews2() {
        closeButton = (ImageView) findViewById(R.id.web_close_button);
        closeButton.setOnClickListener(new CloseClickListener(this));

        titleView = (TextView) findViewById(R.id.web_title_textview);
    }

    final void setTitleText(String text) {
        setTitle(text);
    }

    /**
     * Both setTitle overloads write to the custom title view once initViews2 has found it, and
     * fall back to the window title before that.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (this.titleView != null) {
            this.titleView.setText(titleId);
        } else {
            super.setTitle(titleId);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // jsBridge is set to null in onDestroy, so this forward relies on a result arriving while
        // the activity is alive.
        jsBridge.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the page's menu state. Orientation from the current URL is reapplied only before the
     * page has loaded; when buttons exist, no orientation change is made here.
     */
    private void addBackHandler(JsBridge.MenuConfig state) {
        currentJsState = state;

        if (!pageLoaded && (state == null || state.buttons.size() <= 0) && handleUiOrientation(webView.getUrl())
                && state != null) {
            boolean enabled = state.enabled;
        }

        if (state != null && state.buttons.size() > 0) {
            if (state.buttons.size() != 1 || state.dropdown) {
                StringUtils.isEmpty(state.title);
            }
        } else if (!pageLoaded) {
            handleUiOrientation(webView.getUrl());
        }
    }

    /**
     * Static entry point that lets other classes reach the private addBackHandler.
     */
    static void updateMenu(WebviewActivity activity, JsBridge.MenuConfig state) {
        activity.addBackHandler(state);
    }

    /** A message from the page names a command and its argument: {"command": 2, "arg": "..."}. */
    void handleBridgeMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // A missing "command" becomes -1, which matches no case and is ignored; malformed JSON
            // is dropped silently.
            handleJsCommand(json.optInt("command", -1), json.optString("arg"));
        } catch (JSONException e) {
        }
    }

    /**
     * Numbered commands from the page; an unknown number does nothing.
     */
    private void handleJsCommand(int command, String arg) {

        switch (command) {
            // arg must be JSON with a "callback" name; "onDone" runs as "javascript:onDone()".
            case 0: {
                try {
                    JSONObject json = new JSONObject(arg);
                    String action = json.optString("callback");
                    String script = "javascript:" + action + "()";
                    VdsAgent.loadUrl(webView, script);
                } catch (JSONException e) {
                }
                break;
            }
            case 1: {
                jsBridge.loadTargetUrl(arg);
                break;
            }
            case 2: { //reload
                webView.reload();
                break;
            }
            case 3: { //openurl
                // Offers the WebView's current URL, not arg, to other apps through a chooser.
                Uri uri = Uri.parse(webView.getUrl());
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "打开应用"));
                break;
            }
            case 4: {//close
                finish();
                break;
            }
            case 5: { //copylink
                SystemUtils.copyToClipboard(webView.getUrl());
                break;
            }
            case 6: {
                try {
                    String action = new JSONObject(arg).optString("action");
                    if (!StringUtils.isEmpty(action)) clearPendingAction(action);
                } catch (JSONException e) {
                }
                break;
            }
            case 7: {
                try {
                    // Loads the "url" from arg's JSON in this WebView; an empty value or bad JSON
                    // is ignored.
                    String url = new JSONObject(arg).optString("url");
                    if (!StringUtils.isEmpty(url)) {
                        VdsAgent.loadUrl(webView, url);
                    }
                } catch (JSONException e) {
                }
                break;
            }
        }
    }

    /**
     * Set by finish so that onPause can tell that the activity is leaving for good.
     */
    private boolean finishing = false;

    @Override public void finish() {
        finishing = true;
        super.finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (jsBridge != null)
            jsBridge.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bridge is not paused when the pause comes from finishing, but its resumed flag is
        // cleared on every pause.
        if (!finishing && jsBridge != null)
            jsBridge.onPause();
        if (jsBridge != null)
            jsBridge.clearResumedFlag();
    }

    /**
     * The bridge is released first, then the WebView is detached from its parent before destroy,
     * because a WebView must be out of the view hierarchy when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (jsBridge != null) {
            jsBridge.release();
            jsBridge = null;
        }
        if (webView != null) {
            webView.removeAllViews();
            if (Build.VERSION.SDK_INT >= 11) {
                webView.removeJavascriptInterface("aobj");
            }
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * The share flag is saved with the bridge state, so shouldOverrideUrl keeps filtering schemes
     * after the activity is recreated; on restore a missing key reads as false.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (jsBridge != null) {
            jsBridge.saveState(outState);
        }
        outState.putBoolean("is_from_sdk_share", fromSdkShare);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        if (jsBridge != null) {
            jsBridge.restoreState(savedState);
        }
        fromSdkShare = savedState.getBoolean("is_from_sdk_share");
    }
}
