/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyModels when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyModels(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyModels(app)
    }
}
