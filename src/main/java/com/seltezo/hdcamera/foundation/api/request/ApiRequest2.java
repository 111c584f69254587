/*
 * Sends one HTTP call, either a multipart upload with files or a plain request, and reports
 * progress, success or an error code to a ResultListener. The constructor fixes the URL, the
 * timeouts and a header map that every attempt reuses. Each start method stamps the first start
 * time and enqueues a call; failures return through the callback into retryOrFail, which restarts
 * one of the two start methods or gives up with a masked code. cancel stops only the call
 * currently held.
 */
package com.seltezo.hdcamera.foundation.api.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.seltezo.hdcamera.foundation.api.http.HttpClient;
import com.seltezo.hdcamera.foundation.api.http.builder.MultipartRequestBuilder;
import com.seltezo.hdcamera.foundation.api.http.call.RequestCall;
import com.seltezo.hdcamera.foundation.util.SystemUtils;
import com.seltezo.hdcamera.foundation.upload.FormFile;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Request sent with cookie, encoding and user agent headers; failed attempts
 * are retried a limited number of times within a time window.
 */
@SuppressWarnings("WeakerAccess")
public class ApiRequest2 {
    public static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String KEY_CODE = "CODE";
    public static final String KEY_SESSION_ID = "SESSIONID";

    /**
     * The listener finally sees only the low twelve bits, e.g. 0x1002 & 0xfff = 2. In retryOrFail
     * only values above 0x2000 take the multipart path, so 0x2000 itself restarts as a plain
     * request.
     */
    public final int ERROR_REQUEST_FAILED = 0x1000;
    public final int ERROR_REQUEST_TIMEOUT = 0x1001;
    public final int ERROR_RESPONSE_FAILED = 0x1002;
    public final int ERROR_RESPONSE_PARSE = 0x1003;
    public final int ERROR_RETRY_START = 0x2000;
    public final int ERROR_RETRY_RESUME = 0x2001;
    public final int ERROR_RETRY_DOWNLOAD = 0x2002;
    public final int ERROR_RETRY_UPLOAD = 0x2003;
    private final String HEADER_USER_AGENT = "User-Agent";
    private final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    private final String ENCODING_GZIP = "gzip";
    public static final String HEADER_COOKIE = "cookie";
    public static final String KEY_TMP_ID = "tmpid";
    public static final String KEY_ACCESS_TOKEN_CAMEL = "accessToken";
    public static final String KEY_ACCESS_TOKEN_UPPER = "ACCESS_TOKEN";
    public static final String KEY_HID = "hid";
    public static final String KEY_TMP_ID_LEGACY = "tmpid";
    public static final String KEY_ACCESS_TOKEN_LEGACY = "accessToken";
    public static final String KEY_TMP_ID_ALT = "tmpid";
    public static final String COOKIE_SEPARATOR = ";";
    /**
     * In milliseconds: 5 s to connect and 120 s each to read and write; the constructor copies
     * them into the per-instance fields.
     */
    private final int DEFAULT_CONNECT_TIMEOUT = 5000;
    private final int DEFAULT_READ_TIMEOUT = 120000;
    private final int DEFAULT_WRITE_TIMEOUT = 120000;

    /**
     * Maximum time window (in millis) for retry this request.
     */
    private final int MAX_RETRY_WINDOW_MS = 20 * 1000;
    /**
     * Max number of retries per request
     */
    private final int MAX_RETRIES = 0x4;
    private final long BUFFER_SIZE = 100L << 10;

    private String url = "";
    /**
     * A value of -1 means no attempt has started yet; the first start replaces it with the current
     * time, and the retry window counts from there.
     */
    private long startTimeMillis = -1;
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    /**
     * The constructor resets this to 0 and each retry adds one, so with MAX_RETRIES at 4 a request
     * gets at most five attempts in all.
     */
    private int retryCount = -1;
    private Map<String, String> params = null;
    private FormFile[] files = null;
    private Map<String, String> cookies = null;
    private Map<String, String> headers;

