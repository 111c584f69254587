/*
 * Refreshes the style adapter, then reports the item at the owner's clickedPosition to the
 * listener as a selection.
 */
package com.seltezo.hdcamera.gui.view.adapter

class StyleNotifyTask(private val task: StyleLoadTask) : Runnable {
    override fun run() {
        task.owner.notifyDataSetChanged()
        task.owner.notifyItemChanged(task.owner.mList!!.size)
        val deftPos = task.owner.clickedPosition
        // Out-of-range positions, such as -1 or any index into an empty list, report nothing.
        if (deftPos in 0..(task.owner.mList!!.size - 1)) {
            // the custom style entry at position 0 is not auto-selected
            if (task.owner.checkCustomStyle() && deftPos == 0) {
                return
            }
            task.owner.listener?.onItemSelected(task.owner.mList[deftPos])
        }
    }

}
