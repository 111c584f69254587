/*
 * Wraps an ordered list of filters as one group whose chain runs in a single line: each filter
 * targets the next one, the first is registered as the initial filter, the last as the terminal
 * filter, and the terminal filter targets this group. The filters list records that chain order,
 * and the edit methods find neighbours in it by index. faceDetectGroupFilters holds the members
 * that implement FaceDetectInterface, which setMMCVInfo feeds. The edit methods rewire targets and
 * the group's initial, middle and terminal registrations under both the instance monitor and
 * lockObject. setTimeStamp passes a timestamp on to every listed filter that takes one.
 */
package com.seltezo.hdcamera.media.filter

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.mdlog.MDLog
import com.momo.mcamera.mask.FaceDetectGroupFilter
import com.seltezo.hdcamera.AppLog
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.inter.IVideoTrackTime

class CXFaceDetectSingleLineGroup(list: List<BasicFilter>) : FaceDetectGroupFilter(), IVideoTrackTime {

    /**
     * Members of the chain that implement FaceDetectInterface, and the only receivers of
     * setMMCVInfo.
     */
    private val faceDetectGroupFilters: ArrayList<FaceDetectInterface> = ArrayList<FaceDetectInterface>()
    /**
     * Chain order, first to last; resetFilter, remove and resetEndFilter pick neighbours from it
     * by position.
     */
    private val filters: ArrayList<BasicFilter> = ArrayList<BasicFilter>()
    /**
     * The filter that currently targets this group; remove compares against it to detect the tail
     * case.
     */
    private var terminalFilter: BasicFilter? = null

    init {
        // An empty list leaves the group with no registrations at all.
        if (list.isNotEmpty()) {
            val initialFilter = list[0]
            val terminalFilter = list[list.size - 1]
            registerInitialFilter(initialFilter)
            var preFilter: BasicFilter? = null
            val n = list.size
            var i = 0
            while (i < n) {
                val filter = list[i]
                if (filter is FaceDetectInterface) {
                    faceDetectGroupFilters.add(filter)
                }
                filters.add(filter)
                // Dropping any earlier targets makes each filter feed only its successor in this
                // chain.
                filter.clearTarget()
                preFilter?.addTarget(list[i])
                // Only the inner filters are registered as plain filters. For [A, B, C], A is
                // initial, B is registered, C is terminal, and the links are A→B→C→group. A
                // one-element list makes the same filter both initial and terminal.
                if (i > 0 && i < list.size - 1) {
                    registerFilter(filter)
                }
                preFilter = list[i]
                i++
            }
            terminalFilter.addTarget(this)
            this.terminalFilter = terminalFilter
            registerTerminalFilter(terminalFilter)
        }
    }

    /**
     * 更改Filter模式到takePictrue模式
     */
    fun changeModeToStill() {
        // Reattaches the current terminalFilter through resetEndFilter, which hangs it off
        // filters[size-2].
        resetEndFilter(terminalFilter)
    }

    /**
     *  添加末端终端Filter
     *
     * @param filter
     */
    fun addEndFilter(filter: BasicFilter) {
        resetEndFilter(filter)
    }

