/*
 * Passes the position chosen in the filter adapter straight to the record fragment, which applies
 * that filter effect.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.gui.view.adapter.IHomeFilterAdapterListener

class FilterAdapterListener(fragment: RecordFragment) : IHomeFilterAdapterListener {
    private val fragment: RecordFragment = fragment
    override fun changeFilterEffect(position: Int) {
        fragment.applyFilterEffect(position)
    }
}
