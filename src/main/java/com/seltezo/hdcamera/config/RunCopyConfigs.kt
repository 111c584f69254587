/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyConfigs when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyConfigs(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyConfigs(app)
    }
}
