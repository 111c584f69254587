/*
 * Receives the newly selected filter index when auto save is supported.
 */
package com.seltezo.hdcamera.gui.view.adapter

interface IPhotoEditFilterAdapterListener {
    fun onItemClick(index: Int)
}