    /**
     * Holds only the latest enqueued call; each start replaces it.
     */
    private RequestCall request = null;

    /**
     * Package-private so the callback adapters can report through it; it may be null.
     */
    ResultListener listener;

    public static final int STATUS_URL_MISSING = 0x1;
    public static final int STATUS_NO_NETWORK = 0x2;
    public static final int STATUS_FAILED = 0x3;

    public interface ResultListener {
        void onSuccess(Response response);

        void onProgress(float progress);

        void onError(int errorCode);
    }

    public ApiRequest2(ResultListener listener, String url, Map<String, String> params,
                       @NonNull FormFile[] files) {
        this(listener, url, params, files, null);
    }

    public ApiRequest2(ResultListener listener, String url, Map<String, String> params,
                       @NonNull FormFile[] files, Map<String, String> cookies) {
        // A non-empty URL gets an "fr" parameter with no value; an empty or null one is stored as "".
        this.url = TextUtils.isEmpty(url) ? "" : url + (url.contains("?") ? "&fr=" : "?fr=");
        this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        readTimeout = DEFAULT_READ_TIMEOUT;
        writeTimeout = DEFAULT_WRITE_TIMEOUT;
        this.retryCount = 0x0;
        this.startTimeMillis = -1;
        this.listener = listener;
        this.params = params;
        this.files = files;
        this.cookies = cookies;

        headers = new HashMap<String, String>();

        // Joins name=value pairs with ';'. CODE wins over ACCESS_TOKEN in this first choice, and
        // then hid, SESSIONID and tmpid follow in that order. For example, cookies {CODE=a, hid=b}
        // give CODE=a;hid=b.
        String cookieVal = "";
        if (cookies != null && cookies.containsKey(KEY_CODE)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_CODE + "=" + cookies.get(KEY_CODE);
        } else if (cookies != null && cookies.containsKey(KEY_ACCESS_TOKEN)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_ACCESS_TOKEN + "=" + cookies.get(KEY_ACCESS_TOKEN);
        }

        if (cookies != null && cookies.containsKey(KEY_HID)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_HID + "=" + cookies.get(KEY_HID);
        }

        if (cookies != null && cookies.containsKey(KEY_SESSION_ID)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_SESSION_ID + "=" + cookies.get(KEY_SESSION_ID);
        }

        if (cookies != null && cookies.containsKey(KEY_TMP_ID)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_TMP_ID + "=" + cookies.get(KEY_TMP_ID);
        }

        // These tmpid constants hold the same text, so once tmpid is in the string, this block and
        // the next add nothing.
        if (cookies != null && cookies.containsKey(KEY_TMP_ID_LEGACY) && cookieVal != null && !cookieVal.contains(KEY_TMP_ID_ALT)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_TMP_ID_LEGACY + "=" + cookies.get(KEY_TMP_ID_LEGACY);
        }

        if (cookies != null && cookies.containsKey(KEY_TMP_ID_ALT) && cookieVal != null && !cookieVal.contains(KEY_TMP_ID_ALT)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_TMP_ID_ALT + "=" + cookies.get(KEY_TMP_ID_ALT);
        }

        // This block has no contains check, so accessToken is appended whenever the map holds it;
        // the block after it then finds the name in the string and adds nothing.
        if (cookies != null && cookies.containsKey(KEY_ACCESS_TOKEN_LEGACY)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_ACCESS_TOKEN_LEGACY + "=" + cookies.get(KEY_ACCESS_TOKEN_LEGACY);
        }

        if (cookies != null && cookies.containsKey(KEY_ACCESS_TOKEN_CAMEL) && cookieVal != null && !cookieVal.contains(KEY_ACCESS_TOKEN_CAMEL)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_ACCESS_TOKEN_CAMEL + "=" + cookies.get(KEY_ACCESS_TOKEN_CAMEL);
        }

        // KEY_ACCESS_TOKEN_UPPER equals KEY_ACCESS_TOKEN, so when both CODE and ACCESS_TOKEN are
        // in the map, ACCESS_TOKEN is appended here after the other pairs; without CODE it was
        // added earlier and this block skips it.
        if (cookies != null && cookies.containsKey(KEY_ACCESS_TOKEN_UPPER) && cookieVal != null && !cookieVal.contains(KEY_ACCESS_TOKEN)) {
            if (!TextUtils.isEmpty(cookieVal)) cookieVal = cookieVal + COOKIE_SEPARATOR;
            cookieVal = cookieVal + KEY_ACCESS_TOKEN_UPPER + "=" + cookies.get(KEY_ACCESS_TOKEN_UPPER);
        }
        // An empty result means no cookie header at all, rather than an empty one.
        if (!TextUtils.isEmpty(cookieVal)) {
            headers.put(HEADER_COOKIE, cookieVal);
        }

        headers.put(HEADER_CONTENT_ENCODING, ENCODING_GZIP);
        headers.put(HEADER_USER_AGENT, SystemUtils.buildUserAgent());
    }

