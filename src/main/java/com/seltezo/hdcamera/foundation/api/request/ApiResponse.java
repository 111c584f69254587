/*
 * Carries one call's result: a numeric code, a message, a typed data model and the request URL.
 * The code starts at -1 and the message has a fixed default, so a response whose fields are never
 * set still has a code and a message.
 */
package com.seltezo.hdcamera.foundation.api.request;

import com.seltezo.hdcamera.foundation.api.base.RequestResponse;

public class ApiResponse<T extends BaseResponseModel> implements RequestResponse<T> {

    private int code = -1;
    private String message = "未知错误";
    private T data;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Success is decided only by BaseApiRequest.isSuccessCode on the code, so the message and data
     * play no part in it.
     */
    public boolean isSuccess() {
        return BaseApiRequest.isSuccessCode(getCode());
    }
}
