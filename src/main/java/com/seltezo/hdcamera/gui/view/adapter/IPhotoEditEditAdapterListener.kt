/*
 * Callback through which EditItemClickListener delivers the tapped PhotoEditEditBean.
 */
package com.seltezo.hdcamera.gui.view.adapter

interface IPhotoEditEditAdapterListener {
    fun onItemClick(bean: PhotoEditEditBean)
}
