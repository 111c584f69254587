/*
 * Handles a click on the style save control: passes focus index -1 to the adapter, uploads style
 * info for the selected face, then stores the item on the fragment, hides the save label and
 * redraws adapter row 0.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean

internal class StyleSaveClickListener(private val beautyFragment: BeautyFragment, private val item: BeautyNetBean) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this@StyleSaveClickListener, view)

        beautyFragment.mAdapter?.changeFocusIndex(-1)
        // Throws if the helper is null, after the focus change but before the item is stored.
        beautyFragment.mFilterConfigHelper!!.initStyleInfoAndUpload(beautyFragment.mSelectFaceId)

        beautyFragment.mBeautyStyleNetBean = item
        beautyFragment.requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.INVISIBLE
        beautyFragment.mAdapter?.notifyItemChanged(0)
    }
}
