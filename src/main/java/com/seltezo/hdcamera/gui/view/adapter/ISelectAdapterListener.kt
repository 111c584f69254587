/*
 * Callback that receives a selection mode given as an Int.
 */
package com.seltezo.hdcamera.gui.view.adapter

interface ISelectAdapterListener {
    fun onSelectModeChanged(selectMode: Int)
}
