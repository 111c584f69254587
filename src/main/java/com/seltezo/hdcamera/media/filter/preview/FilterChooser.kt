package com.seltezo.hdcamera.media.filter.preview

import android.content.Context
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.FaceLightingFilter
import com.momo.mcamera.mask.NormalFilter
import com.momo.pipline.MomoProcessingPipeline
import com.seltezo.hdcamera.config.settings.CameraSettings
import com.seltezo.hdcamera.media.CamRecorder
import com.seltezo.hdcamera.media.beautifier.FaceSkinChooseFilter
import com.seltezo.hdcamera.media.effect.CXEffectFilter
import com.seltezo.hdcamera.media.effect.SpecialEffectFilter
import com.seltezo.hdcamera.media.filter.CXFilter
import com.seltezo.hdcamera.media.filter.CXLookupFilter
import com.seltezo.hdcamera.media.filter.FilterUtil
import com.seltezo.hdcamera.media.filter.finder.CXFaceDetectFilter
import com.seltezo.hdcamera.media.filter.finder.CXFaceFinderFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.filter.SingleLineGroupFilter

// The preview and photo filter chain in one line: crop, size, beauty, colour filter, effects, face lighting, face detection animation, finder, ratio, shape mask and watermark; stages can be swapped.
class FilterChooser @JvmOverloads constructor(private val context: Context, skinType: Int = FaceSkinChooseFilter.typeNormalSmooth) {
    private val cxFilter = CXFilter(skinType)
    private val effectFilter = CXEffectFilter()
    private val specialFilter = SpecialEffectFilter()
    private val faceLightingFilter = FaceLightingFilter()
    private val faceDetectFilter = CXFaceDetectFilter()
    private val finderFilter = CXFaceFinderFilter()
    private val stages = arrayOfNulls<BasicFilter>(STAGE_COUNT)
    private var camRecorder: CamRecorder? = null
    private var lookupIndex = -1

    /** The whole chain as one filter: frames enter at the crop and leave after the watermark. */
    val photoProcessFilter: ChainFilter = ChainFilter()
        @JvmName("photoProcessChain") get

    var currFilter: BasicFilter? = null
        private set

    val cropFilter: BasicFilter
        @JvmName("cropStage") get() = stages[CROP]!!

    val specialEffectFilter: SpecialEffectFilter
        @JvmName("specialEffect") get() = specialFilter

    /** A locked chain keeps its effects on the frames they show (bokeh frames, for instance). */
    var isLock: Boolean = false
        set(value) {
            field = value
            specialFilter.lock = value
        }

    init {
        reset()
    }

    fun getPhotoProcessFilter(): BasicFilter = photoProcessFilter
    fun getPhotoFinderFilter(): ChainFilter = photoProcessFilter
    fun getCropFilter(): BasicFilter = cropFilter
    fun getCxFilter(): CXFilter = cxFilter
    fun getEffectFilter(): CXEffectFilter = effectFilter
    fun getSpecialEffectFilter(): SpecialEffectFilter = specialFilter
    fun getFaceLightingFilter(): FaceLightingFilter = faceLightingFilter
    fun getFaceDetectFilter(): CXFaceDetectFilter = faceDetectFilter
    fun getFinderFilter(): CXFaceFinderFilter = finderFilter
    fun getWaterMarkFilter(): BasicFilter = stages[WATER_MARK]!!

    fun setCamRecorder(recorder: CamRecorder?) {
        camRecorder = recorder
    }

    fun replaceCropFilter(filter: BasicFilter) = replace(CROP, filter)
    fun setSizeFilter(filter: BasicFilter) = replace(SIZE, filter)
    fun replacePhotoFinderFilter(filter: BasicFilter) = replace(FINDER, filter)
    fun setRatioFilter(filter: BasicFilter) = replace(RATIO, filter)
    fun replaceWaterMarkFilter(filter: BasicFilter) = replace(WATER_MARK, filter)

    /** Puts in the shape mask the settings ask for; the pipeline releases the old one on its GL thread. */
    fun replaceShapeMaskFilter(pipeline: MomoProcessingPipeline?) {
        val old = replace(SHAPE_MASK, FilterUtil.getShapeFilterByScaleType(CameraSettings.getInstance().shapeScaleType), false)
        if (old != null && pipeline != null) {
            pipeline.removeFilter(old, RELEASE_KEY)
            pipeline.removeFilters(RELEASE_KEY)
        }
    }

