/*
 * Single-method contract for something that can be told to close.
 */
package com.seltezo.hdcamera.gui.fragment

interface OnDialogCloseedListener{

    /**
     * 关闭
     */
    fun close()
}
