package com.seltezo.hdcamera.media.filter

import android.graphics.PointF
import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.google.gson.Gson
import com.welnotec.SingleFaceInfo
import com.seltezo.hdcamera.a.DBHelperFactory
import com.seltezo.hdcamera.foundation.api.beans.FaceBeautyParams
import com.seltezo.hdcamera.foundation.api.beans.FaceConfigBean
import com.seltezo.hdcamera.foundation.api.beans.UserBean
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.api.beans.StyleInfoBean
import com.seltezo.hdcamera.gui.style.StyleType
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.gui.style.BeautyIds
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.entity.MakeUp
import com.seltezo.hdcamera.media.entity.MakeupLayer
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

// Keeps the beauty, makeup and style parameters of every face: per tracked face in view, and per person (userId) for as long as the app runs.
class FilterConfigHelper private constructor() {

    private val trackedFaces = ConcurrentHashMap<Int, FaceParameter>()
    private val userFaces = ConcurrentHashMap<String, FaceParameter>()
    private val changedUsers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val errorUsers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val gson = Gson()

    val faceParameters: List<FaceParameter>
        @JvmName("faceParameterList") get() = ArrayList(trackedFaces.values)

    fun getFaceParameters(): List<FaceParameter> = faceParameters

    val faceDetectCompleteParameters: List<FaceParameter>
        @JvmName("faceDetectCompleteList") get() = trackedFaces.values.filter { it.isFaceDetectComplete }

    fun getFaceDetectCompleteParameters(): List<FaceParameter> = faceDetectCompleteParameters

    fun findFaceParameter(trackingId: Int): FaceParameter? = trackedFaces[trackingId]

    fun getUserIdFromMap(trackingId: Int): String? = trackedFaces[trackingId]?.userId?.takeIf { it.isNotEmpty() }

    fun getFaceParameterFromMap(userId: String?): FaceParameter? = if (userId == null) null else userFaces[userId]

    fun updateFaceParameters(info: MMCVInfo) {
        val faces = info.videoInfo.facesinfo_
        val ids = faces.map { it.tracking_id_ }.toSet()
        trackedFaces.keys.retainAll(ids)
        val now = System.currentTimeMillis()
        for (face in faces) {
            if (!trackedFaces.containsKey(face.tracking_id_)) {
                val parameter = FaceParameter()
                parameter.faceID = face.tracking_id_
                parameter.detectTime = now
                parameter.createTime = now
                trackedFaces[face.tracking_id_] = parameter
            }
        }
    }

    fun updateWarpParams(info: MMCVInfo) {
        val rot = info.restoreDegree
        val changeWH = rot % 90 == 0 && rot % 180 != 0
        val width = if (changeWH) info.height else info.width
        val height = if (changeWH) info.width else info.height
        for (face in info.videoInfo.facesinfo_) {
            val parameter = trackedFaces[face.tracking_id_] ?: continue
            parameter.previewWidth = width
            parameter.previewHeight = height
            parameter.eulerAngles = face.euler_angles_
            face.landmarks_104_?.let {
                parameter.landMark104 = it
                parameter.pointLandMark104 = FaceTriangulation.instance.landMarkToPoint(it, width, height, null)
                val mesh = FaceTriangulation.instance.getFaceTriangulation(parameter.pointLandMark104!!, FaceTriangulation.FACE_TRIANGULATION_104, null)
                if (mesh.isNotEmpty()) parameter.faceArray = mesh
                // the skin smoothing passes draw over the face's whole 104-point mesh, with and without the forehead alike
                if (mesh.isNotEmpty()) parameter.faceSkinHead = mesh
                if (mesh.isNotEmpty()) parameter.faceSkinBelowHead = mesh
            }
            face.landmarks_137_?.let {
                parameter.landMark137 = it
                parameter.pointLandMark137 = FaceTriangulation.instance.landMarkToPoint(it, width, height, null)
                val mesh = FaceTriangulation.instance.getFaceTriangulation(parameter.pointLandMark137!!, FaceTriangulation.FACE_TRIANGULATION_137, null)
                if (mesh.isNotEmpty()) parameter.faceArray137 = mesh
                val teeth = FaceTriangulation.instance.getFaceTriangulation(parameter.pointLandMark137!!, FaceTriangulation.FACE_TRIANGULATION_137_TEETH, null)
                if (teeth.isNotEmpty()) parameter.teeth137 = teeth
                parameter.warpLandmark137 = it
            }
        }
    }

