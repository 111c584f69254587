package com.seltezo.hdcamera.gui.view.customseekbar;

import android.content.res.Resources;
import android.util.TypedValue;

/** Converts the seek bar's dp and sp sizes to pixels. */
class SizeUtil {
    static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    static int toPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
