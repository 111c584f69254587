/*
 * A popup window that registers with a lifecycle manager after each successful show and
 * unregisters on dismiss. It uses the host if one is set, otherwise a context that implements
 * LifecycleHolder. Every show overload first checks isWindowAlive. A show while the popup is
 * already visible, or on a finishing activity, is ignored and does not register twice. Dismiss
 * unregisters even if the popup was never shown.
 */
package com.seltezo.hdcamera.foundation.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder;

public class BasePopupWindow extends PopupWindow {

    private LifecycleHolder host;

    /**
     * Only the Context constructor sets this field. With the other constructors it stays null, so
     * registration relies on setHost and the finishing-activity check never applies.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setHost(LifecycleHolder host) {
        this.host = host;
    }


    protected void register() {

        if (host != null) host.getManager().addPopupWindow(this);
        else if (context != null && context instanceof LifecycleHolder)
            ((LifecycleHolder)context).getManager().addPopupWindow(this);
    }

    protected void unregister() {

        if (host != null) host.getManager().removePopupWindow(this);
        else if (context != null && context instanceof LifecycleHolder)
            ((LifecycleHolder)context).getManager().removePopupWindow(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // Registering after the super call means a show that throws leaves nothing registered.
        if (!isWindowAlive()) return;
        super.showAtLocation(parent, gravity, x, y);
        register();
    }

    @Override
    public void showAsDropDown(View anchor) {

        if (!isWindowAlive()) return;
        super.showAsDropDown(anchor);
        register();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        if (!isWindowAlive()) return;
        super.showAsDropDown(anchor, xoff, yoff);
        register();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        if (!isWindowAlive()) return;
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        register();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        unregister();
    }

    // True only when the popup is not yet showing and its activity is not finishing
    protected boolean isWindowAlive() {

        if (isShowing())
            return false;

        // This reads the stored field, not the content view's context.
        if (getContext() instanceof Activity)
            if (((Activity) getContext()).isFinishing())
                return false;

        return true;
    }
}
