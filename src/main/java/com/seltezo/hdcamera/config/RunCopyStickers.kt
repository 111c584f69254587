/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyStickers when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyStickers(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyStickers(app)
    }
}
