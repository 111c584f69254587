/*
 * Callback that reports which list position was selected.
 */
package com.seltezo.hdcamera.gui.view.adapter

interface IItemSelectListener {

	fun onItemSelect(position: Int)
}
