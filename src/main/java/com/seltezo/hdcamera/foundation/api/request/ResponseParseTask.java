/*
 * Parses an OkHttp response for an ApiRequest through the owner's parseHttpResponse, then posts a
 * ResponseDispatchTask so the callback receives the result on the main thread.
 */
package com.seltezo.hdcamera.foundation.api.request;

import com.seltezo.hdcamera.foundation.executor.ThreadPools;

import okhttp3.Response;

class ResponseParseTask implements Runnable{

    final ApiRequest owner;
    final Response call;
    final ApiRequest.ResultCallback callback;

    ResponseParseTask(ApiRequest owner, Response call, ApiRequest.ResultCallback callback) {
        this.owner = owner;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        final ApiResponse response = owner.parseHttpResponse(call);
        ThreadPools.mainThread.post(new ResponseDispatchTask(this, response));
    }
}
