/*
 * Callback with a single onBack method for back handling.
 */
package com.seltezo.hdcamera.foundation.gui.fragment

interface IFragmentBackListener {
    fun onBack()
}
