/*
 * Refreshes the beauty-face adapter on the handler thread after its items are added.
 */
package com.seltezo.hdcamera.gui.view.adapter

internal class BeautyFaceNotifyTask(private val task: BeautyFaceLoadTask) : Runnable {

    override fun run() {
        task.owner.notifyDataSetChanged()
        task.owner.notifyItemChanged(task.owner.mList!!.size)
    }

}
