/*
 * Handles a tap on a filter item by making it the current lookup filter, restoring or seeding its
 * stored intensity, moving the seek bar to that intensity and telling the listener to switch
 * filters.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.adapter.IPhotoEditFilterAdapterListener
import com.seltezo.hdcamera.gui.view.customseekbar.DokiSeekBar
import com.seltezo.hdcamera.gui.view.customseekbar.SeekBarLinearLayout
import com.seltezo.hdcamera.media.MediaConstants

internal class FilterItemClickListener(private val fragment: PhotoEditFragment) : IPhotoEditFilterAdapterListener {

    override fun onItemClick(position: Int) {
        fragment.mCurrentLookupFilterIndex = position

        var preDefaultIntensity = MediaConstants.DEFAULT_LOOK_UP_INTENSITY
        // A first-time index gets the default intensity stored, so later seek bar changes and
        // reselection find an entry.
        if (fragment.mLookupFilterMap.containsKey(fragment.mCurrentLookupFilterIndex)) {
            preDefaultIntensity = fragment.mLookupFilterMap[fragment.mCurrentLookupFilterIndex]!!.toFloat()
        } else {
            fragment.mLookupFilterMap.put(fragment.mCurrentLookupFilterIndex, preDefaultIntensity)
        }

        // Stored intensity is a fraction and the seek bar counts hundredths, so 0.8 becomes 80.
        fragment.mRootView!!.findViewById<SeekBarLinearLayout>(R.id.seekBarView).findViewById<DokiSeekBar>(R.id.seekBar).setProgress(preDefaultIntensity * 100)
        fragment.mListener?.changeFilter(fragment.mCurrentLookupFilterIndex)
    }
}
