/*
 * On click, removes all makeup from the selected face, reloads the adapter with mBeautyMakeupData
 * and shows the save label. It throws if mFilterConfigHelper is null.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.TextView
import com.seltezo.hdcamera.R

internal class StyleApplyClickListener(private val fragment: BeautyFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.mFilterConfigHelper!!.removeAllMakeUp(fragment.mSelectFaceId)
        fragment.mAdapter?.initBeautyDressData(fragment.mBeautyMakeupData)

        val saveTv = fragment.requireView().findViewById<TextView>(R.id.styleSaveTv)
        saveTv.visibility = View.VISIBLE
    }
}
