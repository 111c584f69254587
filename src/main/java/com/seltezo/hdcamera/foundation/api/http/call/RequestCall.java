package com.seltezo.hdcamera.foundation.api.http.call;

import android.os.Handler;
import android.os.Looper;

import com.seltezo.hdcamera.foundation.api.http.HttpClient;
import com.seltezo.hdcamera.foundation.api.http.callback.FilterChooser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

/**
 * One built request with its own timeouts. The callback's parseResponse runs on OkHttp's thread
 * and owns the body (a callback that leaves it unread passes it on through deliverResponse);
 * results, failures and progress reach the callback on the main thread.
 */
public class RequestCall implements RequestHandle {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    private final IllegalArgumentException badRequest;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private volatile Call call;

    public RequestCall(Request request, IllegalArgumentException badRequest) {
        this.request = request;
        this.badRequest = badRequest;
    }

    public RequestCall connectTimeout(long millis) {
        connectTimeout = millis;
        return this;
    }

    public RequestCall readTimeout(long millis) {
        readTimeout = millis;
        return this;
    }

    public RequestCall writeTimeout(long millis) {
        writeTimeout = millis;
        return this;
    }

    @Override
    public Call getCall() {
        return call;
    }

    private Call newCall(Request r) {
        OkHttpClient client = HttpClient.getInstance().getOkHttpClient();
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connectTimeout > 0) builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        call = client.newCall(r);
        return call;
    }

    public Response execute() throws IOException {
        if (request == null) {
            throw new IOException(badRequest);
        }
        return newCall(request).execute();
    }

    /** Sends the request; a request body reports upload progress to onProgressUpdate. */
    public void enqueue(FilterChooser callback) {
        send(callback, false);
    }

    /** As enqueue, and reading the response body reports download progress too. */
    public void enqueueWithProgress(FilterChooser callback) {
        send(callback, true);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private void send(final FilterChooser callback, final boolean downloadProgress) {
        if (request == null) {
            final IOException e = new IOException(badRequest);
            MAIN.post(() -> callback.onFailure(null, e));
            return;
        }
        Request r = request;
        if (r.body() != null) {
            r = r.newBuilder().method(r.method(), new ProgressRequestBody(r.body(), callback)).build();
        }
        newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                MAIN.post(() -> callback.onFailure(c, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        if (response.body() != null) response.body().close();
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    Response read = downloadProgress && response.body() != null
                            ? response.newBuilder().body(new ProgressResponseBody(response.body(), callback)).build()
                            : response;
                    final Object result = callback.parseResponse(read);
                    MAIN.post(() -> callback.deliverResponse(response, result));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onFailureWithResponse(response, c, e));
                }
            }
        });
    }

    private static void postProgress(FilterChooser callback, long done, long total) {
        if (total > 0) {
            final float progress = done * 1f / total;
            MAIN.post(() -> callback.onProgressUpdate(progress));
        }
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final FilterChooser callback;

        ProgressRequestBody(RequestBody body, FilterChooser callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    postProgress(callback, written, total);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final BufferedSource source;

        ProgressResponseBody(ResponseBody body, FilterChooser callback) {
            this.body = body;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    if (count != -1) {
                        read += count;
                        postProgress(callback, read, body.contentLength());
                    }
                    return count;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
