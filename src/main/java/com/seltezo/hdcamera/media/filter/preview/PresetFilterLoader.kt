package com.seltezo.hdcamera.media.filter.preview

import android.content.Context
import com.google.gson.Gson
import com.momo.mcamera.filtermanager.MMProcessUnit
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.media.filter.MMPresetFilter
import java.io.File

// Loads the unpacked colour filter packs (<dir>/<id>/<version>/config.json: a name and its process units) into preset filters.
object PresetFilterLoader {
    private class Config(val name: String?, val processUnits: List<MMProcessUnit>?)

    /**
     * The packs named by [ids] in that order, or every pack in [dir]; [sortUnlisted] orders the latter by the
     * number their name starts with. A pack's version is the one kept in the preference under its id, else its newest folder.
     */
    @JvmStatic
    fun loadFilters(context: Context, dir: String, ids: List<String>?, sortUnlisted: Boolean): MutableList<MMPresetFilter> {
        val packs = ids ?: File(dir).listFiles { file -> file.isDirectory }?.map { it.name } ?: emptyList()
        val filters = ArrayList<MMPresetFilter>()
        for (id in packs) {
            val versionDir = versionDir(File(dir, id)) ?: continue
            val configFile = File(versionDir, "config.json")
            if (!configFile.isFile) continue
            val config = try {
                Gson().fromJson(configFile.readText(), Config::class.java)
            } catch (e: Exception) {
                null
            } ?: continue
            val filter = MMPresetFilter(context)
            filter.setFilterName(config.name ?: id)
            config.processUnits?.forEach { unit ->
                if (unit.texturePath1 != null) unit.texturePath1 = File(versionDir, unit.texturePath1).absolutePath
                filter.processUnits.add(unit)
            }
            filters.add(filter)
        }
        if (ids == null && sortUnlisted) {
            filters.sortBy { it.getOriginFilterName().substringBefore('_').toIntOrNull() ?: Int.MAX_VALUE }
        }
        return filters
    }

    private fun versionDir(pack: File): File? {
        val kept = AppPreferences.getString(pack.name, "")
        if (kept.isNotEmpty() && File(pack, kept).isDirectory) return File(pack, kept)
        return pack.listFiles { file -> file.isDirectory }?.maxByOrNull { it.name.toIntOrNull() ?: -1 }
    }
}
