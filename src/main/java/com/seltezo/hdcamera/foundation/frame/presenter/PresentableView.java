/*
 * Marker interface for views that WeakViewHolder can reference weakly.
 */
package com.seltezo.hdcamera.foundation.frame.presenter;

public interface PresentableView {
}
