/*
 * Shows text posted by Toaster on the looper this handler was built with, using the shared
 * Toaster.currentToast and creating it first when it is null.
 */
package com.seltezo.hdcamera.foundation.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ToastMessageHandler extends Handler {
    ToastMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (Toaster.currentToast == null) Toaster.currentToast = CustomToast.createDefault();
        if (msg.what == Toaster.MSG_SHOW_TEXT) {
            // msg.obj must be a String here, because any other CharSequence fails the cast. The
            // call goes through show(String) and ends in CustomToast.showText with the short
            // duration.
            Toaster.currentToast.show((String) msg.obj);
        } else if (msg.what == Toaster.MSG_SHOW_TEXT_DURATION) {
            int save = Toaster.currentToast.getDuration();
            Toaster.currentToast.showText((String)msg.obj, false, msg.arg1);
            Toaster.currentToast.setDuration(save);
        } else {
            // Runs for any other message, showing the text with the short
            // duration.
            Toaster.showShort((String) msg.obj);
        }
    }
}
