/*
 * Single-callback contract; implementers decide what dismiss() closes or hides.
 */
package com.seltezo.hdcamera.gui.fragment

interface IPhotoFragmentListener{
    fun dismiss()
}
