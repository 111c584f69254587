/*
 * Shows a debug screen that lists debug entries in a vertical RecyclerView, and keeps a
 * DebugPresenter attached only while the screen is resumed. initViews wires the adapter to the
 * RecyclerView, and initDatas fills the shared debugs list before passing it to that adapter.
 */
package com.seltezo.hdcamera.gui.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.frame.mvp.IMvpView
import com.seltezo.hdcamera.foundation.gui.activity.BaseActivity
import com.seltezo.hdcamera.presenter.DebugEventConstants
import com.seltezo.hdcamera.presenter.DebugPresenter

class DebugActivity : BaseActivity(), IMvpView {

    private val adapter = DebugRecycleAdapter()
    private val debugs = mutableListOf<DebugEntity>()

    private val debugPresent = DebugPresenter()

    override fun initEvents() {
    }

    override fun initViews() {
        findViewById<RecyclerView>(R.id.debugRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.debugRecycler).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        debugPresent.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        debugPresent.detachView()
    }

    override fun initDatas() {
        super.initDatas()
        debugs.add(SwitchDebugEntity("新美颜", "skin_smoothing_switch"))
        debugs.add(ActionEntity("delete cache files", DebugEventConstants.KEY_DELETE_CACHE_FILE))
        // Entries are added without clearing the list first, so a second initDatas call would list
        // each entry twice. notifyDataSetChanged makes the RecyclerView redraw from the new list.
        adapter.setData(debugs)
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_debug
    }
}
