/*
 * Relays slider changes from the beauty panel to BeautyFragment. Each move updates the progress
 * label, then applies the value as style strength, filter value or makeup value, depending on
 * BeautyTypeHolder.currentType and the selected top tab. Releasing the slider saves the style
 * strength. The listener keeps no state of its own and reads the fragment's current face id, style
 * bean and helper on every call.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.gui.view.customseekbar.DokiSeekBar
import com.seltezo.hdcamera.gui.view.customseekbar.SeekBarLinearLayout
import com.seltezo.hdcamera.gui.view.BeautyTypeHolder

class BeautySeekBarListener(private val fragment: BeautyFragment) : DokiSeekBar.OnProgressChangedListener {

    override fun onProgressChanged(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
        val customLinearLayout = fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
        val tvProgress = customLinearLayout.findViewById<TextView>(R.id.tv_progress)
        // The label is set before any check, so it shows the value even when nothing is applied
        // below.
        tvProgress.text = progress.toString()
        when (BeautyTypeHolder.currentType) {
            BeautyTypeHolder.BEAUTY -> {
                val netBean = fragment.mBeautyStyleNetBean
                val currentStyleInfoBean = fragment.mStyleInfoBean
                if (netBean == null || currentStyleInfoBean == null) {
                    return
                }
                // Progress is scaled to a fraction, so 40 becomes 0.4. The helper is asserted
                // non-null and must exist before the slider is used in BEAUTY mode.
                fragment.mFilterConfigHelper!!.changeStyle(fragment.mSelectFaceId, netBean, currentStyleInfoBean, progress / 100f)
            }
            // Top tabs other than TAB_BEAUTY and TAB_MAKEUP leave the value unapplied.
            BeautyTypeHolder.FILTER ->
                if (fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout).getSelectedTabPosition() == fragment.TAB_BEAUTY) {
                    fragment.changeFilterValue(progress)
                } else if (fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout).getSelectedTabPosition() == fragment.TAB_MAKEUP) {
                    fragment.changeBeautyDressValue(progress)
                }
        }
    }

    override fun getProgressOnActionUp(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
        // Only BEAUTY mode with a chosen style and a non-empty face id is saved. The same /100
        // scaling as onProgressChanged makes the stored strength match the applied one.
        if (BeautyTypeHolder.currentType == BeautyTypeHolder.BEAUTY && fragment.mBeautyStyleNetBean != null && !TextUtils.isEmpty(fragment.mSelectFaceId)) {
            // Strength is stored per face id and style id
            AppPreferences.putFloat(fragment.mSelectFaceId + fragment.mBeautyStyleNetBean?.id, (progress / 100f))
        }
    }

    override fun getProgressOnFinally(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {}
}
