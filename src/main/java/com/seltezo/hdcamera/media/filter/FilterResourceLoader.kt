/*
 * Turns local makeup and beauty packs under the app's files directory into absolute file paths.
 * Each loader builds the path of a config file inside a pack folder named "0" and parses it with
 * Gson. It then resolves the file names the config lists against that same folder. Nothing is
 * cached, so every call reads the file again. A missing config gives an empty list, or a bare
 * MakeupLayer for the eye-lid pack. getLookupPaths and LookupPathProvider only forward to two of
 * the loaders.
 */
package com.seltezo.hdcamera.media.filter

import com.google.gson.Gson
import com.seltezo.hdcamera.foundation.api.beans.FilterLocalResourceBean
import com.seltezo.hdcamera.foundation.api.beans.TeethWhitenConfig
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.entity.MakeMetaData
import com.seltezo.hdcamera.media.entity.MakeupLayer
import java.io.File

object FilterResourceLoader {
    /**
     * Reads the pack under LOCAL_MAKEUP/LOCAL_MAKEUP_LIP_STICK and returns one path per
     * config.images entry, in config order. For example, images [a.png, b.png] give
     * <files>/LOCAL_MAKEUP/LOCAL_MAKEUP_LIP_STICK/0/a.png, then the same folder with b.png.
     */
    fun loadEyesAreaResource() : List<String> {
        val filesDirectory = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
        val configPath: String = filesDirectory.absolutePath +
                File.separator +
                MediaConstants.LOCAL_MAKEUP +
                File.separator +
                MediaConstants.LOCAL_MAKEUP_LIP_STICK + File.separator +
                "0" + File.separator +
                MediaConstants.CONFIG_NAME
        // A null result from readBytes returns an empty list before Gson runs.
        val configBytes = FileUtils.readBytes(File(configPath)) ?: return emptyList()
        val configContent = String(configBytes, Charsets.UTF_8)
        // Only the images field of the parsed bean is used below.
        val config = Gson().fromJson(configContent, FilterLocalResourceBean::class.java)
        val list = ArrayList<String>()
        // An empty images array gives an empty list.
        for (name in config.images) {
            val dir = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
            val path = dir.absolutePath +
                    File.separator +
                    MediaConstants.LOCAL_MAKEUP +
                    File.separator +
                    MediaConstants.LOCAL_MAKEUP_LIP_STICK +
                    File.separator +
                    "0" +
                    File.separator +
                    name
            list.add(path)
        }
        return list
    }

    /**
     * Reads teethWhitenName under beautifulName rather than localMakeupName. The list has two
     * entries, index 0 the lookup file and index 1 the mask, or none before the pack is unpacked.
     */
    fun loadTeethWhitenResource() : List<String> {
        val filesDirectory = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
        val configPath: String = filesDirectory.absolutePath +
                File.separator +
                MediaConstants.BEAUTIFUL_NAME +
                File.separator +
                MediaConstants.TEETH_WHITEN_NAME + File.separator +
                "0" + File.separator +
                MediaConstants.CONFIG_NAME
        val configBytes = FileUtils.readBytes(File(configPath)) ?: return emptyList()
        val configContent = String(configBytes, Charsets.UTF_8)
        // Both file names come from this one config, so the order of the two adds below decides
        // which index callers read.
        val config = Gson().fromJson(configContent, TeethWhitenConfig::class.java)
        val list = ArrayList<String>()

        // The path is rebuilt from the files directory and points into the same folder the config
        // was read from.
        list.add(
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator +
                    MediaConstants.BEAUTIFUL_NAME +
                    File.separator +
                    MediaConstants.TEETH_WHITEN_NAME + File.separator +
                    "0" + File.separator +
                    config.lookup
        )

        list.add(
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator +
                    MediaConstants.BEAUTIFUL_NAME +
                    File.separator +
                    MediaConstants.TEETH_WHITEN_NAME + File.separator +
                    "0" + File.separator +
                    config.mask
        )

        return list
    }

