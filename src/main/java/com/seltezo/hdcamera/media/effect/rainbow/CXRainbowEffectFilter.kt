/*
 * Starts with a normal filter as the whole chain and, once the saved effect's files exist,
 * replaces it with a rainbow filter feeding a lookup filter at full intensity. Setup is tried on
 * every incoming texture until it succeeds. It reads the effect id and version from AppPreferences
 * and builds both file paths under the same id/version directory. There are no public setup
 * methods; everything is driven by newTextureReady.
 */
package com.seltezo.hdcamera.media.effect.rainbow

import android.text.TextUtils
import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.filter.CXLookupFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File

class CXRainbowEffectFilter : GroupFilter() {

    private val normalFilter: NormalFilter = NormalFilter()
    private val rainbowFilter: RainbowFilter = RainbowFilter()
    private val cxLookupFilter: CXLookupFilter = CXLookupFilter()

    /**
     * Stays false until both files are found, so a missing file means initSources runs again for
     * each frame.
     */
    private var initialized = false

    init {
        addNormalFilter()
    }

    private fun addNormalFilter() {
        normalFilter.addTarget(this)
        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
    }

    private fun removeNormalFilter() {
        normalFilter.removeTarget(this)
        removeInitialFilter(normalFilter)
        removeTerminalFilter(normalFilter)
    }

    /**
     * The rainbow filter receives the group's input, and the lookup filter's output leaves the
     * group.
     */
    private fun addRainbowFilter() {
        rainbowFilter.addTarget(cxLookupFilter)
        cxLookupFilter.addTarget(this)
        registerInitialFilter(rainbowFilter)
        registerTerminalFilter(cxLookupFilter)
    }

    /**
     * 初始化必要的资源
     */
    private fun initSources() {
        val parentName = AppPreferences.getString("last_effect_id", "")
        val version = AppPreferences.getInt("last_effect_version", -1)
        if (TextUtils.isEmpty(parentName) || version < 0) {
            return
        }

        // The rainbow image is named after the effect id (id abc gives abc.png), while the lookup
        // table sits at the fixed film/lookup.png inside the same version directory.
        val rainbowName = parentName + ".png"
        val lookupName = "film/lookup.png"
        if (TextUtils.isEmpty(lookupName)) {
            return
        }
        val rainbowPath: String =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator + MediaConstants.EFFECT_NAME + File.separator +
                    parentName + File.separator + version +
                    File.separator + rainbowName

        val lookupPath: String =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator + MediaConstants.EFFECT_NAME + File.separator +
                    parentName + File.separator + version +
                    File.separator + lookupName

        // The chain is switched only when both files exist, and both image paths are set in the
        // same call as the switch.
        if (FileUtils.fileExists(rainbowPath) && FileUtils.fileExists(lookupPath)) {
            removeNormalFilter()
            addRainbowFilter()
            rainbowFilter.setRainbowPath(rainbowPath)
            cxLookupFilter.setLookupPath(lookupPath)
            cxLookupFilter.setIntensity(1f);
            initialized = true
        }
    }

    /**
     * initialized is only ever set to true, so the effect is loaded once per instance and later
     * preference changes are not picked up.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        if (!initialized) {
            initSources()
        }
        super.newTextureReady(texture, source, newData)
    }
}
