/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyTextures when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyTextures(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyTextures(app)
    }
}
