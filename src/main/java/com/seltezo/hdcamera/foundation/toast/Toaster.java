/*
 * Wraps one platform Toast per instance, plus static state that the global helpers share: the
 * application context, a shared CustomToast and a main-looper handler for shows posted from other
 * threads. initialize must run first, because the constructor throws without a context and the
 * static helpers rely on currentToast. Instance shows end in showText, and static shows end in
 * showGlobal, which saves the shared toast's duration before each call and restores it afterwards.
 */
package com.seltezo.hdcamera.foundation.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

//Toast manager
public class Toaster {

    /**
     * These are the same values as Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
     */
    public final static int LENGTH_SHORT = 0;
    public final static int LENGTH_LONG = 1;

    /**
     * ToastMessageHandler matches these what codes, and any other code falls through to a short
     * show.
     */
    static final int MSG_SHOW_TEXT = 1366;
    static final int MSG_SHOW_TEXT_DURATION = 1367;

    private static final boolean DEBUG = false;

    private static Context appContext = null;

    static CustomToast currentToast = null;

    protected Toast toast = null;

    public static void reset() { currentToast = null; }

    protected Toaster() {
        if (appContext == null)
            throw new RuntimeException("Showner not been activated. You must call 'doEnable(Context c)' method before");
        // createToast is virtual, so a subclass override runs here, before that subclass's field
        // initializers.
        createToast();
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }
    /**
    * Show a toast by text directly
    * @param text Text to show
    */
    public void show(String text) {
        show(text, false);
    }

    public void show(Object text) {
        // text must be non-null, since toString is called on it.
        show(text.toString());
    }

    /**
    * Show a toast by string id
    * @param stringId
    */
    public void showResource(int stringId) {
        show(getResourceString(stringId));
    }

    /**
    * Show the text with the short duration on the existing toast; the create flag is ignored.
    */
    public void show(String text, boolean create) {
        showText(text, false, Toast.LENGTH_SHORT);
    }

    /**
    * Cancel the current showing Toast.
    */
    public void cancel() {
        if(toast != null) {
            toast.cancel();
        }
    }

    /**
    * Show a custom text within specified duration.
    * @param text
    * @param duration
    */
    public void showText(String text, boolean create, int duration) {
        // Any Throwable from these steps is swallowed, so a failed show simply displays nothing.
        // When create is set, a fresh platform toast is made, dropping any view that was set on
        // the old one.
        try {
            if (create) createToast();
            toast.setText(text);

            toast.setDuration(duration);

            if(toast instanceof Toast) {
                VdsAgent.showToast(toast);
            } else {
                toast.show();
            }
        } catch (Throwable e) {

        }
    }

    /**
    * Read toast's duration
    */
    public int getDuration() {
        return toast.getDuration();
    }

    /**
    * set toast's show time
    * @param duration toast's duration
    */
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    /**
    * set the toast's view
    */
    public void setView(View view) {
        toast.setView(view);
    }

    public static void show(Object text, int duration) {
        showGlobal(text.toString(), duration);
    }

    public static void showResource(int resStringResId, int duration) {
        showGlobal(getResourceString(resStringResId), duration);
    }

    public static void showShort(Object text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(String text) {
        showGlobal(text, Toast.LENGTH_SHORT);
    }

    public static void showGlobal(String text, int duration) {
        // The shared toast is created lazily, so this still works after reset has cleared it.
        // Errors are printed rather than thrown.
        try {
            if (currentToast == null) currentToast = CustomToast.createDefault();
            int save = currentToast.getDuration();
            currentToast.showText(text, false, duration);
            currentToast.setDuration(save); // restore to default
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void showShortResource(int resStringResId) {
        showShort(getResourceString(resStringResId));
    }

    private static String getResourceString(int resId) {
        // Falls back to empty text when initialize has not stored a context.
        return appContext != null ? appContext.getString(resId): "";
    }

    public static void setGlobalView(View view) {
        // Needs currentToast to be set by initialize or by an earlier global show; right after
        // reset it is null here.
        currentToast.setView(view);
    }

    protected void createToast() {
        toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
    }

    /**
     * You must call this method before any toast is created
     *
     * @param context
     */
    public static void initialize(Context context) {
        // The context is stored before the shared toast is built, because the Toaster constructor
        // checks for it. Calling initialize again replaces the shared toast.
        appContext = context;
        currentToast = CustomToast.createDefault();
    }

    /**
     * This handler is static and bound to the main looper when the class loads, so posted shows
     * run on the main thread whichever thread posts them.
     */
    private static Handler uiHandler = new ToastMessageHandler(Looper.getMainLooper());
    private Runnable cancelRunnable = new CancelRunnable(this);
    private Handler handler = new ToastHandler(this, Looper.getMainLooper());

    public static void postShow(CharSequence seq) {
        Message m = new Message();
        m.what = MSG_SHOW_TEXT;
        m.obj = seq;
        uiHandler.sendMessage(m);
    }

    public static void postShowWithDuration(CharSequence seq, int duration) {
        Message m = new Message();
        m.what = MSG_SHOW_TEXT_DURATION;
        m.obj = seq;
        // arg1 carries the duration that ToastMessageHandler passes on to showText.
        m.arg1 = duration;
        uiHandler.sendMessage(m);
    }

    public static void postShowResourceWithDuration(int resId, int duration) {
        postShowWithDuration(getResourceString(resId), duration);
    }

    public static void postShowResource(int resId) {
        // Resolves the string on the calling thread, then posts it the same way postShow does.
        String msg = getResourceString(resId);

        Message m = new Message();
        m.what = MSG_SHOW_TEXT;
        m.obj = msg;
        uiHandler.sendMessage(m);
    }

    public static void ignoreText(CharSequence text) {}
    public static void ignoreCancel(String id) {}
}
