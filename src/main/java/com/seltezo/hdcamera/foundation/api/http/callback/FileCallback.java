package com.seltezo.hdcamera.foundation.api.http.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Writes the body into the target file, through a ".tmp" file renamed when complete.
 */
public abstract class FileCallback extends FilterChooser {

    private final File target;

    public FileCallback() {
        this(null);
    }

    public FileCallback(File target) {
        this.target = target;
    }

    @Override
    public Object parseResponse(Response response) throws Exception {
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(target.getPath() + ".tmp");
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
            throw new IOException("cannot move " + tmp + " to " + target);
        }
        return target;
    }

    @Override
    public void deliverResponse(Response response, Object result) {
        onSuccess(response, (File) result);
    }

    @Override
    public void onProgressUpdate(float progress) {
        onProgress(progress);
    }

    @Override
    public void onFailure(Call call, Exception e) {
        onError(call, e);
    }

    @Override
    public void onFailureWithResponse(Response response, Call call, Exception e) {
        onError(response, call, e);
    }

    public void onProgress(float progress) {
    }

    public void onError(Call call, Exception e) {
    }

    public void onError(Response response, Call call, Exception e) {
    }

    public void onSuccess(Response response, File result) {
    }
}
