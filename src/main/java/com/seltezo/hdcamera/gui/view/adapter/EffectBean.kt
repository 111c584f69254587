package com.seltezo.hdcamera.gui.view.adapter

import android.graphics.drawable.Drawable
import com.seltezo.hdcamera.foundation.api.beans.EffectExtBean

// One special effect: icon, name, effect kind, resource id and version, its plugins and extra settings
class EffectBean(
        val drawable: Drawable?,
        val imagePath: String,
        val name: String,
        val effectId: String,
        val id: String,
        val version: Int,
        val plugins: List<EffectExtBean.PlugginsBean>?,
        val hasOverlayFilter: Boolean,
        val extBean: EffectExtBean?
) {
    private val configs = mutableMapOf<String, OptionConfig>()

    // Effects whose settings say they cannot record video take photos only
    val isPhotoOnly: Boolean
        get() = extBean != null && !extBean.isVideo_support

    fun getConfig(effectId: String): OptionConfig = configs.getOrPut(effectId) { OptionConfig() }

    // The option picked for an effect with several options
    class OptionConfig {
        var select: String? = null
            @JvmName("setSelectValue") private set

        fun setSelect(select: String) {
            this.select = select
        }

        fun reset() {
            select = null
        }
    }
}
