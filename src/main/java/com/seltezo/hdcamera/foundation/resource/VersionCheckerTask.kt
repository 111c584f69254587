/*
 * Compares the version stored in AppPreferences under the resource name with the version given.
 * When the given version is newer, a background job deletes that resource's directory and stores
 * the new version. execute fills in a shared VersionCheckerResult, which the background job
 * updates later.
 */
package com.seltezo.hdcamera.foundation.resource

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.state.Task
import com.seltezo.hdcamera.foundation.util.FileUtils

/**
 * 保存版本号
 */
internal class VersionCheckerTask(type: Int, name: String, version: Int) :
   Task() {

   var name = name
   var version = version
   var type = type
   var checkerResult = VersionCheckerResult()

   override fun getProgress() = 0f

   override fun getResult(): VersionCheckerResult? {
      return checkerResult
   }

   fun destroy() {

   }
   override fun tryCancel()=false




   override fun execute(): VersionCheckerResult {
      super.execute()
      // If the read fails, -1 is kept, so any version of 0 or more counts as newer and the
      // directory gets cleared.
      var storeVersion = -1
      try {
         storeVersion = AppPreferences.getInt(name, -1)
      } catch (e: Exception) {
         AppPreferences.remove(name)
         MDLog.printErrStackTrace(AppLog.LogTags.tag.value(), e)
      }
      checkerResult.setCopied(false)
      if (version > storeVersion) {
         MDLog.i("copyassetToapp_dev", "name = $name" + "  version = $storeVersion" + " this.version = $version")
         // This block runs on another thread, so execute can return with copied still false; a
         // caller that reads checkerResult later may see it turn true.
         ThreadPools.rightNowExecutor.execute{
            FileUtils.deleteRecursively(ResourceFetchTaskFactory.getDir(type, name))
            AppPreferences.putInt(name, version)
            checkerResult.setCopied(true)
            status.setState(Task.TaskStatus.SUCCEED)
         }
         // Only writes a log line, and it runs before the background deletion has necessarily
         // finished.
         finishCheck()
      }
      checkerResult.setChecked(true)
      return checkerResult
   }

   private fun finishCheck() {
      MDLog.i("copyassetToapp_dev", "name = $name checked, copying version $version")
   }
}
