package com.seltezo.hdcamera.foundation.api.base;

/**
 * A parsed reply as a callback receives it; ApiResponse is the one kind.
 */
public interface RequestResponse<T> {
}
