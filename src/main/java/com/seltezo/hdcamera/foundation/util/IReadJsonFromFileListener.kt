package com.seltezo.hdcamera.foundation.util

import com.seltezo.hdcamera.foundation.api.beans.StyleInfoBean
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean

interface IReadJsonFromFileListener {
    /**
     * styleInfoBean is null when no style info was read. beautyNetBean is the item the request was
     * made for.
     */
    fun  readFinished(beautyNetBean: BeautyNetBean, styleInfoBean: StyleInfoBean?)

    /** The style ids the age and gender rules drop (AgeGenderUtils.getAgeGenderModel); null without an answer. */
    fun onSuccess(keyIds: MutableList<String>?) {}
}
