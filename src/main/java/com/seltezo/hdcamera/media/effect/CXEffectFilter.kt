/*
 * Runs one camera effect filter at a time inside a group filter, making the active effect both the
 * group's initial and terminal filter and swapping it when the effect id changes. Each effect
 * filter is created lazily on first access and then reused, and the light and heat-death filters
 * load their sources when first selected. The effect id, its version and the rainbow2 option path
 * are persisted, and init restores them. The face-detection info and the capturing flag are cached
 * so that each newly attached filter receives the latest values.
 */
package com.seltezo.hdcamera.media.effect

import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.gui.style.FilterModes
import com.seltezo.hdcamera.gui.view.adapter.EffectBean
import com.seltezo.hdcamera.media.basic.CapturingFilter
import com.seltezo.hdcamera.media.filter.effect.heatdeath.CXHeatDeathEffectFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class CXEffectFilter : GroupFilter(), FaceDetectInterface {
    private val normalFilter by lazy(NormalFilterProvider)
    private val rainbowFilter by lazy(RainbowFilterFactory)
    private val rainbow2Filter by lazy(Rainbow2FilterFactory)
    private val lightFilter by lazy(LightFilterFactory)
    private val glitterFilter by lazy(GlitterFilterFactory)
    val heatDeathFilter: CXHeatDeathEffectFilter by lazy(HeatDeathFilterFactory)


    /**
     * Cached so that a filter attached later can receive it in changeEffectFilter.
     */
    private var mmcvInfo: MMCVInfo? = null
    private var currentBean: EffectBean? = null
    /**
     * An effect id that matches no FilterModes.EffectType value is kept here as it is, but
     * getEffectFilter maps it to the normal filter.
     */
    private var currentEffect:String = FilterModes.EffectType.normal()
    /**
     * Null only until the changeEffectFilter call in init, so that first call always attaches a
     * filter.
     */
    private var currentFilter:BasicFilter? = null
    private var capturing = false

    init {
        currentEffect = AppConfig.ConfigHolder.instance.config().currentEffect()
        if (TextUtils.equals(currentEffect, FilterModes.EffectType.light()) && !AppConfig.ConfigHolder.instance.config().isFirstLaunch())
            lightFilter.setTimeStamp(System.currentTimeMillis())
        else if (TextUtils.equals(currentEffect, FilterModes.EffectType.rainbow2())) {
            if (!AppConfig.ConfigHolder.instance.config().isFirstLaunch()) {
                // Falls back to an empty path when no option has been saved yet.
                val path = AppPreferences.getString("last_effect_detail", "")
                rainbow2Filter.changePath(path)
                rainbow2Filter.setTimeStamp(System.currentTimeMillis())
            }
        }
        changeEffectFilter(currentEffect)
    }


    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }

    // region 人脸检测
    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        // Only the light, heat-death and rainbow2 filters get the info right away; any other
        // effect only caches it.
        this.mmcvInfo = mmcvInfo
        if (TextUtils.equals(currentEffect, FilterModes.EffectType.light()))
            lightFilter.setMMCVInfo(mmcvInfo)
        else if (TextUtils.equals(currentEffect, FilterModes.EffectType.heatDeath()))
            heatDeathFilter.setMMCVInfo(mmcvInfo)
        else if (TextUtils.equals(currentEffect, FilterModes.EffectType.rainbow2()))
            rainbow2Filter.setMMCVInfo(mmcvInfo)
    }
    fun isCapturing() = capturing
    fun setCapturing(isCapturing: Boolean) {
        // A filter swapped in later gets this flag again in changeEffectFilter.
        capturing = isCapturing
        if (currentFilter is CapturingFilter)
            (currentFilter as CapturingFilter).capturing = capturing
    }


    /**
     * Returns the same lazy instance every time for a given effect, so switching back reuses that
     * filter and its state; sources load only when the init check reports they are not loaded yet.
     */
    private fun getEffectFilter(effectType:String): BasicFilter {
        val filter =
                when (effectType) {
                    FilterModes.EffectType.normal() -> normalFilter
                    FilterModes.EffectType.rainbow() -> rainbowFilter
                    FilterModes.EffectType.rainbow2() -> rainbow2Filter
                    FilterModes.EffectType.glitter() -> glitterFilter
                    FilterModes.EffectType.light() -> {
                        if (!lightFilter.isInit())
                            lightFilter.initSources()
                        lightFilter
                    }
                    FilterModes.EffectType.heatDeath() -> {
                        if (!heatDeathFilter.isInitSource())
                            heatDeathFilter.initSources()
                        heatDeathFilter
                    }
                    else -> normalFilter
                }

        return  filter
    }

    /***
     * 彩虹特效每个滤镜详细
     */
    fun changeEffectDetail(effectBean: EffectBean?, index:Int) {
        // The bean is stored even when it is null or has no options, and only the first plugin's
        // options are read. For example, with options ["a", "b"] and index 1 under rainbow2, the
        // path "b" is applied and saved under last_effect_detail for init to read on the next
        // launch.
        currentBean = effectBean
        if (effectBean == null)
            return
        val plugin = currentBean?.plugins ?: return
        if (plugin.isEmpty())
            return

        val effectDetailDataList = plugin[0].options
        if (effectDetailDataList == null || effectDetailDataList.isEmpty() || index >= effectDetailDataList.size)
            return
        if (TextUtils.equals(currentEffect,FilterModes.EffectType.rainbow2()))
        {
            //保存当前选项下标
            AppConfig.ConfigHolder.instance.config().setEffectDetailIndex(index)
            val path = effectDetailDataList[index]
            rainbow2Filter.changePath(path)
            AppPreferences.putString("last_effect_detail", path)
            // If rainbow2 is already active this returns early, so the new path applies to the
            // attached instance without reattaching it.
            changeEffectFilter(currentEffect)
        }
    }

    /**
     * 切换特效
     */
    fun changeEffect(effectBean: EffectBean) {
        // Selecting the current id again exits before the bean or the preferences change.
        if (TextUtils.equals(currentEffect, effectBean.id))
            return
        currentBean = effectBean
        currentEffect = currentBean!!.id
        //保存当前ID
        AppPreferences.putString("last_effect_id", currentEffect)
        //保存当前道具版本号
        AppPreferences.putInt("last_effect_version", currentBean!!.version)


        // Effects with several options apply the saved option index through changeEffectDetail
        // first.
        if (isMultiItemEffect()) {
            // currentEffect must already hold the new id here, because changeEffectDetail only
            // acts when the current effect is rainbow2.
            if (TextUtils.equals(currentEffect, FilterModes.EffectType.rainbow2()))
                changeEffectDetail(currentBean, AppConfig.ConfigHolder.instance.config().effectDetailIndex())
        }
        changeEffectFilter(currentEffect)
    }



    private fun changeEffectFilter(effect: String) {
        // Detaching the old filter before registering the new one keeps exactly one filter in the
        // group's initial and terminal lists.
        val newVersionFilter = getEffectFilter(effect)

        if (currentFilter == newVersionFilter)
            return

        // Saved only when the instance actually changes, so an unknown id arriving while normal is
        // active leaves the stored effect unchanged.
        AppConfig.ConfigHolder.instance.config().setCurrentEffect(effect)

        currentFilter?.run {
            clearTarget()
            removeInitialFilter(this)
            removeTerminalFilter(this)
        }

        // Routes the effect's output back into this group so the group can pass it on.
        newVersionFilter.addTarget(this)
        registerInitialFilter(newVersionFilter)
        registerTerminalFilter(newVersionFilter)

        currentFilter = newVersionFilter

        if (currentFilter is CapturingFilter)
            (currentFilter as CapturingFilter).capturing = capturing

        if (currentFilter is FaceDetectInterface)
            (currentFilter as FaceDetectInterface).setMMCVInfo(mmcvInfo)
    }

    private fun isMultiItemEffect(): Boolean {
        // True only when the first plugin has more than one option; one option, none, or no
        // plugins all give false.
        val plugin = currentBean?.plugins ?: return false
        if (plugin.isEmpty())
            return false
        val effectDetailDataList = plugin[0].options
        if (effectDetailDataList == null || effectDetailDataList.isEmpty())
            return false
        else
            return effectDetailDataList.size > 1
    }
}
