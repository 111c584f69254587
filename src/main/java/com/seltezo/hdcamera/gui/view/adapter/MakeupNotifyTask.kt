/*
 * Refreshes the makeup adapter on the handler thread after its items are added.
 */
package com.seltezo.hdcamera.gui.view.adapter

class MakeupNotifyTask(private val task: MakeupLoadTask) : Runnable {
    override fun run() {
        task.owner.notifyDataSetChanged()
        task.owner.notifyItemChanged(task.owner.mList!!.size)
    }

}
