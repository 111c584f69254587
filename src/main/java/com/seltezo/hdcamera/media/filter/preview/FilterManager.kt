/*
 * Keeps one shared FilterManager that loads preset filters from a filters file in the app's files
 * directory. It builds processing chains by list index. The loaded list lives in the companion
 * object. Each getter reloads it when it is null or empty, and releaseFilters drops it so the next
 * call loads it again.
 */
package com.seltezo.hdcamera.media.filter.preview

import android.content.Context
import android.text.TextUtils
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.filter.CXLookupFilter
import com.seltezo.hdcamera.media.filter.MMPresetFilter
import project.android.imageprocessing.b.b.s
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.SingleLineGroupFilter
import java.io.File

class FilterManager private constructor() {

    var defaultFilter: String? = null
        private set

    /**
     * Read only in initFilterManager, so it must be set before the first load to change which
     * presets are loaded.
     */
    private var ids: List<String>? = null

    /**
     * Maps a filter index to its last lookup intensity; FilterChooserSubscriber writes it.
     */
    var lookupFilterMap: HashMap<Int, Float> = HashMap()

    fun setIds(ids: List<String>) {
        this.ids = ids
    }

    /**
     * defaultFilter has a private setter and is never assigned here, so this resolves a null name
     * and returns 0.
     */
    fun getDefaultIndex(context: Context): Int {
        return getFilterIndexByName(context, defaultFilter)
    }

    /**
     * Reloads when the list is null or empty, and it can still return null if the loader does.
     */
    fun getGenerateFilters(context: Context): MutableList<MMPresetFilter>? {
        if (generateFilters != null && generateFilters!!.size == 0) {
            initFilterManager(context)
        } else if (generateFilters == null) {
            initFilterManager(context)
        }
        return generateFilters
    }

    fun initFilterManager(context: Context) {
        val filePath = FileUtils.getFilesDirectory(context)
        // The path is the files directory, then a separator, then MediaConstants.FILTER_NAME.
        generateFilters = PresetFilterLoader.loadFilters(context, filePath.absolutePath + File.separator + MediaConstants.FILTER_NAME, ids, true)
    }

    fun getFilterName(context: Context, index: Int): String {
        if (generateFilters == null) {
            generateFilters = getGenerateFilters(context)
        }
        // Any index outside the list, such as -1 or size, gives "unknow".
        return if (index >= 0 && index < generateFilters!!.size) {
            generateFilters!![index].filterName
        } else {
            "unknow"
        }
    }


    fun getFilterGroupByIndex(index: Int, context: Context): BasicFilter {
        if (generateFilters == null) {
            generateFilters = getGenerateFilters(context)
        } else if (generateFilters!!.size == 0) {
            generateFilters = getGenerateFilters(context)
        }
        // An index at or past the list size returns a new s instead of a preset chain.
        if (index >= generateFilters!!.size) {
            return s()
        } else {
            val presetFilter = generateFilters!!.get(index)
            val processUnits = presetFilter.processUnits
            val group = MMPresetFilter.getFilterGroupByUnits(processUnits, context)
            // For example, if the map holds {2: 0.4f}, every CXLookupFilter built for index 2
            // starts at 0.4.
            if(lookupFilterMap.containsKey(index)){
                for(filter in group){
                    if (filter is CXLookupFilter) {
                        filter.setLookupFilterValue(lookupFilterMap.get(index)!!)
                    }
                }
            }
            return SingleLineGroupFilter(group)
        }
    }

    /**
     * Matches names exactly with equals, and an empty name falls back to defaultFilter. A null
     * list, an empty target or no match all return 0, so these cases look the same as a match at
     * index 0.
     */
    fun getFilterIndexByName(context: Context, filterName: String?): Int {
        if (generateFilters == null) {
            generateFilters = getGenerateFilters(context)
        } else {
            if (generateFilters!!.size == 0) {
                generateFilters = getGenerateFilters(context)
            }
        }
        if (generateFilters == null) {
            return 0
        }
        val targetName = if (TextUtils.isEmpty(filterName)) defaultFilter else filterName
        if (TextUtils.isEmpty(targetName)) {
            return 0
        } else {
            for (i in generateFilters!!.indices) {
                val filter = generateFilters!![i]
                if (filter.filterName.equals(targetName)) {
                    return i
                }
            }
        }
        return 0
    }

    fun resetFilters() {

    }

    /**
     * Clears the list in place before dropping it, and does the same for groupFiltersMap.
     * lookupFilterMap and ids are kept, so saved intensities apply again after a reload.
     */
    fun releaseFilters() {
        if (generateFilters != null) {
            generateFilters!!.clear()
            generateFilters = null
        }
        if (godFatherFilter != null) {
            godFatherFilter = null
        }
        if (groupFiltersMap != null) {
            groupFiltersMap!!.clear()
            groupFiltersMap = null
        }
    }

    companion object {



        val instance = FilterManager()
        val KEY_INTENT_FILTER_INDEX = "KEY_INTENT_FILTER_INDEX"
        val FILTER_ORIGINAL = "000.Original"
        val PATH_SHADER = "light_room_filters"
        private var godFatherFilter: MMPresetFilter? = null

        var groupFiltersMap: HashMap<String, SingleLineGroupFilter>? = HashMap()
        /**
         * Stored in the companion, so every caller shares one loaded list.
         */
        private var generateFilters: MutableList<MMPresetFilter>? = null
    }
}
