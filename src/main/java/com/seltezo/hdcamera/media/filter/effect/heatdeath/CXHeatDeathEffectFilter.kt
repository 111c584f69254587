/*
 * Runs a camera effect that steps through filter chains: a pass-through or preview sticker first,
 * then a poster overlay, then a lookup-based blackening stage feeding the poster, and finally a
 * sticker tip feeding that. Each state change unregisters the chain that is live in the group and
 * registers the next one. currentFilter records which chain is live, so setMMCVInfo can send face
 * data to the right filters. Resources come from a directory named by the saved effect id and
 * version, resolved on the first texture. The state methods expect the order changeNormalState,
 * changeHeatState, changeHeatDeathState, because each one removes the chain the previous one
 * built.
 */
package com.seltezo.hdcamera.media.filter.effect.heatdeath

import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.effect.heatdeath.PosterFilter
import com.seltezo.hdcamera.media.filter.sticker.EffectResourceLoader
import com.seltezo.hdcamera.media.filter.sticker.StickerAdjustFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File

class CXHeatDeathEffectFilter : GroupFilter(), FaceDetectInterface {
    private val heatDeathTipFilter: StickerAdjustFilter by lazy { StickerAdjustFilter(SystemUtils.getAppContext()) }
    private val posterEffectFilter: PosterFilter by lazy { PosterFilter() }

    private val blackenEffectFilter: CXBlackenEffectFilter by lazy { CXBlackenEffectFilter() }
    private val stickerAdjustFilter: StickerAdjustFilter by lazy { StickerAdjustFilter(SystemUtils.getAppContext()) }
    private val normalFilter: NormalFilter by lazy { NormalFilter() }

    /**
     * Marks the live chain and is compared by identity. It holds blackenEffectFilter for both
     * blackening chains, so setMMCVInfo handles those two states the same way.
     */
    private var currentFilter: BasicFilter? = null

    /**
     * Stays empty until initSources finds the effect directory. Once set, it ends with a
     * separator.
     */
    private var sourcePath = ""
    /**
     * Set only when initSources runs to its end. Until then, every incoming texture triggers
     * another initSources call.
     */
    private var isInit = false

    init {
        addNormalFilter()
    }


    /**
     * Runs from init, so a new instance passes frames through normalFilter, which serves as both
     * the initial and the terminal filter.
     */
    private fun addNormalFilter() {
        currentFilter = normalFilter
        normalFilter.addTarget(this)

        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
    }

    private fun removeNormalFilter() {
        normalFilter.removeTarget(this)

        removeInitialFilter(normalFilter)
        removeTerminalFilter(normalFilter)
    }

    private fun addPosterFilter() {
        currentFilter = posterEffectFilter
        posterEffectFilter.addTarget(this)

        registerInitialFilter(posterEffectFilter)
        registerTerminalFilter(posterEffectFilter)
    }

    private fun removePosterFilter() {
        posterEffectFilter.removeTarget(this)
        removeInitialFilter(posterEffectFilter)
        removeTerminalFilter(posterEffectFilter)
    }

    /**
     * Builds blacken, then poster, then the group. This chain is undone exactly by
     * removeBlackenFilter.
     */
    private fun addBlackenFilter() {
        currentFilter = blackenEffectFilter

        blackenEffectFilter.addTarget(posterEffectFilter)
        posterEffectFilter.addTarget(this)

        registerInitialFilter(blackenEffectFilter)
        registerTerminalFilter(posterEffectFilter)
    }

    private fun removeBlackenFilter() {
        blackenEffectFilter.removeTarget(posterEffectFilter)
        posterEffectFilter.removeTarget(this)

        removeInitialFilter(blackenEffectFilter)
        removeTerminalFilter(posterEffectFilter)
    }

    private fun addStickerFilter() {
        currentFilter = stickerAdjustFilter
        stickerAdjustFilter.addTarget(this)

        registerInitialFilter(stickerAdjustFilter)
        registerTerminalFilter(stickerAdjustFilter)
    }

    private fun removeStickerFilter() {
        stickerAdjustFilter.removeTarget(this)

        removeInitialFilter(stickerAdjustFilter)
        removeTerminalFilter(stickerAdjustFilter)
    }

    /**
     * Puts the tip sticker in front of the blackening chain. blackenEffectFilter becomes an inner
     * filter, so the group input enters at heatDeathTipFilter.
     */
    private fun addHeatDeathFilterChain() {
        currentFilter = blackenEffectFilter

        heatDeathTipFilter.addTarget(blackenEffectFilter)
        blackenEffectFilter.addTarget(posterEffectFilter)
        posterEffectFilter.addTarget(this)

        registerInitialFilter(heatDeathTipFilter)
        registerFilter(blackenEffectFilter)
        registerTerminalFilter(posterEffectFilter)
    }

