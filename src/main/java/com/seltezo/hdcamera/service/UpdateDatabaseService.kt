/*
 * Runs one cleanup pass over the local database when started. It first deletes rows whose key
 * columns hold the given argument in the user, face-config and face-info tables, collapses
 * duplicated user rows and wipes the temporary video folder. It then ages face-info rows against a
 * single timestamp. The table helpers are set in onCreate and later used through !!, so
 * onHandleIntent relies on onCreate having run first. User initialisation through UserManager runs
 * at the end of both exit paths.
 */
package com.seltezo.hdcamera.service

import android.app.IntentService
import android.content.Intent
import com.seltezo.hdcamera.a.DBHelperFactory
import com.seltezo.hdcamera.foundation.account.UserManager
import com.seltezo.hdcamera.foundation.api.beans.UserBean
import com.seltezo.hdcamera.foundation.api.beans.UserFaceInfoBean
import com.seltezo.hdcamera.foundation.util.CameraDirs
import com.seltezo.hdcamera.foundation.util.FileUtils

class UpdateDatabaseService : IntentService("UpdateDatabaseService") {

    private var mUserTable: DBHelperFactory.UserInfoHelper? = null
    private var mFaceConfigTable: DBHelperFactory.FaceConfigHelper? = null
    private var mUserFaceInfoTable: DBHelperFactory.UserFaceInfoHelper? = null

    /**
     * Captured once per pass, so every row is compared against the same instant.
     */
    private var mCurrentTime: Long = 0

    // 30 days in milliseconds
    private val CLEAR_TIME_INTERVAL = 30L * 24 * 3600 * 1000

    override fun onCreate() {
        super.onCreate()
        mUserTable = DBHelperFactory.getUserTable()
        mFaceConfigTable = DBHelperFactory.getFaceConfigTable()
        mUserFaceInfoTable = DBHelperFactory.getUserFaceInfoTable()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        // Cleanup runs before the face-info list is read, so the aging loop sees only the rows
        // that survived it.
        deleteColumnFromUserTable("user_id", "user_id=?", arrayOf(""))
        deleteColumnFromUserTable("user_index", "user_index=?", arrayOf(""))
        deleteColumnFromFaceConfigTable("userid", "userid=?", arrayOf(""))
        deleteColumnFromUserFaceInfoTable("user_id", "user_id=?", arrayOf(""))
        deleteColumnFromUserFaceInfoTable("data", "data=?", arrayOf(""))
        deleteDuplicateUser()
        deleteCacheVideo()

        mCurrentTime = System.currentTimeMillis()
        val userFaceInfoBeanList = mUserFaceInfoTable!!.getUserFaceInfoList()
        // With no face-info rows there is nothing to age, but users are still initialised.
        if (userFaceInfoBeanList.isEmpty()) {
            UserManager.orCreateInstance.initUser()
            return
        }
        val userFaceInfoSize = userFaceInfoBeanList.size
        var userId: String
        var updateTime: Long
        for (i in 0 until userFaceInfoSize) {
            val userFaceInfoBean = userFaceInfoBeanList[i]
            userId = userFaceInfoBean.user_id
            updateTime = userFaceInfoBean.update_time
            // Update old data's updateTime to the current time for the first time
            if (updateTime <= 0) {
                // Rows without a timestamp are stamped and saved rather than deleted, so they
                // start aging from this pass.
                userFaceInfoBean.update_time = mCurrentTime
                updateFaceInfoFromDb(userFaceInfoBean)
                continue
            }
            // For example, a row last updated 31 days ago differs by more than 30 days in
            // milliseconds and is stale; one updated exactly 30 days ago is kept.
            if (mCurrentTime - updateTime > CLEAR_TIME_INTERVAL) {
                // Re-queried per user because earlier iterations may already have deleted rows
                // that the outer snapshot still holds. An empty result means nothing is left for
                // this user.
                val userFaceInfoByUserIdLists = mUserFaceInfoTable!!.getUserFaceInfoList(userId)
                if (userFaceInfoByUserIdLists.isEmpty()) continue
                // With a single remaining row, the user's face info and face config are both
                // removed. Otherwise only this user's rows with this timestamp are removed.
                if (userFaceInfoByUserIdLists.size == 1) {
                    deleteColumnFromUserFaceInfoTable("user_id", "user_id=?", arrayOf(userId))
                    deleteColumnFromFaceConfigTable("userid", "userid=?", arrayOf(userId))
                } else {
                    // Removes only this user's rows carrying this exact timestamp, which is passed
                    // as a string argument.
                    deleteColumnFromUserFaceInfoTable("update_time", "user_id=? AND update_time=?", arrayOf(userId, updateTime.toString()))
                }
            }
        }
        UserManager.orCreateInstance.initUser()
    }

    /**
     * All three delete helpers skip the delete when the named column is missing, so a schema
     * without that column is left untouched.
     */
    private fun deleteColumnFromUserTable(column: String, where: String, whereArgs: Array<String>) {
        if (mUserTable!!.isColumnExist(column)) {
            mUserTable!!.deleteByFilter(where, whereArgs)
        }
    }

    private fun deleteColumnFromFaceConfigTable(column: String, where: String, whereArgs: Array<String>) {
        if (mFaceConfigTable!!.isColumnExist(column)) {
            mFaceConfigTable!!.deleteByFilter(where, whereArgs)
        }
    }

    private fun deleteColumnFromUserFaceInfoTable(column: String, where: String, whereArgs: Array<String>) {
        if (mUserFaceInfoTable!!.isColumnExist(column)) {
            mUserFaceInfoTable!!.deleteByFilter(where, whereArgs)
        }
    }

    /**
     * For each user id in face config, if the user table has several rows with that id, it keeps
     * the first, deletes them all and reinserts that first one, leaving exactly one.
     */
    private fun deleteDuplicateUser() {
        if (!mUserTable!!.isColumnExist("user_id")) return
        val faceConfigs = mFaceConfigTable!!.getFaceConfigList()
        val faceConfigSize = faceConfigs.size
        var userId: String
        var users: List<UserBean>
        for (i in 0 until faceConfigSize) {
            userId = faceConfigs[i].userid
            users = mUserTable!!.getUserInfoByUserId(userId)
            if (users.size > 1) { // There are duplicate user_id in UserTable
                val userInfoBean = users[0]
                mUserTable!!.deleteByFilter("user_id=?", arrayOf(userId))
                mUserTable!!.insert(userInfoBean)
            }
        }
    }

    /**
     * Update the user's latest usage record to the database
     *
     * @param userFaceInfoBean each user's face info bean
     */
    private fun updateFaceInfoFromDb(userFaceInfoBean: UserFaceInfoBean) {
        mUserFaceInfoTable!!.insertOrUpdate(userFaceInfoBean)
    }

    /**
     * Delete cache video
     */
    private fun deleteCacheVideo() {
        // Removes the temporary video folder and everything under it.
        FileUtils.deleteRecursively(CameraDirs.getTempVideoPath())
    }
}
