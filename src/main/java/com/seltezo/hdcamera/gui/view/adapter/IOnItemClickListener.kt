/*
 * One-method callback that takes an Int position and returns nothing.
 */
package com.seltezo.hdcamera.gui.view.adapter

interface IOnItemClickListener {
    /**
     *
     * 子View被点击事件
     */
    fun OnItemClicked(position: Int)
}