    fun selectFilter(index: Int, save: Boolean) = setLookupFilterIndex(index, save)

    /** Shows the colour filter at [index] of the unpacked packs, with the intensity kept for it; [save] keeps the choice. */
    @JvmOverloads
    fun setLookupFilterIndex(index: Int, save: Boolean = false) {
        val manager = FilterManager.instance
        val filter = manager.getFilterGroupByIndex(index, context)
        lookupIndex = index
        currFilter = filter
        replace(LOOKUP, filter)
        if (save) CameraSettings.getInstance().filterIndex = index
    }

    fun setCurrFilter(filterName: String?) {
        setLookupFilterIndex(FilterManager.instance.getFilterIndexByName(context, filterName))
    }

    fun setLookupFilterValue(value: Float) {
        val filter = currFilter
        if (filter is SingleLineGroupFilter) {
            for (f in filter.filters) if (f is CXLookupFilter) f.setLookupFilterValue(value)
        }
        if (lookupIndex >= 0) FilterManager.instance.lookupFilterMap[lookupIndex] = value
    }

    fun setCapturing(capturing: Boolean) {
        cxFilter.setIsCapturing(capturing)
        effectFilter.setCapturing(capturing)
        specialFilter.setCapturing(capturing)
        faceDetectFilter.capturing = capturing
    }

    /** Detaches the chain from whatever it was drawing into. */
    fun clear() {
        photoProcessFilter.clearTarget()
    }

    /** Puts the plain stages back: no crop, size, ratio or watermark, the finder, and the mask the settings ask for. */
    fun reset() {
        val settings = CameraSettings.getInstance()
        val olds = listOf(stages[CROP], stages[SIZE], stages[RATIO], stages[SHAPE_MASK], stages[WATER_MARK])
        stages[CROP] = NormalFilter()
        stages[SIZE] = NormalFilter()
        stages[BEAUTY] = cxFilter
        stages[LOOKUP] = currFilter ?: NormalFilter()
        stages[EFFECT] = effectFilter
        stages[SPECIAL_EFFECT] = specialFilter
        stages[FACE_LIGHTING] = faceLightingFilter
        stages[FACE_DETECT] = faceDetectFilter
        stages[FINDER] = finderFilter
        stages[RATIO] = NormalFilter()
        stages[SHAPE_MASK] = FilterUtil.getShapeFilterByScaleType(settings.shapeScaleType)
        stages[WATER_MARK] = NormalFilter()
        photoProcessFilter.link()
        for (old in olds) if (old != null && stages.none { it === old }) camRecorder?.addFilterToDestory(old)
    }

    fun release() {
        photoProcessFilter.destroy()
    }

    private fun replace(stage: Int, filter: BasicFilter, releaseOld: Boolean = true): BasicFilter? {
        val old = stages[stage]
        if (old === filter) return null
        stages[stage] = filter
        photoProcessFilter.link()
        if (old != null && releaseOld) camRecorder?.addFilterToDestory(old)
        return old
    }

    /** The chooser's stages joined one after the other; face data goes to every stage that takes it. */
    inner class ChainFilter : GroupFilter(), FaceDetectInterface {
        internal fun link() {
            synchronized(lockObject) {
                for (filter in ArrayList(filters)) {
                    filter.removeTarget(this)
                    removeInitialFilter(filter)
                    removeTerminalFilter(filter)
                    removeFilter(filter)
                }
                val chain = stages.filterNotNull()
                for (i in chain.indices) {
                    chain[i].clearTarget()
                    chain[i].addTarget(if (i + 1 < chain.size) chain[i + 1] else this)
                    registerFilter(chain[i])
                }
                registerInitialFilter(chain.first())
                registerTerminalFilter(chain.last())
            }
        }

        override fun setMMCVInfo(info: MMCVInfo?) {
            if (info == null) return
            for (filter in stages) if (filter is FaceDetectInterface) filter.setMMCVInfo(info)
        }
    }

    companion object {
        private const val CROP = 0
        private const val SIZE = 1
        private const val BEAUTY = 2
        private const val LOOKUP = 3
        private const val EFFECT = 4
        private const val SPECIAL_EFFECT = 5
        private const val FACE_LIGHTING = 6
        private const val FACE_DETECT = 7
        private const val FINDER = 8
        private const val RATIO = 9
        private const val SHAPE_MASK = 10
        private const val WATER_MARK = 11
        private const val STAGE_COUNT = 12
        private const val RELEASE_KEY = "FilterChooser"
    }
}
