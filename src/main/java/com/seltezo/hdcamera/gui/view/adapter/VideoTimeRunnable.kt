/*
 * Shows the video time label in the item view of holder.callback and fills it from textRef. The
 * text is read when this runs, not when it is built, and a null element throws.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

import com.seltezo.hdcamera.R

class VideoTimeRunnable(private val holder: DurationFormatTask,
                        private val textRef:  Ref.ObjectRef<String?>): Runnable {
    override fun run() {
        holder.callback?.itemView?.findViewById<TextView>(R.id.tv_album_video_time)?.visibility = View.VISIBLE
        holder.callback?.itemView?.findViewById<TextView>(R.id.tv_album_video_time)?.setText(textRef.element!!)
    }

}
