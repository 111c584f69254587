package com.seltezo.hdcamera.foundation.util

import com.crashlytics.android.Crashlytics

/**
 * Single shared instance, obtained through getInstance.
 */
class FabricHelper private constructor() {

    fun reportCrashMessage(message: String) {
        Crashlytics.log(message)
    }

    private fun reportException(throwable: Throwable) {
        try {
            // The exception is sent wrapped as the cause of a new Throwable. Errors from logging
            // are swallowed, so reporting never throws.
            Crashlytics.logException(Throwable(throwable))
        } catch (ignored: Exception) {
        }

    }

    fun reportHandledException(throwable: Throwable) {
        reportException(throwable)
    }


    /**
     * Created on first access through JVM class initialisation.
     */
    private object Singleton {
        val INSTANCE = FabricHelper()
    }

    companion object {

        fun getInstance(): FabricHelper {
            return Singleton.INSTANCE
        }
    }

}
