/*
 * Turns a TaskInfo into a VersionedZipTask or a RemoteZipResourceTask, and builds the directories
 * that resources unpack into. getResourceTask switches on info.retryCount, passes that same value
 * on as the task type and picks a MediaConstants name for it. The tasks later call getFinalDir
 * with that type, and getFinalDir calls getDir. Every supported type yields the same layout, files
 * directory/name/id/version, and any unsupported type throws.
 */
package com.seltezo.hdcamera.foundation.resource

import com.seltezo.hdcamera.foundation.state.TaskInfo
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MediaConstants
import java.io.File

/**
 *远程资源按照Resource获取不同地址路径管理类
 */

object ResourceFetchTaskFactory {

    /**
     * @param info 资源信息，包含资源类型、资源Url、资源版本号、文件是否远程、资源Id
     */

    fun getResourceTask(info: TaskInfo): ResourceTask {
        // retryCount is passed on unchanged as the type argument, so it must also be a type that
        // getFinalDir and getDir accept; 0, 9 and any value above 12 throw here.
        return when (info.retryCount) {
            1 -> {
                // Only type 1 builds a VersionedZipTask, and that call passes no name.
                VersionedZipTask(info.retryCount, info.url,
                        info.isEnabled, info.priority,info.id )
            }
            2 -> {
                RemoteZipResourceTask(info.retryCount, MediaConstants.MODEL_NAME,info.url,
                        info.isEnabled, info.priority,info.id )

            }
            3->{
                RemoteZipResourceTask(info.retryCount,MediaConstants.RESOURCE_TYPE_MAKEUP,info.url,
                      info.isEnabled, info.priority,info.id)
            }
            4->{
                RemoteZipResourceTask(info.retryCount,MediaConstants.FACE_FINDER_NAME,info.url,
                        info.isEnabled, info.priority,info.id)
            }
            5->{
                RemoteZipResourceTask(info.retryCount,MediaConstants.RESOURCE_TYPE_STYLE,info.url,
                        info.isEnabled, info.priority,info.id)
            }
            // Types 6 and 7 get the same name, so their files land under the same name directory;
            // only id and version separate them.
            6,7->{
                RemoteZipResourceTask(info.retryCount,MediaConstants.BEAUTIFUL_NAME,info.url,
                        info.isEnabled, info.priority,info.id)
            }
            8->{
                RemoteZipResourceTask(info.retryCount,MediaConstants.EFFECT_NAME,info.url,
                        info.isEnabled, info.priority,info.id)

            }

            10->{
                RemoteZipResourceTask(info.retryCount,MediaConstants.LOCAL_MAKEUP,info.url,
                        info.isEnabled, info.priority,info.id)
            }
            11->{
                RemoteZipResourceTask(info.retryCount,MediaConstants.LOCAL_UI_NAME,info.url,
                        info.isEnabled, info.priority,info.id)
            }
            12->{
                RemoteZipResourceTask(info.retryCount,MediaConstants.MODEL_NAME,info.url,
                        info.isEnabled, info.priority,info.id)
            }
            else ->
                throw Exception("还不支持改类型")
        }
    }

    /*
     *文件解压后保存路径
    */
     fun getFinalDir(type:Int,
                     name:String,
                     version:Int,
                     id:String):String{
        // Every branch builds the same string. For example, type 2, name "m", id "a1" and version
        // 3 give files directory/m/a1/3. Types outside 1 to 12 throw.
        return when(type){
            1 ->{
                getDir(type,name)+File.separator+id+File.separator+version
            }
            2,3,4,
            5,6,7,
            8,9,12->{
                getDir(type,name)+File.separator+id+File.separator+version
            }
            10->{
                getDir(type,name)+File.separator+id+File.separator+version
            }
            11->{
                getDir(type,name)+File.separator+id+File.separator+version
            }
            else ->
                throw Exception("还不支持改类型")
        }
    }

    fun getDir(type:Int,
               name:String):String{
        // Every listed type resolves to the app files directory's absolute path plus a separator
        // and the name.
        return when (type) {
            1 ->
                FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath + File.separator + name
            2,
            3,
            4,
            5,
            6,
            7,
            8, 9, 12-> {
                FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath + File.separator + name
            } 10, 11 -> {
                FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath + File.separator + name
            }
            else ->
                throw Exception("还不支持改类型")
        }
    }



}
