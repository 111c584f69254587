/*
 * Attaches the fragment's snap helper to its recyclerView; mLinearSnapHelper!! throws if unset,
 * and a missing view passes null, which detaches the helper.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.v7.widget.RecyclerView
import com.seltezo.hdcamera.R

internal class RecordSnapAttachRunnable constructor(private val fragment: RecordFragment) : Runnable{
    override fun run() {
        fragment.mLinearSnapHelper!!.attachToRecyclerView(fragment.view?.findViewById<RecyclerView>(R.id.recyclerView))
    }
}
