/*
 * Joins recorded video fragments into one output file through a process-wide singleton. Before
 * merging, it makes sure the resolution config in the temp video directory has a resolution level,
 * and detects one from the first fragment if not. A single fragment is copied rather than merged.
 * Progress, completion and errors reach the caller's IMultiMergeListener.
 */
package com.seltezo.hdcamera.media.multimerge

import android.text.TextUtils
import com.core.glcore.util.GpuBenmarkUtils
import com.talvetra.moment.mediautils.MediaMerger
import com.talvetra.moment.mediautils.ResolutionStrategy
import com.talvetra.moment.util.FileUtil
import com.seltezo.hdcamera.foundation.util.CameraDirs
import com.seltezo.hdcamera.foundation.util.SystemUtils
import java.io.File
import java.io.IOException

class MultiMergeManager private constructor() {

    fun startMerge(fragment: List<String>, mediaOutPath: String, listener: IMultiMergeListener) {
        processMerge(fragment, mediaOutPath, listener)
    }

    private fun processMerge(paths: List<String>, outPath: String, listener: IMultiMergeListener) {


        // With an empty output path or no fragments, this block is skipped. The same arguments
        // then go straight to MediaMerger, and its prepare result decides between starting the
        // merge and reporting an error.
        if (!TextUtils.isEmpty(outPath) && !paths.isEmpty()) {
            addSourceIfMissing(paths[0], getCfgPath())
            if (paths.size == 1) {
                // 如果只有一段视频则不需要合并
                try {
                    FileUtil.copyFile(File(paths[0]), File(outPath))
                    listener.onFinished()
                } catch (e: IOException) {
                    e.printStackTrace()
                    listener.onError("生成文件错误！")
                }

                return
            }
        }
        val merge = MediaMerger()
        if (merge.prepare(paths, outPath)) {
            merge.setOnProcessProgressListener(StartMergeListener(listener))
            merge.start()
        } else {
            listener.onError("Media Path Empty")
        }

    }

    private fun addSourceIfMissing(path: String, cfgPath: String) {
        // The GpuBenmarkUtils instance is created and not kept.
        GpuBenmarkUtils(SystemUtils.getAppContext())
        val conf = ResolutionStrategy(cfgPath, SystemUtils.getAppContext())
        // Detection runs only while the stored level is -1 and the path is non-empty.
        if (!TextUtils.isEmpty(path) && conf.getResolutionLevel() == -1) {
            conf.detectResolution(path)
        }
    }

    private fun getCfgPath(): String {
        val cfgDir = File(CameraDirs.getTempVideoPath())
        if (!cfgDir.exists()) {
            cfgDir.mkdirs()
        }
        if (cfgDir.exists() && !cfgDir.isDirectory) {
            cfgDir.mkdir()
        }
        return cfgDir.absolutePath + File.separator
    }

    companion object {

        private var instance: MultiMergeManager? = null

        /**
         * Creates the instance lazily and checks again inside the class lock, so two racing
         * callers build only one.
         */
        fun getInstance(): MultiMergeManager {
            if (instance == null) {
                synchronized(MultiMergeManager::class) {
                    if (instance == null)
                        instance = MultiMergeManager()
                }
            }
            return instance!!
        }
    }
}
