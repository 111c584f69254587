/*
 * Sends POST requests with retries: requestAsync sends a multipart form, postAsync a plain post,
 * and executeSync a blocking multipart form. The async methods enqueue RetryingCallback or
 * PlainCallback, which call retryOrFail after a failure. retryOrFail sends again through
 * requestAsync or postAsync, chosen by the error code, until the retry count or the time window
 * runs out. It then reports a small error number to the ResponseCallback. The call field holds the
 * latest built attempt, and cancel stops it on an executor thread.
 */
package com.seltezo.hdcamera.foundation.api.request;

import android.text.TextUtils;

import com.seltezo.hdcamera.foundation.api.http.HttpClient;
import com.seltezo.hdcamera.foundation.api.http.builder.PostFormBuilder;
import com.seltezo.hdcamera.foundation.api.http.call.RequestCall;
import com.seltezo.hdcamera.foundation.executor.ThreadPools;
import com.seltezo.hdcamera.foundation.util.DeviceId;
import com.seltezo.hdcamera.foundation.util.SystemUtils;
import com.seltezo.hdcamera.foundation.upload.FormFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class RetryableRequest {

    public static final String SESSION_ID_KEY = "SESSIONID";
    public static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    public static final String UUID_HEADER = "Uuid-Device";
    public static final String USER_AGENT_HEADER = "User-Agent";
    public static final String CACHE_CONTROL_HEADER = "Cache-Control";
    public static final String NO_CACHE_VALUE = "no-cache";
    public static final String HID_KEY = "hid";
    public static final String COOKIE_HEADER = "cookie";
    public static final String COOKIE_SEPARATOR = ";";
    public static final int ERROR_TYPE_ONE = 1;
    public static final int ERROR_TYPE_TWO = 2;
    public static final int ERROR_TYPE_THREE = 3;
    public static final int ERROR_TYPE_FOUR = 4;
    /**
     * Each code keeps its type in bits 12 and up and a detail in the low 12 bits. Type one gives
     * 4096 to 4100 and type two gives 8192 to 8196. retryOrFail picks its path by comparing a code
     * with ERROR_RETRYABLE and reports code & 0xfff, so 8196 becomes 4. These are instance fields,
     * so the callbacks read them through owner.
     */
    public final int ERROR_GENERIC = ERROR_TYPE_ONE << 12;
    public final int ERROR_DOWNLOAD = (ERROR_TYPE_ONE << 12) | 1;
    public final int ERROR_FAILURE = (ERROR_TYPE_ONE << 12) | 2;
    public final int ERROR_RESPONSE = (ERROR_TYPE_ONE << 12) | 3;
    public final int ERROR_PARSE = (ERROR_TYPE_ONE << 12) | 4;
    public final int ERROR_RETRYABLE = (ERROR_TYPE_TWO << 12);
    public final int ERROR_NETWORK = (ERROR_TYPE_TWO << 12) | 1;
    public final int ERROR_CONNECT = (ERROR_TYPE_TWO << 12) | 2;
    public final int ERROR_SUCCESS = (ERROR_TYPE_TWO << 12) | 3;
    public final int ERROR_CANCEL = (ERROR_TYPE_TWO << 12) | 4;
    private final String CONTENT_ENCODING_HEADER = "Content-Encoding";
    private final String GZIP_ENCODING = "gzip";
    private final int CONNECT_TIMEOUT_DEFAULT = 5000; // 连接超时时间 5s
    private final int READ_TIMEOUT_DEFAULT = 15000; // 读超时时间 15s
    private final int WRITE_TIMEOUT_DEFAULT = 15000; // 写超时时间15s
    private final int CALL_TIMEOUT_DEFAULT = 20000; // 请求超时
    private final int MAX_RETRIES = 4; // 最大重试次数
    private final long GZIP_THRESHOLD = 100 << 10;
    private String url = ""; // 请求url
    private int connectTimeout; // url连接超时时间 ms
    private int readTimeout; // 读超时时间
    private int writeTimeout; // 写超时时间
    /**
     * Set by the first request method and never reset, so the time window in retryOrFail counts
     * from the first attempt and not from the latest retry.
     */
    private long startTime = -1; // 请求开始时间
    // 已重试次数
    private int retryCount = -1;
    private Map<String, String> params = null;
    private FormFile[] extraHeaders = null;
    private Map<String, String> cookies = null;
    private Map<String, String> headers;
    /**
     * Package-private so that CancelTask can reach it. Each request method replaces it with the
     * attempt it builds.
     */
    RequestCall call = null;
    ResponseCallback callback;

    /**
     * The shorter constructors pass null for params, parts and cookies.
     */
    public RetryableRequest(ResponseCallback callback, String url) {
        this(callback, url, null, null, null);
    }

    public RetryableRequest(ResponseCallback callback, String url, Map<String, String> params) {
        this(callback, url, params, null, null);
    }

    public RetryableRequest(ResponseCallback callback, String url, Map<String, String> params, FormFile[] headers) {
        this(callback, url, params, headers, null);
    }

    public RetryableRequest(ResponseCallback callback, String url, Map<String, String> params, FormFile[] headers, Map<String, String> cookies) {
        this.url = url;
        this.connectTimeout = CONNECT_TIMEOUT_DEFAULT;
        this.readTimeout = READ_TIMEOUT_DEFAULT;
        this.writeTimeout = WRITE_TIMEOUT_DEFAULT;
        this.retryCount = 0;
        this.startTime = -1;
        this.callback = callback;
        this.params = params;
        this.extraHeaders = headers;
        this.cookies = cookies;
        this.headers = new HashMap();

        // 设置请求cookie
        String cookie = "";
        // Only SESSIONID is used, and a separator is then appended. For example, cookies
        // {SESSIONID=abc} give the header SESSIONID=abc; with a trailing semicolon, unlike
        // HttpRequest.
        if ((this.cookies != null) && this.cookies.containsKey(SESSION_ID_KEY)) {
            if (!TextUtils.isEmpty(cookie)) {
                cookie = cookie + COOKIE_SEPARATOR;
            }
            cookie = cookie + SESSION_ID_KEY + "=" + this.cookies.get(SESSION_ID_KEY);
        }
        if (!TextUtils.isEmpty(cookie)) {
            cookie = cookie + COOKIE_SEPARATOR;
        }
        if (!TextUtils.isEmpty(cookie)) {
            this.headers.put(COOKIE_HEADER, cookie);
        }
        this.headers.put(UUID_HEADER, DeviceId.getDeviceId());
        // no-cache is sent on every attempt, retries included, because all of them reuse this map.
        this.headers.put(CACHE_CONTROL_HEADER, NO_CACHE_VALUE);

        // 设置语言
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
     * The certificates go to HttpClient.getInstance(), not to this request. Exceptions are printed
     * and swallowed.
     */
    public static void addCertificates(InputStream... certificates) {
        try {
            HttpClient.getInstance().setCertificates(certificates);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the first multipart send and every retry whose code is above ERROR_RETRYABLE. Each
     * of these reuses the same headers, params and parts. Synchronized, so a retry from a callback
     * thread and a caller's call build and store call one at a time. With an empty URL and a
     * callback set, it reports 1 and sends nothing.
     */
    public synchronized void requestAsync() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(url) && callback != null) {
            callback.onError(ERROR_TYPE_ONE);
            return;
        }

        PostFormBuilder postForm = HttpClient.postForm()
                .headers(headers);
        // Despite the field name, each FormFile becomes a multipart body part via addPart, not an
        // HTTP header.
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

        // RetryingCallback reports failures with codes above ERROR_RETRYABLE, so retries of this
        // request stay multipart.
        call.enqueue(new RetryingCallback(this));
    }

    /**
     * Plain post with no parts. The empty-URL handling is the same as in requestAsync.
     */
    public synchronized void postAsync() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(url) && callback != null) {
            callback.onError(ERROR_TYPE_ONE);
            return;
        }

        call = HttpClient.post()
                .headers(headers)
                .url(url)
                .params(params)
                .build()
                .connectTimeout(connectTimeout)
                .readTimeout(readTimeout)
                .writeTimeout(writeTimeout);
        // PlainCallback's codes are below ERROR_RETRYABLE, so retries come back to this method.
        call.enqueue(new PlainCallback(this));
    }

    /**
     * Blocking multipart send that never retries. A failure inside execute comes out as its
     * IOException. With an empty URL and a callback set, it reports 1 and also throws.
     */
    public synchronized Response executeSync() throws IOException {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(url) && callback != null) {
            callback.onError(ERROR_TYPE_ONE);
            throw new IOException("empty url");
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
     * Runs CancelTask on the RIGHT_NOW executor instead of cancelling inline. The task reads call
     * when it runs, so it stops whichever attempt is current at that moment, which may be a retry
     * started after this method returned.
     */
    public synchronized void cancel() {
        if (call != null) {
            ThreadPools.getExecutor(ThreadPools.ExecutorType.RIGHT_NOW).execute(new CancelTask(this));
        }
    }

    /**
     * Called from the callbacks after a failed attempt. A retry happens only while fewer than 4
     * retries have run and no more than 20000 ms have passed since startTime. With no network it
     * reports 2 without retrying or counting. When the limits are used up, only the low 12 bits
     * are reported, so ERROR_FAILURE 4098 becomes 2 and ERROR_CONNECT 8194 also becomes 2.
     */
    void retryOrFail(int errorCode) {
        if ((retryCount < MAX_RETRIES) && (System.currentTimeMillis() - startTime <= CALL_TIMEOUT_DEFAULT)) {
            if (!SystemUtils.isNetworkAvailable()) {
                callback.onError(ERROR_TYPE_TWO);
            } else {
                retryCount += 1;
                // The test is strict, so ERROR_RETRYABLE itself (8192) would go to postAsync,
                // while 8193 and above go to requestAsync.
                if (errorCode > ERROR_RETRYABLE) {
                    requestAsync();
                } else {
                    postAsync();
                }
            }
        } else {
            callback.onError(errorCode & 0xfff);
        }
    }

    /**
     * onError receives 1 for an empty URL, 2 or 3 from the callbacks or the network check, or a
     * failing code reduced to its low 12 bits.
     */
    public interface ResponseCallback {

        void onSuccess(String resp);

        void onError(int errorType);
    }

}
