/*
 * Applies a set of face makeup layers to camera frames by running them through a chain of
 * per-layer filters. Assigning faceParameter drives the work: applyLayers pushes each layer's
 * image, blend mode and strength into its filter, rebuildChain swaps the chain when the layer set
 * changes, and cacheLayerIds records the layer ids for the next comparison. The texture and glow
 * setters share outside renderers with the sparkle, pupil and lips filters. Replaced chains are
 * queued under a lock and destroyed at the start of the next newTextureReady call, before that
 * frame is forwarded.
 */
package com.seltezo.hdcamera.media.makeup2

import android.text.TextUtils
import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.entity.MakeUp
import com.seltezo.hdcamera.media.entity.MakeupLayer
import com.seltezo.hdcamera.media.filter.CXFaceDetectSingleLineGroup
import com.seltezo.hdcamera.media.filter.makeup.normal.LipsFilter
import com.seltezo.hdcamera.media.makeup.BlendShaderProgram
import com.seltezo.hdcamera.media.makeup.GlowFilter
import com.seltezo.hdcamera.media.makeup.GlowMaskFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File
import java.util.LinkedList

/**
 * The group's only initial and terminal filter is one CXFaceDetectSingleLineGroup built from
 * filtersList, and that group targets this filter.
 */
class FaceMakeupFilter : GroupFilter() {

    /**
     * Pass-through used when no layer is valid or a layer key matches no known filter.
     */
    val normalFilter: NormalFilter by lazy {
        NormalFilter()
    }
    /**
     * Blush, shadow and eyebrow share the FaceBlendFilter type and differ only by the key set in
     * init and by the mask and blend mode that applyLayers gives them.
     */
    val blushFilter: FaceBlendFilter by lazy {
        FaceBlendFilter()
    }
    val lipsFilter: LipsFilter by lazy {
        LipsFilter()
    }

    val shadowFilter: FaceBlendFilter by lazy {
        FaceBlendFilter()
    }

    val eyeBrowFilter: FaceBlendFilter by lazy {
        FaceBlendFilter()
    }

    val eyeSparkleFilter: EyeSparkleFilter by lazy {
        EyeSparkleFilter()
    }

    val lipStickFilter: LipStickFilter by lazy {
        LipStickFilter()
    }

    val pupilFilter: PupilFilter by lazy {
        PupilFilter()
    }

    val eyesAreaBlendFilter: EyesAreaBlendFilter by lazy {
        EyesAreaBlendFilter()
    }

    val eyesAreaBlendGroupFilter: EyesAreaBlendGroupFilter by lazy {
        EyesAreaBlendGroupFilter()
    }

    /**
     * The order of steps matters. applyLayers and hasLayerChanged both compare against
     * layerIdCache, which still holds the previous parameter's ids, so cacheLayerIds must run
     * last. Assigning null only stores the field and leaves every filter and the chain as they
     * were.
     */
    var faceParameter: FaceParameter? = null
        set(value) {
            field = value
            value?.let {
                applyLayers(it.makeUp)
                blushFilter.faceParameter = it
                lipsFilter.faceParameter = it
                shadowFilter.faceParameter = it
                eyeBrowFilter.faceParameter = it
                eyeSparkleFilter.faceParameter = it
                lipStickFilter.faceParameter = it
                pupilFilter.faceParameter = it
                eyesAreaBlendFilter.faceParameter = it
                eyesAreaBlendGroupFilter.faceParameter = it

                rebuildChain(it.makeUp)
                cacheLayerIds(it.makeUp)
            }
        }

    /**
     * The lips layer's strength is sent to this filter by applyLayers, not to lipsFilter.
     */
    var eyeBlurFilter: GlowMaskFilter? = null
        set(value) {
            field = value
            // The lips pass reads the glow mask this filter renders.
            lipsFilter.glowMaskFilter = value
        }

    /**
     * The same renderer is shared by the sparkle and pupil filters as their eyeBlurFilter.
     */
    var primaryTexture: GLTextureOutputRenderer? = null
        set(value) {
            field = value

            eyeSparkleFilter.eyeBlurFilter = value
            pupilFilter.eyeBlurFilter = value
        }

    /**
     * The same renderer becomes the sparkle filter's output and the pupil filter's pupilValue.
     */
    var secondaryTexture: GLTextureOutputRenderer? = null
        set(value) {
            field = value

            eyeSparkleFilter.outputFilter = value
            pupilFilter.pupilValue = value
        }

    var glowFilter: GlowFilter? = null
        set(value) {
            field = value
            eyeSparkleFilter.glowFilter = value
        }

