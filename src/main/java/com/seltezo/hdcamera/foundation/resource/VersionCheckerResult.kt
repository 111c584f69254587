package com.seltezo.hdcamera.foundation.resource

import com.seltezo.hdcamera.foundation.state.TaskObserver

/**
 * Outcome of a VersionCheckerTask: checked once the stored version was compared, copied once a
 * newer version replaced the old files; only both together count as success.
 */
class VersionCheckerResult : TaskObserver {
    @Volatile
    private var checked = false
    @Volatile
    private var copied = false

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun setCopied(copied: Boolean) {
        this.copied = copied
    }

    fun isSuccess() = checked && copied
}
