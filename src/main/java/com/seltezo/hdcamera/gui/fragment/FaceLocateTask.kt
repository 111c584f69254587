/*
 * Reloads the edit fragment's face list from the filter config and, if a face belongs to the
 * currently selected user, asks the listener to show a select view in that face's finder color,
 * placed above the face.
 */
package com.seltezo.hdcamera.gui.fragment

import android.text.TextUtils
import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

internal class FaceLocateTask(private val fragment: PhotoEditFragment?) : Runnable {

    override fun run() {
        var parameter: FaceParameter? = null
        fragment!!.mFaces = FilterConfigHelper.getInstance().getFaceParameters().toMutableList()
        for (temp in fragment.mFaces) {
            // When several faces share the user id, the last match in the list is the one used.
            if (TextUtils.equals(temp.userId, fragment.mCurrentSelectUserId)) {
                parameter = temp
            }
        }

        if (parameter == null) return

        val leftPoint = parameter.topLeft
        val rightPoint = parameter.topRight
        // Face points are scaled by the popup parent's width: x values 0.2 and 0.4 on a 1000 px
        // view give 300, then half of 85 dp is subtracted to center the view; y takes the larger
        // top value, also scaled by width.
        val finderTipCenterX = (rightPoint.x + leftPoint.x) / 2 * fragment.mRootView!!.findViewById<View>(R.id.popupParentView).width - SystemUtils.dpToPx(85f) / 2
        val finderTipCenterY = Math.max(leftPoint.y, rightPoint.y) * fragment.mRootView!!.findViewById<View>(R.id.popupParentView).width
        fragment.mListener?.showSelectView(parameter.finderColor.orEmpty(), finderTipCenterX.toInt(), finderTipCenterY.toInt())
    }
}
