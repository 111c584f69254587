/*
 * Handler callback that hides the focus overlay for any message it receives.
 */
package com.seltezo.hdcamera.foundation.gui.view;

import android.os.Handler;
import android.os.Message;

class FocusHideHandler implements Handler.Callback {
    final AdjustLightView view;

    FocusHideHandler(AdjustLightView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        view.hideFocusView();
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