    fun updateFacePoint(trackingId: Int, topLeft: PointF, topRight: PointF, bottomLeft: PointF, bottomRight: PointF) {
        val parameter = trackedFaces[trackingId] ?: return
        parameter.topLeft = topLeft
        parameter.topRight = topRight
        parameter.bottomLeft = bottomLeft
        parameter.bottomRight = bottomRight
    }

    fun updateFilterConfig(bean: UserBean, config: FaceConfigBean, face: SingleFaceInfo, isNew: Boolean) {
        val userId = bean.user_id
        var parameter = userFaces[userId]
        if (parameter == null) {
            parameter = FaceParameter()
            parameter.isApplicationFirstDetect = true
            loadConfig(parameter, config)
            userFaces[userId] = parameter
        }
        val tracked = trackedFaces[face.tracking_id_]
        if (tracked != null && tracked !== parameter) {
            parameter.previewWidth = tracked.previewWidth
            parameter.previewHeight = tracked.previewHeight
            parameter.eulerAngles = tracked.eulerAngles
            parameter.landMark104 = tracked.landMark104
            parameter.landMark137 = tracked.landMark137
            parameter.warpLandmark137 = tracked.warpLandmark137
            parameter.pointLandMark104 = tracked.pointLandMark104
            parameter.pointLandMark137 = tracked.pointLandMark137
            parameter.faceArray = tracked.faceArray
            parameter.faceArray137 = tracked.faceArray137
            parameter.teeth137 = tracked.teeth137
            parameter.detectTime = tracked.detectTime
        }
        parameter.faceID = face.tracking_id_
        parameter.userId = userId
        parameter.age = bean.age
        parameter.gender = bean.gender
        parameter.finderColor = config.finder_color
        parameter.isFirstDetect = isNew
        parameter.createTime = System.currentTimeMillis()
        parameter.isFaceDetectComplete = true
        trackedFaces[face.tracking_id_] = parameter
    }

    private fun loadConfig(parameter: FaceParameter, config: FaceConfigBean) {
        if (!TextUtils.isEmpty(config.beauty) && !TextUtils.equals(config.beauty, "null")) {
            gson.fromJson(config.beauty, FaceBeautyParams::class.java)?.let { parameter.xCameraWarpLevelParams = it }
        }
        if (!TextUtils.isEmpty(config.makeup) && !TextUtils.equals(config.makeup, "null")) {
            gson.fromJson(config.makeup, MakeUp::class.java)?.let { parameter.makeUp = it }
        }
    }

    fun setPreviewWidth2(userId: String, width: Int) {
        userFaces[userId]?.previewWidth = width
    }

    fun setPreviewHeight2(userId: String, height: Int) {
        userFaces[userId]?.previewHeight = height
    }

    fun setErrorFace2(userId: String) {
        errorUsers.add(userId)
    }

    fun hasErrorFace(): Boolean = errorUsers.isNotEmpty()

    fun isFaceInvalidWithStrict(height: Int, width: Int, face: SingleFaceInfo, checkAngle: Boolean): Boolean =
        isFaceInvalid(height, width, face, checkAngle, 0.2f, 10f)

    fun isFaceInvalidWithNormal(height: Int, width: Int, face: SingleFaceInfo, checkAngle: Boolean): Boolean =
        isFaceInvalid(height, width, face, checkAngle, 0.1f, 20f)

    private fun isFaceInvalid(height: Int, width: Int, face: SingleFaceInfo, checkAngle: Boolean, minRatio: Float, maxAngle: Float): Boolean {
        val rect = face.face_rect_
        if (rect != null && rect.size >= 4) {
            val side = min(height, width) * minRatio
            if (rect[2] - rect[0] < side || rect[3] - rect[1] < side) return true
        }
        val angles = face.euler_angles_
        return checkAngle && angles != null && angles.size >= 2 && (abs(angles[0]) > maxAngle || abs(angles[1]) > maxAngle)
    }

    fun clearFaceMap() {
        trackedFaces.clear()
        errorUsers.clear()
    }

    fun clearFilterMap() {
        clearFaceMap()
        userFaces.clear()
        changedUsers.clear()
    }

    fun saveSkinQuality(userId: String, value: Float) {
        userFaces[userId]?.skinQuality = value
    }

