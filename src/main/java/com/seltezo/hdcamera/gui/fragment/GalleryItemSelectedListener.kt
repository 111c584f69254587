/*
 * Reacts when the gallery settles on a new effect: stores the position, then refocuses the
 * adapter, updates the detail UI, effect, item background and camera, and refreshes the detail
 * list.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import com.seltezo.hdcamera.gui.view.effect.GalleryLayoutManager

/**
 * 相框滑动选中监听事件
 */
internal class GalleryItemSelectedListener(private val fragment: EffectFragment) : GalleryLayoutManager.OnItemSelectedListener {
    override fun onItemSelected(recyclerView: RecyclerView?, item: View?, position: Int, isScrolling: Boolean) {
        // Repeated callbacks for the same position return here, so the updates below run once per
        // change.
        if (fragment.mCurrentPos == position) {
            return
        }
        fragment.mCurrentPos = position
        // The position is stored before the lookup, so a null bean still counts as selected and
        // the same position is not handled again.
        val effectBean = fragment.mAdapter!!.getEffectBean(position)
        effectBean?.let {
            fragment.mAdapter?.setFocusIndex(position)
            fragment.changeDetailEffectUi(effectBean)
            fragment.changeEffect(effectBean)
            fragment.setItemBackground(effectBean, position, recyclerView)
            // Shadows the list position; this is the bean's camera position, null when extBean is
            // absent.
            val position = effectBean.extBean?.camera_position
            fragment.switchCamera(position)
            fragment.mDetailEffectAdapter?.notifyDataSetChanged()
        }
    }
}
