package com.seltezo.hdcamera.foundation.api.request;

/**
 * Base of the reply models that Gson binds from a whole response body.
 */
public class BaseResponseModel {
}
