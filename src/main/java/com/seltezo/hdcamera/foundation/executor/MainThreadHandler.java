/*
 * Singleton wrapping a Handler on the main Looper, used to run work on the Android main thread.
 * runOnMainThread runs inline when already on the main thread and posts otherwise; it ignores null
 * and swallows exceptions. The post variants always queue and reject bad arguments with
 * IllegalArgumentException. cancelAll clears what is queued, but not what already ran inline.
 */
package com.seltezo.hdcamera.foundation.executor;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static MainThreadHandler INSTANCE = new MainThreadHandler();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {}

    public static MainThreadHandler getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) return;

        try {
            // On the main thread the runnable finishes before this returns; from other threads it
            // runs later. An exception thrown on the inline path, or by post, is caught and
            // dropped.
            if(Looper.getMainLooper().equals(Looper.myLooper())) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        } catch (Exception e) {
        }
    }

    public void postToHandler(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        getHandler().post(runnable);
    }

    public void post(Runnable runnable) {
        postToHandler(runnable);
    }

    /**
     * The tag is only null-checked. It is not attached to the post, so it cannot be used to remove
     * this runnable.
     */
    public void postWithTag(Object tag, Runnable runnable) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        getHandler().post(runnable);
    }

    /**
     * A null token removes every pending callback and message on this handler, including ones
     * posted by other callers of the singleton.
     */
    public void cancelAll() {
        getHandler().removeCallbacksAndMessages(null);
    }

    public void postDelayedWithTag(Object tag, Runnable runnable, long delayMill) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        // Zero or negative delays are rejected; postToHandler covers immediate posting.
        if (delayMill <= 0) {
            throw new IllegalArgumentException("delayMill <= 0");
        }
        getHandler().postDelayed(runnable, delayMill);
    }

    /**
     * Recreates the handler lazily if the field is ever null; the field initializer normally sets
     * it already.
     */
    private Handler getHandler() {
        if (mainHandler == null) {
            synchronized (MainThreadHandler.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
