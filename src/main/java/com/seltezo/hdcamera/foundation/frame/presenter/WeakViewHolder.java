/*
 * Holds a view through a weak reference so the holder does not keep it alive. getView returns null
 * after clear, or once the view has been collected, so callers check hasView or handle null.
 */
package com.seltezo.hdcamera.foundation.frame.presenter;

import java.lang.ref.WeakReference;

public class WeakViewHolder<V extends PresentableView> {

    WeakReference<V> viewRef;

    protected void setView(V view) {
        viewRef = new WeakReference<>(view);
    }

    protected void clear() {

        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    protected boolean hasView() {
        return viewRef != null && viewRef.get() != null;
    }
}
