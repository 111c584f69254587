/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyScenes when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyScenes(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyScenes(app)
    }
}
