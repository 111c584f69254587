/*
 * Shows the capture modes as a horizontal strip with a spacer before and after them, and tracks
 * which mode is chosen. Positions map to modes by subtracting headerCount. With two modes there
 * are four items: 0 is the header, 1 and 2 are modes 0 and 1, and 3 is the footer. getItemViewType
 * tags the spacers, createItemView makes them half the screen wide, and bindItemView fills in and
 * wires up only the mode items. A tap scrolls the strip and reports the new mode to the listener.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

class SelectAdapter(modes: Array<String>, recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val modes = modes.asList()
    private var listener: ISelectAdapterListener? = null
    private var currentSelectMode = SelectMode.modeTakePhoto
    /**
     * Setting this from outside redraws every item, so the chosen mode's text alpha is refreshed.
     */
    var selectMode: Int
        get() = currentSelectMode
        set(value) {
            currentSelectMode = value
            notifyDataSetChanged()
        }
    val headerCount = 1
    val footerCount = 1
    private val recyclerView = recyclerView
    private val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

    object SelectMode {
        private val MODE_TAKE_PHOTO = 0
        private val MODE_RECORD_VIDEO = 1
        val modeTakePhoto
            get() = MODE_TAKE_PHOTO
        val modeRecordVideo
            get() = MODE_RECORD_VIDEO

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemView(holder as SelectViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemView(parent, viewType)
    }

    /**
     * Returns 0 for the header, 1 for the footer at modes.size + 1, and 2 for every mode item.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else if (position == modes.size + 1){
            1
        } else {
            2
        }
    }

    fun bindItemView(holder: SelectViewHolder, position: Int) {
        // Header and footer spacers show no mode
        if (position != 0 && position != (modes.size + footerCount)) {
            holder.itemView?.findViewById<TextView>(R.id.selectModeContent)?.setText(modes[position - headerCount])
            if (currentSelectMode == (position - headerCount)) {
                holder.itemView?.findViewById<TextView>(R.id.selectModeContent)?.alpha = 1.0f
            } else {
                holder.itemView?.findViewById<TextView>(R.id.selectModeContent)?.alpha = 0.8f
            }
            holder.itemView?.setOnClickListener(object: View.OnClickListener{
                @Instrumented
                override fun onClick(view: View?) {
                    VdsAgent.onClick(this,view)
                    // This assigns the field instead of selectMode, so no redraw happens here. It
                    // uses the position captured when the item was bound.
                    currentSelectMode = position - headerCount
                    val y = recyclerView.getChildAt(position)!!.top
                    // x is the left of the tapped child minus the left of the child at index 3 -
                    // position. For position 1 it is child 1's left minus child 2's left.
                    // getChildAt counts only attached children, and !! throws if either index has
                    // none.
                    val x = recyclerView.getChildAt(position)!!.left - recyclerView.getChildAt(3 - position)!!.left
                    recyclerView.smoothScrollBy(x,y)
                    listener?.onSelectModeChanged(currentSelectMode)
                }
            })
        }
    }

    override fun getItemCount(): Int = modes.size + headerCount + footerCount

    fun setOnSelectAdapterListener(listener: ISelectAdapterListener) {
        this.listener = listener
    }

    fun createItemView(parent: ViewGroup, viewType: Int): SelectViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.cax_select_mode_layout, parent, false)
        // Header and footer spacers are half the screen wide
        if (viewType == 0 || viewType == 1) {
            val layoutWidth = SystemUtils.getScreenWidth() / 2
            val params = LinearLayout.LayoutParams(
                    layoutWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            itemView.layoutParams = params
        } else {
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            itemView.layoutParams = params
        }
        return SelectViewHolder(itemView)
    }
}
