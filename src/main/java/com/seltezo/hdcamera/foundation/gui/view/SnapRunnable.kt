/*
 * Starts the adapter's animation on the item the snap helper currently snaps to, returning early
 * when there is no snap helper or snap view.
 */
package com.seltezo.hdcamera.foundation.gui.view

class SnapRunnable(private val recyclerView: FilterRecyclerView) : Runnable {

    override fun run() {
        val view = recyclerView.snapHelper?.findSnapView(recyclerView.layoutManager) ?: return
        recyclerView.getChildViewHolder(view).let {
            val holder = it as FilterViewHolder
            (recyclerView.adapter as FilterAdapter)
                .startAnim(holder)
        }
    }
}