    /**
     * Reads the pack under LOCAL_MAKEUP/LOCAL_MAKEUP_PUPIL and returns its config.images as
     * absolute paths in listed order, or an empty list when the config can't be read.
     */
    fun loadLipStickResource(): List<String> {
        val filesDirectory = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
        val configPath: String = filesDirectory.absolutePath +
                File.separator +
                MediaConstants.LOCAL_MAKEUP +
                File.separator +
                MediaConstants.LOCAL_MAKEUP_PUPIL +
                File.separator +
                "0" +
                File.separator +
                MediaConstants.CONFIG_NAME
        val configBytes = FileUtils.readBytes(File(configPath)) ?: return emptyList()
        val configContent = String(configBytes, Charsets.UTF_8)
        val config = Gson().fromJson(configContent, FilterLocalResourceBean::class.java)
        val list = ArrayList<String>()
        for (name in config.images) {
            val dir = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
            val path = dir.absolutePath +
                    File.separator +
                    MediaConstants.LOCAL_MAKEUP +
                    File.separator +
                    MediaConstants.LOCAL_MAKEUP_PUPIL +
                    File.separator +
                    "0" +
                    File.separator +
                    name
            list.add(path)
        }
        return list
    }

    /**
     * Reads the pack under LOCAL_MAKEUP/LOCAL_EYES_AREA_BLEND. Unlike the loaders above, it tests
     * fileExists first and returns the still-empty list when the config is absent.
     */
    fun loadPupilResource(): List<String> {
        val list = ArrayList<String>()
        val filesDirectory = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
        val configPath: String = filesDirectory.absolutePath +
                File.separator +
                MediaConstants.LOCAL_MAKEUP +
                File.separator +
                MediaConstants.LOCAL_EYES_AREA_BLEND +
                File.separator +
                "0" +
                File.separator +
                MediaConstants.CONFIG_NAME
        if (!FileUtils.fileExists(configPath)) {
            return list
        }

        val configBytes = FileUtils.readBytes(File(configPath))
        val configContent = String(configBytes, Charsets.UTF_8)
        val config = Gson().fromJson(configContent, FilterLocalResourceBean::class.java)
        for (name in config.images) {
            val dir = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
            val path = dir.absolutePath +
                    File.separator +
                    MediaConstants.LOCAL_MAKEUP +
                    File.separator +
                    MediaConstants.LOCAL_EYES_AREA_BLEND +
                    File.separator +
                    "0" +
                    File.separator +
                    name
            list.add(path)
        }
        return list
    }

    /**
     * Returns a MakeupLayer whose metaData is the parsed config and whose path is the
     * LOCAL_EYE_LIDS pack folder. When the config is absent, both fields are left as a new
     * MakeupLayer has them.
     */
    fun loadEyeLidsResource() : MakeupLayer {
        val ret = MakeupLayer()
        val filesDirectory = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
        val configPath: String = filesDirectory.absolutePath +
                File.separator +
                MediaConstants.LOCAL_MAKEUP +
                File.separator +
                MediaConstants.LOCAL_EYE_LIDS +
                File.separator +
                "0" +
                File.separator +
                MediaConstants.CONFIG_NAME
        if (!FileUtils.fileExists(configPath)) {
            return ret
        }

        val configBytes = FileUtils.readBytes(File(configPath))
        var configContent = String(configBytes, Charsets.UTF_8)
        // The whole config JSON becomes MakeMetaData, and no image names are resolved here, unlike
        // in the list loaders.
        ret.metaData = Gson().fromJson(configContent, MakeMetaData::class.java)

        val dir = FileUtils.getFilesDirectory(SystemUtils.getAppContext())
        val path = dir.absolutePath +
                File.separator +
                MediaConstants.LOCAL_MAKEUP +
                File.separator +
                MediaConstants.LOCAL_EYE_LIDS +
                File.separator +
                "0" +
                File.separator

        // The folder path ends with a separator, so callers can append a file name to it directly.
        ret.path = path

        return ret
    }

    // Lookup images of the local pupil set; PupilFilter takes the first.
    fun getLookupPaths(): List<String> = loadLipStickResource()

    // The three lookup images the bokeh blends use (the third is the mask), as loadEyesAreaResource lists them.
    object LookupPathProvider {
        // A computed getter, so each read of paths parses the config again instead of returning a
        // stored list.
        val paths: List<String> get() = loadEyesAreaResource()
    }
}
