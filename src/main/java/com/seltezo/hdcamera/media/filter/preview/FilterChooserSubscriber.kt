/*
 * Handles lookup intensity events for the filter chooser. When the event's id matches the
 * configured filter index and the current filter is a SingleLineGroupFilter, every CXLookupFilter
 * inside it gets the new intensity at once. In every non-null case, the intensity is then stored
 * in FilterManager, keyed by id.
 */
package com.seltezo.hdcamera.media.filter.preview

import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.dispatch.event.LookupIntensitySubscriber
import com.seltezo.hdcamera.event.LookupIntensityEvent
import com.seltezo.hdcamera.media.filter.CXLookupFilter
import project.android.imageprocessing.filter.SingleLineGroupFilter

class FilterChooserSubscriber(private val filterChooser: FilterChooser)
    : LookupIntensitySubscriber() {
    override fun onEventPostingThread(event: LookupIntensityEvent?) {
        super.onEventPostingThread(event);
        // A null event returns here, before anything is stored.
        if (event == null) {
            return
        }
        val currFilter = filterChooser.currFilter
        // For example, with filter index 3 configured, an event for id 5 changes nothing on
        // screen, but it is still saved below.
        if(AppConfig.ConfigHolder.getInstance().getFilterIndex() == event.id && currFilter != null && currFilter is SingleLineGroupFilter){
            val processingFilter = currFilter as SingleLineGroupFilter
            // apply lookup filter
            for (filter in processingFilter.filters) {
                if (filter is CXLookupFilter) {
                    (filter as CXLookupFilter).setLookupFilterValue(event.intensity)
                }
            }
        }
        //save history
        val filterManager = FilterManager.instance
        // getFilterGroupByIndex reads this map back, so a filter built later uses its last saved
        // intensity.
        filterManager.lookupFilterMap.put(event.id, event.intensity);
    }

}
