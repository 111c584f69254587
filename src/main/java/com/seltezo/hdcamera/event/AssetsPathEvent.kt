/*
 * Carries asset file paths as an EventMessage, where the type string (one of the companion
 * constants) tells a receiver which nullable path fields to read. Each constructor fills only its
 * own fields and leaves the others null.
 */
package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

class AssetsPathEvent : EventMessage {

    /**
     * Leaves waterMark, smoothingPath and faceDetectPath null.
     */
    constructor(type : String,paths : List<String>){
        this.type = type
        this.paths = paths
    }

    constructor(type : String,paths : List<String>,waterMark : String,faceDetectPath : String){
        this.type = type
        this.paths = paths
        this.waterMark = waterMark
        this.faceDetectPath = faceDetectPath
    }

    // path is stored as the single entry of paths and path1 as waterMark
    constructor(type : String,path : String,path1 : String){
        this.type = type
        this.paths = listOf(path)
        this.waterMark = path1
    }

    /**
     * Sets the type itself, so the caller cannot choose another one; paths stays null.
     */
    constructor(smoothingPath : String){
        this.type = TYPE_SMOOTHING_MASK_PATH
        this.smoothingPath = smoothingPath
    }

    /**
     * TYPE_NONE is only a default, because every constructor assigns type.
     */
    var type = TYPE_NONE
    var paths : List<String>? = null
    var waterMark : String? = null
    var smoothingPath : String? = null
    var faceDetectPath : String? = null

    companion object {
        val TYPE_NONE = "type_none"
        val TYPE_MMCV_MODEL_PATH = "mmcv_model_path"
        val TYPE_FEATURE_MODEL_PATH = "freature_model_path"
        val TYPE_FINDER_IMG_PATH = "finder_img_path"
        val TYPE_SMOOTHING_MASK_PATH = "smoothing_mask_path"
        val TYPE_WHITENING_IMG_PATH = "whitening_img_path"
        val TYPE_TEETH_WHITEN_IMG_PATH = "teeth_whiten_img_path"
        val TYPE_RAINBOW_IMG_PATH = "rainbow_img_path"
    }
}
