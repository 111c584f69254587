/*
 * Saves each switch change as a boolean under water_mark_key in AppPreferences. Every switch that
 * uses this singleton shares that key.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.gui.view.SwitchButton

object WaterMarkSwitchListener : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
        AppPreferences.putBoolean(
                "water_mark_key", isChecked)
    }
}
