package com.seltezo.hdcamera.media.beautifier

import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.CXLookupFilter

// Skin whitening: picks one of the whitening lookup images by the faces' whitening level and applies it with that level as intensity.
class SkinChooseFilter : CXLookupFilter() {
    private var paths: List<String> = emptyList()
    private var chosen: String? = null

    fun setWhitenImagePaths(paths: List<String>?) {
        this.paths = paths ?: emptyList()
        chosen = null
    }

    fun setFaceParameters(faceParameters: Collection<FaceParameter>?) {
        val level = faceParameters?.maxOfOrNull { it.xCameraWarpLevelParams.skin_whitening } ?: 0f
        if (paths.isEmpty() || level <= 0f) {
            setIntensity(0f)
            return
        }
        val path = paths[Math.min(paths.size - 1, (level * paths.size).toInt())]
        if (path != chosen) {
            chosen = path
            setLookupPath(path)
        }
        setIntensity(Math.min(1f, level))
    }
}
