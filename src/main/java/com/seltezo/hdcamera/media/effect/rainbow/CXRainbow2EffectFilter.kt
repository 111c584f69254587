/*
 * Sends frames through a normal filter until a saved effect is found on disk, then swaps in a
 * chain of a sticker adjust filter followed by a lookup filter. While initialized is false, each
 * incoming texture calls initSources. That method reads the effect id, version and detail path
 * from AppPreferences, loads the resources and rewires the group's initial and terminal filters.
 * currentFilter records which chain is live, and timeStamp is kept so it can be handed to the
 * sticker filter once that chain is live.
 */
package com.seltezo.hdcamera.media.effect.rainbow

import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.filter.sticker.EffectResourceLoader
import com.seltezo.hdcamera.media.filter.sticker.StickerAdjustFilter
import com.seltezo.hdcamera.media.filter.CXLookupFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File

class CXRainbow2EffectFilter : GroupFilter() {

    private val normalFilter: NormalFilter by lazy { NormalFilter() }

    private val cxLookupFilter: CXLookupFilter by lazy { CXLookupFilter() }

    /**
     * Lazy, so it is built on first use: by setMMCVInfo, setTimeStamp once switched, or
     * initSources.
     */
    private val stickerAdjustFilter by lazy { StickerAdjustFilter(SystemUtils.getAppContext()) }

    /**
     * Set only after both the effect folder and its lookup.png are found; changePath clears it so
     * the next frame reloads resources.
     */
    private var initialized = false

    /**
     * Name of the effect folder relative to the id/version directory; when empty it is refilled
     * from the last_effect_detail preference.
     */
    private var path = ""

    /**
     * Points at normalFilter or stickerAdjustFilter and decides what the add and remove methods
     * and setTimeStamp do.
     */
    private var currentFilter: BasicFilter? = null

    init {
        addNormalFilter()
    }

    private fun addNormalFilter() {
        currentFilter = normalFilter
        normalFilter.addTarget(this)
        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
    }

    private fun removeNormalFilter() {
        if (currentFilter == null || currentFilter != normalFilter) {
            return
        }
        normalFilter.removeTarget(this)
        removeInitialFilter(normalFilter)
        removeTerminalFilter(normalFilter)
    }

    /**
     * Builds the chain stickerAdjustFilter to cxLookupFilter to this group; the guard stops a
     * second call from adding the same targets again once the chain is already switched.
     */
    private fun addRainbowFilter() {
        if (currentFilter != normalFilter) {
            return
        }
        currentFilter = stickerAdjustFilter
        stickerAdjustFilter.addTarget(cxLookupFilter)
        cxLookupFilter.addTarget(this)
        registerInitialFilter(stickerAdjustFilter)
        registerTerminalFilter(cxLookupFilter)
        // The timestamp stored before the switch is passed on here.
        if (timeStamp != -1L) {
            stickerAdjustFilter.setTimeStamp(timeStamp)
        }
    }

    /**
     * 初始化必要的资源
     */
    fun initSources() {
        if (TextUtils.isEmpty(path)) {
            path = AppPreferences.getString("last_effect_detail", "")
        }
        if (TextUtils.isEmpty(path)) {
            return
        }
        // 初始化特效相关资源
        val effectParentName = AppPreferences.getString("last_effect_id", "")
        val effectVersion = AppPreferences.getInt("last_effect_version", -1)
        if (TextUtils.isEmpty(effectParentName) || effectVersion < 0) {
            return
        }
        // For example, id abc and version 3 give <filesDir>/<EFFECT_NAME>/abc/3, and a path of x
        // then gives .../abc/3/x.
        val parentPath: String =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator + MediaConstants.EFFECT_NAME + File.separator +
                    effectParentName + File.separator + effectVersion
        if (!FileUtils.fileExists(parentPath)) {
            return
        }
        val effectPath = parentPath + File.separator + path
        if (!FileUtils.fileExists(effectPath)) {
            return;
        }

        val effectResource = EffectResourceLoader.getInstance().load(SystemUtils.getAppContext(), effectPath)
        stickerAdjustFilter.setEffectResource(effectResource)

        // 初始化查找表相关资源
        val lookupPngPath = effectPath + File.separator + "lookup.png"
        // If lookup.png is missing, the effect resource has already been set but the chain stays
        // on the normal filter and initialized stays false, so the whole method runs again on the
        // next frame.
        if (!FileUtils.fileExists(lookupPngPath)) {
            return
        }
        cxLookupFilter.setLookupPath(lookupPngPath)
        cxLookupFilter.setIntensity(0.75f)

        // After changePath the chain is already switched, so both calls return at once and only
        // the resources are reloaded.
        removeNormalFilter()
        addRainbowFilter()
        initialized = true
    }

    val mmcvInfo: MMCVInfo? = null

    private var timeStamp = -1L

    fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        stickerAdjustFilter.setMMCVInfo(mmcvInfo)
    }

    fun setTimeStamp(timeStamp: Long) {
        this.timeStamp = timeStamp
        if (currentFilter != normalFilter) {
            stickerAdjustFilter.setTimeStamp(timeStamp)
        }
    }

    /**
     * Does not rewire the chain; the new path is loaded by initSources on the next
     * newTextureReady.
     */
    fun changePath(path: String) {
        this.initialized = false
        this.path = path
    }

    fun isInit(): Boolean {
        return initialized
    }

    /**
     * Lazy setup runs on the texture delivery path, before the frame is passed through whichever
     * chain is registered at that moment.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        if (!initialized) {
            initSources()
        }
        super.newTextureReady(texture, source, newData)
    }
}
