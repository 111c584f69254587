/*
 * Holds one debug list row, a label and a switch, and binds a SwitchDebugEntity to it. The
 * listener set in init reads entity only when the switch changes, so rebinding a recycled row
 * sends later writes to the new entity's key.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.seltezo.hdcamera.R

class SwitchViewHolder(root: View):DebugViewHolder(root) {

    var entity: SwitchDebugEntity? = null
    var debugKey: TextView? = itemView.findViewById(R.id.debug_key) as TextView?
    var debugSwitch:Switch? = itemView.findViewById(R.id.debug_switch) as Switch?

    init {
        debugSwitch?.textOn = "on"
        debugSwitch?.textOff = "off"
        debugSwitch?.isClickable = true
        debugSwitch?.setOnCheckedChangeListener(DebugSwitchListener(this))

    }

    fun setData(entity: SwitchDebugEntity) {
        // This is assigned before isChecked, so any change callback fired by setting the switch
        // writes to this entity's key.
        this.entity = entity
        debugKey?.text = entity.label
        debugSwitch?.isChecked = entity.enabled
    }
}