    /**
     * 动态更换filter
     * 需对照constructGroupFilter(list: List<BasicFilter>)方法理解该方法
     *
     * @param oldFilter
     * @param newFilter
     */
    @Synchronized
    fun resetFilter(
        oldFilter: BasicFilter,
        newFilter: BasicFilter
    ) {
        synchronized(lockObject) {
            if (oldFilter is FaceDetectInterface) {
                faceDetectGroupFilters.remove(oldFilter)
            }
            if (newFilter is FaceDetectInterface) {
                faceDetectGroupFilters.add(newFilter)
            }
            var isMatch = false
            MDLog.i(
                AppLog.TAG,
                "crop oldFilter = $oldFilter newFilter = $newFilter"
            )
            var i = 0
            val n = filters.size
            var current: BasicFilter
            var left: BasicFilter? = null
            var right: BasicFilter? = null
            while (i < n) {
                current = filters[i]
                left = null
                right = null
                // The match is by identity, so an equal but distinct filter is not found.
                if (current === oldFilter) {
                    if (i > 0) {
                        left = filters[i - 1]
                    }
                    val j = i + 1
                    if (j < filters.size) {
                        right = filters[j]
                    }
                    // A lone filter has no neighbours, so in a one-element chain nothing matches
                    // and the links stay unchanged.
                    if (left == null && right == null) {
                    } else {
                        isMatch = true
                        break
                    }
                }
                i++
            }
            if (isMatch) {
                MDLog.i(AppLog.TAG, "crop 匹配到")
                // Head case: newFilter takes over the initial registration and feeds the old
                // second filter.
                if (left == null && right != null) {
                    oldFilter.clearTarget()
                    removeInitialFilter(oldFilter)
                    registerInitialFilter(newFilter)
                    newFilter.addTarget(right)
                } else if (right == null && left != null) {
                    left.clearTarget()
                    oldFilter.clearTarget()
                    removeTerminalFilter(oldFilter)
                    registerTerminalFilter(newFilter)
                    left.addTarget(newFilter)
                    newFilter.addTarget(this)
                    terminalFilter = newFilter
                } else if (left != null && right != null) {
                    left.removeTarget(oldFilter)
                    oldFilter.removeTarget(right)
                    removeFilter(oldFilter)
                    registerFilter(newFilter)
                    left.addTarget(newFilter)
                    newFilter.addTarget(right)
                }
                // Removing and then inserting at i keeps newFilter in oldFilter's slot, so the
                // later neighbour lookups stay aligned.
                filters.remove(oldFilter)
                filters.add(i, newFilter)
            }
        }
    }

    /**
     * 重新设置filter链列表
     *
     * @param list 新的filter列表
     * @return 原有的filter列表
     */
    @Synchronized
    fun resetFilters(list: List<BasicFilter>): ArrayList<BasicFilter> {
        synchronized(lockObject) {
            // The copy is taken before destructGroupFilter clears filters, so the caller gets the
            // old chain back.
            val fs = ArrayList(filters)
            destructGroupFilter()
            constructGroupFilter(list)
            return fs
        }
    }

    /**
     * Builds the same links and registrations as the init block, from an empty filters list.
     */
    private fun constructGroupFilter(list: List<BasicFilter>) {
        if (list.isEmpty()) {
            return
        }
        val initialFilter = list[0]
        val terminalFilter = list[list.size - 1]
        registerInitialFilter(initialFilter)
        var preFilter: BasicFilter? = null
        val n = list.size
        var i = 0
        while (i < n) {
            val filter = list[i]
            if (filter is FaceDetectInterface) {
                faceDetectGroupFilters.add(filter)
            }
            filters.add(filter)
            filter.clearTarget()
            preFilter?.addTarget(list[i])
            if (i > 0 && i < list.size - 1) {
                registerFilter(filter)
            }
            preFilter = list[i]
            i++
        }
        registerInitialFilter(initialFilter)
        terminalFilter.addTarget(this)
        this.terminalFilter = terminalFilter
        registerTerminalFilter(terminalFilter)
    }

    /**
     * Tears down in reverse. For three filters, index 2 is the terminal and is deregistered before
     * the loop, index 1 goes through removeFilter, and index 0 is removed as initial afterwards.
     * Every filter ends with no targets.
     */
    private fun destructGroupFilter() {
        if (filters.size <= 0) {
            return
        }
        val initialFilter = filters[0]
        val terminalFilter = filters[filters.size - 1]
        removeTerminalFilter(terminalFilter)
        terminalFilter.clearTarget()
        var i = filters.size
        while (--i >= 0) {
            val filter = filters[i]
            if (filter is FaceDetectInterface) {
                faceDetectGroupFilters.remove(filter)
            }
            filter.clearTarget()
            if (i > 0 && i < filters.size - 1) {
                removeFilter(filter)
            }
        }
        removeInitialFilter(initialFilter)
        filters.clear()
    }

