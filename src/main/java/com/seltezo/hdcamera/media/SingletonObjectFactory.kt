/*
 * SINGLETON is a function, and each call returns a new, distinct Any.
 */
package com.seltezo.hdcamera.media

val SINGLETON: () -> Any = {
    Any()
}
