package com.seltezo.hdcamera.gui.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.ImageLoader
import java.io.File

// The options of a multi-option effect; each shows its icon from the effect's folder and its name
class DetailEffectAdapter(private val context: Context) : RecyclerView.Adapter<EffectViewHolder>() {
    private var effectPath = ""
    private val options = mutableListOf<String>()
    private var selectedIndex = 0
    private var onItemClick: ((Any, Int) -> Unit)? = null

    fun setOptions(effectPath: String, options: List<String>) {
        this.effectPath = effectPath
        this.options.clear()
        this.options.addAll(options)
        selectedIndex = 0
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Any, Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        return EffectViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cax_effect_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        val option = options[position]
        holder.itemView.findViewById<ImageView>(R.id.effectItemImg)?.let {
            ImageLoader.display(context, effectPath + File.separator + option + ".png", it)
        }
        holder.itemView.findViewById<TextView>(R.id.effectName)?.text = option
        holder.itemView.isSelected = position == selectedIndex
        holder.itemView.setOnClickListener {
            selectedIndex = position
            notifyDataSetChanged()
            onItemClick?.invoke(option, position)
        }
    }

    override fun getItemCount(): Int = options.size
}
