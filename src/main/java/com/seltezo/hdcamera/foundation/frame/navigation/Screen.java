/*
 * Marker interface for the screen types that a NavigationStack holds.
 */
package com.seltezo.hdcamera.foundation.frame.navigation;

public interface Screen {
}
