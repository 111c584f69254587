package com.seltezo.hdcamera.gui.view.adapter

import com.seltezo.hdcamera.media.filter.FilterConfigHelper

// Tells a face click listener the face parameters of the face picked in the list
internal class FaceClickForwarder(private val listener: OnFaceItemClickListener) : IFaceAdapterListener {
    override fun onItemClick(position: Int, faceBean: FaceBean) {
        FilterConfigHelper.getInstance().getFaceParameters().firstOrNull { it.userId == faceBean.userId }?.let {
            listener.onFaceClick(it)
        }
    }
}
