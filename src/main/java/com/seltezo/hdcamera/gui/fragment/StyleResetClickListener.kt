/*
 * On click, clears the changed parameters for the selected face, reapplies the given style and
 * hides the save label, keeping its layout space.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean

internal class StyleResetClickListener(private val fragment: BeautyFragment, private val dataStyle: BeautyNetBean) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.mFilterConfigHelper!!.clearParamsChanged(fragment.mSelectFaceId)
        fragment.checkBeautyStyle(dataStyle)

        val saveTv = fragment.requireView().findViewById<TextView>(R.id.styleSaveTv)
        saveTv.visibility = View.INVISIBLE

        // A negative focus index moves focus to the first item. If mAdapter is null, the `!!`
        // throws here.
        if (fragment.mAdapter?.getFocusIndex()!! < 0) {
            fragment.mAdapter?.changeFocusIndex(0)
        }
    }
}
