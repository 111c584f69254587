package com.seltezo.hdcamera.foundation.api.http.builder;

import com.seltezo.hdcamera.foundation.api.http.call.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Common part of the request builders: URL, headers, params and file parts.
 */
public abstract class RequestBuilder<B extends RequestBuilder<B>> {

    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected final List<MultipartBody.Part> parts = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B headers(Map<String, String> headers) {
        this.headers = headers;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B params(Map<String, String> params) {
        this.params = params;
        return (B) this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // OkHttp takes only printable ASCII in headers; other characters become '?'.
                String value = header.getValue() == null ? "" : header.getValue().replaceAll("[^\\t\\x20-\\x7e]", "?");
                builder.header(header.getKey().trim(), value);
            }
        }
        try {
            return new RequestCall(buildRequest(builder), null);
        } catch (IllegalArgumentException badUrl) {
            // An empty or malformed URL gives a call that fails when run.
            return new RequestCall(null, badUrl);
        }
    }

    protected abstract Request buildRequest(Request.Builder builder);

    protected void addFilePart(String name, String filename, File file) {
        String type = URLConnection.guessContentTypeFromName(filename);
        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
        parts.add(MultipartBody.Part.createFormData(name, filename, RequestBody.create(mediaType, file)));
    }

    /** The params as a url-encoded form, or with the file parts as multipart/form-data. */
    protected RequestBody formBody(boolean multipart) {
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        for (MultipartBody.Part part : parts) {
            body.addPart(part);
        }
        return body.build();
    }
}
