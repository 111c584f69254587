/*
 * Empty interface: it declares no methods, so implementing it adds no behavior.
 */
package com.seltezo.hdcamera.foundation.state;

public interface TaskObserver {
}
