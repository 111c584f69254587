/*
 * Writes a debug switch's new state to AppPreferences under the key of the entity its holder
 * currently shows, and ignores changes made before any entity is bound.
 */
package com.seltezo.hdcamera.gui.activity

import android.widget.CompoundButton
import com.seltezo.hdcamera.foundation.preference.AppPreferences

class DebugSwitchListener(val holder:SwitchViewHolder):CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if(holder.entity != null) {
            AppPreferences.putBoolean(holder.entity!!.key, isChecked)
        }
    }
}
