package com.seltezo.hdcamera.gui.activity

import android.os.Environment
import com.seltezo.hdcamera.foundation.api.beans.UserViewInfo
import java.io.File

internal class AlbumScanTask(val activity: AlbumActivity) : Runnable {
    override fun run() {

        //获取sdcard扫描的目录
        //Get the directory where the sdcard scanned
        val sdDirStr = Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DCIM
        // A missing DCIM path, or one that is not a directory, ends the scan with no sorting and
        // no message sent.
        val sdDir = File(sdDirStr)
        //判断目录是否存在
        // Determine whether the directory exists
        if (!sdDir.exists()) {
            return
        }
        //判断是否是目录
        // Determine if it is a directory
        if (!sdDir.isDirectory) {
            return
        }

        //开始计时
        //Start the timer
        val startTime = System.currentTimeMillis()
        // The returned names are ignored; matching files reach photoList only through the filter's
        // side effect.
        sdDir.list(CameraFileFilter(this))
        //结束计时
        // End of timing
        val endTime = System.currentTimeMillis()
        //排序
        activity.photoList.sortWith(FileNameTimeComparator)
        activity.handle.sendEmptyMessage(activity.loadVideoTimeComplete)
        activity.photoList.mapTo(activity.thumbViewInfoList) { UserViewInfo(it) }
    }

}
