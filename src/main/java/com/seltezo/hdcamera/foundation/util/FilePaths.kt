package com.seltezo.hdcamera.foundation.util

import com.seltezo.hdcamera.media.MediaConstants
import java.io.File

fun getLocalUiPath(): String {
    return localUiPath
}

/**
 * Rebuilt on every access from the app files directory.
 */
@get:JvmName("localUiPathValue")
private val localUiPath: String
    get() {
        val filesDir = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
        // Ends with a separator, so file names can be appended directly.
        return filesDir.absolutePath + File.separator + MediaConstants.LOCAL_UI_NAME + File.separator
    }


fun getStylePath(id: String, version: Int): String {
    return stylePath(id, version)
}

private fun stylePath(id: String, version: Int): String {
    val filesDir = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
    // Layout is filesDir/style folder/id/version/, with a trailing separator. Each version gets
    // its own folder.
    return filesDir.absolutePath + File.separator + MediaConstants.RESOURCE_TYPE_STYLE + File.separator + id + File.separator + version + File.separator
}
