package com.seltezo.hdcamera.media.filter.basic

// A filter whose processing can be locked, passing the lock on to the filter it currently runs.
interface FilterProcessLock {
    var lock: Boolean
}
