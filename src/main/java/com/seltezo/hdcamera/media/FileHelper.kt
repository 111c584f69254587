/*
 * Serializes an MMFrame with Java object serialization into a timestamp-named text file under the
 * external storage root. The root path is read once, when the object is first initialised. I/O
 * errors are printed, not thrown.
 */
package com.seltezo.hdcamera.media

import android.os.Environment

import com.welnotec.MMFrame
import com.welnotec.videoprocessor.VideoInfo

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

object FileHelper {

    val path: String

    init {
        path = Environment.getExternalStorageDirectory().absolutePath
    }

    /**
     * 存储当前输入图片的 MMCV 内容
     */
    fun saveMMCV(mmcvFrame: MMFrame, mmcvInfo: VideoInfo) {
        val time = System.currentTimeMillis()

        // The millisecond timestamp keeps repeated saves from overwriting each other unless two
        // land in the same millisecond.
        var file = File(path + File.separator + "mmcv" + "mmcvFrame$time.txt")
        var fos: FileOutputStream? = null
        var oos: ObjectOutputStream? = null

        try {
            fos = FileOutputStream(file)
            try {
                oos = ObjectOutputStream(fos)
                oos.writeObject(mmcvFrame)
                oos.flush()

            } catch (e: IOException) {
                e.printStackTrace()

            } finally {

                // Closing the ObjectOutputStream also closes fos, so the outer finally's close of
                // fos repeats it.
                try {
                    oos?.close()
                } catch (e: IOException) {
                    println("oos关闭失败：" + e.message)
                }

            }
        } catch (e: FileNotFoundException) {
            println("找不到文件：" + e.message)


        } finally {

            try {
                fos?.close()
            } catch (e: IOException) {
                println("fos关闭失败：" + e.message)
            }

        }
    }
}
