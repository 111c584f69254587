/*
 * Process-wide singleton that builds a CXSQLiteHelper on the application context, registers itself
 * as that helper's update listener, and forwards open and close calls to the reference-counted
 * AtomicManager. When the helper reports an update is complete, a fresh helper is built and handed
 * to AtomicManager.resetHelper. Callers pair each writableDatabase or readableDatabase read with
 * one closeDatabase call.
 */
package com.seltezo.hdcamera.foundation.db

import android.database.sqlite.SQLiteDatabase
import com.seltezo.hdcamera.foundation.util.SystemUtils

class AtomicMapManager private constructor() : IDataBaseUpdateCompleteListener {

    private var mSqlHelper: CXSQLiteHelper? = null
    private var mManager: AtomicManager? = null

    init {
        val context = SystemUtils.getAppContext()
        mSqlHelper = CXSQLiteHelper(context, this)
        // AtomicManager keeps this helper only if it had no instance yet.
        mManager = AtomicManager.getInstance(mSqlHelper!!)
    }

    /**
     * 获取可写的数据库
     */
    val writableDatabase: SQLiteDatabase?
        @Synchronized get() {
        return mManager!!.getWritableDatabase()
    }

    /**
     * 获取可读的数据库
     */
    val readableDatabase: SQLiteDatabase?
        @Synchronized get() {
        return mManager!!.getReadableDatabase()
    }

    /**
     * 关闭数据库操作
     */
    @Synchronized
    fun closeDatabase() {
        mManager!!.closeDatabase()
    }

    /**
     * 重置helper
     */
    @Synchronized
    fun resetHelper() {
        val context = SystemUtils.getAppContext()
        mSqlHelper = CXSQLiteHelper(context, this)
        // mManager keeps pointing at the same object, but it still sees the new helper through
        // AtomicManager's companion field.
        mManager!!.resetHelper(mSqlHelper!!)
    }

    override fun onUpdateComplete() {
        resetHelper()
    }

    companion object {
        private var INSTANCE: AtomicMapManager? = null

        fun getInstance(): AtomicMapManager {
            if (INSTANCE == null) {
                synchronized(AtomicMapManager::class) {
                    if (INSTANCE == null) {
                        INSTANCE = AtomicMapManager()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
