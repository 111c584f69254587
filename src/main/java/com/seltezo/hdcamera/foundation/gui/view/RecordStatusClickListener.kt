/*
 * Handles clicks on a RecordStatusView by acting on its current status. IDLE takes a photo. STOP
 * or START begins recording unless the ring of cached segments is already full. RUNNING stops
 * recording. Any other status does nothing. The click is passed to VdsAgent before anything else.
 */
package com.seltezo.hdcamera.foundation.gui.view

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.toast.Toaster

class RecordStatusClickListener : View.OnClickListener {

    private var statusView:RecordStatusView?=null
    constructor(recordStatusView: RecordStatusView):super(){
        statusView=recordStatusView
    }

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        var status=statusView!!.mRecordStatus
        if(status.equals(RecordStatusView.Status.RECORD_VIDEO_IDLE)){
            statusView!!.mListener?.onTakePhoto()
        }else if(status.equals(RecordStatusView.Status.RECORD_VIDEO_STOP) || status.equals(RecordStatusView.Status.RECORD_VIDEO_START)){
            if(statusView!!.mCacheList.size>0){
                var lastSegment=statusView!!.mCacheList[statusView!!.mCacheList.size-1]
                // Segments are arcs, and the last one's end angle is startAngle plus sweepAngle.
                // For example, 300 + 60 = 360 means the ring is full, so a tip toast is shown and
                // recording does not start.
                if((lastSegment.startAngle+lastSegment.sweepAngle)>=360){
                    Toaster.showShort(statusView!!.resources.getString(R.string.cax_record_time_max_tip))
                    return
                }
            }
            statusView!!.mListener?.onRecordVideoStart()
        }else if(status.equals(RecordStatusView.Status.RECORD_VIDEO_RUNNING)){
            statusView!!.mListener?.onRecordVideoStop()
        }
    }
}
