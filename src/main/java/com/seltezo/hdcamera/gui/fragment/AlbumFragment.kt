/*
 * A fragment built on BaseFragment that supplies the layout ID, view setup and event setup hooks,
 * and hands view teardown to the parent.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.gui.fragment.BaseFragment

class AlbumFragment : BaseFragment() {
    override fun getLayoutID(): Int {
        TODO("not implemented")
    }

    override fun initViews() {
        TODO("not implemented")
    }

    override fun initEvents() {
        TODO("not implemented")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
