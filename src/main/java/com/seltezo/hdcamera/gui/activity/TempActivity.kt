/*
 * Shows the activity_temp layout and finishes itself right after the base class's initDatas runs,
 * setting up no views or events.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.activity.BaseActivity

class TempActivity : BaseActivity() {

    override fun getLayoutID(): Int {
        return R.layout.activity_temp
    }

    override fun initViews() {
    }

    override fun initEvents() {

    }


    override fun initDatas() {
        super.initDatas()
        finish()
    }
}
