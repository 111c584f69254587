/*
 * Keeps a lock-guarded, duplicate-free list of BasicProgram objects and draws them in order after
 * the base filter's own draw pass. initShaderHandles copies the registry into drawList, so a
 * program added later is drawn only after the next copy. newTextureReady gives every program the
 * source size before passing the texture on. Subclasses supply each program's shader values by its
 * position in drawList.
 */
package com.seltezo.hdcamera.media.basic

import java.util.LinkedList
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

abstract class BasicProgramFilter : BasicFilter() {
    private val lock: Any = Any()

    var programs: MutableList<BasicProgram> = ArrayList()

    var drawList = LinkedList<BasicProgram>()

    var programDrawTimes = 1


    /**
     * Subclasses return false to have drawSub run only the base filter's draw and skip every
     * program.
     */
    open fun isDrawProgram(): Boolean = true

    fun addProgram(program: BasicProgram) {
        synchronized(lock) {
            if (!programs.contains(program)) {
                programs.add(program)
            }
        }
    }

    fun deleteProgram(program: BasicProgram) {
        synchronized(lock) {
            if (programs.contains(program)) {
                programs.remove(program)
                // It is also taken out of drawList so drawSub never draws a destroyed program.
                drawList.remove(program)
                program.destroy()
            }
        }
    }

    fun clearProgram() {
        synchronized(lock) {
            for (program in programs) {
                program.destroy()
            }
        }
    }


    override fun initShaderHandles() {
        super.initShaderHandles()
        // drawList is refilled here, so it matches the registry as it was at shader setup.
        adjustDrawProgram(drawList)
    }

    // Fills the draw list with all registered programs
    open fun adjustDrawProgram(drawlist: MutableList<BasicProgram>) {
        synchronized(lock) {
            drawlist.clear()
            drawlist.addAll(programs)
        }
    }

    /**
     * Hook run on every drawSub before the programs are drawn; the default leaves the list
     * unchanged, and subclasses may reorder or filter it.
     */
    open fun initDrawProgram(drawlist: MutableList<BasicProgram>) {

    }

    override fun drawSub() {
        super.drawSub()
        if (!isDrawProgram()) {
            return
        }
        initDrawProgram(drawList)
        // index is the program's position in drawList; for example, the third program drawn gets
        // 2.
        var index = 0
        for (program in drawList) {
            programPassShaderValues(program, index)
            program.drawFrame()
            index++
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        synchronized(lock) {
            for (program in programs) {
                // Sizes are set before super.newTextureReady, so programs know the frame size
                // before the texture moves on.
                program.width = source!!.getWidth()
                program.height = source.getHeight()
            }
        }
        super.newTextureReady(texture, source, newData)
    }


    /**
     * Called once per program just before its drawFrame, with that program's index in drawList.
     */
    open abstract fun programPassShaderValues(program: BasicProgram, index: Int)


    override fun destroy() {
        super.destroy()
        clearProgram()
    }

}
