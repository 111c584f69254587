// Stand-in for the base utility library's ab: the activity's display rotation in degrees.
package com.talvetra.baseutil;

import android.app.Activity;
import android.view.Surface;

public final class ab {
    private ab() {
    }

    public static int a(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