    /**
     * Maps each layer key to the id seen in the last non-null faceParameter. It is cleared and
     * refilled by cacheLayerIds.
     */
    var layerIdCache: HashMap<String, String> = hashMapOf()

    var isCapturing: Boolean = false

    var currentFilter: BasicFilter? = null

    /**
     * Filters of the current chain, in the iteration order of the layer map; each new group is
     * built from this list.
     */
    private val filtersList = LinkedList<BasicFilter>()

    /**
     * Groups taken out of the chain and waiting for destroy. rebuildChain and newTextureReady only
     * touch it while holding destroyListLock.
     */
    private val destroyFiltersList = LinkedList<BasicFilter>()

    private val destroyListLock: Any = Any()

    private var groupFilter: CXFaceDetectSingleLineGroup? = null

    /**
     * The chain starts as the normal filter alone, so frames pass through before any makeup is
     * set.
     */
    init {
        blushFilter.key = MediaConfig.MakeupLayerKey.blush()
        shadowFilter.key = MediaConfig.MakeupLayerKey.shadow()
        eyeBrowFilter.key = MediaConfig.MakeupLayerKey.eyeBrow()

        filtersList.clear()
        filtersList.add(normalFilter)
        groupFilter = CXFaceDetectSingleLineGroup(filtersList)
        groupFilter!!.addTarget(this)
        registerInitialFilter(groupFilter)
        registerTerminalFilter(groupFilter)
    }

