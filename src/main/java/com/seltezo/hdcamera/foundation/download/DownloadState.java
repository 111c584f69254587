/*
 * Lifecycle of a DownloadTask: NONE until started, then DOWNLOADING, then SUCCESS, FAIL or CANCEL.
 */
package com.seltezo.hdcamera.foundation.download;

public enum DownloadState {
    NONE,
    DOWNLOADING,
    SUCCESS,
    FAIL,
    CANCEL
}
