/*
 * Click handler for one row of PhotoEditEditAdapter: it reports the click to VdsAgent, then gives
 * that row's bean to the adapter's listener if one is set.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class EditItemClickListener(private val adapter: PhotoEditEditAdapter, private val position: Int) : View.OnClickListener {


    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        if (adapter.listener != null) {
            adapter.listener!!.onItemClick(adapter.data!![position])
        }
    }

}
