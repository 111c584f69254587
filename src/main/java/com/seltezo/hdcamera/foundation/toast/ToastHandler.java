/*
 * A Handler bound to the given looper that keeps a reference to its Toaster. Its handleMessage
 * only defers to Handler's default, so messages sent to it have no effect here.
 */
package com.seltezo.hdcamera.foundation.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ToastHandler extends Handler {

    final Toaster toaster;

    ToastHandler(Toaster t, Looper l) {
        super(l);
        toaster = t;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
