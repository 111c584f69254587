/*
 * Callback that CXSQLiteHelper calls once onUpgrade has finished migrating.
 */
package com.seltezo.hdcamera.foundation.db

interface IDataBaseUpdateCompleteListener {

    fun onUpdateComplete()
}
