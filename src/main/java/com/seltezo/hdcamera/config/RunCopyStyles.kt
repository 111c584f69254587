/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyStyles when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyStyles(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyStyles(app)
    }
}
