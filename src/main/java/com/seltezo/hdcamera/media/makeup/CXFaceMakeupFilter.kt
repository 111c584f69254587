/*
 * Builds a makeup render group around one blend filter, which takes a Gaussian blur, a sharpen
 * pass, a pupil value pass and a glow mask as extra inputs and is both the group's entry and its
 * exit. Setting faceParameter passes it to every sub-filter and then calls setMakeup. setMakeup
 * moves those inputs between the group's initial filters and its plain registered filters,
 * depending on which makeup layers are on. The glow mask reads a 1x1 highlight value and writes
 * into a pass-through filter that it also reads back as its preview.
 */
package com.seltezo.hdcamera.media.makeup

import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.entity.MakeUp
import com.seltezo.hdcamera.media.filter.CXGaussianBlurFilter
import com.seltezo.hdcamera.media.filter.makeup.normal.CXFaceMakeupNormalFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class CXFaceMakeupFilter : GroupFilter() {
    /**
     * Pass-through filter that receives glowMaskFilter's output and is also handed back to it as
     * preView.
     */
    val normal: NormalFilter = NormalFilter()
    val cxFaceMakeupFilter: CXFaceMakeupNormalFilter = CXFaceMakeupNormalFilter()

    val glowMaskFilter: GlowMaskFilter = GlowMaskFilter()

    /**
     * Rendered at 1x1, so it yields one pixel, which glowMaskFilter reads as its maxValue.
     */
    val hightLightValueFilter: HightLightValueFilter = HightLightValueFilter()

    //眼睛的瞳孔的值
    val pupilValueFilter: PupilValueFilter = PupilValueFilter()

    var gaussianBlurFilter: CXGaussianBlurFilter = CXGaussianBlurFilter(2f)
    var sharpenFilter: CXSharpenFilter = CXSharpenFilter(0.4f)
    /**
     * The same object goes to the four sub-filters before the layers are rebuilt. Assigning null
     * stores null in each of them and then throws NullPointerException at the !! below, so the
     * value must carry a makeUp.
     */
    var faceParameter: FaceParameter? = null
        set(value) {
            field = value
            cxFaceMakeupFilter.faceParameter = faceParameter
            glowMaskFilter.faceParameter = faceParameter
            hightLightValueFilter.faceParameter = faceParameter
            pupilValueFilter.faceParameter = faceParameter
            setMakeup(faceParameter!!.makeUp)
        }

    /**
     * At first the makeup filter is the group's only initial and terminal filter, and
     * addTarget(this) sends its result out through the group. The input filters join the initial
     * set only through setMakeup.
     */
    init {
        hightLightValueFilter.setRenderSize(1, 1)
        glowMaskFilter.preView = normal
        glowMaskFilter.maxValue = hightLightValueFilter
        glowMaskFilter.addTarget(normal)
        pupilValueFilter.setRenderSize(1, 2)

        cxFaceMakeupFilter.setEyeBlurFilter(glowMaskFilter)
        cxFaceMakeupFilter.setSecondaryTexture(pupilValueFilter)
        cxFaceMakeupFilter.setPrimaryTexture(gaussianBlurFilter)
        cxFaceMakeupFilter.setGlowFilter(sharpenFilter)
        cxFaceMakeupFilter.addTarget(this)

        registerInitialFilter(cxFaceMakeupFilter)
        registerTerminalFilter(cxFaceMakeupFilter)
    }


    /**
     * These flags hold the result of the last setMakeup call that changed them, and setMakeup
     * compares its fresh local results against them.
     */
    var hasLips = false
    var hasEye = false


    /**
     * A layer counts as on only when its key exists and its value is above 0. The pupil check runs
     * after the sharpen check, so a disabled pupil layer demotes pupilValueFilter and
     * gaussianBlurFilter only when sharpen is also disabled.
     */
    private fun setMakeup(makeup: MakeUp) {
        val layers = makeup.layers
        // This local flag holds this call's result, while the property keeps the previous one
        // until the comparison at the end.
        var hasLips = false

        // Thanks to the contains checks, a filter that is already an initial filter is not
        // registered again when a new faceParameter arrives.
        if (layers.containsKey(MediaConfig.MakeupLayerKey.sharpenLayerKey()) && layers[MediaConfig.MakeupLayerKey.sharpenLayerKey()]!!.value > 0){
            if (!initialFilters.contains(pupilValueFilter)) {
                registerInitialFilter(pupilValueFilter)
            }
            if (!initialFilters.contains(gaussianBlurFilter)) {
                registerInitialFilter(gaussianBlurFilter)
            }
            if (!initialFilters.contains(sharpenFilter)) {
                registerInitialFilter(sharpenFilter)
            }
            hasLips  =  true
        }else{
            removeInitialFilter(pupilValueFilter)
            removeInitialFilter(gaussianBlurFilter)
            removeInitialFilter(sharpenFilter)
            registerFilter(pupilValueFilter)
            registerFilter(gaussianBlurFilter)
            registerFilter(sharpenFilter)
            hasLips  =  false
        }
        // Example: with sharpen at 0 and pupil at 0.5, the branch above demotes all three inputs.
        // This branch then promotes pupilValueFilter and gaussianBlurFilter back, sharpenFilter
        // stays an ordinary filter, and hasLips ends true.
        if (layers.containsKey(MediaConfig.MakeupLayerKey.pupilLayerKey()) && layers[MediaConfig.MakeupLayerKey.pupilLayerKey()]!!.value > 0){
            if (!initialFilters.contains(pupilValueFilter)) {
                registerInitialFilter(pupilValueFilter)
            }

            if (!initialFilters.contains(gaussianBlurFilter)) {
                registerInitialFilter(gaussianBlurFilter)
            }
            hasLips  =  true
        }else if (!hasLips){
            removeInitialFilter(pupilValueFilter)
            removeInitialFilter(gaussianBlurFilter)
            registerFilter(pupilValueFilter)
            registerFilter(gaussianBlurFilter)
        }

        var hasEye = false
        // A missing glow key counts the same as a value of 0 or below, and both demote the
        // highlight and glow mask filters.
        if (layers.containsKey(MediaConfig.MakeupLayerKey.glowLayerKey()) && layers[MediaConfig.MakeupLayerKey.glowLayerKey()]!!.value > 0){
            if (!initialFilters.contains(hightLightValueFilter)) {
                registerInitialFilter(hightLightValueFilter)
            }
            if (!initialFilters.contains(glowMaskFilter)) {
                registerInitialFilter(glowMaskFilter)
            }
            hasEye  =  true
        }else{
            removeInitialFilter(hightLightValueFilter)
            removeInitialFilter(glowMaskFilter)
            registerFilter(hightLightValueFilter)
            registerFilter(glowMaskFilter)
        }
        if (layers.containsKey(MediaConfig.MakeupLayerKey.ignoredLayerKey())){
        }

        //Re-register the makeup filter when the enabled inputs change
        if (hasLips != this.hasLips || hasEye != this.hasEye){
            removeInitialFilter(cxFaceMakeupFilter)
            registerInitialFilter(cxFaceMakeupFilter)

            // The flags are stored only when one of them changed, so the next call compares
            // against this state.
            this.hasLips = hasLips
            this.hasEye = hasEye
        }
    }

    fun setIsCapturing(isCapturing: Boolean){
        cxFaceMakeupFilter.isCapturing = isCapturing
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }
}
