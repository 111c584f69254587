/*
 * Runnable that hands its CopyAssetsToApp to CopyAssetsToApp.copyFonts when run.
 */
package com.seltezo.hdcamera.config

/**
 * 复制assets资源
 */
class RunCopyFonts(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        CopyAssetsToApp.copyFonts(app)
    }
}