    fun getBeautyFaceValue(beautyId: String?, userId: String?): Float {
        val params = getFaceParameterFromMap(userId)?.xCameraWarpLevelParams ?: return 0f
        return readBeautyParam(params, beautyId) * 100f
    }

    fun applyStyle(beautyId: String?, userId: String?, progress: Int) {
        changeBeautyParams(beautyId, userId, progress, true)
    }

    fun changeBeautyParams(beautyId: String?, userId: String?, progress: Int, markChanged: Boolean) {
        val parameter = getFaceParameterFromMap(userId) ?: return
        writeBeautyParam(parameter.xCameraWarpLevelParams, beautyId, progress / 100f)
        if (markChanged) changedUsers.add(parameter.userId)
    }

    private fun readBeautyParam(p: FaceBeautyParams, id: String?): Float = when (id) {
        BeautyIds.getSkin(), BeautyIds.skinType(), BeautyIds.getSkinSmoothing() -> p.skin_smooth
        BeautyIds.getTeeth() -> p.teeth_whiten
        BeautyIds.getEyeLids() -> p.eye_lids
        BeautyIds.getEyeBag() -> p.eyesAreaAmount
        BeautyIds.getFaceWidth() -> p.mm_thin_face_
        BeautyIds.getChin() -> p.chin_length_
        BeautyIds.getForehead() -> p.forehead_ud_
        BeautyIds.getEyes() -> p.eye_size_
        BeautyIds.getLips() -> p.lip_size_
        else -> 0f
    }

    private fun writeBeautyParam(p: FaceBeautyParams, id: String?, value: Float) {
        when (id) {
            BeautyIds.getSkin(), BeautyIds.skinType(), BeautyIds.getSkinSmoothing() -> p.skin_smooth = value
            BeautyIds.getTeeth() -> p.teeth_whiten = value
            BeautyIds.getEyeLids() -> p.eye_lids = value
            BeautyIds.getEyeBag() -> p.eyesAreaAmount = value
            BeautyIds.getFaceWidth() -> p.mm_thin_face_ = value
            BeautyIds.getChin() -> p.chin_length_ = value
            BeautyIds.getForehead() -> p.forehead_ud_ = value
            BeautyIds.getEyes() -> p.eye_size_ = value
            BeautyIds.getLips() -> p.lip_size_ = value
        }
    }

    fun getMakeupLayer(makeupId: String?, userId: String?): MakeupLayer =
        getFaceParameterFromMap(userId)?.makeUp?.layers?.get(makeupId) ?: MakeupLayer()

    fun getStyleValue(userId: String?, styleId: String?): Float = AppPreferences.getFloat(userId + styleId, 1f)

    fun applyMakeUp(makeupId: String?, userId: String?, layer: MakeupLayer?) {
        val parameter = getFaceParameterFromMap(userId) ?: return
        if (makeupId == null || layer == null) return
        parameter.makeUp.layers[makeupId] = layer
        changedUsers.add(parameter.userId)
    }

    fun hasMakeUp(userId: String?): Boolean =
        getFaceParameterFromMap(userId)?.makeUp?.layers?.values?.any { it.value > 0f } ?: false

    fun isMakeupReset(userId: String?): Boolean = getFaceParameterFromMap(userId)?.makeUp?.layers?.isEmpty() ?: true

    fun removeAllMakeUp(userId: String?) {
        val parameter = getFaceParameterFromMap(userId) ?: return
        parameter.makeUp.layers.clear()
        changedUsers.add(parameter.userId)
    }

    fun isParamsChanged2(userId: String?): Boolean = userId != null && changedUsers.contains(userId)

    fun getStyleProgress(beautyId: String?, userId: String?): Int = getBeautyFaceValue(beautyId, userId).roundToInt()

