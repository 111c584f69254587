/*
 * Keeps one shared SQLiteDatabase open under a reference count, built from a helper held in the
 * companion object. The first get call opens the database through that helper, later calls hand
 * back the same handle, and closeDatabase closes it only when the count returns to zero. Each get
 * must be paired with exactly one closeDatabase. The helper lives in the companion, so after
 * resetHelper even managers already held open their next database through the new helper.
 */
package com.seltezo.hdcamera.foundation.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.atomic.AtomicInteger

class AtomicManager {

    private val mOpenCounter: AtomicInteger
    private var mDataBase: SQLiteDatabase? = null

    constructor() {
        mOpenCounter = AtomicInteger()
    }

    @Synchronized
    fun getWritableDatabase(): SQLiteDatabase? {
        // A count of 1 means no one held the database, so it is opened now; a second caller gets 2
        // and reuses mDataBase.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDataBase = mDatabaseHelper?.getWritableDatabase()
        }
        return mDataBase
    }

    @Synchronized
    fun getReadableDatabase(): SQLiteDatabase? {
        // Shares the counter and field with the writable path, so whichever get opens first
        // decides the handle everyone receives until the count drops to zero.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDataBase = mDatabaseHelper?.getReadableDatabase()
        }
        return mDataBase
    }

    @Synchronized
    fun closeDatabase() {
        // With two gets and one close the count is 1 and the handle stays open.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDataBase?.close()
        }
    }

    @Synchronized
    fun resetHelper(helper: SQLiteOpenHelper) {
        initializeInstance(helper)
    }

    companion object {
        private var INSTANCE: AtomicManager? = null

        private var mDatabaseHelper: SQLiteOpenHelper? = null

        private fun initializeInstance(helper: SQLiteOpenHelper) {
            INSTANCE = AtomicManager()
            mDatabaseHelper = helper
        }

        /**
         * The helper is used only when no instance exists yet; later arguments are ignored.
         */
        fun getInstance(helper: SQLiteOpenHelper): AtomicManager {
            if (INSTANCE == null) {
                synchronized(AtomicManager::class) {
                    if (INSTANCE == null) {
                        initializeInstance(helper)
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
