package com.seltezo.hdcamera.foundation.util

import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.google.gson.Gson
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.api.beans.LocalResourceBean
import com.seltezo.hdcamera.foundation.api.beans.StyleInfoBean
import com.seltezo.hdcamera.media.MediaConstants
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean
import org.json.JSONArray
import org.json.JSONObject
import org.melnotec.service.m
import java.io.File
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit

/** Runs the face rules script (assets triangulation/script.js) and reads its answers. */
object AgeGenderUtils {

    /** What the script recommends for a face: the skin smoothing and the labels shown with it. */
    class FaceJsConfig {
        var skinIntensity = 0f
        var labelInfoBean: List<LabelInfo>? = null
    }

    class LabelInfo {
        var key: String? = null
        var value: String? = null
        var tag: String? = null
    }

    private val answers = SynchronousQueue<JSONObject>()

    private val runtime = m { _, _, result -> MDLog.e(AppLog.TAG, "face script: $result") }.apply {
        a("answer", { _, _, result -> result?.let { answers.offer(it, 1, TimeUnit.SECONDS) } }, "answer")
    }

    /** Runs the script at this assets path, so that its functions can be called. */
    @JvmStatic
    fun load(path: String) {
        runtime.a(SystemUtils.getAppContext().assets.open(path).bufferedReader().use { it.readText() })
    }

    /** The script's words for this age and gender, or "null" when it gives no answer within a second. */
    @JvmStatic
    @Synchronized
    fun formatAgeGender(age: Int, gender: Int): String {
        runtime.a("answer(formatAgeGender($age, $gender));")
        val json = answers.poll(1, TimeUnit.SECONDS)?.optString("_") ?: return "null"
        return JSONObject(json).optString("text", "null")
    }

    /** The bundled list of this kind of resource (localui/<kind>/list.json in the app's files), null before it is copied. */
    @JvmStatic
    fun getLocalResourceBean(kind: String): LocalResourceBean? {
        val file = File(getResourcePrefix(kind) + "list.json")
        if (!file.exists()) return null
        val data = JSONObject(file.readText()).optJSONObject("data") ?: return null
        return Gson().fromJson(data.toString(), LocalResourceBean::class.java)
    }

    /** The folder of this kind's bundled list and icons, as unpacked (localui/kind/version/), ending with a separator. */
    @JvmStatic
    fun getResourcePrefix(kind: String): String = getLocalUiPath() + kind + File.separator + AppPreferences.getString(kind, "0") + File.separator

    /** The script's faceConfig for this face, or null when it gives no answer within a second. */
    @JvmStatic
    @Synchronized
    fun getFaceJsConfig(age: Int, gender: Int, faceShape: Int, skinQuality: Float): FaceJsConfig? {
        runtime.a("answer(faceConfig($age, $gender, $faceShape, $skinQuality));")
        val json = answers.poll(1, TimeUnit.SECONDS)?.optString("_") ?: return null
        return Gson().fromJson(json, FaceJsConfig::class.java)
    }

    /** The style's config.json from its folder (files/style/id/version/), or null when it is missing or unreadable. */
    @JvmStatic
    fun readStyleInfo(styleId: String, styleVersion: Int, styleType: Int): StyleInfoBean? {
        val file = File(getStylePath(styleId, styleVersion) + MediaConstants.CONFIG_NAME)
        if (!file.exists()) return null
        return try {
            Gson().fromJson(file.readText(), StyleInfoBean::class.java)
        } catch (e: Exception) {
            MDLog.printErrStackTrace(AppLog.TAG, e)
            null
        }
    }

    /** The script's ageGenderModel: a style that suits the face's age and gender is read (listener.readFinished); the listener gets the ids it drops, null without an answer. */
    @JvmStatic
    @Synchronized
    fun getAgeGenderModel(bean: BeautyNetBean, age: Int, gender: Int, listener: IReadJsonFromFileListener) {
        runtime.a("answer(ageGenderModel(${JSONArray(listOf(bean.id))}, $age, $gender));")
        val kept = answers.poll(1, TimeUnit.SECONDS)?.optString("_")?.let { Gson().fromJson(it, Array<String>::class.java).toList() }
        if (kept != null && bean.id in kept) ThreadPools.rightNowExecutor.execute(StyleInfoLoadTask(bean.id, bean.version, 0, listener, bean))
        listener.onSuccess(kept?.let { listOf(bean.id).minus(it).toMutableList() })
    }
}
