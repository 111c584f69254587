package com.seltezo.hdcamera.foundation.util

import com.seltezo.hdcamera.foundation.api.beans.StyleInfoBean
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean

/**
 * Reads the style info on whichever thread runs this task.
 */
internal class StyleInfoLoadTask(private val styleId: String,
                                 private val styleVersion: Int,
                                 private val styleType:Int,
                                 private val callback: IReadJsonFromFileListener,
                                 private val beautyNetBean: BeautyNetBean): Runnable {
    override fun run() {
        val bean: StyleInfoBean? = AgeGenderUtils.readStyleInfo(styleId, styleVersion, styleType)
        // The callback runs on that same thread. bean may be null, and beautyNetBean is passed
        // back unchanged.
        callback.readFinished(beautyNetBean, bean)
    }
}
