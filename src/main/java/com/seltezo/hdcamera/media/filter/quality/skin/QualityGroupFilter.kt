/*
 * Runs one skin-quality analysis per tracked face on the camera stream and passes each score on
 * through a listener. On every frame, newTextureReady first destroys analyzers retired on the
 * previous frame. Then updateFaceFilters syncs trackIDsMap with the face list from
 * FilterConfigHelper, and only after that is the texture passed on. A new face whose detection is
 * complete gets a SkinQualityAnalyzerFilter, handed to singleLineGroupFilter through
 * changeModeToSwitch. When that analyzer reports a result, or its face disappears, removeItem
 * detaches it and queues it in destoryFilters.
 */
package com.seltezo.hdcamera.media.filter.quality.skin

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.media.filter.CXFaceDetectSingleLineGroup
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class QualityGroupFilter : GroupFilter(), FaceDetectInterface, SkinQualityListener {
    var skinAnalyzePath: String? = null
    var listener: SkinQualityListener? = null

    /**
     * Maps face ID to its analyzer; a null value marks a face already analyzed or removed, and
     * blocks a new analyzer for that ID.
     */
    var trackIDsMap = HashMap<Int, SkinQualityAnalyzerFilter?>()
    var listFilters: MutableList<BasicFilter> = ArrayList()
    /**
     * Retired analyzers wait here and are destroyed at the start of the next frame or in destroy,
     * not at the moment they are removed.
     */
    var destoryFilters: MutableList<BasicFilter> = ArrayList()
    val normalFilter by lazy { NormalFilter() }

    fun setSkinQualityMaskPath(path: String?) {
        skinAnalyzePath = path
        val iterator: Iterator<SkinQualityAnalyzerFilter?> = trackIDsMap.values.iterator()
        while (iterator.hasNext()) {
            iterator.next()?.setMaskPath(skinAnalyzePath)
        }
    }

    fun setSkinQualityListener(listener:SkinQualityListener){
        this.listener = listener
    }

    val singleLineGroupFilter: CXFaceDetectSingleLineGroup

    init {
        // The NormalFilter is the starting filter list of the single-line group, which is both the
        // entry and the exit of this group.
        listFilters.add(normalFilter)
        singleLineGroupFilter = CXFaceDetectSingleLineGroup(this.listFilters)
        registerInitialFilter(singleLineGroupFilter)
        singleLineGroupFilter.addTarget(this)
        registerTerminalFilter(singleLineGroupFilter)
    }

    override fun destroy() {
        super.destroy()
        for (destoryFilter in destoryFilters) {
            destoryFilter.destroy()
        }
        destoryFilters.clear()
        trackIDsMap.clear()
        listFilters.clear()
    }

    private fun updateFaceFilters() {
        val faceParameters = FilterConfigHelper.instance.faceParameters

        // Drops analyzers whose face ID is missing from the current face list; null entries are
        // skipped because they hold no filter.
        for ((key, value) in trackIDsMap) {
            if (value === null) {
                continue
            }
            val faceID = key
            val find = faceParameters.any { parameter -> parameter.faceID == faceID }

            if (!find) {
                removeItem(faceID)
            }
        }

        for (faceParameter in faceParameters) {
            // An analyzer is created only once per face ID, and only after detection for that face
            // is complete.
            if (!trackIDsMap.containsKey(faceParameter.faceID) && faceParameter.isFaceDetectComplete) {
                val skinQualityAnalyzerFilter = SkinQualityAnalyzerFilter()
                skinQualityAnalyzerFilter.setMaskPath(skinAnalyzePath)
                skinQualityAnalyzerFilter.setSkinQualityListener(this)
                skinQualityAnalyzerFilter.faceParameter = faceParameter
                trackIDsMap[faceParameter.faceID] = skinQualityAnalyzerFilter
                singleLineGroupFilter.changeModeToSwitch(skinQualityAnalyzerFilter)
            }
        }

        // Refreshes each live analyzer with this frame's parameters so analysis and cropping
        // follow the face as it moves.
        for (parameter in faceParameters) {
            if (!trackIDsMap.containsKey(parameter.faceID)) continue
            if (trackIDsMap[parameter.faceID] == null) {
                continue
            }
            val skinQualityAnalyzerFilter = trackIDsMap[parameter.faceID]
            skinQualityAnalyzerFilter!!.faceParameter = parameter
        }
    }

    // The entry stays with a null value so the same face is not analyzed again
    private fun removeItem(track_id : Int) {
        val qualityAnalyzerFilter = trackIDsMap[track_id]
        singleLineGroupFilter.remove(qualityAnalyzerFilter)
        destoryFilters.add(qualityAnalyzerFilter!!)
        trackIDsMap[track_id] = null
    }


    /**
     * Face data is read from FilterConfigHelper instead, so the info passed here is ignored.
     */
    override fun setMMCVInfo(info: MMCVInfo?) {

    }

    override fun skinQualityComplete(track_id: Int, user_id: String, value: Float) {
        listener?.skinQualityComplete(track_id,user_id,value)
        // The null check keeps removeItem, which asserts non-null, from running for an ID whose
        // analyzer is already retired.
        if (trackIDsMap.containsKey(track_id) && trackIDsMap[track_id] != null) {
            removeItem(track_id)
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Filters removed during the previous frame are destroyed here, before the face filters
        // are rebuilt for this frame.
        if (destoryFilters.size > 0) {
            for (destoryFilter in destoryFilters) {
                destoryFilter.destroy()
            }
            destoryFilters.clear()
        }
        updateFaceFilters()
        super.newTextureReady(texture, source, newData)
    }

}