    /** Applies a style preset to the person at [value] (0..1) of its strength, keeping the strength per person and style. */
    fun changeStyle(userId: String?, bean: BeautyNetBean, info: StyleInfoBean?, value: Float) {
        val parameter = getFaceParameterFromMap(userId) ?: return
        AppPreferences.putFloat(userId + bean.id, value)
        parameter.styleName = bean.id
        changedUsers.add(parameter.userId)
        val p = parameter.xCameraWarpLevelParams
        info?.skinSmoothingSettings?.let {
            p.skin_smooth = (it.amount * value).toFloat()
            p.eyesAreaAmount = (it.eyesAreaAmount * value).toFloat()
        }
        info?.teethWhitenSettings?.let { p.teeth_whiten = (it.amount * value).toFloat() }
        info?.faceAdjustments?.let {
            p.mm_thin_face_ = (it.thinFace * value).toFloat()
            p.short_face_ = (it.shortenFace * value).toFloat()
            p.chin_length_ = (it.chinLength * value).toFloat()
            p.chin_width_ = (it.jawWidth * value).toFloat()
            p.forehead_ud_ = (it.forehead * value).toFloat()
            p.eye_size_ = (it.eyeSize * value).toFloat()
            p.eye_distance_ = (it.eyeDistance * value).toFloat()
            p.eye_tilt_ratio_ = (it.eyeTilt * value).toFloat()
            p.lip_size_ = (it.mouthSize * value).toFloat()
            p.lip_thickness_ = (it.lipThickness * value).toFloat()
            p.nose_lift_ = (it.noseLift * value).toFloat()
            p.nose_width_ = (it.noseWidth * value).toFloat()
            p.nose_size_ = (it.noseSize * value).toFloat()
            p.nose_ridge_width_ = (it.noseRidgeWidth * value).toFloat()
            p.nose_tip_size_ = (it.noseTipSize * value).toFloat()
        }
    }

    /** The position of the person's style in the style catalogue (pref KEY_BEAUTY_STYLE); -1 without one. */
    fun getStyleIndex(userId: String?): Int {
        val styleName = getFaceParameterFromMap(userId)?.styleName ?: AppPreferences.getString(STYLE_KEY + userId, "")
        if (TextUtils.isEmpty(styleName)) return -1
        val catalogue = AppPreferences.getString("KEY_BEAUTY_STYLE", "")
        if (TextUtils.isEmpty(catalogue)) return -1
        val list = gson.fromJson(catalogue, ResourceGetBean::class.java)?.data?.list ?: return -1
        return list.indexOfFirst { it.id == styleName }
    }

    fun getStyle2(userId: String?): Int = if (getStyleIndex(userId) < 0) StyleType.NONE else getStyleIndex(userId)

    /** Keeps the person's style choice beyond this run. */
    fun saveStyle(userId: String?) {
        val styleName = getFaceParameterFromMap(userId)?.styleName ?: return
        AppPreferences.putString(STYLE_KEY + userId, styleName)
    }

    fun buildLayer(makeupId: String?, userId: String?): MakeupLayer = getMakeupLayer(makeupId, userId)

    fun buildLayer(makeupId: String, styleType: String?, layerName: String?, value: Float): MakeupLayer {
        val layer = MakeupLayer()
        layer.id = makeupId
        layer.name = layerName ?: styleType
        layer.value = value
        return layer
    }

    fun changeSkinWhitening(makeupId: String?, userId: String?): MakeupLayer = getMakeupLayer(makeupId, userId)

    /** Keeps the person's current beauty and makeup as their face config in the camerax database; they count as unchanged again. */
    fun initStyleInfoAndUpload(userId: String?) {
        val parameter = getFaceParameterFromMap(userId) ?: return
        val table = DBHelperFactory.getFaceConfigTable()
        val config = table.getFaceConfigById(parameter.userId) ?: FaceConfigBean().also { it.userid = parameter.userId }
        config.beauty = gson.toJson(parameter.xCameraWarpLevelParams)
        config.makeup = gson.toJson(parameter.makeUp)
        if (parameter.finderColor != null) config.finder_color = parameter.finderColor
        table.insertOrUpdate(config)
        changedUsers.remove(parameter.userId)
    }

    /** Drops the person's unsaved changes: back to their kept face config, without a style. */
    fun clearParamsChanged(userId: String?) {
        val parameter = getFaceParameterFromMap(userId) ?: return
        parameter.xCameraWarpLevelParams = FaceBeautyParams()
        parameter.makeUp = MakeUp()
        DBHelperFactory.getFaceConfigTable().getFaceConfigById(parameter.userId)?.let { loadConfig(parameter, it) }
        parameter.styleName = null
        changedUsers.remove(parameter.userId)
    }

    companion object {
        private const val STYLE_KEY = "face_style_"
        private val INSTANCE: FilterConfigHelper by lazy { FilterConfigHelper() }

        val instance: FilterConfigHelper
            @JvmName("helper") get() = INSTANCE

        @JvmStatic
        fun getInstance(): FilterConfigHelper = INSTANCE
    }
}
