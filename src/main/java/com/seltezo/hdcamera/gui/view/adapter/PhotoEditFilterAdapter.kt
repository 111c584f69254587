package com.seltezo.hdcamera.gui.view.adapter

import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

// The filters of the photo editor; the selected one shows a raised mask and a focus frame
class PhotoEditFilterAdapter(var recyclerView: RecyclerView?) : RecyclerView.Adapter<PhotoEditViewHolder>() {
    private val filters = mutableListOf<String>()
    var listener: IPhotoEditFilterAdapterListener? = null
    var selectedIndex = 0
    var selectedHolder: PhotoEditViewHolder? = null

    fun setFilters(filters: List<String>, currentFilterId: String) {
        this.filters.clear()
        this.filters.addAll(filters)
        selectedIndex = Math.max(0, filters.indexOf(currentFilterId))
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: IPhotoEditFilterAdapterListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoEditViewHolder {
        return PhotoEditViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cax_photo_edit_filter_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: PhotoEditViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.itemNick)?.text = filters[position]
        val selected = position == selectedIndex
        holder.itemView.findViewById<View>(R.id.focusTipView).background = SystemUtils.getResources2().getDrawable(
                if (selected) R.drawable.cax_photo_edit_item_focus_background else R.drawable.cax_photo_edit_item_unfocus_background)
        holder.itemView.findViewById<View>(R.id.maskView).background = SystemUtils.getResources2().getDrawable(
                if (selected) R.drawable.cax_photo_edit_item_mask_background_pressed else R.drawable.cax_photo_edit_item_mask_background_unpressed)
        if (selected) {
            selectedHolder = holder
        }
        holder.itemView.setOnClickListener(FilterItemClickListener(this, position, holder))
    }

    override fun getItemCount(): Int = filters.size

    // Lowers the mask of the old selection and raises the mask of the new one
    fun startAnimation(holder: PhotoEditViewHolder) {
        val full = SystemUtils.dpToPx(MASK_HEIGHT_DP)
        selectedHolder?.takeIf { it !== holder }?.let { old ->
            val params = old.itemView.findViewById<View>(R.id.maskView).layoutParams as FrameLayout.LayoutParams
            val reverse = ValueAnimator.ofInt(params.height, 0)
            reverse.addUpdateListener(MaskHeightUpdateListener(params, old))
            reverse.addListener(ReverseAnimationListener(old, reverse))
            reverse.duration = DURATION
            reverse.start()
        }
        val params = holder.itemView.findViewById<View>(R.id.maskView).layoutParams as FrameLayout.LayoutParams
        val animator = ValueAnimator.ofInt(params.height, full)
        animator.addUpdateListener(MaskHeightAnimatorListener(params, holder))
        animator.addListener(FocusAnimationListener(animator, holder))
        animator.duration = DURATION
        animator.start()
        selectedHolder = holder
    }

    companion object {
        private const val MASK_HEIGHT_DP = 20f
        private const val DURATION = 200L
    }
}
