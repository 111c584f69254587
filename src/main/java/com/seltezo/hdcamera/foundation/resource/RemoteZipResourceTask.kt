/*
 * Installs a zip resource into the versioned directory given by
 * ResourceFetchTaskFactory.getFinalDir and reports the outcome to the listener. A directory that
 * fails the size check counts as missing, and after commit the version is recorded in
 * AppPreferences under the resource id.
 */
package com.seltezo.hdcamera.foundation.resource

import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.FileUtils
import java.io.File

/**
 * 远程资源ZipResource文件下载类
 * 用户设置远程的ZipResource名字，下载Resource，文件放置路径
 */

internal class RemoteZipResourceTask(type: Int,
                                     name: String, url: String,
                                     remote:Boolean,
                                     version: Int, id: String) :
        ResourceTask(url,remote) {
    private var resourceType : Int

    private var resourceName2 = name
    private var resourceId = id
    private var version = version

    init {
        resourceType = type
    }

    /**
     * Status 1 calls onComplete and any other value calls onFail, each with resourceName when
     * fromRemote is true and assetName otherwise, plus the resolved directory.
     */
    override fun notifyStatus(status: Int) {
        if (listener!=null){
            if (status == 1){
                listener?.onComplete(
                        if (fromRemote)resourceName else assetName, File(resolvePath(fromRemote))
                )
            }else{
                listener?.onFail(
                        if (fromRemote)resourceName else assetName, File(resolvePath(fromRemote))
                )
            }
        }
    }
    /**
     * The remote flag is ignored, so remote and asset copies resolve to the same id/version
     * directory.
     */
    override fun resolvePath(remote: Boolean): String {
          return ResourceFetchTaskFactory.getFinalDir(resourceType,resourceName2,version,resourceId)
    }


    override fun isOnlineMissing():Boolean{
        val cacheValid = File(resolvePath(true)).let {
            val valid = FileUtils.isSizeCacheValid(it)
            // Deleting an invalid directory here lets the next download start from an empty path.
            if (!valid) FileUtils.deleteRecursively(it)
            valid
        }
        return !cacheValid
    }

    /**
     * Runs the parent commit first; the version is then saved as a string under resourceId, so
     * version 3 is stored as "3".
     */
    override fun commitResource() {
        super.commitResource()
        //删除已有的路径
        FileUtils.deleteRecursively(dirFile(fromRemote))
        //删除已经解压的zip文件
        FileUtils.deleteRecursively(zipFile(fromRemote))
        //存储版本号
        AppPreferences.putString(resourceId,"$version")
    }



}
