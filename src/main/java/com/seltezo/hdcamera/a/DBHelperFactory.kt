/*
 * Provides one database helper per table through three enum singletons. Each constant's dbType
 * picks a helper subclass in init, and reset swaps in a fresh one. The companion accessors cast
 * the stored helper to its concrete class so that callers get the table-specific queries. The
 * helpers are inner classes, so each one holds a reference to its enum constant.
 */
package com.seltezo.hdcamera.a

import com.seltezo.hdcamera.foundation.api.beans.FaceConfigBean
import com.seltezo.hdcamera.foundation.api.beans.UserBean
import com.seltezo.hdcamera.foundation.api.beans.UserFaceInfoBean
import com.seltezo.hdcamera.foundation.db.DBHelper

enum class DBHelperFactory(private val dbType: Int) {
    USER_TABLE(0),
    FACE_CONFIG_TABLE(1),
    USER_FACE_INFO_TABLE(2);

    /**
     * Set in init and replaced by reset; never cleared.
     */
    private var db: DBHelper<*>? = null

    // 按表类型创建对应的 helper
    init {
        // The constants use only 0, 1 and 2, so db is always filled; any other value would leave
        // it null and the accessor cast would fail.
        when (dbType) {
            0 -> db = UserInfoHelper(UserBean::class.java)
            1 -> db = FaceConfigHelper(FaceConfigBean::class.java)
            2 -> db = UserFaceInfoHelper(UserFaceInfoBean::class.java)
        }
    }

    /**
     * Callers still holding the old helper keep using that old instance.
     */
    fun reset() {
        when (dbType) {
            0 -> db = UserInfoHelper(UserBean::class.java)
            1 -> db = FaceConfigHelper(FaceConfigBean::class.java)
            2 -> db = UserFaceInfoHelper(UserFaceInfoBean::class.java)
        }
    }


    inner class UserInfoHelper(clazz: Class<UserBean>) : DBHelper<UserBean>(clazz) {
        /**
         * Returns one match or null, whereas getUserInfoByUserId returns a list.
         */
        fun getUserInfoById(userId: String): UserBean? = findOnlyByCondition(
                "user_id =?", arrayOf(userId))

        fun getUserInfoByUserId(userId: String): List<UserBean> = findByCondition(
                "user_id =?", arrayOf(userId))

        fun getUserInfoByIndex(userIndex: String): UserBean? = findOnlyByCondition(
                "user_index=?", arrayOf(userIndex))
    }

    inner class FaceConfigHelper(clazz: Class<FaceConfigBean>) : DBHelper<FaceConfigBean>(clazz) {
        /**
         * This table's column is userid, with no underscore.
         */
        fun getFaceConfigById(userId: String): FaceConfigBean? = findOnlyByCondition("userid =?", arrayOf(userId))
        fun getFaceConfigList(): List<FaceConfigBean> = findByCondition(null, null)
    }

    inner class UserFaceInfoHelper(clazz: Class<UserFaceInfoBean>) : DBHelper<UserFaceInfoBean>(clazz) {
        fun getUserFaceInfoList(): List<UserFaceInfoBean> = findByCondition(null, null)
        fun getUserFaceInfoList(userId: String): List<UserFaceInfoBean> = findByCondition("user_id=?", arrayOf(userId))
    }

    companion object {
        fun getUserTable() = DBHelperFactory.USER_TABLE.db as UserInfoHelper

        fun getFaceConfigTable() = DBHelperFactory.FACE_CONFIG_TABLE.db as FaceConfigHelper

        fun getUserFaceInfoTable() = DBHelperFactory.USER_FACE_INFO_TABLE.db as UserFaceInfoHelper
    }
}
