/*
 * Chains four EyesAreaBlendFilter stages in series, from the initial stage to the terminal stage
 * and then out of the group, so each stage blends over the previous stage's output. changeImage
 * sets one stage's image by index, while isDraw, faceParameter and the intensity are copied to
 * every stage.
 */
package com.seltezo.hdcamera.media.makeup2

import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.GroupFilter

class EyesAreaBlendGroupFilter : GroupFilter() {
    /** 是否渲染 */
    var isDraw = false
        set(value) {
            field = value
            initialFilter.isDraw = value
            secondFilter.isDraw = value
            thirdFilter.isDraw = value
            terminalFilter.isDraw = value
        }

    var faceParameter: FaceParameter? = null
        set(value) {
            field = value
            initialFilter.faceParameter = value
            secondFilter.faceParameter = value
            thirdFilter.faceParameter = value
            terminalFilter.faceParameter = value
        }

    private val initialFilter = EyesAreaBlendFilter()
    private val secondFilter = EyesAreaBlendFilter()
    private val thirdFilter = EyesAreaBlendFilter()
    private val terminalFilter = EyesAreaBlendFilter()

    init {
        initialFilter.addTarget(secondFilter)
        secondFilter.addTarget(thirdFilter)
        thirdFilter.addTarget(terminalFilter)
        terminalFilter.addTarget(this)

        registerInitialFilter(initialFilter)
        registerFilter(secondFilter)
        registerFilter(thirdFilter)
        registerTerminalFilter(terminalFilter)
    }

    /**
     * Indexes 0 to 3 pick the stage in chain order; any other index is ignored.
     */
    fun changeImage(index: Int, path: String, mode: String, type: String) {
        when (index) {
            0 -> initialFilter.changeImage(path, mode, type)
            1 -> secondFilter.changeImage(path, mode, type)
            2 -> thirdFilter.changeImage(path, mode, type)
            3 -> terminalFilter.changeImage(path, mode, type)
            else -> {}
        }
    }

    fun changeEyesAreaValue(value: Float) {
        initialFilter.changeEyesAreaValue(value)
        secondFilter.changeEyesAreaValue(value)
        thirdFilter.changeEyesAreaValue(value)
        terminalFilter.changeEyesAreaValue(value)
    }
}
