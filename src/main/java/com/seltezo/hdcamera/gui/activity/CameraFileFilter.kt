/*
 * Accepts directory entries whose names start with CameraX_, ignoring case, and as a side effect
 * adds the path of each non-empty match to the activity's photoList.
 */
package com.seltezo.hdcamera.gui.activity

import android.text.TextUtils
import java.io.File
import java.io.FilenameFilter

internal class CameraFileFilter(private val scanTask: AlbumScanTask) : FilenameFilter {

    override fun accept(dir: File, name: String?): Boolean {
        if (!TextUtils.isEmpty(name)) {
            if (name!!.startsWith("CameraX_", ignoreCase = true)) {
                if (File(dir, name).length() > 0) {
                    scanTask.activity.photoList.add(dir.absolutePath + File.separator + File.separator + name)
                }
                // Zero-length matches are still accepted but are not added.
                return true
            }
        }
        return false
    }
}
