/*
 * Holds the single event key that DebugPresenter matches to wipe app files.
 */
package com.seltezo.hdcamera.presenter

object DebugEventConstants {
    val KEY_DELETE_CACHE_FILE: String = "key_delete_cache_file"
}
