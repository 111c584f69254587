/*
 * Wraps MMFilter with a shortened filter name and builds filter lists from process units.
 * getFilterGroupByUnits turns each non-decoration unit into a filter by reflection. It then
 * configures that filter from the unit's texture path and map, so the caller always gets at least
 * one filter.
 */
package com.seltezo.hdcamera.media.filter

import android.content.Context
import android.text.TextUtils
import com.momo.mcamera.filtermanager.MMFilter
import com.momo.mcamera.filtermanager.MMProcessUnit
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.colour.NormalFilter
import java.lang.reflect.InvocationTargetException

class MMPresetFilter : MMFilter {

    private val mFilterId: String? = null

    constructor(context: Context) : super(context) {}

    /**
     * Example: "aa.bbbb" becomes "aa_bbbb", which splits into ["aa","bbbb"]; the second piece is
     * longer, so the result is "bbbb". For "abc_de" the first piece wins, and on equal lengths the
     * first piece also wins. An empty name is returned unchanged.
     */
    override fun getFilterName(): String {
        var name = mFilterName
        if (!TextUtils.isEmpty(name)) {
            name = name.replace(".", "_")
            // dropLastWhile removes trailing empty pieces, so "x_" yields ["x"].
            val array = name.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (array.size > 1 && array[1].length > array[0].length) {
                name = array[1]
            } else {
                name = array[0]
            }
            return name
        }
        return mFilterName
    }

    /**
     * 并不会进行名称替换操作
     */
    fun getOriginFilterName(): String {
        return mFilterName
    }

    companion object {
        /**
         * Units whose class cannot be found or built are printed and skipped, so the list may be
         * shorter than processUnits.
         */
        fun getFilterGroupByUnits(
            processUnits: Collection<MMProcessUnit>,
            context: Context
        ): List<BasicFilter> {
            val units = ArrayList<BasicFilter>()
            for (unit in processUnits) {
                if (!unit.isDecoration) {
                    try {
                        // filterName must name a class with a public no-argument constructor.
                        val g = Class.forName(unit.filterName).newInstance() as BasicFilter
                        val filterMap = unit.filterMap
                        // Only CXLookupFilter and BlendFilter use texturePath1; any other filter
                        // is added unconfigured. A blend type is applied only when a texture path
                        // exists.
                        if (unit.texturePath1 != null) {
                            if (g is CXLookupFilter) {
                                g.setLookupPath(unit.texturePath1)
                            } else if (g is BlendFilter) {
                                g.setTexturePath(unit.texturePath1)
                                if (filterMap != null && filterMap.containsKey("setBlendType")) {
                                    g.setBlendType(
                                        filterMap["setBlendType"].toString()
                                    )
                                }
                            }
                        }
                        units.add(g)
                    } catch (e: InstantiationException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    }

                }
            }
            // An empty result, whether from no units, all decorations or all failures, becomes a
            // single pass-through NormalFilter.
            if (units.size == 0) {
                units.add(NormalFilter())
            }
            return units
        }
    }

}
