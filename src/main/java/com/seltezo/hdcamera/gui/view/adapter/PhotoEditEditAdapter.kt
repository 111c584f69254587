/*
 * RecyclerView adapter for the photo edit tool row. At construction it builds one
 * PhotoEditEditBean for each string in the cax_photo_edit_edit_item array and pairs it with a
 * fixed icon. It binds the name and icon to each row. Each bind attaches a new
 * EditItemClickListener, which passes the row's bean to the listener set through setListener.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

class PhotoEditEditAdapter : RecyclerView.Adapter<PhotoEditEditViewHolder>() {
    /**
     * These values match the icon order in initData: skin 0, blur 1, remove 2.
     */
    private val TYPE_EDIT_SKIN: Int = 0
    private val TYPE_EDIT_REMOVE: Int
    private val TYPE_EDIT_BLUR: Int
    internal var listener: IPhotoEditEditAdapterListener? = null

    internal var data: ArrayList<PhotoEditEditBean> = ArrayList()

    init {

        TYPE_EDIT_REMOVE = 2

        TYPE_EDIT_BLUR = 1
        initData()
    }

    private fun initData() {
        val names = SystemUtils.getResources2().getStringArray(R.array.cax_photo_edit_edit_item)
        // Only three icons exist, so the string array may hold at most three names, or
        // iconIds[index] throws ArrayIndexOutOfBoundsException.
        val iconIds = intArrayOf(R.drawable.cax_photo_edit_edit_item_skin, R.drawable.cax_photo_edit_edit_item_blur, R.drawable.cax_photo_edit_edit_item_remove)
        var index = 0
        for (s in names) {
            val icon = SystemUtils.getResources2().getDrawable(iconIds[index])
            // Each bean's index equals its position in data, so a listener can tell items apart by
            // that index.
            data.add(index, PhotoEditEditBean(icon, s, index))
            index++
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoEditEditViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cax_photo_edit_edit_item_layout, null)
        return PhotoEditEditViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data!!.size
    }

    override fun onBindViewHolder(holder: PhotoEditEditViewHolder, position: Int) {
        val iconIV = holder.itemView.findViewById(R.id.itemIcon) as ImageView
        iconIV.background = data!![position].drawable
        val nickTV = holder.itemView.findViewById(R.id.itemNick) as TextView
        nickTV.text = data!![position].name
        // A new listener is created on every bind and keeps the position as it was at bind time.
        holder.itemView.setOnClickListener(EditItemClickListener(this, position))
    }

    fun setListener(listener: IPhotoEditEditAdapterListener) {
        this.listener = listener
    }
}
