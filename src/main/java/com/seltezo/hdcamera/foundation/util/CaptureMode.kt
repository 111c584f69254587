package com.seltezo.hdcamera.foundation.util

/** The capture modes and scale types the preview is set up by, and where the preview sits on the screen. */
object CaptureMode {
    const val beautyMode = 1

    @JvmStatic
    fun beautyScaleType(): Int = ScreenScaleType.ratioCircle

    /** Size codes of the preview and its height and top margin: the preview is the screen's width wide, centred in the 16:9 frame. */
    object ResumeTracker {
        @JvmStatic
        fun fullScreenMode(): Int = 0

        @JvmStatic
        fun getSize16_9(): Int = 0

        @JvmStatic
        fun getSize4_3(): Int = 1

        @JvmStatic
        fun getSize1_1(): Int = 2

        @JvmStatic
        fun getHeightFor(size: Int): Int {
            val width = SystemUtils.getScreenWidth()
            return when (size) {
                getSize1_1() -> width
                getSize4_3() -> width * 4 / 3
                else -> width * 16 / 9
            }
        }

        @JvmStatic
        fun getPreviewHeight(previewRatio: Int): Int = getHeightFor(previewRatio)

        @JvmStatic
        fun getPreviewTopMargin(previewRatio: Int): Int = (getHeightFor(getSize16_9()) - getHeightFor(previewRatio)) / 2

        @JvmStatic
        fun getCaptureHeight(surfaceHeight: Int): Int = surfaceHeight

        @JvmStatic
        fun getCaptureTopMargin(surfaceHeight: Int): Int = (getHeightFor(getSize16_9()) - surfaceHeight) / 2
    }
}
