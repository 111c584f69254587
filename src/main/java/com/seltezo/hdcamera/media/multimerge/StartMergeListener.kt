/*
 * Adapts merge progress callbacks to IMultiMergeListener and turns fractions into percentages.
 */
package com.seltezo.hdcamera.media.multimerge

import com.talvetra.moment.config.MRecorderActions

internal class StartMergeListener(private val listener: IMultiMergeListener) : MRecorderActions.OnProcessProgressListener {

    override fun onProcessProgress(progress: Float) {
        // The fraction is scaled and capped: 0.5 gives 50, and 1.05 gives 100.
        val progress = (progress * 100f).toInt()
        listener.onProgress(if (progress > 100) 100 else progress)
    }

    override fun onProcessFinished() {
        listener.onProgress(100)
        listener.onFinished()
    }
}
