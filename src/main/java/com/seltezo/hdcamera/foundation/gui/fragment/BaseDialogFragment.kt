/*
 * Builds a bottom-anchored dialog for subclasses. onCreateDialog hands off to createDialog, which
 * puts the subclass's createView result into a Dialog themed with CaxBottomDialog and sets its
 * window to full width, content height, bottom gravity and a custom animation. show removes this
 * fragment from the given manager before showing it, and any exception there is only printed.
 */
package com.seltezo.hdcamera.foundation.gui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.seltezo.hdcamera.R

abstract class BaseDialogFragment : BaseDialogLifeHoldFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog()
    }

    private fun createDialog(): Dialog {
        val dialog = Dialog(activity as Context, R.style.CaxBottomDialog)
        dialog.setContentView(createView())
        val window = dialog.window!!
        val layoutParam = window.attributes
        layoutParam.gravity = Gravity.BOTTOM
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParam.windowAnimations = R.style.CaxFullDialogAnimationStyle
        // Edited layout params take effect only once they are assigned back to the window, so this
        // line is needed.
        window.attributes = layoutParam
        return dialog
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            // Drop this fragment from the manager before showing it again
            manager?.beginTransaction()?.remove(this@BaseDialogFragment)?.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Called on every onCreateDialog, so it should return a view with no parent, since
     * setContentView cannot reuse an attached view.
     */
    abstract fun createView():View
}
