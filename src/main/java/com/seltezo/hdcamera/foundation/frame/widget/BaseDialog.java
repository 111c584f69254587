/*
 * A dialog that registers with a lifecycle manager when shown and removes itself when dismissed.
 * The manager comes from an explicit host if one is set, otherwise from the context when it
 * implements LifecycleHolder. With neither, nothing is tracked. Dismiss skips the window call when
 * the dialog is not showing or its activity is finishing, but it still unregisters.
 */
package com.seltezo.hdcamera.foundation.frame.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder;

public abstract class BaseDialog extends Dialog {

    /**
     * The host takes precedence over the context. Changing it between show and dismiss sends the
     * removal to a different manager than the one registered with.
     */
    LifecycleHolder host;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        register();
    }

    @Override
    public void dismiss() {
        if (isWindowAlive()) super.dismiss();
        unregister();
    }

    public void setHost(LifecycleHolder host) {
        this.host = host;
    }

    protected void register() {

        if (host != null) host.getManager().addDialog(this);
        else if (getContext() != null && getContext() instanceof LifecycleHolder)
            ((LifecycleHolder)getContext()).getManager().addDialog(this);
    }

    protected void unregister() {

        if (host != null) host.getManager().removeDialog(this);
        else if (getContext() != null && getContext() instanceof LifecycleHolder)
            ((LifecycleHolder)getContext()).getManager().removeDialog(this);
    }

    protected boolean isWindowAlive() {

        if (!isShowing())
            return false;

        if (getContext() instanceof Activity)
            if (((Activity) getContext()).isFinishing())
                return false;

        return true;
    }
}
