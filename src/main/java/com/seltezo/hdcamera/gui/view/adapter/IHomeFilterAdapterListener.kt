/*
 * Receives the filter position tapped when auto-save is supported.
 */
package com.seltezo.hdcamera.gui.view.adapter

interface IHomeFilterAdapterListener {
	fun changeFilterEffect(position: Int)
}
