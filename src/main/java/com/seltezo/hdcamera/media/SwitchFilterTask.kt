/*
 * Swaps the controller's pipeline filter between processingFilter and renderTarget: it unlinks and
 * releases the old pipeline, then links processingFilter to newFilter and newFilter to
 * renderTarget.
 */
package com.seltezo.hdcamera.media

import project.android.imageprocessing.filter.BasicFilter

internal class SwitchFilterTask(private val recorder: CameraRecordController, private val newFilter: BasicFilter?) : Runnable {
    override fun run() {
        // Passing the pipeline already in place changes nothing.
        if (newFilter === recorder.pipeline) {
            return
        }
        recorder.setSplitFilterEnabled(true)

        recorder.processingFilter?.removeTarget(recorder.renderTarget)

        if (recorder.pipeline != null) {
            recorder.processingFilter?.removeTarget(recorder.pipeline)
        }

        recorder.releasePipeline()

        recorder.processingFilter?.addTarget(newFilter)
        // A null newFilter leaves renderTarget with no link.
        newFilter?.addTarget(recorder.renderTarget)
        recorder.pipeline = newFilter
    }
}
