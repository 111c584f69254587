/*
 * Gives access to the LifecycleManager that tracks an object's resources.
 */
package com.seltezo.hdcamera.foundation.frame.lifecycle;

public interface LifecycleHolder {
    LifecycleManager getManager();
}