    /**
     * For each layer that has metadata, images and blend modes are reloaded only when the layer's
     * id differs from the cached one, while the strength is applied on every call. For example, if
     * blush is cached as id b1 and arrives again as b1 with value 0.6, only setIntensity(0.6)
     * runs. Keys that match no branch are ignored.
     */
    private fun applyLayers(makeup: MakeUp) {
        makeup.layers.forEach { entry ->
            val (t: String, u: MakeupLayer) = entry

            // One resource selects the single blend filter and several select the group filter.
            // The isDraw flags switch off whichever of the two is not in use.
            if (t == MediaConfig.MakeupLayerKey.eyesArea()) {
                if (hasNoMetaData(entry)) {
                    // continue
                } else {
                    val hasSameId = hasSameId(layerIdCache, u.id, t)
                    if (!hasSameId) {
                        val metaData = u.metaData!!
                        val resourceNames = metaData.resourceNames
                        if (resourceNames.isNullOrEmpty()) {
                            // return@forEach moves on to the next layer, so this layer's strength
                            // is not applied either.
                            return@forEach
                        }
                        if (resourceNames.size == 1) {
                            eyesAreaBlendFilter.isDraw = true
                            eyesAreaBlendGroupFilter.isDraw = false
                            val path = u.path + resourceNames[0]
                            val blendMode =
                                metaData.parameters!!.blendMode ?: return@forEach

                            eyesAreaBlendFilter.changeImage(path, blendMode)
                        } else {
                            eyesAreaBlendFilter.isDraw = false
                            eyesAreaBlendGroupFilter.isDraw = true
                            for (index in 0 until resourceNames.size) {
                                val path = u.path + resourceNames[index]
                                // blendModes and blendParameters are read by the same index as
                                // resourceNames, so each must have at least as many entries.
                                val blendMode = metaData.parameters!!.blendModes!![index]
                                val blendType = metaData.parameters!!.blendParameters!![index].type
                                eyesAreaBlendGroupFilter.changeImage(index, path, blendMode, blendType)
                            }
                        }
                    }
                    eyesAreaBlendFilter.changeEyesAreaValue(u.value)
                    eyesAreaBlendGroupFilter.changeEyesAreaValue(u.value)

                }
            } else if (t == MediaConfig.MakeupLayerKey.pupil()) {
                if (hasNoMetaData(entry)) {
                    // continue
                } else {
                    val hasSameId = hasSameId(layerIdCache, u.id, t)
                    if (!hasSameId) {
                        // The path and resource name are joined without File.separator here, as in
                        // the eyes-area branch, unlike the lips, blush, sparkle, shadow and
                        // eyebrow branches.
                        val maskUrl = u.path + u.metaData!!.resourceNames!![0]
                        pupilFilter.changeImage(maskUrl)
                    }
                    pupilFilter.changePupilValue(u.value)
                }
            } else if (t == MediaConfig.MakeupLayerKey.lipStick()) {
                if (hasNoMetaData(entry)) {
                    // continue
                } else {
                    val hasSameId = hasSameId(layerIdCache, u.id, t)
                    if (!hasSameId) {
                        lipStickFilter.changeImage(u)
                    }

                    lipStickFilter.changeLipStickValue(u.value)
                }
            } else if (t == MediaConfig.MakeupLayerKey.lips()) {
                if (hasNoMetaData(entry)) {
                    // continue
                } else {
                    val hasSameId = hasSameId(layerIdCache, u.id, t)
                    if (!hasSameId) {
                        val maskUrl = u.path + File.separator + u.metaData!!.resourceNames!![0]
                        lipsFilter.changeImage(maskUrl)
                    }
                    // Does nothing when no glow mask filter has been set.
                    eyeBlurFilter?.setIntensity(u.value)
                }
            } else if (t == MediaConfig.MakeupLayerKey.blush()) {
                if (hasNoMetaData(entry)) {
                    // continue
                } else {
                    val hasSameId = hasSameId(layerIdCache, u.id, t)
                    if (!hasSameId) {
                        val maskUrl = u.path + File.separator + u.metaData!!.resourceNames!![0]
                        blushFilter.setImageUrl(maskUrl)
                        var blendMode: String? = u.metaData!!.parameters!!.blendMode
                        // A null or empty blend mode falls back to the default mode.
                        if (blendMode.isNullOrEmpty()) {
                            blendMode = BlendShaderProgram.DefaultBlendMode.fallbackMode()
                        }
                        blushFilter.setBlendType(blendMode!!)
                    }

                    blushFilter.setIntensity(u.value)
                }
            } else if (t == MediaConfig.MakeupLayerKey.eyeSparkle()) {
                if (hasNoMetaData(entry)) {
                    // continue
                } else {
                    val hasSameId = hasSameId(layerIdCache, u.id, t)
                    if (!hasSameId) {
                        val maskUrl = u.path + File.separator + u.metaData!!.resourceNames!![0]
                        eyeSparkleFilter.imageUrl = maskUrl

                        val sparkleMask = u.metaData!!.parameters!!.maskRegion!!
                        eyeSparkleFilter.maskRegion = sparkleMask
                    }

                    // The sparkle strength goes to the shared glow filter and does nothing when
                    // none is set.
                    glowFilter?.intensity = u.value
                }
            } else if (t == MediaConfig.MakeupLayerKey.shadow()) {
                if (hasNoMetaData(entry)) {
                    // continue
                } else {
                    val hasSameId = hasSameId(layerIdCache, u.id, t)
                    if (!hasSameId) {
                        val maskUrl = u.path + File.separator + u.metaData!!.resourceNames!![0]
                        shadowFilter.setImageUrl(maskUrl)
                        var blendMode: String? = u.metaData!!.parameters!!.blendMode
                        if (blendMode.isNullOrEmpty()) {
                            blendMode = BlendShaderProgram.DefaultBlendMode.fallbackMode()
                        }
                        shadowFilter.setBlendType(blendMode!!)
                    }

                    shadowFilter.setIntensity(u.value)
                }
            } else if (t == MediaConfig.MakeupLayerKey.eyeBrow()) {
                if (hasNoMetaData(entry)) {
                    // continue
                } else {
                    val hasSameId = hasSameId(layerIdCache, u.id, t)
                    if (!hasSameId) {
                        val maskUrl = u.path + File.separator + u.metaData!!.resourceNames!![0]
                        eyeBrowFilter.setImageUrl(maskUrl)
                        var blendMode: String? = u.metaData!!.parameters!!.blendMode
                        if (blendMode.isNullOrEmpty()) {
                            blendMode = BlendShaderProgram.DefaultBlendMode.fallbackMode()
                        }
                        eyeBrowFilter.setBlendType(blendMode!!)
                    }

                    eyeBrowFilter.setIntensity(u.value)
                }
            }
        }
    }

    /**
     * Rebuilds only when hasLayerChanged says so. The old group is unlinked, unregistered and
     * queued for destroy, and a new group is built. The lazily created per-layer filters are
     * reused, so only the group wrapper is new.
     */
    private fun rebuildChain(makeup: MakeUp) {
        val layerMap: Map<String, MakeupLayer> = makeup.layers
        if (!hasLayerChanged(layerMap)) {
            return
        }

        groupFilter!!.removeTarget(this)
        removeInitialFilter(groupFilter!!)
        removeTerminalFilter(groupFilter!!)
        synchronized(this.destroyListLock) {
            destroyFiltersList.add(groupFilter!!)
        }
        filtersList.clear()

        val validSize = countValidLayers(layerMap)

        // With no valid layers, the normal filter keeps the chain from being empty. Otherwise each
        // map entry adds a filter chosen by its key. For example, layers {blush, pupil} give
        // [blushFilter, pupilFilter].
        when (validSize) {
            0 -> {
                filtersList.add(normalFilter)
            }
            else -> {
                layerMap.forEach { (t: String, u: MakeupLayer) ->
                    filtersList.add(createLayerFilter(t, u))
                }
            }
        }

        groupFilter = CXFaceDetectSingleLineGroup(filtersList)
        groupFilter!!.addTarget(this)
        registerInitialFilter(groupFilter)
        registerTerminalFilter(groupFilter)
    }

