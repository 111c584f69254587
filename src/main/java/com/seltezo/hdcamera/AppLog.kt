package com.seltezo.hdcamera

/** The tags the app logs under, one per part of the app. */
object AppLog {
    const val TAG = "HDCamera"
    const val FACE_TAG = "HDCamera-Face"

    enum class LogTags(private val tagName: String) {
        application("HDCamera-App"), database("HDCamera-DB"), performance("HDCamera-Perf"), tag("HDCamera-Resource");

        fun getTag(): String = tagName

        fun value(): String = tagName
    }

    object Face {
        const val attributeTag = "HDCamera-FaceAttr"
        const val rotateTag = "HDCamera-FaceRotate"
    }

    object Media {
        const val tag = "HDCamera-Media"
    }

    object Segment {
        const val processTag = "HDCamera-Segment"
    }

    object Logger {
        const val tag = "HDCamera-Gpu"
    }
}
