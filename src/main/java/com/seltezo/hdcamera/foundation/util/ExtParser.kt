package com.seltezo.hdcamera.foundation.util

import com.google.gson.Gson
import com.seltezo.hdcamera.foundation.api.beans.ExtBean
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import java.io.Reader

/** Reads and writes the JSON of resource lists and their `ext` fields with Gson. */
object ExtParser {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json, type)

    @JvmStatic
    fun <T> fromJson(reader: Reader, type: Class<T>): T = gson.fromJson(reader, type)

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun parseExt(ext: String?): ExtBean = gson.fromJson(ext, ExtBean::class.java)

    @JvmStatic
    fun parseResourceBean(json: String?): ResourceGetBean = gson.fromJson(json, ResourceGetBean::class.java)
}
