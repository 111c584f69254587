package com.seltezo.hdcamera.manager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.seltezo.hdcamera.AppLog
import com.talvetra.mdlog.MDLog

/** A LinearLayoutManager that logs, instead of crashing on, RecyclerView's inconsistency error while laying out. */
open class RecyclerViewNoBugLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            MDLog.printErrStackTrace(AppLog.TAG, e)
        }
    }
}
