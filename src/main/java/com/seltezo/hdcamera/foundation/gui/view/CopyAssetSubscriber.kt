/*
 * Refreshes a FilterRecyclerView's filter list when an asset-copy event arrives, then reports the
 * selected filter to its listener. Names come from the generated filters when no KEY_BEAUTY_FILTER
 * text is stored. Otherwise they come from the stored resource list, localized through each
 * entry's ext JSON. After updating the adapter, it scrolls to the saved filter index and hands the
 * item at currentPosition to filterListener.
 */
package com.seltezo.hdcamera.foundation.gui.view

import android.text.TextUtils
import com.seltezo.hdcamera.foundation.dispatch.event.CopyAssetToAppSubscriber
import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.foundation.api.beans.ExtBean
import com.seltezo.hdcamera.config.settings.CameraSettings
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.filter.preview.FilterManager

/**
 * 资源拷贝完成后刷新滤镜列表
 */
class CopyAssetSubscriber(private val recyclerView: FilterRecyclerView) :
    CopyAssetToAppSubscriber() {

    /**
     * The base subscriber's handling runs for every event code, before the filter-specific checks
     * below can return early.
     */
    override fun onEventMainThread(event: CodeEvent?) {
        super.onEventMainThread(event)
        val copyCode = event!!.getCode()
        // 1 与 9 为滤镜资源拷贝完成的事件码
        if ((copyCode != 1 && copyCode != 9)
            || recyclerView.adapter !is FilterAdapter
        ) return
        // 滤镜数据转换
        val text = AppPreferences.getString("KEY_BEAUTY_FILTER", "")
        val filters = emptyList<String>()
        // With an empty preference, names follow the generated filters' order. Otherwise they
        // follow the stored list, and entries whose id matches no generated filter's origin name
        // are dropped, so the list can be shorter.
        val data: List<String>? = if (TextUtils.isEmpty(text)) {
            FilterManager.instance.getGenerateFilters(recyclerView.context)!!.map {
                it.filterName
            }.toList()

        } else {
            val bean = ExtParser.parseResourceBean(text)
            val types = FilterManager.instance.getGenerateFilters(recyclerView.context)!!
                .map { it.getOriginFilterName() }
            bean.data.list.filter { types.contains(it.id) }.map { et ->
                val extBean = ExtParser.fromJson(et.ext, ExtBean::class.java)
                // The simplified-Chinese name is used unless the system language is non-Chinese,
                // in which case the English name is used.
                if (!SystemUtils.isNonChineseLanguage()) {
                    extBean.lan.zhHans.name
                } else {
                    extBean.lan.en.name
                }
            }
        }
        (recyclerView.adapter as FilterAdapter).updateList(data)
        recyclerView.currentPosition = 0
        // A null or empty list skips the scroll, which also keeps data.size out of the division
        // and modulo.
        if (data != null && data.isNotEmpty()) {
            // Jumps near the middle of the Int range to the kept filter. For example, a size of 10
            // and filter 0 give 1073741820.
            recyclerView.scrollToItem(
                Int.MAX_VALUE / 2 / data.size * data.size + CameraSettings.getInstance().filterIndex % data.size,
                false
            )
        }
        (recyclerView.adapter as FilterAdapter).getItem(recyclerView.currentPosition)
            .let {
                // This runs even when the scroll was skipped, passing whatever item sits at
                // currentPosition.
                recyclerView.filterListener?.onFilterSelected(recyclerView.currentPosition, it)
            }
    }

}