    /**
     * 重新设置末端终端Filter
     *
     * @param newEndFilter  新的末端终端Filter
     */
    @Synchronized
    fun resetEndFilter(newEndFilter: BasicFilter?) {
        // Acts only when at least two filters are listed and exactly one terminal is registered,
        // and treats filters[size-2] as the filter feeding the end. A null argument makes that
        // predecessor the terminal filter itself.
        synchronized(lockObject) {
            if (filters.size > 1) {
                val preFilter = filters[filters.size - 2]
                val ts = terminalFilters
                if (ts.size != 1) {
                    return
                }
                // A null terminal entry aborts before any link is touched.
                val t = ts[0] ?: return
                preFilter.clearTarget()
                t.clearTarget()
                removeTerminalFilter(t)
                if (newEndFilter != null) {
                    preFilter.addTarget(newEndFilter)
                    newEndFilter.addTarget(this)
                    registerTerminalFilter(newEndFilter)
                    if (t is FaceDetectInterface) {
                        faceDetectGroupFilters.remove(t)
                    }
                    if (newEndFilter is FaceDetectInterface) {
                        faceDetectGroupFilters.add(newEndFilter)
                    }
                } else {
                    preFilter.addTarget(this)
                    registerTerminalFilter(preFilter)
                }
            }
        }
    }

    /**
     * 更改Filter模式到Switch模式
     *
     * @param endFilter
     */
    @Synchronized
    fun changeModeToSwitch(endFilter: BasicFilter?) {
        // Appends endFilter after the current single terminal filter. For A→B→group, passing E
        // gives A→B→E→group with filters [A, B, E]. B loses its terminal registration.
        synchronized(lockObject) {
            if (filters.size <= 0 || endFilter == null) {
                return
            }
            val ts = terminalFilters
            if (ts.size != 1) {
                return
            }
            val t = ts[0]
            removeTerminalFilter(t)
            t.clearTarget()
            t.addTarget(endFilter)
            endFilter.addTarget(this)
            registerTerminalFilter(endFilter)
            if (endFilter is FaceDetectInterface) {
                faceDetectGroupFilters.add(endFilter)
            }
            filters.add(endFilter)
            terminalFilter = endFilter
        }
    }


    /**
     * 移除指定filter
     *
     * @param filter
     */
    @Synchronized
    fun remove(filter: BasicFilter?) {
        // At least two filters are needed, so remove never empties the chain.
        if (filter == null || filters.size <= 1) {
            return
        }
        synchronized(lockObject) {
            // Tail removal: the predecessor is relinked to the group and becomes terminal.
            if (terminalFilter == filter) {
                val preFilter = filters[filters.size - 2]
                preFilter.removeTarget(filter)
                filter.removeTarget(this)
                removeTerminalFilter(filter)
                filters.remove(terminalFilter!!)
                preFilter.addTarget(this)
                registerTerminalFilter(preFilter)
                terminalFilter = preFilter
            } else if (filters[0] == filter) {
                filter.clearTarget()
                removeInitialFilter(filter)
                registerInitialFilter(filters[1])
                filters.removeAt(0)
            } else {
                // Middle removal: the neighbours at i-1 and i+1 are linked directly around the
                // removed filter.
                val i = filters.indexOf(filter)
                filter.clearTarget()
                removeFilter(filter)
                filters[i - 1].removeTarget(filter)
                filters[i - 1].addTarget(filters[i + 1])
                filters.removeAt(i)
            }
        }
        // This runs after the lock is released, and it stops face info from reaching the removed
        // filter.
        if (filter is FaceDetectInterface) {
            faceDetectGroupFilters.remove(filter)
        }
    }

    @Synchronized
    override fun setMMCVInfo(mmcvInfo: MMCVInfo) {
        synchronized(lockObject) {
            // A face-detection result reaches only the members recorded as FaceDetectInterface,
            // not the whole chain.
            for (faceDetect in faceDetectGroupFilters) {
                faceDetect.setMMCVInfo(mmcvInfo)
            }
        }
    }

    @Synchronized
    override fun setTimeStamp(ms: Long) {
        synchronized(lockObject) {
            // Every listed filter that implements IVideoTrackTime gets the same timestamp.
            for (filter in filters) {
                if (filter is IVideoTrackTime) {
                    (filter as IVideoTrackTime).setTimeStamp(ms)
                }
            }
        }
    }
}
