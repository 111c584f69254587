package com.seltezo.hdcamera.foundation.api.request;

public abstract class ResultValidator<T extends BaseResponseModel> extends ApiCallback<T> {
  /**
   * Decides whether a response counts as acceptable for the caller.
   */
  public abstract boolean isValid(T response);

  /**
   * A result fetched for the caller; it goes on to onSuccess.
   */
  public void onResult(T response) {
    onSuccess(response);
  }
}
