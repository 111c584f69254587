package com.seltezo.hdcamera.foundation.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** Uris for the app's saved photos and videos: MediaStore entries to share them, and a FileProvider uri. */
object MediaUriUtils {

    @JvmStatic
    fun getImageUri(context: Context?, file: File): Uri? =
        mediaUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file)

    @JvmStatic
    fun getVideoUri(context: Context?, file: File): Uri? =
        mediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file)

    /** The MediaStore entry of any file: a video's for .mp4 files, an image's otherwise. */
    @JvmStatic
    fun getContentUri(context: Context?, file: File): Uri? =
        if (file.name.endsWith(".mp4")) getVideoUri(context, file) else getImageUri(context, file)

    /** A uri other apps may read, through the app's FileProvider (authority: package + ".fileprovider"). */
    @JvmStatic
    fun getUriForFile(context: Context?, file: File): Uri =
        SystemUtils.getFileUri(file, (context ?: SystemUtils.getAppContext()).packageName + ".fileprovider")

    /** Whether the media entry still exists. */
    @JvmStatic
    fun queryMedia(context: Context?, uri: Uri?): Boolean {
        if (context == null || uri == null) return false
        context.contentResolver.query(uri, null, null, null, null)?.use { return it.moveToFirst() }
        return false
    }

    /** Asks the media scanner to read the file behind uri again. */
    @JvmStatic
    fun scanMedia(context: Context?, uri: Uri?) {
        if (context == null || uri == null) return
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }

    /** The entry whose DATA is the file's path, added to the MediaStore when there is none yet. */
    private fun mediaUri(context: Context?, table: Uri, file: File): Uri? {
        if (context == null) return null
        val resolver = context.contentResolver
        val path = file.absolutePath
        resolver.query(table, arrayOf(MediaStore.MediaColumns._ID), MediaStore.MediaColumns.DATA + "=?",
            arrayOf(path), null)?.use {
            if (it.moveToFirst()) return Uri.withAppendedPath(table, it.getLong(0).toString())
        }
        if (!file.exists()) return null
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DATA, path)
        // a media store that lets no app name a path (scoped storage) gets the file through the FileProvider
        return try { resolver.insert(table, values) } catch (e: IllegalArgumentException) { getUriForFile(context, file) }
    }
}
