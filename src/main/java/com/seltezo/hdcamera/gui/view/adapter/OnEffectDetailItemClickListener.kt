/*
 * Callback that receives the position of a tapped effect detail item.
 */
package com.seltezo.hdcamera.gui.view.adapter

interface OnEffectDetailItemClickListener {
    fun onItemClick(position: Int)
}
