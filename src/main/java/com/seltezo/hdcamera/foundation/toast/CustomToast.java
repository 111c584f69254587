/*
 * Shows toasts through an inflated layout whose textview carries the text, centred and placed 200
 * pixels down, and a tap on the text dismisses the toast. Each createToast builds a new platform
 * Toast and view, then uses reflection to OR FLAG_LAYOUT_IN_SCREEN into the window params the
 * toast returns. The static factories build a toast and can swap its layout, background and
 * gravity. showText replaces the base version so that long short texts are stretched and short
 * ones get an early cancel.
 */
package com.seltezo.hdcamera.foundation.toast;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.seltezo.hdcamera.AppManager;
import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

import java.lang.reflect.Method;

public class CustomToast extends  Toaster implements View.OnClickListener{

    private static LayoutInflater inflater = null;

    /**
     * These initializers run after the Toaster constructor, which has already called createToast,
     * so they reset view and textView to null. That is why createDefault calls createToast a
     * second time.
     */
    private TextView textView = null;

    private View view = null;

    private Runnable pendingCancel = null;

    @Override
    protected void createToast() {
        createToast(R.layout.hani_view_common_toast);
    }


    protected  void createToast(int layoutId){
        super.createToast();
        view = getInflater().inflate(layoutId, null);
        textView = (TextView) view.findViewById(R.id.textview);
        toast.setView(view);
        // Gravity 17 is Gravity.CENTER.
        toast.setGravity(17, -1, 200);
        textView.setOnClickListener(this);

        String className = toast.getClass().getName();

        try {
            // If the toast class has no getWindowParams method, the exception is printed and the
            // toast stays usable without the flag.
            Class mclass = Class.forName(className);
            Method method = mclass.getDeclaredMethod("getWindowParams");
            method.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams)method.invoke(toast);
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static CustomToast createWithIcon(int resId, Drawable background) {
        CustomToast toaster = CustomToast.createDefault();
        // A positive resId swaps in that layout, which creates another platform toast and view.
        // Zero or a negative value keeps the default layout.
        if(resId > 0)
            toaster.createToast(resId);
        toaster.setBackground(background);
        return toaster;
    }

    public static CustomToast createDefault() {
        CustomToast toaster = new CustomToast();
        toaster.createToast();
        return toaster;
    }

    public static CustomToast createWithIconAndGravity(int resId, Drawable background, int gravity, int xOffset, int yOffset) {
        CustomToast toaster = createWithIcon(resId, background);
        toaster.setGravity(gravity, xOffset, yOffset);
        return toaster;
    }

    public void setBackground(Drawable background) {
        // A null background keeps the layout's own background.
        if(background != null)
            view.setBackgroundDrawable(background);
    }

    public void cancel() {
        if(toast != null) {
            toast.cancel();
        }
    }

    /**
     * A show that stays short also posts a cancel of that toast 3 seconds later on the app handler. Text longer than 9
     * characters turns a short duration into long, e.g. 10 characters with LENGTH_SHORT shows as
     * LENGTH_LONG.
     */
    public void showText(String text, boolean renew, int duration) {
        if(renew) createToast();
        textView.setText(text);
        // Dropping the earlier timer first keeps at most one cancel pending, so a previous short
        // show cannot cut this one off.
        if(pendingCancel != null) {
            AppManager.Companion.getMHandler().removeCallbacks(pendingCancel);
            pendingCancel = null;
        }
        if(text != null && text.length() > 9 && duration == Toast.LENGTH_SHORT)
            toast.setDuration(Toast.LENGTH_LONG);
        else
            toast.setDuration(duration);
        if(duration == Toast.LENGTH_SHORT && (text == null || text.length() <= 9)) {
            final Toast shown = toast;
            // Captures the toast being shown now, so the timer cancels that instance even if a
            // renew later replaces the field.
            pendingCancel = () -> shown.cancel();
            AppManager.Companion.getMHandler().postDelayed(pendingCancel, 3000L);
        }

        // toast is declared as Toast, so this check is true whenever toast is non-null, and the
        // show then goes through VdsAgent.
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        toast.cancel();
    }

    private LayoutInflater getInflater() {
        // The inflater is static and is built lazily from the application context, so every
        // instance shares it.
        if(inflater == null)
            inflater = LayoutInflater.from(SystemUtils.getAppContext());
        return inflater;
    }


}
