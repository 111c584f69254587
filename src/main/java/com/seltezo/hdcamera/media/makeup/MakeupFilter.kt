/*
 * Keeps a chain of per-face makeup filters sized to the number of detected faces: the input enters
 * normalFilter, passes through one CXFaceMakeupFilter per face in order, and the last filter feeds
 * the group. setFaceParameter grows or shrinks that chain and then gives each filter its face.
 * Filters cut from the chain wait in faceMakeupFilters until newTextureReady destroys them on the
 * next frame.
 */
package com.seltezo.hdcamera.media.makeup

import com.momo.mcamera.mask.NormalFilter
import com.welnotec.videoprocessor.VideoInfo
import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.util.ArrayList
import java.util.LinkedList

class MakeupFilter: GroupFilter() {

    var mmcvInfo: VideoInfo? = null
    var faceParameters: MutableCollection<FaceParameter>? = null
    /**
     * Filters currently in the chain, in chain order; the one at index i gets the i-th face.
     */
    var destoryFilters = LinkedList<CXFaceMakeupFilter>()
    /**
     * Filters already detached from the chain and waiting to be destroyed.
     */
    var faceMakeupFilters = LinkedList<CXFaceMakeupFilter>()
    var normalFilter = NormalFilter()

    private var isCapturing = false

    /**
     * Only filters in the chain get the flag here; filters created later take it at creation.
     */
    fun setIsCapturing(isCapturing: Boolean) {
        this.isCapturing = isCapturing
        destoryFilters.forEach {
            it.setIsCapturing(isCapturing)
        }
    }

    /**
     * With no faces, normalFilter alone is both the entry and the terminal, passing the image
     * straight through.
     */
    init {
        normalFilter.addTarget(this)
        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {

        val newFaceCount = if(multiFace != null && multiFace.isNotEmpty()) multiFace.size else 0
        val oldFaceCount = if(faceParameters == null || faceParameters!!.isEmpty()) 0 else faceParameters!!.size
        // For example, 3 old faces and 1 new face give -2, so the last two filters are removed.
        val difference = newFaceCount - oldFaceCount

       if(difference < 0) {

            // Detach surplus face filters; they are destroyed on the next frame
            for(i in  0 until difference * -1) {

                val pop = destoryFilters.removeLast()
                pop?.clearTarget()
                removeTerminalFilter(pop)
                removeFilter(pop)
                faceMakeupFilters.add(pop!!)
            }

            // The new tail, which is the last remaining face filter or normalFilter when none
            // remain, is pointed back at the group and becomes the terminal.
            val last = if(destoryFilters.size > 0) {
                destoryFilters.last as BasicFilter?
            } else normalFilter

            last?.clearTarget()
            last?.addTarget(this)
            registerTerminalFilter(last)

        } else if(difference > 0){

            // Append one face filter per new face after the current terminal filter
            val oldTerminal = terminalFilters[0] as BasicFilter
            // The old tail stops feeding the group and is registered as an ordinary inner filter
            // before the new ones are chained after it.
            oldTerminal.removeTarget(this)
            removeTerminalFilter(oldTerminal)

            registerFilter(oldTerminal)
            var preFilter: BasicFilter = oldTerminal
            for(i in 0 until difference) {
                val filter = CXFaceMakeupFilter()
                filter.setIsCapturing(isCapturing)
                preFilter.addTarget(filter)
                preFilter = filter
                registerFilter(preFilter)
                destoryFilters.addLast(filter)
            }

            preFilter.addTarget(this)
            registerTerminalFilter(preFilter)
        }

        if(newFaceCount > 0) {
            setFaceFilter(multiFace!!)
        }

        // Copies the faces into its own list, so the old count on the next call does not depend on
        // the caller's collection.
        if(faceParameters == null)faceParameters = ArrayList<FaceParameter>()

        faceParameters!!.clear()
        if(multiFace != null) faceParameters!!.addAll(multiFace)
    }

    private fun  setFaceFilter(multiFace: Collection<FaceParameter>) {

        // Faces are assigned only when their count matches the number of filters in the chain.
        if(multiFace.size != destoryFilters.size) return

        for(i in 0 until multiFace.size) {
            val param = multiFace.elementAt(i)
            val filter = destoryFilters[i]
            filter.faceParameter = param
        }
    }

    /**
     * Filters detached in setFaceParameter are destroyed here, at the start of the next incoming
     * frame, before the frame is passed on.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        faceMakeupFilters.forEach {
            it.destroy()
        }
        faceMakeupFilters.clear()

        super.newTextureReady(texture, source, newData)
    }
}
