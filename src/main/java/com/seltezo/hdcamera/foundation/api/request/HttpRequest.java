/*
 * Sends blocking HTTP POST requests through HttpClient. Each constructor builds one header map
 * with the session cookie, device id, language, content encoding and user agent. executeSimple
 * posts the params plainly, and executeWithHeaders also adds each FormFile as a multipart part.
 * Both are synchronized, so a second execute waits for the first to finish. Both store the built
 * RequestCall so that cancel can stop it from another thread.
 */
package com.seltezo.hdcamera.foundation.api.request;

import android.text.TextUtils;

import com.seltezo.hdcamera.foundation.api.http.HttpClient;
import com.seltezo.hdcamera.foundation.api.http.builder.PostFormBuilder;
import com.seltezo.hdcamera.foundation.api.http.call.RequestCall;
import com.seltezo.hdcamera.foundation.util.DeviceId;
import com.seltezo.hdcamera.foundation.util.SystemUtils;
import com.seltezo.hdcamera.foundation.upload.FormFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class HttpRequest {

    /**
     * The key is used exactly as written. It differs from
     * RetryableRequest's "Uuid-Device".
     */
    public static final String UUID_DEVICE_HEADER = "UUID-DEVICE";
    public static final String SESSION_ID_KEY = "SESSIONID";
    public static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    public static final String SEMICOLON = ";";
    private final String USER_AGENT_HEADER = "User-Agent";
    private final int CONNECT_TIMEOUT_DEFAULT = 5000; // 连接超时时间5s
    private final int READ_TIMEOUT_DEFAULT = 15000; // 读超时时间15s
    private final int WRITE_TIMEOUT_DEFAULT = 15000; // 写超时时间15s
    private final int CALL_TIMEOUT_DEFAULT = 20000; // 请求超时
    private final int MAX_RETRIES = 4; // 最大重试次数
    private final long GZIP_THRESHOLD = 100 << 10;
    private final String CONTENT_ENCODING_HEADER = "Content-Encoding";
    private final String GZIP_ENCODING = "gzip";
    private int connectTimeout; // url连接超时时间 ms
    private int readTimeout; // 读超时时间
    private int writeTimeout; // 写超时时间
    private String url = ""; // 请求url
    private long startTime = -1; // 请求开始时间
    // 重试次数
    private int retryCount = -1;
    private Map<String, String> params = null;
    private FormFile[] extraHeaders = null;
    private Map<String, String> cookies = null;
    private Map<String, String> headers;
    /**
     * Volatile so that cancel, which is not synchronized, sees the latest call while an execute
     * method holds the lock and is blocked in execute.
     */
    private volatile RequestCall call = null;

    /**
     * The shorter constructors pass null for the missing pieces, so no cookie header is set and
     * executeWithHeaders adds no parts.
     */
    public HttpRequest(String url) {
        this(url, null, null, null);
    }

    public HttpRequest(String url, Map<String, String> params) {
        this(url, params, null, null);
    }

    public HttpRequest(String url, Map<String, String> params, FormFile[] headers) {
        this(url, params, headers, null);
    }

    /**
     * The cookie string is computed once here, so later changes to the cookies map do not reach
     * the headers.
     */
    public HttpRequest(String url, Map<String, String> params, FormFile[] headers, Map<String, String> cookies) {
        this.url = url;
        this.connectTimeout = CONNECT_TIMEOUT_DEFAULT;
        this.readTimeout = READ_TIMEOUT_DEFAULT;
        this.writeTimeout = WRITE_TIMEOUT_DEFAULT;
        this.retryCount = 0;
        this.startTime = -1;
        this.params = params;
        this.extraHeaders = headers;
        this.cookies = cookies;
        this.headers = new HashMap();

        String cookie = "";
        // Only the SESSIONID entry is sent. For example, cookies {SESSIONID=abc, other=x} give the
        // header cookie: SESSIONID=abc with no trailing separator.
        if (this.cookies != null && this.cookies.containsKey(SESSION_ID_KEY)) {
            if (!TextUtils.isEmpty(cookie)) {
                cookie = cookie + SEMICOLON;
            }
            cookie = cookie + SESSION_ID_KEY + "=" + this.cookies.get(SESSION_ID_KEY);
        }

        if (!TextUtils.isEmpty(cookie)) {
            this.headers.put("cookie", cookie);
        }

        this.headers.put(UUID_DEVICE_HEADER, DeviceId.getDeviceId());

        // An empty language code, or any code other than zh (compared in lower case), sends
        // language-country such as en-US. zh sends the language code plus -CN whatever the
        // country.
        if (TextUtils.isEmpty(SystemUtils.getLanguageCode())
                || !TextUtils.equals(SystemUtils.getLanguageCode().toLowerCase(), "zh")) {
            this.headers.put(ACCEPT_LANGUAGE_HEADER, SystemUtils.getLanguageCode() + "-" + SystemUtils.getCountryCode());
        } else {
            this.headers.put(ACCEPT_LANGUAGE_HEADER, SystemUtils.getLanguageCode() + "-CN");
        }

        this.headers.put(CONTENT_ENCODING_HEADER, GZIP_ENCODING);
        this.headers.put(USER_AGENT_HEADER, SystemUtils.buildUserAgent());
    }

    /**
     * When headers is non-null, the caller's map is used directly: it gains the entries below, and
     * any of its keys that match them are overwritten. The cookie is added only if needCookie is
     * true. The language is always language-country, with no zh special case. The timeouts match
     * the defaults.
     */
    public HttpRequest(String url, Map<String, String> params, FormFile[] extraHeaders, Map<String, String> cookies, Map<String, String> headers, boolean needCookie) {
        this.url = "";
        this.startTime = -1L;
        this.retryCount = -1;
        this.params = null;
        this.extraHeaders = null;
        this.cookies = null;
        this.call = null;
        this.url = url;
        this.connectTimeout = 5000;
        this.readTimeout = 15000;
        this.writeTimeout = 15000;
        this.retryCount = 0;
        this.startTime = -1L;
        this.params = params;
        this.extraHeaders = extraHeaders;
        this.cookies = cookies;
        if (headers == null) {
            this.headers = new HashMap();
        } else {
            this.headers = headers;
        }

        String cookie = "";
        if (this.cookies != null && this.cookies.containsKey(SESSION_ID_KEY)) {
            if (!TextUtils.isEmpty(cookie)) {
                cookie = cookie + SEMICOLON;
            }

            cookie = cookie + SESSION_ID_KEY + "=" + this.cookies.get(SESSION_ID_KEY);
        }

        if (!TextUtils.isEmpty(cookie) && needCookie) {
            this.headers.put("cookie", cookie);
        }

        this.headers.put(UUID_DEVICE_HEADER, DeviceId.getDeviceId());
        this.headers.put(CONTENT_ENCODING_HEADER, GZIP_ENCODING);

        //Language-country
        this.headers.put(ACCEPT_LANGUAGE_HEADER, SystemUtils.getLanguageCode() + "-" + SystemUtils.getCountryCode());

        this.headers.put(USER_AGENT_HEADER, SystemUtils.buildUserAgent());
    }

    /**
     * Returns null instead of throwing when the URL is empty, so callers must check for null.
     * Otherwise it blocks until a response arrives or a timeout ends the call. The caller must
     * close the returned Response.
     */
    public synchronized Response executeSimple() throws IOException {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        call = HttpClient.post()
                .headers(headers)
                .url(url)
                .params(params)
                .build()
                .connectTimeout(connectTimeout)
                .readTimeout(readTimeout)
                .writeTimeout(writeTimeout);
        return call.execute();
    }

    /**
     * Multipart form POST where each FormFile becomes a body part via addPart. Returns null when
     * the URL is empty.
     */
    public synchronized Response executeWithHeaders() throws IOException {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        PostFormBuilder postForm = HttpClient.postForm()
                .headers(headers);
        if (extraHeaders != null) {
            for (FormFile header : extraHeaders) {
                postForm.addPart(header.getParameterName(), header.getFileName(), header.getFile());
            }
        }
        call = postForm.url(url)
                .params(params)
                .build()
                .connectTimeout(connectTimeout)
                .readTimeout(readTimeout)
                .writeTimeout(writeTimeout);

        return call.execute();
    }

    /**
     * Reads the field once into a local, so the null check and cancel act on the same call even if
     * an execute replaces it meanwhile. Does nothing before the first execute.
     */
    public void cancel() {
        RequestCall current = call;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * The certificates go to HttpClient.getInstance(), not to this request. Any exception is only
     * printed.
     */
    public static void addCertificates(InputStream... certificates) {
        try {
            HttpClient.getInstance().setCertificates(certificates);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
