package com.seltezo.hdcamera.foundation.gui.fragment

import android.view.View

/** A full-width dialog that previews a photo or video; subclasses may cache their views by id. */
abstract class BasePreviewFragment : BaseDialogFragment() {

    open fun findViewById(id: Int): View? = dialog?.findViewById(id)

    open fun clearViewCache() {
    }
}
