/*
 * Shows a row of rounded color swatches, one per FaceParameter, and tracks which one has focus.
 * initFaces rebuilds the list, parsing each finder color or falling back to a default color
 * string. It then focuses the first entry. updateFocus moves focus and reports the new entry to
 * the listener. Both paths redraw every row with notifyDataSetChanged. onBindViewHolder marks the
 * focused row with a focus background and shrinks its swatch to 0.85 scale. Set the listener
 * before initFaces if it should receive the initial focus callback.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.entity.FaceParameter

class FaceAdapter: RecyclerView.Adapter<FaceViewHolder>() {

    private var listener: IFaceAdapterListener? = null
    /**
     * -1 means no entry is focused, because no bound position ever equals it.
     */
    private var focusIndex = -1
    private val items = mutableListOf<FaceBean>()

    override fun onBindViewHolder(holder: FaceViewHolder, position: Int) {
        // A fresh rounded background is built on every bind and filled with this entry's parsed
        // color.
        val item = GradientDrawable()
        item.cornerRadius = SystemUtils.dpToPx(13.0f).toFloat()
        item.setColor(items[position].color)
        holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.background = item
        if (focusIndex == position) {
            holder.itemView?.findViewById<LinearLayout>(R.id.itemLayout)?.background = SystemUtils.getDrawableRes(R.drawable.cax_beauty_face_focus)
            holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.scaleX = 0.85f
            holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.scaleY = 0.85f
        } else {
            holder.itemView?.findViewById<LinearLayout>(R.id.itemLayout)?.background = SystemUtils.getDrawableRes(R.drawable.cax_beauty_face_no_focus)
            holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.scaleX = 1.0f
            holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.scaleY = 1.0f
        }
        // A click listener tied to this position is attached on every bind, replacing whatever a
        // recycled view had before.
        holder.itemView?.setOnClickListener(FaceClickListener(this, position))
    }

    internal fun updateFocus(position: Int) {
        // Selecting the already-focused entry returns here, so the listener is not called again
        // for it.
        if (focusIndex == position) return
        focusIndex = position
        // A position outside the list throws here, before focus is redrawn.
        listener?.onItemClick(position, items[position])
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): FaceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cax_beauty_face_item_layout, null)
        return FaceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun initFaces(users: Collection<FaceParameter>) {
        items.clear()
        users.forEach {p ->
            val colorString = if (TextUtils.isEmpty(p.finderColor)) SystemUtils.getStringRes(R.string.cax_finder_default_color_string) else p.finderColor
            // Color.parseColor throws on an unparseable string, which leaves items only partly
            // rebuilt.
            items.add(FaceBean(Color.parseColor(colorString), p.userId))
        }
        // A non-empty list moves focus to the first face; an empty one clears focus.
        if (items.size > 0) {
            focusIndex = 0
            listener?.onItemClick(focusIndex, items[focusIndex])
            notifyDataSetChanged()
        } else {
            focusIndex = -1
            notifyDataSetChanged()
        }
    }

    fun setListener(listener: IFaceAdapterListener) {
        this.listener = listener
    }

    /**
     * Wrapping the click listener lets both overloads share the one listener field.
     */
    fun setListener(listener: OnFaceItemClickListener) {
        setListener(FaceClickForwarder(listener))
    }
}
