/*
 * Starts as a pass-through group whose NormalFilter is both the first and last stage. The first
 * setMaskBitmap rewires it: the frame feeds blendFilter slot 0 directly. It also goes through n
 * into GraffitiMosaicBlendFilter, whose output feeds slot 1, and blendFilter becomes the terminal
 * stage.
 */
package com.seltezo.hdcamera.media.filter

import android.graphics.Bitmap
import project.android.imageprocessing.b.d.n
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.filter.blend.NormalBlendFilter
import project.android.imageprocessing.filter.colour.NormalFilter

class MosaicBlendFilter : GroupFilter() {


    private var graffitiMosaicBlendFilter: GraffitiMosaicBlendFilter? = null
    private var mosaicFilter: n? = null
    internal var blendFilter: NormalBlendFilter? = null
    private var hasBitmap = false
    private val filter: NormalFilter

    init {
        filter = NormalFilter()
        filter.addTarget(this)
        registerInitialFilter(filter)
        registerTerminalFilter(filter)
    }

    /**
     * The graph is built only once, guarded by hasBitmap under lockObject. Later calls only hand
     * the new bitmap to the composite filter.
     */
    fun setMaskBitmap(maskBitmap: Bitmap) {
        synchronized(lockObject) {
            if (!hasBitmap) {
                // The NormalFilter stops being the group's output and stays only as an inner
                // stage.
                filter.removeTarget(this)
                removeTerminalFilter(filter)
                registerFilter(filter)

                val blendFilter = NormalBlendFilter()
                this.blendFilter = blendFilter
                blendFilter.addTarget(this)

                val mosaicFilter = n(0.02f, 1f)
                this.mosaicFilter = mosaicFilter
                registerFilter(mosaicFilter)
                val graffitiMosaicBlendFilter = GraffitiMosaicBlendFilter()
                this.graffitiMosaicBlendFilter = graffitiMosaicBlendFilter
                registerFilter(graffitiMosaicBlendFilter)
                filter.addTarget(blendFilter)
                filter.addTarget(mosaicFilter)
                mosaicFilter.addTarget(graffitiMosaicBlendFilter)
                graffitiMosaicBlendFilter.addTarget(blendFilter)
                // Slot 0 receives the unaltered frame and slot 1 the mask composite.
                blendFilter.registerFilterLocation(filter, 0)
                blendFilter.registerFilterLocation(graffitiMosaicBlendFilter, 1)
                blendFilter.addTarget(this)
                registerTerminalFilter(blendFilter)

                hasBitmap = true
            }
            // Non-null here because the first call created it before this line.
            graffitiMosaicBlendFilter!!.setBlendBitmap(maskBitmap)
        }
    }


    /**
     * Destroys each inner stage after the group itself; stages never created are skipped through
     * null checks.
     */
    override fun destroy() {
        super.destroy()
        if (blendFilter != null) {
            blendFilter!!.destroy()
        }
        graffitiMosaicBlendFilter?.destroy()
        mosaicFilter?.destroy()
        filter.destroy()
    }
}
