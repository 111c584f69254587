/*
 * Click callback with no arguments, so it carries no position or item.
 */
package com.seltezo.hdcamera.gui.view.adapter

interface OnItemClickListener {
    fun onItemClick()
}
