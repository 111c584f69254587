/*
 * Static helpers for screen metrics, unit conversion, resource lookup, bitmap decoding, keyboard
 * hiding and the fullscreen window flag. Resources and the app context come from SystemUtils, so
 * most helpers need no Context argument. Density and scaled density are read once and cached in
 * public static fields, while the other metrics are read fresh on each call. Decoding returns null
 * on failure instead of throwing, and getRealScreenHeight falls back to the reported height when
 * its reflective call fails.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.seltezo.hdcamera.foundation.util.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class DisplayUtils {

    /**
     * Cached by getDensity on first use; null means not read yet, and setting it back to null
     * forces a fresh read.
     */
    public static Float density = null;

    /**
     * Same caching as density, filled by getScaledDensity.
     */
    public static Float scaledDensity = null;

    /**
     * Returns the pixel size of theme attribute 16843499 when the theme resolves it to a positive
     * value, else 52 dp rounded to pixels; at density 3.0 the fallback is (int)(156.0 + 0.5) =
     * 156.
     */
    public static int getActionBarHeight(Context context) {
        int i;
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(16843499, typedValue, true)) {
            i = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        } else {
            i = 0;
        }
        if (i <= 0) {
            return (int) ((context.getResources().getDisplayMetrics().density * 52.0f) + 0.5f);
        }
        return i;
    }

    /**
     * Estimates how far the list has scrolled, assuming every row is as tall as the first visible
     * child. It adds the rows above times that height, the part of the first child scrolled off,
     * and the extra offset i once the first row is out of view. Example: first visible 3, row
     * height 100, top -20 and i 50 give 50 + 20 + 300 = 370. With no children it returns 0.
     */
    public static int getListScrollY(AbsListView absListView, int i) {
        View childAt = absListView.getChildAt(0);
        if (childAt == null) {
            return 0;
        }
        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        int top = childAt.getTop();
        return (firstVisiblePosition < 1 ? 0 : i) + ((-top) + (firstVisiblePosition * childAt.getHeight()));
    }

    public static float getDensity() {
        if (density == null) {
            density = Float.valueOf(getDisplayMetrics().density);
        }
        return density.floatValue();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * All resource and metrics helpers go through this, so they follow whatever Resources
     * SystemUtils supplies.
     */
    public static Resources getResources() {
        return SystemUtils.getResources2();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static float getScaledDensity() {
        if (scaledDensity == null) {
            scaledDensity = Float.valueOf(getDisplayMetrics().scaledDensity);
        }
        return scaledDensity.floatValue();
    }

    public static String getString(int i) {
        return SystemUtils.getAppContext().getString(i);
    }

    public static String getFormattedString(int i, Object... objArr) {
        return SystemUtils.getAppContext().getString(i, objArr);
    }

    /**
     * With a null type, str must carry the full name form the resource system accepts; the lookup
     * returns 0 when nothing matches.
     */
    public static int getResourceId(String str) {
        return getResources().getIdentifier(str, null, SystemUtils.getAppContext().getPackageName());
    }

    public static Drawable getDrawable(int i) {
        return getResources().getDrawable(i);
    }

    public static int getColor(int i) {
        return getResources().getColor(i);
    }

    public static Bitmap getBitmap(int i) {
        return BitmapFactory.decodeResource(getResources(), i);
    }

    /**
     * Math.round turns the scaled float into whole pixels, so 1.5 px becomes 2.
     */
    public static int dpToPx(float f) {
        return Math.round(TypedValue.applyDimension(1, f, getDisplayMetrics()));
    }

    /**
     * Negative input returns 0; otherwise the value is divided by density and rounded half up, so
     * 45 px at density 3.0 gives (int)(15.0 + 0.5) = 15.
     */
    public static int pxToDp(float f) {
        if (f >= 0.0f) {
            return (int) ((f / getDisplayMetrics().density) + 0.5f);
        }
        return 0;
    }

    public static int getDimensionPixelSize(int i) {
        return getResources().getDimensionPixelSize(i);
    }

    public static int spToPx(float f) {
        return Math.round(TypedValue.applyDimension(2, f, getDisplayMetrics()));
    }

    /**
     * i is the resource id whose density drives scaling in decodeStreamScaled; the result is null
     * when the file is missing or cannot be opened.
     */
    public static Bitmap decodeFile(File file, int i) {
        if (!file.exists()) {
            return null;
        }
        try {
            return decodeStreamScaled(new FileInputStream(file), i);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Decodes the stream scaled from the density of resource i to the screen density. A resource
     * density of 0 is treated as the default density, and 65535 leaves inDensity unset. Any
     * Throwable, including an unknown resource id, yields null.
     */
    public static Bitmap decodeStreamScaled(InputStream inputStream, int i) {
        try {
            Rect rect = new Rect();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScreenDensity = getDisplayMetrics().densityDpi;
            TypedValue typedValue = new TypedValue();
            Resources resources = getResources();
            resources.getValue(i, typedValue, false);
            if (typedValue.density == 0) {
                options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            } else if (typedValue.density != 65535) {
                options.inDensity = typedValue.density;
            }
            options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
            Bitmap decodeStream = BitmapFactory.decodeStream(inputStream, rect, options);
            // The stream is closed here on success and in the catch block on failure, so callers
            // must not reuse it.
            inputStream.close();
            return decodeStream;
        } catch (Throwable th) {
            try {
                inputStream.close();
            } catch (Throwable e) {
            }
            return null;
        }
    }

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) SystemUtils.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Does nothing when no view in the activity has focus, since there is then no window token to
     * pass.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) SystemUtils.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }

    /**
     * Screen coordinates of the view's top-left corner plus its measured size; before measurement
     * the rect has zero width and height.
     */
    public static RectF getLocationRect(View view) {
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        return new RectF((float) iArr[0], (float) iArr[1], (float) (iArr[0] + view.getMeasuredWidth()), (float) (iArr[1] + view.getMeasuredHeight()));
    }

    public static void setFullscreen(Activity activity, boolean z) {
        WindowManager.LayoutParams attributes;
        if (z) {
            attributes = activity.getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attributes);
            return;
        }
        attributes = activity.getWindow().getAttributes();
        // -1025 is ~1024, so this clears only the bit the true branch sets and keeps every other
        // window flag.
        attributes.flags &= -1025;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Difference between the real and the reported height, for example 2340 - 2208 = 132. It is 0
     * when reflection fails, because the fallback height equals the reported one.
     */
    public static int getNavigationBarHeight() {
        return getRealScreenHeight() - getScreenHeight();
    }

    // Reads Display.getRealMetrics through reflection; falls back to the reported screen height.
    public static int getRealScreenHeight() {
        int i = 0;
        Display defaultDisplay = ((WindowManager) SystemUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // Any exception here is printed and leaves i at 0, which selects the fallback below.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(defaultDisplay, new Object[]{displayMetrics});
            i = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i <= 0 ? getScreenHeight() : i;
    }

    // Adds the offset to the top byte when that byte is 127 or 1; offsets of 126 and up are raised by one.
    public static long withTopByte(long j, long j2) {
        // Offsets outside 1..252 and values whose bits from 24 upward are neither 127 nor 1 come
        // back unchanged. Example: j = 127 << 24 with offset 5 returns (5 << 24) + j, so the top
        // byte becomes 132; an offset of 126 is added as 127.
        if (j2 > 0 && j2 < 253) {
            long j3 = j >> 24;
            if (j3 == 127 || j3 == 1) {
                return ((j2 >= 126 ? j2 + 1 : j2) << 24) + j;
            }
        }
        return j;
    }
}
