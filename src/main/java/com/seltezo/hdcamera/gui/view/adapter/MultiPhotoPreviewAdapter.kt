package com.seltezo.hdcamera.gui.view.adapter

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.seltezo.hdcamera.foundation.util.SystemUtils

// The strip of pictures in the photo preview; the picture nearest the centre is drawn full size
class MultiPhotoPreviewAdapter(private val recyclerView: RecyclerView) : RecyclerView.Adapter<PhotoEditViewHolder>() {
    private val pictures = mutableListOf<Bitmap>()
    private var listener: IItemSelectListener? = null
    private var selected = 0

    fun setData(list: MutableList<Bitmap>) {
        pictures.clear()
        pictures.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemSelectListener(listener: IItemSelectListener) {
        this.listener = listener
    }

    fun selectItem(position: Int) {
        if (position < 0 || position >= pictures.size) {
            return
        }
        selected = position
        listener?.onItemSelect(position)
    }

    // Scales each visible picture by its distance from the centre while the strip scrolls
    fun scrollBy(forward: Boolean, itemWidth: Int, spacing: Int) {
        val center = recyclerView.width / 2f
        val span = (itemWidth + spacing).toFloat()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val distance = Math.min(Math.abs(child.left + child.width / 2f - center) / span, 1f)
            val scale = 1f - 0.1f * distance
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoEditViewHolder {
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.layoutParams = RecyclerView.LayoutParams(SystemUtils.dpToPx(270f), ViewGroup.LayoutParams.MATCH_PARENT)
        return PhotoEditViewHolder(image)
    }

    override fun onBindViewHolder(holder: PhotoEditViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageBitmap(pictures[position])
    }

    override fun getItemCount(): Int = pictures.size
}
