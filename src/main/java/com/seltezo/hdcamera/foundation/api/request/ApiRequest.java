/*
 * Runs one upload-style API call through ApiRequest2 and turns its outcome into callbacks on a
 * ProgressCallback. The constructor resolves the URL and adds location and device parameters, and
 * executeAsync stores the callback and starts a multipart request. ApiRequest2 reports back
 * through onProgress, onError and onSuccess. Errors are mapped and reported on the calling thread,
 * while a successful OkHttp response goes to ResponseParseTask for parsing and then to
 * ApiRequestCallback on the main thread. The requesting flag gates both result paths, so a result
 * that arrives after cancelRequest is ignored, and each instance can start only one request.
 */
package com.seltezo.hdcamera.foundation.api.request;

import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.executor.ThreadPools;
import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder;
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

public class ApiRequest<T extends BaseResponseModel> implements ApiRequest2.ResultListener {

    public static final int HTTP_FORBIDDEN = 403;

    public static final int ERROR_URL = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_RESPONSE = -3;

    public static final String KEY_ERROR_CODE = "ec";
    public static final String KEY_ERROR_MESSAGE = "em";
    public static final String KEY_DATA = "data";
    public static final int CODE_OK = 200; 
    public static final int CODE_URL_ERROR = -1; 
    public static final int CODE_NETWORK_ERROR = -2; 
    public static final int CODE_RESPONSE_ERROR = -3; 
    public static final String MSG_SERVER_ABNORMAL = SystemUtils.getStringRes(R.string.error_msg_server_abnormal);
    public static final String MSG_SERVER_ERROR = SystemUtils.getStringRes(R.string.error_msg_server_error);

    /**
     * Shared by all instances and keyed by class name, so it holds at most one weak entry per
     * request class; the code here only reads entries and removes this instance's own.
     */
    protected static HashMap<String, WeakReference<ApiRequest>> REQUEST_REGISTRY = new HashMap<>();

    protected ProgressCallback<T> listener;

    protected Map<String, String> params = new NullSafeMap();
    protected FormFile[] files = null;
    protected Map<String, String> headers = new HashMap<>();
    protected String url = "";

    /**
     * True from the start of a request until a result, an error or cancelRequest clears it;
     * onError and onSuccess do nothing while it is false.
     */
    protected boolean requesting;


    public ApiRequest2 client;

    /**
     * addCommonParams is called while the subclass is still being constructed, so an override runs
     * before the subclass's own field initialisers.
     */
    protected ApiRequest(String url) {
        this.url = CameraUrls.buildCameraUrl(url);
        addCommonParams(params, headers, this.url);
    }

    public void executeAsync(ProgressCallback<T> callback) {
        listener = callback;
        startRequest();
    }

    /**
     * The flag is cleared before cancelling so that any late onError or onSuccess from the client
     * is ignored; the listener then gets onStart, not onError or onFinish.
     */
    public void cancelRequest() {
        if (isRequesting()) {
            clearRequesting();
            client.cancel();
            notifyStart();
        }
    }

    protected void startRequest() {
        requesting = true;

        // createClient throws an AssertionError if a client already exists, so a second
        // executeAsync on the same instance fails.
        createClient();
        client.startMultipart();
    }

    protected void startRequestPost() {
        requesting = true;

        createClient();
        client.startRequest();
    }


    @Override
    public void onError(int errCode) {
        if (!isRequesting()) {
            return;
        }
        clearRequesting();

        if (listener != null) {
            // The response is stored on the listener before the failure and finish callbacks, so
            // the listener can read it inside them.
            ApiResponse<T> response = errorFromCode(errCode);

            listener.response = response;

            notifyFailure(response.getCode(), response.getMessage());
            notifyComplete();
        }
    }

    @Override
    public void onSuccess(final Response response) {
        if (!isRequesting()) {
            return;
        }
        clearRequesting();

        dispatchResponse(response, new ApiRequestCallback(this));
    }

    @Override
    public void onProgress(float uploadProgress) {
        // Not gated by the requesting flag, so progress can still be forwarded after a cancel.
        if (listener != null) {
            listener.onProgress(uploadProgress);
        }
    }

    protected void dispatchResponse(Response response, ResultCallback resultLisrener) {
        ThreadPools.getExecutor(ThreadPools.ExecutorType.RIGHT_NOW).execute(new ResponseParseTask(this, response, resultLisrener));
    }

