/*
 * Runs one selectable effect filter inside a GroupFilter, registered as both initial and terminal
 * filter so frames pass through it alone. An effect id, restored from config at construction or
 * given later to changeEffect, is mapped to a lazily created filter, and switching rewires the
 * group and stores the id. Capture state, processing lock and face info are cached here and pushed
 * into whichever installed filter supports them.
 */
package com.seltezo.hdcamera.media.effect

import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.gui.style.FilterModes
import com.seltezo.hdcamera.gui.view.adapter.EffectBean
import com.seltezo.hdcamera.media.basic.CapturingFilter
import com.seltezo.hdcamera.media.filter.basic.FilterProcessLock
import com.seltezo.hdcamera.media.filter.effect.bokeh.BokehEffectFilter
import com.seltezo.hdcamera.media.effect.headwarp.HeadEnlargeGroupFilter
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 封装特效滤镜的filter类，对外提供切换特效的方法
 */
class SpecialEffectFilter : GroupFilter(), FaceDetectInterface, FilterProcessLock {

    /**
     * Replaced in init by the stored id; compared as a string by changeEffect and setMMCVInfo.
     */
    private var currentEffect: String = FilterModes.EffectType.normal()

    /**
     * Each provider is a () -> filter function, so lazy calls it once on first access and the same
     * instance is reused on every switch back.
     */
    private val normalFilterHolder by lazy(NormalFilterProvider)

    private val segmentFilterHolder by lazy(HeadEnlargeFilterFactory)

    private val bokehFilterHolder by lazy(BokehFilterFactory)

    /**
     * Last face info received, replayed into a newly installed filter that implements
     * FaceDetectInterface.
     */
    private var mmcvInfo: MMCVInfo? = null

    private var currentFilter: BasicFilter? = null

    private var currentBean: EffectBean? = null

    /**
     * Cached so a filter installed later starts with the same capture state.
     */
    private var capturing = false


    init {
        // An unrecognised stored id installs the normal filter while currentEffect keeps that id.
        currentEffect = AppConfig.instance.effectConfig.getLastEffectId()
        changeEffectFilter(currentEffect)
    }

    /**
     * Reading a filter property here creates that filter on first use; any unknown id falls back
     * to the normal filter.
     */
    private fun getEffectFilter(effect: String): BasicFilter {
        return when (effect) {
            FilterModes.EffectType.normal() -> mNormalFilter
            FilterModes.EffectType.headEnlarge() -> mSegmentFilter
            FilterModes.EffectType.bokeh() -> {
                // Resumed only outside capture, so a capture in progress is not disturbed.
                if (!mBokehFilter.isCapture) {
                    mBokehFilter.resume()
                }
                mBokehFilter
            }
            else -> mNormalFilter
        }
    }

    private fun changeEffectFilter(effect: String) {

        val newFilter = getEffectFilter(effect)
        // If the id maps to the filter already installed, for example an unknown id while normal
        // is active, nothing is rewired or stored.
        if (currentFilter != null && currentFilter == newFilter) {
            return
        }

        AppConfig.instance.effectConfig.setLastEffectId(effect)

        // Clear targets and both roles so the old filter neither feeds this group nor stays in its
        // chain.
        currentFilter?.let {
            it.clearTarget()
            removeInitialFilter(it)
            removeTerminalFilter(it)
        }

        newFilter.addTarget(this)
        registerInitialFilter(newFilter)
        registerTerminalFilter(newFilter)

        currentFilter = newFilter


        // Carry the cached state over so the new filter matches the one it replaced.
        if (newFilter is CapturingFilter) {
            newFilter.capturing = capturing
        }

        if (newFilter is FilterProcessLock) {
            newFilter.lock = lock
        }

        if (newFilter is FaceDetectInterface) {
            newFilter.setMMCVInfo(mmcvInfo)
        }
    }

    fun changeEffectDetail(bean: EffectBean?, position: Int) {
    }

    fun changeEffect(bean: EffectBean) {

        // Reselecting the current id is ignored, so nothing is persisted or rewired.
        if (TextUtils.equals(currentEffect, bean.effectId)) {
            return
        }

        currentBean = bean
        currentEffect = bean.effectId

        // Id and version are also written to preferences, apart from the config write inside
        // changeEffectFilter.
        AppPreferences.putString("last_effect_id", bean.effectId)
        AppPreferences.putInt("last_effect_version", bean.version)

        changeEffectFilter(currentEffect)

    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {

        // Always cached, but forwarded only by current effect: head enlarge gets face parameters
        // and the info, bokeh only face parameters, other ids nothing.
        this.mmcvInfo = mmcvInfo

        when {
            TextUtils.equals(
                currentEffect,
                FilterModes.EffectType.headEnlarge()
            ) -> {
                val faceParameters = FilterConfigHelper.getInstance().faceParameters
                mSegmentFilter.setFaceParameters(faceParameters)
                mSegmentFilter.setMMCVInfo(mmcvInfo)
            }

            //bokeh
            TextUtils.equals(currentEffect, FilterModes.EffectType.bokeh()) -> {
                val faceParameters = FilterConfigHelper.getInstance().faceParameters
                mBokehFilter.faceParameters = faceParameters
            }

        }
    }

    fun isCapturing(): Boolean {
        return this.capturing
    }

    fun setCapturing(capturing: Boolean) {
        // Forwarded only when the installed filter is a CapturingFilter; otherwise applied when
        // one is installed.
        this.capturing = capturing
        val filter = this.currentFilter
        if (filter is CapturingFilter) {
            filter.capturing = capturing
        }
    }

    /** 是否锁定滤镜处理 */
    override var lock: Boolean = false
        set(value) {
            // Forwarded only to an installed FilterProcessLock; later installs pick up the cached
            // value.
            field = value
            val filter = this.currentFilter
            if (filter is FilterProcessLock) {
                filter.lock = value
            }
        }


    /**
     * Runs for every frame and acts only when bokeh is installed and not capturing.
     */
    private fun resumeBokehFilter() {
        currentFilter?.apply {
            if (this is BokehEffectFilter) {
                if (!this.isCapture) {
                    this.resume()
                }
            }
        }
    }

    override fun newTextureReady(
        oldTextureIndex: Int,
        transformFilter: GLTextureOutputRenderer?,
        isNewFrame: Boolean
    ) {

        // Resume before delegating so the bokeh filter is active when this frame reaches it.
        resumeBokehFilter()
        super.newTextureReady(oldTextureIndex, transformFilter, isNewFrame)
    }

    /**
     * No backing field; the first read creates the filter through its lazy holder.
     */
    private val mNormalFilter: NormalFilter
        get() = normalFilterHolder

    private val mSegmentFilter: HeadEnlargeGroupFilter
        get() = segmentFilterHolder

    private val mBokehFilter: BokehEffectFilter
        get() = bokehFilterHolder
}
