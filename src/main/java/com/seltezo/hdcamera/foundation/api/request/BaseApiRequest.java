/*
 * Base class for JSON API calls that run either asynchronously through RetryableRequest or
 * synchronously through HttpRequest, and it posts every listener callback to the main thread. The
 * constructor resolves the URL and adds location and device parameters plus a session header.
 * executeAsync, enqueueNow and the head-safe and tail-safe variants start a RetryableRequest,
 * which reports back through onSuccess with the body text or through onError with a code.
 * onSuccess parses on the network executor, then posts setResponse, then success or failure, then
 * onFinish. A registry keyed by class name lets one live request per class either turn newcomers
 * away (enqueueHeadSafe) or be replaced by them (enqueueTailSafe).
 */
package com.seltezo.hdcamera.foundation.api.request;

import android.util.Log;

import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.account.UserManager;
import com.seltezo.hdcamera.foundation.executor.ThreadPools;
import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.foundation.toast.Toaster;
import com.seltezo.hdcamera.foundation.util.DeviceId;
import com.seltezo.hdcamera.foundation.upload.FormFile;
import com.seltezo.hdcamera.foundation.util.LocationHelper;
import com.seltezo.hdcamera.foundation.util.StringUtils;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApiRequest<T extends BaseResponseModel> implements
    RetryableRequest.ResponseCallback
{

    public static final int HTTP_FORBIDDEN = 403;

    public static final int ERROR_URL = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_RESPONSE = -3;
    public static final int ERROR_SERVER = -4;

    public static final String KEY_ERROR_CODE = "ec";
    public static final String KEY_ERROR_MESSAGE = "em";
    public static final String KEY_DATA = "data";
    public static final int CODE_OK = 0; 
    public static final int CODE_URL_ERROR = -1; 
    public static final int CODE_NETWORK_ERROR = -2; 
    public static final int CODE_RESPONSE_ERROR = -3; 
    public static final String MSG_SERVER_ABNORMAL = SystemUtils.getStringRes(R.string.error_msg_server_abnormal);
    public static final String MSG_SERVER_ERROR = SystemUtils.getStringRes(R.string.error_msg_server_error);

    /**
     * Shared by all subclasses and keyed by class name, so at most one instance per request class
     * is registered. Entries are weak, so a request that has been garbage-collected frees its
     * slot, and every change to the map is made while holding the map's own monitor.
     */
    protected static HashMap<String, WeakReference<BaseApiRequest>> REQUEST_REGISTRY = new HashMap<>();

    protected ApiCallback<T> listener;

    protected Map<String, String> params = new NullSafeMap();
    protected FormFile[] files = null;
    protected Map<String, String> headers = new HashMap<>();
    protected String url = "";
    /**
     * When true, failures go to the listener's onError; when false, the whole response goes to
     * RequestDispatcher instead.
     */
    protected boolean deliverRaw = true;

    /**
     * Set when a request starts and cleared on result, error, cancel or replacement; onSuccess and
     * onError ignore results once it is false.
     */
    protected boolean requesting;


    public RetryableRequest task;
    protected HttpRequest httpRequest;



    protected BaseApiRequest(final String url) {
        this.url = CameraUrls.buildCameraUrl(url);
        addCommonParams(params, headers, this.url);
    }

    /**
     * Runs from the constructor. The session header comes from the stored SESSION_ID preference
     * when that is non-empty, otherwise from the UserManager session.
     */
    public void addCommonParams(Map<String, String> params, Map<String, String> headers, String url) {
        params.put("lat", LocationHelper.getLatitude());
        params.put("lng", LocationHelper.getLongitude());
        params.put("uuid", DeviceId.getDeviceId());
        String sp_sessionId = AppPreferences.getString("SESSION_ID", "");
        if (!StringUtils.isEmpty(sp_sessionId)) {
            headers.put("SESSIONID", sp_sessionId);
        } else {
            headers.put("SESSIONID", UserManager.Companion.getOrCreateInstance().getSessionId());
        }
    }

    public void executeAsync(ApiCallback<T> callback) {
        listener = callback;
        startRequest();
    }

    protected void startRequest() {
        requesting = true;

        // createTask throws an AssertionError if a task already exists, so each instance can start
        // only one asynchronous request.
        createTask();
        task.requestAsync();
    }

    public void enqueueNow(ApiCallback<T> callback) {
        listener = callback;
        startRequestNow();
    }

    protected void startRequestNow() {
        requesting = true;

        createTask();
        task.postAsync();
    }

    protected void createTask() {
        if (task != null) {
            throw new AssertionError("one instance do request more than once");
        }

        task = new RetryableRequest(this, url, params, files, headers);
    }

    private static final String TAG = "BaseApiRequest";

    /**
     * If another live instance of the same class is registered, tryRegister posts onStart to this
     * listener and this request never starts; otherwise this instance is registered and runs.
     */
    public void enqueueHeadSafe(ApiCallback<T> callback) {
        listener = callback;
        Log.d(TAG, "Http postHeadSafe, url:" + url + ", params:" + params);
        if (!tryRegister()) {
            return;
        }
        startRequest();
    }

    /**
     * Cancels any live registered instance of the same class, then registers and starts this one
     * unconditionally.
     */
    public void enqueueTailSafe(ApiCallback<T> callback) {
        listener = callback;
        Log.d(TAG, "Http postTailSafe, url:" + url + ", params:" + params);
        replaceRegistered();
        startRequest();
    }

    /**
     * Blocks the calling thread and returns the result without calling the listener. An
     * IOException leaves the response null, which parseHttpResponse turns into a default
     * ApiResponse, and the log branch uses ApiResponse.isSuccess rather than isSuccessCode.
     */
    public ApiResponse<T> executeSync() {
        Response call = null;
        try {
            call = buildCall();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ApiResponse<T> response = parseHttpResponse(call);
        if (response == null) {
            response = new ApiResponse<>();
        }

        if (response.isSuccess()) {
            Log.d(TAG, "Http success, url:" + url + ", response:" + response.getUrl());
        } else {
            Log.d(TAG, "Http error, url:" + url + ", ec:" + response.getCode() + ", em:" + response.getMessage() + ", response:" + response.getUrl());
        }
        clearRequesting();
        return response;
    }

    protected Response buildCall() throws IOException {
        requesting = true;

        createHttpRequest();
        return httpRequest.executeWithHeaders();
    }

    /**
     * Same as executeSync, except the request goes through HttpRequest.executeSimple instead of
     * executeWithHeaders.
     */
    public ApiResponse<T> executeSyncGet() {
        Response call = null;
        try {
            call = buildCallGet();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ApiResponse<T> response = parseHttpResponse(call);
        if (response == null) {
            response = new ApiResponse<>();
        }

        if (response.isSuccess()) {
            Log.d(TAG, "Http success, url:" + url + ", response:" + response.getUrl());
        } else {
            Log.d(TAG, "Http error, url:" + url + ", ec:" + response.getCode() + ", em:" + response.getMessage() + ", response:" + response.getUrl());
        }
        clearRequesting();
        return response;
    }

    protected Response buildCallGet() throws IOException {
        requesting = true;

        createHttpRequest();
        return httpRequest.executeSimple();
    }

    /**
     * Guards only httpRequest, so one instance can issue at most one synchronous call.
     */
    protected void createHttpRequest() {
        if (httpRequest != null) {
            throw new AssertionError("one instance do request more than once");
        }

        httpRequest = new HttpRequest(url, params, files, headers);
    }

    /**
     * task is null after a synchronous call, hence the check. Once the flag is cleared, later
     * results are ignored and the listener receives onStart.
     */
    public void cancel() {
        if (isRequesting()) {
            Log.d(TAG, "Http cancel, url:" + url);
            clearRequesting();
            if (task != null) {
                task.cancel();
            }
            notifyStart();
        }
    }

    public boolean isRequesting() {
        return requesting;
    }

    protected void clearRequesting() {
        WeakReference<BaseApiRequest>
            ref =
            REQUEST_REGISTRY.get(getClass().getName());
        if (ref != null && ref.get() == this) {
            removeFromRegistry();
        }

        requesting = false;
    }

    protected synchronized void removeFromRegistry() {
        synchronized (REQUEST_REGISTRY) {
            WeakReference<BaseApiRequest>
                ref =
                REQUEST_REGISTRY.get(getClass().getName());
            if (ref != null && ref.get() == this) {
                REQUEST_REGISTRY.remove(getClass().getName());
            }
        }
    }

    /**
     * With no entry, or with an entry whose request has been garbage-collected, this instance is
     * stored and the method returns true. With a live entry it posts onStart to this listener and
     * returns false, leaving the registered request alone.
     */
    protected synchronized boolean tryRegister() {
        synchronized (REQUEST_REGISTRY) {
            WeakReference<BaseApiRequest>
                ref =
                REQUEST_REGISTRY.get(getClass().getName());
            if (ref == null || ref.get() == null) {
                REQUEST_REGISTRY.put(getClass()
                    .getName(), new WeakReference<>(this));
            } else {
                notifyStart();
                return false;
            }
            return true;
        }
    }

    /**
     * Stops the previous instance by clearing its flag so its late callbacks are ignored,
     * cancelling its task and posting onStart to its listener, then stores this instance. Always
     * returns true.
     */
    protected synchronized boolean replaceRegistered() {
        synchronized (REQUEST_REGISTRY) {
            WeakReference<BaseApiRequest>
                cache =
                REQUEST_REGISTRY.get(getClass().getName());
            if (cache != null && cache.get() != null) {
                BaseApiRequest request = cache.get();
                request.requesting = false;
                if (request.task != null) {
                    request.task.cancel();
                }
                request.notifyStart();

                REQUEST_REGISTRY.remove(getClass().getName());
            }

            REQUEST_REGISTRY.put(getClass().getName(), new WeakReference<>(this));
            return true;
        }
    }

    /**
     * The mapped response, the failure and onFinish are each posted to the main thread, in that
     * order.
     */
    @Override
    public void onError(final int errCode)
    {
        if (!isRequesting()) {
            return;
        }
        clearRequesting();

        if (listener == null) {
            return;
        }

        final ApiResponse<T> response = errorFromCode(errCode);
        ThreadPools.mainThread.post(() -> {
            if (listener != null) listener.setResponse(response);
        });

        deliverResult(response);
        notifyComplete();
    }

    @Override
    public void onSuccess(final String body)
    {
        // The requesting check is made on the executor thread, so a cancel that lands before this
        // task runs still discards the result.
        ThreadPools.netWorkExecutor.execute(() -> {
            if (!isRequesting()) {
                return;
            }
            clearRequesting();

            final ApiResponse<T> response = parseResponse(body);
            ThreadPools.mainThread.post(() -> {
                if (listener != null) {
                    listener.setResponse(response);
                }
            });

            // Success means ec is 0 or 200. Any other ec, including the local -1 to -3 codes from
            // parseResponse, goes to deliverResult.
            if (isSuccessCode(response.getCode())) {
                notifySuccess(response.getData());
                MDLog.d(TAG, "Http success, url:" + url + ", response:" + body);
            } else {
                deliverResult(response);
                MDLog.d(TAG, "Http error, url:" + url + ", ec:" + response.getCode() + ", em:" + response.getMessage() + ", response:" + body);
            }
            notifyComplete();
        });
    }

    public static boolean isSuccessCode(int code) {
        return code == 200 || code == CODE_OK; 
    }

    /**
     * Keeps the raw body through setUrl, which the synchronous methods later log. A JSON object
     * with "ec" gives that code and the "em" message, and T is deserialised from the whole body. A
     * missing "ec" gives -1, and text that is not JSON gives -2.
     */
    protected ApiResponse<T> parseResponse(final String body)
    {
        ApiResponse<T> response = new ApiResponse<>();
        response.setUrl(body);
        try {
            JSONObject json = new JSONObject(body);
            if (json.has(KEY_ERROR_CODE)) {
                response.setCode(json.optInt(KEY_ERROR_CODE));
                response.setMessage(json.optString(KEY_ERROR_MESSAGE, ""));

                try {
                    // Requires a subclass that fixes T directly, such as class X extends
                    // BaseApiRequest<Model>. For a deeper subclass that does not restate the type
                    // argument, the cast fails and the result becomes -3.
                    Type rawType = ((ParameterizedType) this
                        .getClass().getGenericSuperclass())
                        .getActualTypeArguments()[0];
                    T model = JsonUtils.getInstance().fromJson(body,
                        rawType);
                    response.setData(model);
                } catch (Exception e) {
                    response.setCode(CODE_RESPONSE_ERROR); 
                    response.setMessage(SystemUtils.getStringRes(R.string.em_response_err));
                    e.printStackTrace();
                }
            } else {
                response.setCode(CODE_URL_ERROR); 
                response.setMessage(MSG_SERVER_ABNORMAL);
            }
        } catch (JSONException e) {
            response.setCode(CODE_NETWORK_ERROR); 
            response.setMessage(MSG_SERVER_ERROR);
            e.printStackTrace();
        }

        return response;
    }

    /**
     * A null response gives a default ApiResponse. A non-2xx status keeps the HTTP code and reason
     * and closes the response, e.g. 403 with its message. A 2xx body is read fully and parsed.
     */
    protected ApiResponse<T> parseHttpResponse(Response response) {
        ApiResponse<T> result = null;
        if (response != null) {
            if (response.isSuccessful()) {
                try {
                    result = parseResponse(response.body().string());
                } catch (IOException e) {
                    result = new ApiResponse<>();
                    result.setCode(CODE_RESPONSE_ERROR); 
                    result.setMessage(SystemUtils.getStringRes(R.string.em_response_err));
                    e.printStackTrace();
                }
            } else {
                result = new ApiResponse<>();
                result.setCode(response.code());
                result.setMessage(response.message());
                response.close();
            }
        }
        if (result == null) {
            result = new ApiResponse<>();
        }
        return result;
    }

    /**
     * Maps error codes 1, 2, 4 and 3 to -1, -2, -4 and -3; any other value returns an ApiResponse
     * with its default code and message.
     */
    protected ApiResponse<T> errorFromCode(int errCode) {
        ApiResponse<T> response = new ApiResponse<>();
        if (errCode == 1) {
            response.setCode(CODE_URL_ERROR); 
            response.setMessage(SystemUtils.getStringRes(R.string.em_url_err));
        }
        if (errCode == 2) {
            response.setCode(CODE_NETWORK_ERROR); 
            response.setMessage(SystemUtils.getStringRes(R.string.em_network_err));
        }
        if (errCode == 4) {
            response.setCode(-4); 
            response.setMessage(SystemUtils.getStringRes(R.string.em_server_err));
        }
        if (errCode == 3) {
            response.setCode(CODE_RESPONSE_ERROR); 
            response.setMessage(SystemUtils.getStringRes(R.string.em_response_err));
        }

        return response;
    }

    /**
     * All the notify methods post to the main thread and read the listener only when the post
     * runs, so a listener set to null in between receives nothing.
     */
    protected void notifySuccess(final T data) {
        ThreadPools.mainThread.post(() -> {
            if (listener != null) {
                listener.onSuccess(data);
            }
        });
    }

    /**
     * With deliverRaw false, RequestDispatcher receives the whole response and the listener's
     * onError is not called.
     */
    protected void deliverResult(final ApiResponse<T> response) {
        if (!deliverRaw) {
            RequestDispatcher.dispatch(response);
        } else {
            notifyFailure(response.getCode(), response.getMessage());
        }
    }

    protected void notifyFailure(final int errCode, final String errMsg) {
        ThreadPools.mainThread.post(() -> {
            if (listener != null) {
                listener.onError(errCode, errMsg);
            }
        });
    }

    protected void notifyComplete() {
        ThreadPools.mainThread.post(() -> {
            if (listener != null) {
                listener.onFinish();
            }
        });
    }

    protected void notifyStart() {
        ThreadPools.mainThread.post(() -> {
            if (listener != null) {
                listener.onStart();
            }
        });
    }

    /**
     * 将请求和View的生命周期绑定。
     */
    public BaseApiRequest<T> bindTo(LifecycleHolder holder) {
        if (holder != null && holder.getManager() != null) {
            holder.getManager().addRequest(this);
        }
        return this;
    }

    /**
     * 若对象是LifecycleHolder，将请求和其生命周期绑定。
     */
    public BaseApiRequest bindObject(Object view) {
        if (view != null && (view instanceof LifecycleHolder)) {
            return bindTo((LifecycleHolder) view);
        }
        return this;
    }

    public static void logError(int errCode, String errMsg) {
        Toaster.showShort(errMsg);
    }
}
