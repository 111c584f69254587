/*
 * Runs every frame through a single sticker adjust filter that is both the group's initial and
 * terminal filter, so setup only has to hand it resources and never rewires the chain. Resources
 * are loaded from the id/version directory named in AppPreferences. They are loaded either by an
 * explicit initSources call or lazily from newTextureReady while initialized is false. setMMCVInfo
 * forwards straight to the sticker filter at any time.
 */
package com.seltezo.hdcamera.media.filter.effect.light

import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.filter.sticker.EffectResourceLoader
import com.seltezo.hdcamera.media.filter.sticker.StickerAdjustFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File

class CXLightEffectFilter : GroupFilter() {

    private val stickerAdjustFilter = StickerAdjustFilter(SystemUtils.getAppContext())

    private var initialized = false

    /**
     * -1 means no timestamp was set. The value is passed to the sticker filter when initSources
     * runs, or at once when it has run.
     */
    private var timeStamp: Long = -1

    init {
        stickerAdjustFilter.addTarget(this)
        registerInitialFilter(stickerAdjustFilter)
        registerTerminalFilter(stickerAdjustFilter)
    }

    fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        stickerAdjustFilter.setMMCVInfo(mmcvInfo)
    }

    fun setTimeStamp(timeStamp: Long) {
        this.timeStamp = timeStamp
        if (initialized) stickerAdjustFilter.setTimeStamp(timeStamp)
    }

    fun initSources() {
        val effectParentName = AppPreferences.getString("last_effect_id", "")
        val effectVersion = AppPreferences.getInt("last_effect_version", -1)
        if (TextUtils.isEmpty(effectParentName) || effectVersion < 0) {
            return
        }
        // The path ends in a separator and is passed to the loader as the effect folder itself;
        // for example, id abc and version 3 give <filesDir>/<EFFECT_NAME>/abc/3/.
        val parentPath: String =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator + MediaConstants.EFFECT_NAME + File.separator +
                    effectParentName + File.separator + effectVersion + File.separator

        if (!FileUtils.fileExists(parentPath)) {
            return
        }

        // After this succeeds initialized stays true, so an explicit initSources call reloads the
        // resource but newTextureReady no longer does.
        val effectResource = EffectResourceLoader.getInstance().load(SystemUtils.getAppContext(), parentPath)
        stickerAdjustFilter.setEffectResource(effectResource)
        if (timeStamp != -1L) {
            stickerAdjustFilter.setTimeStamp(timeStamp)
        }
        initialized = true
    }

    fun isInit(): Boolean {
        return initialized
    }

    /**
     * Until setup succeeds, frames still pass through the sticker filter, only before this class
     * has given it any effect resource.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        if (!initialized) {
            initSources()
        }
        super.newTextureReady(texture, source, newData)
    }
}
