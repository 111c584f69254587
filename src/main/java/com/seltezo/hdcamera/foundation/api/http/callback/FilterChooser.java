package com.seltezo.hdcamera.foundation.api.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of the HTTP callbacks RequestCall drives: parseResponse turns a successful response into
 * a result off the main thread, deliverResponse hands it over on the main thread.
 */
public abstract class FilterChooser {

    public abstract Object parseResponse(Response response) throws Exception;

    public abstract void deliverResponse(Response response, Object result);

    public void onProgressUpdate(float progress) {
    }

    /** The request could not be sent or no response came (call is null for a malformed URL). */
    public abstract void onFailure(Call call, Exception e);

    /** A response came but was not successful or could not be parsed. */
    public abstract void onFailureWithResponse(Response response, Call call, Exception e);
}
