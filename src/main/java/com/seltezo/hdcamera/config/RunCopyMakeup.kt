/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyMakeup when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyMakeup(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyMakeup(app)
    }
}
