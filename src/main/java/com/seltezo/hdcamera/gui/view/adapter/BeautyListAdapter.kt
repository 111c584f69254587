package com.seltezo.hdcamera.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.seltezo.hdcamera.R

// A list of beauty item names; the selected one is drawn opaque
class BeautyListAdapter(private val names: List<String>) : RecyclerView.Adapter<BeautyViewHolder>() {
    var selectedPosition = 0
    var itemClickListener: OnEffectDetailItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyViewHolder {
        return BeautyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.effect_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: BeautyViewHolder, position: Int) {
        val name = holder.itemView.findViewById<TextView>(R.id.effectName)
        name?.text = names[position]
        name?.alpha = if (position == selectedPosition) 1f else 0.6f
        holder.itemView.setOnClickListener(ItemClickListener2(this, position))
    }

    override fun getItemCount(): Int = names.size
}
