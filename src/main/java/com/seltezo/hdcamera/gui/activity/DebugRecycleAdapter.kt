package com.seltezo.hdcamera.gui.activity

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

// Lists the debug lines: switches for stored flags, text lines that post an action
class DebugRecycleAdapter : RecyclerView.Adapter<DebugViewHolder>() {
    private var data: List<DebugEntity> = emptyList()

    fun setData(data: List<DebugEntity>) {
        this.data = data
    }

    override fun getItemViewType(position: Int): Int = if (data[position] is SwitchDebugEntity) TYPE_SWITCH else TYPE_ACTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugViewHolder {
        if (viewType == TYPE_SWITCH) {
            return SwitchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_debug_switch, parent, false))
        }
        val text = TextView(parent.context)
        val padding = SystemUtils.dpToPx(16f)
        text.setPadding(padding, padding, padding, padding)
        return DebugViewHolder(text)
    }

    override fun onBindViewHolder(holder: DebugViewHolder, position: Int) {
        val entity = data[position]
        if (holder is SwitchViewHolder && entity is SwitchDebugEntity) {
            holder.setData(entity)
        } else if (entity is ActionEntity) {
            (holder.itemView as TextView).text = entity.label
            holder.itemView.setOnClickListener(PresenterClickListener(entity))
        }
    }

    override fun getItemCount(): Int = data.size

    companion object {
        private const val TYPE_SWITCH = 0
        private const val TYPE_ACTION = 1
    }
}
