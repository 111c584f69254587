package com.seltezo.hdcamera.foundation.api.http.builder;

import java.io.File;

import okhttp3.Request;

/**
 * POST of the params as a form; once a part is added the body becomes multipart/form-data.
 */
public class PostFormBuilder extends RequestBuilder<PostFormBuilder> {

    public PostFormBuilder addPart(String name, String filename, File content) {
        addFilePart(name, filename, content);
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.url(url).post(formBody(!parts.isEmpty())).build();
    }
}
