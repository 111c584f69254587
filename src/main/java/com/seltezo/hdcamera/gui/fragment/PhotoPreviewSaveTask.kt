/*
 * Writes the fragment's output bitmaps as JPEG files in the temp video directory and then calls
 * sharePhoto. Normally the single bitmap comes from the filter chooser's output of the pipeline's
 * photo process filter; in special-photo mode each bitmap in resultBitmapList gets an indexed file
 * name. Every write goes through bitmapPathMap, which is not cleared here, so entries already in
 * it are written too. Exceptions send SHOW_PICTURE_FAIL through the fragment's handler.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.Bitmap
import com.seltezo.hdcamera.foundation.util.CameraDirs
import com.seltezo.hdcamera.foundation.util.FabricHelper
import java.io.File
import java.io.FileOutputStream

internal class PhotoPreviewSaveTask(private val fragment: PhotoPreviewFragment) : Runnable {

    override fun run() {
        try {
            if (!fragment.isSpecialPhoto) {
                // With a null filterChooser the call is skipped, imagePipeline!! is never
                // evaluated, and no entry is added.
                val bmp = fragment.filterChooser?.switchOutputToBitmap(fragment.imagePipeline!!.getPhotoProcessFilter(), false)
                if (bmp != null && !bmp.isRecycled) {
                    fragment.bitmapPathMap.put(bmp, CameraDirs.getTempVideoPath() + File.separator + "temp_CameraX.jpg")
                }
            } else {
                    var i = 0
                    for (bmp in fragment.resultBitmapList) {
                        // Names run temp_CameraX_0.jpg, temp_CameraX_1.jpg and so on; a bitmap
                        // listed twice keeps only its later path, as bitmaps are the keys.
                        fragment.bitmapPathMap.put(bmp, CameraDirs.getTempVideoPath() + File.separator + "temp_CameraX_" + i + ".jpg")
                        i++
                    }
            }

            fragment.bitmapPathMap.forEach { (k, v) ->
                val filePath = File(v)
                // Parent directories must exist before FileOutputStream can open the file.
                if (!filePath.parentFile.exists()) {
                    filePath.parentFile.mkdirs()
                }
                if (!filePath.exists()) {
                    filePath.createNewFile()
                }
                if (!k.isRecycled) {
                    val fileOutputStream = FileOutputStream(filePath)
                    try {
                        // Quality 100 is the highest JPEG quality, and the stream is closed in
                        // finally even if compress throws.
                        k.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        fileOutputStream.flush()
                    } finally {
                        fileOutputStream.close()
                    }
                } else {
                    filePath.delete()
                    fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.SHOW_PICTURE_FAIL))
                }
            }

            fragment.sharePhoto()

        } catch (e: Exception) {
            fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.SHOW_PICTURE_FAIL))
            FabricHelper.getInstance().reportHandledException(e)
        }
    }
}