    /**
     * Reports a change when the valid-layer count differs from the cache size, when any key is not
     * cached, or when the eyes-area id differs, because that id can switch between the single and
     * the group filter. For other layers, an id change alone does not trigger a rebuild, since
     * their filter stays the same and applyLayers reloads their images. For example, cache
     * {blush:b1, lips:l1} and new {blush:b2, lips:l1} gives false.
     */
    private fun hasLayerChanged(map: Map<String, MakeupLayer>): Boolean {
        val b = countValidLayers(map)

        if (layerIdCache.size != b) {
            return true
        }

        var result = false

        map.forEach { (t: String, u: MakeupLayer) ->
            if (
                !layerIdCache.containsKey(t) ||
                (TextUtils.equals(t, MediaConfig.MakeupLayerKey.eyesArea()) &&
                        !TextUtils.equals(
                            u.id,
                            layerIdCache[t]
                        ))
            ) {
                result = true
                // This only ends the current lambda call; the remaining entries are still visited,
                // but result stays true.
                return@forEach
            }
        }

        return result
    }

    /**
     * Entries with an empty key or a null or empty id are not counted. For example, three layers
     * where one has a null id give 2.
     */
    private fun countValidLayers(map: Map<String, MakeupLayer>): Int {
        var count: Int = map.size
        map.forEach { (t: String, u: MakeupLayer) ->
            if (TextUtils.isEmpty(t) || TextUtils.isEmpty(u.id)) {
                count--
            }
        }
        return count
    }

    /**
     * Returns the shared instances, so the same filter object serves a layer for as long as this
     * group lives.
     */
    private fun createLayerFilter(type: String, layer: MakeupLayer): BasicFilter {
        return when {
            type == MediaConfig.MakeupLayerKey.blush() -> {
                blushFilter
            }
            type == MediaConfig.MakeupLayerKey.eyeSparkle() -> {
                eyeSparkleFilter
            }
            type == MediaConfig.MakeupLayerKey.lips() -> {
                lipsFilter
            }
            type == MediaConfig.MakeupLayerKey.shadow() -> {
                shadowFilter
            }
            type == MediaConfig.MakeupLayerKey.eyesArea() -> {
                // Null metadata or at most one resource selects the single blend filter, the same
                // choice applyLayers makes.
                val resourceNames = layer.metaData?.resourceNames
                when {
                    resourceNames == null || resourceNames.size <= 1 -> {
                        eyesAreaBlendFilter
                    }
                    else -> {
                        eyesAreaBlendGroupFilter
                    }
                }
            }
            type == MediaConfig.MakeupLayerKey.eyeBrow() -> {
                eyeBrowFilter
            }

            type == MediaConfig.MakeupLayerKey.lipStick() -> {
                lipStickFilter
            }

            type == MediaConfig.MakeupLayerKey.pupil() -> {
                pupilFilter
            }
            else -> {
                normalFilter
            }
        }
    }

    private fun hasNoMetaData(entry: Map.Entry<String, MakeupLayer>): Boolean {
        return entry.value.metaData == null
    }

    /**
     * True only when the key is cached and its cached id equals the given id.
     */
    private fun hasSameId(
        metaDataMap: HashMap<String, String>,
        id: String?,
        key: String
    ): Boolean {
        return metaDataMap.containsKey(key) && metaDataMap[key].equals(id)
    }

    /**
     * Every key is stored, including those that countValidLayers treats as invalid.
     */
    private fun cacheLayerIds(makeup: MakeUp) {
        layerIdCache.clear()
        makeup.layers.forEach { (t: String, u: MakeupLayer) ->
            layerIdCache[t] = u.id
        }
    }

    override fun newTextureReady(
        texture: Int,
        source: GLTextureOutputRenderer?,
        newData: Boolean
    ) {
        // Destroy the groups replaced by rebuildChain before passing the frame on.
        synchronized(this.destroyListLock) {
            val it: MutableIterator<BasicFilter> = destroyFiltersList.iterator()
            while (it.hasNext()) {
                val et: BasicFilter = it.next()
                et.destroy()
            }
            // Clearing after the loop ensures each queued group is destroyed only once.
            destroyFiltersList.clear()
        }
        super.newTextureReady(texture, source, newData)
    }
}
