/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyScripts when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyScripts(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyScripts(app)
    }
}
