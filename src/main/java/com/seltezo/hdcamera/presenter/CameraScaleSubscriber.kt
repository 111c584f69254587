/*
 * Maps a screen-scale event to an aspect-ratio constant, stores it in the shared app config, and
 * passes the stored value to the presenter's recorder if one exists. Any type other than the four
 * known ratios falls back to 16:9, so the config always ends up holding one of the four constants.
 */
package com.seltezo.hdcamera.presenter

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.config.ConfigManager
import com.seltezo.hdcamera.foundation.dispatch.event.ScreenScaleEvent
import com.seltezo.hdcamera.foundation.dispatch.event.ScreenScaleSubscriber
import com.seltezo.hdcamera.foundation.util.ScreenScaleType
import com.seltezo.hdcamera.log.CameraLog
import com.seltezo.hdcamera.media.MediaConstants

class CameraScaleSubscriber : ScreenScaleSubscriber {

    var presenter:RecorderPresenter? = null

    constructor(presenter: RecorderPresenter?) {
        this.presenter = presenter
    }

    override fun onEventMainThread(event: ScreenScaleEvent?) {
        super.onEventMainThread(event)

        if (event == null) return

        val type = event.type

        if (type == ScreenScaleType.ratio16_9) {
            ConfigManager.AppConfig.config.aspectRatio = MediaConstants.ASPECT_RATIO_16_9
        } else if (type == ScreenScaleType.ratio4_3) {
            ConfigManager.AppConfig.config.aspectRatio = MediaConstants.ASPECT_RATIO_4_3
        } else if (type == ScreenScaleType.ratio1_1) {
            ConfigManager.AppConfig.config.aspectRatio = MediaConstants.ASPECT_RATIO_1_1
        } else if (type == ScreenScaleType.ratioCircle) {
            ConfigManager.AppConfig.config.aspectRatio = MediaConstants.ASPECT_RATIO_CIRCLE
        } else {
            ConfigManager.AppConfig.config.aspectRatio = MediaConstants.ASPECT_RATIO_16_9
        }

        // The ratio is read back from the config, so the recorder gets exactly what was just
        // stored. The presenter must not be null here.
        val recorder = presenter!!.mRecorder
        if (recorder != null) {
            recorder.setAspectRatio(ConfigManager.AppConfig.config.aspectRatio)
        }

        // Logs fixed false flags only, since nothing here changes preview or picture settings.
        MDLog.i(CameraLog.previewTag, "preivewSet = " + false + " pictureSet = " + false)
    }
}
