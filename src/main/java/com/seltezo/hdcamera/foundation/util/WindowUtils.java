package com.seltezo.hdcamera.foundation.util;

import android.app.Activity;
import android.view.WindowManager;

/** Window flag switches for an activity. */
public class WindowUtils {

    /** Sets (setValue true) or clears a WindowManager.LayoutParams flag on the activity's window. */
    public static void setWindowFlag(Activity activity, int flag, boolean setValue) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (setValue) {
            params.flags |= flag;
        } else {
            params.flags &= ~flag;
        }
        activity.getWindow().setAttributes(params);
    }
}
