package com.seltezo.hdcamera.foundation.api.http.builder;

import java.io.File;

import okhttp3.Request;

/**
 * POST with a multipart/form-data body of the params and files.
 */
public class MultipartRequestBuilder extends RequestBuilder<MultipartRequestBuilder> {

    public MultipartRequestBuilder addFile(String key, String fileName, File file) {
        addFilePart(key, fileName, file);
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.url(url).post(formBody(true)).build();
    }
}