    /**
     * A null response gives a fresh ApiResponse with its default code and message. A non-2xx
     * status keeps the HTTP code and reason, e.g. 403 with its message, and closes the response. A
     * 2xx body is read fully as a string and parsed.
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
     * The raw body is kept through setUrl. The body must be a JSON object with an "ec" key:
     * {"ec":0,"em":"ok",...} gives code 0 and message "ok", and T is deserialised from the whole
     * body, not only its "data" field. Without "ec" the result is CODE_URL_ERROR, and text that is
     * not JSON gives CODE_NETWORK_ERROR.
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
                    // Reads T from the direct superclass's type argument, so this works only in a
                    // subclass that fixes T, like class X extends ApiRequest<Model>; otherwise the
                    // cast throws and the catch below reports CODE_RESPONSE_ERROR.
                    Type rawType = ((ParameterizedType) this
                        .getClass().getGenericSuperclass())
                        .getActualTypeArguments()[0];
                    T model = JsonUtils.getInstance().fromJson(body,
                        rawType);
                    response.setData(model);
                } catch (Exception e) {
                    response.setCode(CODE_RESPONSE_ERROR); 
                    response.setMessage(SystemUtils.getStringRes(R.string.em_response_err));
                }
            } else {
                response.setCode(CODE_URL_ERROR); 
                response.setMessage(MSG_SERVER_ABNORMAL);
            }
        } catch (JSONException e) {
            response.setCode(CODE_NETWORK_ERROR); 
            response.setMessage(MSG_SERVER_ERROR);
        }

        return response;
    }

    /**
     * Maps ApiRequest2 error codes 1, 2 and 3 to -1, -2 and -3 with matching messages; any other
     * value, e.g. 4, returns an ApiResponse with its defaults.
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
        if (errCode == 3) {
            response.setCode(CODE_RESPONSE_ERROR); 
            response.setMessage(SystemUtils.getStringRes(R.string.em_response_err));
        }

        return response;
    }

    protected void createClient() {
        if (client != null) {
            throw new AssertionError("one instance do request more than once"); 
        }

        client = new ApiRequest2(this, url, params, files, headers);
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Removes the registry entry only when it points at this very object, so another instance of
     * the same class that holds the key is left in place.
     */
    protected void clearRequesting() {
        WeakReference<ApiRequest>
                ref =
                REQUEST_REGISTRY.get(getClass().getName());
        if (ref != null && ref.get() == this) {
            removeFromRegistry();
        }

        requesting = false;
    }

    protected synchronized void removeFromRegistry() {
        WeakReference<ApiRequest>
                ref =
                REQUEST_REGISTRY.get(getClass().getName());
        if (ref != null && ref.get() == this) {
            REQUEST_REGISTRY.remove(getClass().getName());
        }
    }

    public interface ResultCallback {
        public void onResult(ApiResponse<? extends BaseResponseModel> response);
    }

    protected void notifySuccess(final T data) {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    protected void notifyFailure(final int errCode, final String errMsg) {
        if (listener != null) {
            listener.onError(errCode, errMsg);
        }
    }

    protected void notifyComplete() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    protected void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * 将请求和View的生命周期绑定。
     */
    public ApiRequest bindTo(LifecycleHolder holder) {
        if (holder != null && holder.getManager() != null) {
            holder.getManager().addTask(this);
        }
        return this;
    }

    /**
     * 若对象是LifecycleHolder，将请求和其生命周期绑定。
     */
    public ApiRequest bindObject(Object view) {
        if (view != null && (view instanceof LifecycleHolder)) {
            return bindTo((LifecycleHolder) view);
        }
        return this;
    }

    /**
     * Always returns false, so ApiRequestCallback always goes on to call notifyFailure.
     */
    public static boolean logError(int errCode, String errMsg) {

        return false;
    }

    public static boolean isSuccessCode(int code)
    {
        return code == CODE_OK || code == 0;
    }

    /**
     * Adds location, device id and hashed device id parameters to every request. The SESSIONID and
     * hid headers are added only when the URL produced by CameraUrls.buildCameraUrl equals
     * getBaseUrl exactly.
     */
    public void addCommonParams(Map<String, String> params, Map<String, String> headers, String url) {
        params.put("lat", LocationHelper.getLatitude());
        params.put("lng", LocationHelper.getLongitude());
        params.put("uuid", DeviceId.getDeviceId());
        params.put("molive_uid", SystemUtils.getHashedDeviceId());
        params.put("fr", "");

        if (StringUtils.isEqual(ApiConfig.getBaseUrl(), url)) {
            headers.put("SESSIONID", "");
            headers.put("hid", DeviceId.getDeviceId());
        }
    }

    public void addCommonParamsNoSession(Map<String, String> params, Map<String, String> headers, String url) {
        params.put("lat", LocationHelper.getLatitude());
        params.put("lng", LocationHelper.getLongitude());
        params.put("uuid", DeviceId.getDeviceId());
        params.put("molive_uid", SystemUtils.getHashedDeviceId());
        params.put("fr", "");
    }
}