    /**
     * Stamps the start time only on the first call, so retries do not reset the window. A missing
     * URL is reported to the listener, and then no call is built.
     */
    public synchronized void startMultipart() {
        if (startTimeMillis == -1) {
            startTimeMillis = System.currentTimeMillis();
        }

        if (TextUtils.isEmpty(url) && listener != null) {
            listener.onError(STATUS_URL_MISSING);
            return;
        }

        MultipartRequestBuilder builder = HttpClient.multipartRequest().headers(headers);
        // Each FormFile becomes one file part; a null array adds no file parts.
        if (files != null) {
            for (FormFile file : files) {
                builder.addFile(file.getParameterName(), file.getFileName(), file.getFile());
            }
        }
        // The constructor's header map is reused on every attempt, and the timeouts are applied to
        // the built call before it is enqueued.
        request = builder
                .url(url)
                .params(params).build()
                .connectTimeout(connectTimeout)
                .readTimeout(readTimeout)
                .writeTimeout(writeTimeout);
        // Failures reach retryOrFail through RequestListenerAdapter; on success the listener
        // receives the raw Response.
        request.enqueue(new RequestListenerAdapter(this));
    }

    /**
     * Does nothing before the first start; sharing the lock with the start methods keeps it from
     * racing a start that is replacing request.
     */
    public synchronized void cancel() {
        if (request != null) request.cancel();
    }

    /**
     * Handles the start time and a missing URL as startMultipart does, but sends params with no
     * file parts and passes the outcome to FileDownloadCallback.
     */
    public synchronized void startRequest() {
        if (startTimeMillis == -1) {
            startTimeMillis = System.currentTimeMillis();
        }

        if (TextUtils.isEmpty(url) && listener != null) {
            listener.onError(STATUS_URL_MISSING);
            return;
        }

        request = HttpClient.request()
                .headers(headers)
                .url(url)
                .params(params).build()
                .connectTimeout(connectTimeout)
                .readTimeout(readTimeout)
                .writeTimeout(writeTimeout);

        request.enqueue(new FileDownloadCallback(this));
    }

    /**
     * Gives up once four retries are spent or more than 20 s have passed since the first start; a
     * failure at 21 s with retryCount at 1, for example, reports 0x1002 & 0xfff = 2.
     */
    final void retryOrFail(int errorCode) {
        // Codes above 0x2000 retry as multipart request, the others as plain request.
        if (retryCount >= MAX_RETRIES || System.currentTimeMillis() - startTimeMillis > MAX_RETRY_WINDOW_MS) {
            listener.onError(errorCode & 0xfff);
        } else {
            // Without a network it reports STATUS_NO_NETWORK and does not use up a retry.
            if (!SystemUtils.isNetworkAvailable()) {
                listener.onError(STATUS_NO_NETWORK);
            } else {
                retryCount++;
                if (errorCode > 0x2000) {
                    startMultipart();
                } else {
                    startRequest();
                }
            }
        }
    }


}
