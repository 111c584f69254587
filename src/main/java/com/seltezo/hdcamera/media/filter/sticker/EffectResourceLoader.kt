package com.seltezo.hdcamera.media.filter.sticker

import android.content.Context
import java.io.File

// Reads an unpacked effect folder into an EffectResource: its .png frames sorted by name; lookup tables in the same folder are not frames.
class EffectResourceLoader private constructor() {

    fun load(context: Context, path: String): EffectResource {
        val frames = File(path).listFiles { file ->
            file.isFile && file.name.endsWith(".png", true) && !file.name.startsWith("lookup", true)
        }?.sortedWith(compareBy<File>({ it.name.length }, { it.name }))?.map { it.absolutePath } ?: emptyList()
        return EffectResource(frames, FRAME_RATE)
    }

    companion object {
        private const val FRAME_RATE = 25
        private val INSTANCE by lazy { EffectResourceLoader() }

        @JvmStatic
        fun getInstance(): EffectResourceLoader = INSTANCE
    }
}
