/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyFilters when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyFilters(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyFilters(app)
    }
}