    private fun release() {
    }

    fun isInitSource(): Boolean {
        return isInit
    }

    /**
     * Returns without setting isInit when the saved preferences are missing or negative, or when
     * the directory is absent.
     */
    fun initSources() {
        val effectId = AppPreferences.getString("last_effect_id", "")
        val versionCode = AppPreferences.getInt("last_effect_version", -1)
        if (TextUtils.isEmpty(effectId) || versionCode < 0) {
            return
        }

        // For example, id "abc" with version 3 resolves to filesDir/EFFECT_NAME/abc/3/.
        val sTrail = FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.EFFECT_NAME +
                File.separator +
                effectId +
                File.separator +
                versionCode +
                File.separator
        if (!FileUtils.fileExists(sTrail)) {
            return
        }
        sourcePath = sTrail

        // The preview swap happens only while the pass-through chain is live, so repeated calls
        // never swap twice.
        if (currentFilter is NormalFilter && AppConfig.getEffectConfig().isPreviewEnabled()) {
            val previewPath = sourcePath + "preview/"
            if(!FileUtils.fileExists(previewPath)){
                return
            }

            stickerAdjustFilter.setEnabled(false);

            val resFilter = EffectResourceLoader.getInstance().load(SystemUtils.getAppContext(), previewPath)
            stickerAdjustFilter.setResource(resFilter);

            removeNormalFilter();
            addStickerFilter();
        }

        isInit = true
    }


    fun changeNormalState() {
        val posterPath = sourcePath + "/poster.png"
        if (!FileUtils.fileExists(posterPath)) {
            return
        }

        posterEffectFilter.initSource(
            posterPath,
            SystemUtils.getStringRes(R.string.cax_heat_death_tip)
        )

        // Any other state is treated as the preview sticker chain, so this is meant to be called
        // before changeHeatState.
        if (currentFilter == normalFilter) {
            removeNormalFilter()
        } else {
            removeStickerFilter()
        }
        addPosterFilter();
    }

    fun changeHeatState() {
        val posterPath = sourcePath + "/poster.png"
        if (!FileUtils.fileExists(posterPath)) {
            return
        }

        val lookupPath = sourcePath + "/4/lookup.png"
        if (!FileUtils.fileExists(lookupPath)) {
            return
        }

        posterEffectFilter.initSource(
            posterPath, SystemUtils.getStringRes(R.string.cax_heat_death_tip1)
        )
        blackenEffectFilter.setSource(lookupPath)

        // Assumes the poster chain built by changeNormalState is live.
        removePosterFilter()
        addBlackenFilter()
    }

    fun changeHeatDeathState() {
        val titles = SystemUtils.getResources2().getStringArray(R.array.cax_heat_death_tip2)
        // Picks an index from 1 to size minus 1. With 5 titles, random times 4 falls in [0, 4),
        // which truncates to 0..3 and becomes 1..4; the title shown is then titles[0..3].
        val titleIndex = (Math.random() * (titles.size - 1)).toInt() + 1

        val posterPath = sourcePath + "poster.png"
        if (!FileUtils.fileExists(posterPath)) {
            return
        }

        // The lookup table and the sticker resources share the numbered subfolder chosen above, so
        // each title has its own assets.
        val lookupPath = sourcePath + titleIndex + "/lookup.png"
        if (!FileUtils.fileExists(lookupPath)) {
            return
        }

        val stickerResFilter = EffectResourceLoader.getInstance().load(
            SystemUtils.getAppContext(), sourcePath + titleIndex + "/"
        )
        heatDeathTipFilter.setResource(stickerResFilter)

        posterEffectFilter.initSource(
            posterPath,
            titles[titleIndex - 1]
        )
        blackenEffectFilter.setSource(lookupPath)

        // Assumes the chain from changeHeatState is live, then inserts the tip sticker in front of
        // it.
        removeBlackenFilter()
        addHeatDeathFilterChain()
    }


    override fun setMMCVInfo(info: MMCVInfo?) {
        // In the pass-through and preview states, face data goes to stickerAdjustFilter. In both
        // blackening states it goes to the tip and blacken filters. In the poster-only state
        // nothing is forwarded.
        if (currentFilter == stickerAdjustFilter || currentFilter == normalFilter) {
            stickerAdjustFilter.setMMCVInfo(info)
        } else if (currentFilter == blackenEffectFilter) {
            heatDeathTipFilter.setMMCVInfo(info)
            blackenEffectFilter.setMMCVInfo(info)
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Resources resolve on the first frame rather than at construction, and the frame is then
        // passed on through the current chain.
        if (!isInit) {
            initSources()
        }

        super.newTextureReady(texture, source, newData)
    }

}
