/*
 * Reports the outcome of a request identified by an int code: granted, denied, or needing a
 * rationale with the list of denied permissions.
 */
package com.seltezo.hdcamera.foundation.frame.callback;

import java.util.List;

public interface ResultCallback {

    void onGranted(int requestCode);

    void onRationale(int requestCode, List<String> deniedPermissions);

    void onDenied(int requestCode);

    boolean shouldShowRationale(int requestCode);
}
