/*
 * Popup window that can set a window layout type through reflection on PopupWindow's
 * setWindowLayoutType, either on itself or on any PopupWindow passed in. Both paths share one
 * static Method that is looked up on first use and reused afterwards.
 */
package com.seltezo.hdcamera.foundation.gui.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.seltezo.hdcamera.foundation.frame.widget.BasePopupWindow;

import java.lang.reflect.Method;

public class LayoutTypePopupWindow extends BasePopupWindow {
    /**
     * This cached lookup stays null until a lookup succeeds, so a failed lookup is retried on the
     * next call.
     */
    static Method setWindowLayoutTypeMethod;

    public LayoutTypePopupWindow(Context context) {
        super(context);
    }

    public LayoutTypePopupWindow(View contentView) {
        super(contentView);
    }

    public LayoutTypePopupWindow(int width, int height) {
        super(width, height);
    }

    public LayoutTypePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public LayoutTypePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }


    // Calls PopupWindow#setWindowLayoutType through reflection.
    public void applyLayoutType(int layoutType) {
        try {
            if (setWindowLayoutTypeMethod == null) {
                setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType",
                        int.class);
            }
            // Accessibility is set before each invoke, so the call works even though the method is
            // looked up as a declared, possibly non-public member.
            setWindowLayoutTypeMethod.setAccessible(true);
            setWindowLayoutTypeMethod.invoke(this, layoutType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyLayoutType(PopupWindow popupWindow, int layoutType) {
        try {
            if (setWindowLayoutTypeMethod == null) {
                setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType",
                        int.class);
            }
            setWindowLayoutTypeMethod.setAccessible(true);
            setWindowLayoutTypeMethod.invoke(popupWindow, layoutType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
