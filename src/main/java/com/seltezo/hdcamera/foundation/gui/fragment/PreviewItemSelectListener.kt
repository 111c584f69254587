/*
 * Keeps the indicator in step with preview selection by setting the CXIndicateView's currentIndex
 * to each selected position, looking the view up again on every call.
 */
package com.seltezo.hdcamera.foundation.gui.fragment

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.CXIndicateView
import com.seltezo.hdcamera.gui.view.adapter.IItemSelectListener

class PreviewItemSelectListener(private val fragment: BasePhotoPreviewFragment) : IItemSelectListener {
    override fun onItemSelect(position: Int) {
        fragment.mRootView!!.findViewById<CXIndicateView>(R.id.indicateView).currentIndex = position
    }
}
