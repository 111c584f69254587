/*
 * Forwards beauty-detail adapter callbacks to BeautyFragment: click animations pass straight
 * through, while a chosen makeup layer is stored on the fragment, sets the seek bar's visibility
 * and reapplies the current seek bar progress.
 */
package com.seltezo.hdcamera.gui.fragment

import android.text.TextUtils
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.adapter.IBeautyDetailAdapterListener
import com.seltezo.hdcamera.gui.view.customseekbar.DokiSeekBar
import com.seltezo.hdcamera.gui.view.customseekbar.SeekBarLinearLayout
import com.seltezo.hdcamera.media.entity.MakeupLayer

class BeautyDetailAdapterListener internal constructor(private val fragment: BeautyFragment) : IBeautyDetailAdapterListener {

    override fun startItemClickAnim(mBeforeSelectedPosition: Int, position: Int) {
        fragment.startBeautyDetailItemAnim(mBeforeSelectedPosition, position)
    }

    override fun showSeekBar(layer: MakeupLayer) {
        fragment.mMakeUpLayer = layer
        // A null or empty layer id hides the seek bar; any other id shows it.
        if (TextUtils.isEmpty(layer.id)) {
            fragment.showSeekBar(false, null)
        } else {
            fragment.showSeekBar(true, null)
        }

        // Progress is truncated to Int, and view!! throws if the fragment has no view.
        fragment.changeBeautyDressValue(fragment.view!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).progress.toInt())
    }
}
