/*
 * Matches each face reported in an MMCVInfo frame to a stored user so that FilterConfigHelper can
 * apply that user's saved filter config to the face. obtainFaceConfig routes each frame. The
 * preview (async) path queues FaceDetectCompleteTask or FaceUserSaveTask on
 * ThreadPools.singleExecutor, while the recording (sync) path blocks for up to one second while
 * asyncFaceDetect runs. asyncFaceDetect extracts feature vectors, and obtainConfigFromLocal
 * compares them with saved vectors, creating a new user after repeated misses; obtainConfig then
 * loads or creates the FaceConfigBean. The shared state is mFacesCount and mCompleteSet, and when
 * their sizes match every face is treated as configured.
 */
package com.seltezo.hdcamera.config

import android.graphics.PointF
import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.google.gson.Gson
import com.talvetra.mdlog.MDLog
import com.welnotec.SingleFaceInfo
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.a.DBHelperFactory
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.api.beans.FaceConfigBean
import com.seltezo.hdcamera.foundation.api.beans.UserBean
import com.seltezo.hdcamera.foundation.api.beans.UserFaceInfoBean
import com.seltezo.hdcamera.foundation.api.request.JsonUtils
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDataCollectEvent
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectCompleteEvent
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.CameraDirs
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.FaceFeatureEntity
import com.seltezo.hdcamera.media.MMCVHelper
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Random
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Singleton with a private constructor; obtain it through getInstance.
 */
class OldFaceConfigHelper  private constructor() {

    /**
     * On the first miss a tracking id's counter is set to 0 and it rises by one on each later
     * miss, so a new user is created on the sixth consecutive failed comparison.
     */
    private val COMPARE_RETRY_COUNT = 5
    /**
     * A compareFeatures score of 0.5 or higher counts as a match with a saved vector.
     */
    private val FACE_CONFIG_SIMILAR_VALUE = 0.5f//人脸图匹配度
    /**
     * Number of faces in the last handled frame; comparing it with mCompleteSet.size tells whether
     * every face has its config yet.
     */
    private var mFacesCount = 0
    /**
     * Frame counter used only to throttle checkFaceConfig.
     */
    private var count = 0
    private var mFaceChangeObserver: FaceChangeObserver? = null//人脸变化监听
    /**
     * Tracking ids that have been through obtainConfig; it is written on the executor thread and
     * read on the caller's thread.
     */
    private var mCompleteSet: MutableSet<Int> = CopyOnWriteArraySet()//已经具有参数的人脸
    /**
     * True from the moment FaceDetectCompleteTask is queued until it finishes;
     * obtainConfigFromLocal passes its negation to isFaceInvalidWithNormal.
     */
    private var isChecking = AtomicBoolean(false)
    /**
     * Keeps checkFaceConfig from queuing a second periodic detect while one is pending.
     */
    private var mNeedAngleControl = AtomicBoolean(false)
    private var isDebug: Boolean = AppConfig.DEBUG
    /**
     * When true, the async path ignores frames that contain faces.
     */
    var filterPreview = false
    private var addChecker = true
    private
    /**
     * Count of consecutive failed comparisons per tracking id; an entry is removed on a match or
     * once the retry limit is reached.
     */
    var mRetryMap: MutableMap<Int, Int> = LinkedHashMap()

    /**
     * Set to true just before FaceUserSaveTask is queued, so compareAndSet stops a second one from
     * being queued while it stays true.
     */
    private val asyncObtainRunning = AtomicBoolean(false)

    init {
        mFaceChangeObserver = FaceChangeObserver()
    }

    // What the detection tasks (FaceDetectCompleteTask, FaceUserSaveTask) read and set.
    internal fun getFacesCount() = mFacesCount
    internal fun setFacesCount(count: Int) { mFacesCount = count }
    internal fun getCompleteSet() = mCompleteSet
    internal fun getFaceChangeObserver() = mFaceChangeObserver
    internal fun getIsChecking() = isChecking
    internal fun getAsyncObtainRunning() = asyncObtainRunning


    /**
     * Does nothing while FilterConfigHelper reports an error face. Otherwise the observer receives
     * the ids with null info before the set is cleared, so it still sees what is being dropped.
     */
    fun reset() {
        if (!FilterConfigHelper.getInstance().hasErrorFace()) {
            mFacesCount = 0
            mFaceChangeObserver?.onFaceRemove(mCompleteSet, null)
            mCompleteSet.clear()
            FilterConfigHelper.getInstance().clearFaceMap()
        }
    }

    /**
     * 识别人脸
     */
    fun obtainFaceConfig(async: Boolean, mmcvInfo: MMCVInfo) {
        // A frame with faces goes to the async or sync path. A frame with no faces, or with null
        // video info, clears all tracking state.
        if (mmcvInfo.videoInfo != null && mmcvInfo.videoInfo.facesinfo_ != null && mmcvInfo.videoInfo.facesinfo_.isNotEmpty()) {
            if (async) {
                if (!filterPreview) {
                    asyncObtainConfig(mmcvInfo)
                }
            } else {
                syncObtainConfig(mmcvInfo)
            }
        } else {
            // Removal is reported only on the async path and only if faces were present before.
            if (mFacesCount != 0 && async) {
                mFaceChangeObserver?.onFaceRemove(mCompleteSet, mmcvInfo)
            }
            FilterConfigHelper.getInstance().clearFaceMap()
            mFacesCount = 0
            mCompleteSet.clear()
        }
    }

    /**
     * 用于录像,录制时需要同步参数
     */
    private fun syncObtainConfig(info: MMCVInfo) {
        //如果数量不一致,说明有增加
        if (mFacesCount != info.videoInfo.facesinfo_.size) {
            // Work happens only when the face count changes; if it stays the same, only the warp
            // params are refreshed.
            mFacesCount = info.videoInfo.facesinfo_.size
            var lock: Lock = ReentrantLock()
            var condition: Condition = lock.newCondition()
            // Clearing the flag makes obtainConfigFromLocal pass true to isFaceInvalidWithNormal
            // for this synchronous detect.
            isChecking.set(false)
            FilterConfigHelper.getInstance().updateFaceParameters(info)
            // The lock is taken before the task is submitted, so the worker's lock() blocks until
            // awaitNanos releases it. Without this, signal() could fire before await starts and
            // the caller would always wait the full second.
            lock.lock()
            ThreadPools.singleExecutor.execute {
                //后台识别完成后唤醒等待的线程
                lock.lock()
                try {
                    asyncFaceDetect(info)
                    condition.signal()
                } finally {
                    lock.unlock()
                }
            }
            try {
                // Waits at most 1000 ms; if detection is slower, recording continues with whatever
                // parameters are set, and the worker still finishes later.
                condition.awaitNanos(TimeUnit.MILLISECONDS.toNanos(1000))
            } catch (e: InterruptedException) {
                MDLog.printErrStackTrace(AppLog.FACE_TAG, e)
            } finally {
                lock.unlock()
            }
        }
        FilterConfigHelper.getInstance().updateWarpParams(info)
    }

    /**
     *  更新P点
     */
    fun updateFacePoint(id: Int, topLeft: PointF, topRight: PointF, bottomLeft: PointF, bottomRight: PointF) {
        //如果人脸追踪不完善,则不进行p点更新
        if (mCompleteSet.size != mFacesCount) {
            return
        }
        FilterConfigHelper.getInstance().updateFacePoint(id, topLeft, topRight, bottomLeft, bottomRight)
    }

    /**
     * Keeps only ids still present in the frame. The observer receives the old set before pruning.
     * For example, complete {3,7} with faces 7 and 9 in the frame becomes {7}.
     */
    private fun updateCompleteSet(info: MMCVInfo) {
        val set: MutableSet<Int> = LinkedHashSet()
        for (singleFaceInfo in info.videoInfo.facesinfo_) {
            if (mCompleteSet.contains(singleFaceInfo.tracking_id_)) {
                set.add(singleFaceInfo.tracking_id_)
            }
        }
        mFaceChangeObserver?.onFaceRemove(mCompleteSet, info)
        mCompleteSet.clear()
        mCompleteSet.addAll(set)
        set.clear()
    }

    internal fun asyncFaceDetect(info: MMCVInfo): Boolean {
        // Returns false early when all faces are configured or when extraction yields nothing. It
        // returns true only after the local lookup has run.
        if (mFacesCount == mCompleteSet.size) {
            return false
        }
        val bytes = MMCVHelper.instance.imageTo10k(info.format, if (info.format == 4) 4 else 1, info)
        if (bytes != null) {
            val faceBuffer = MMCVHelper.instance.byteToFloat(bytes)
            val faceFeature = FaceFeatureEntity(faceBuffer, bytes)
            // If either vector set is missing, handleError gives every face an in-memory fallback
            // config instead.
            if (faceFeature.faceData10k != null && faceFeature.faceData1k != null) {
                faceFeature.mmcvInfo = info
                faceFeature.format = info.format
                faceFeature.rotation = if (info.format != 5) 1 else 4
                obtainConfigFromLocal(faceFeature)
                // For parameters flagged isApplicationFirstDetect, the recommended skin smoothing
                // and label come from AgeGenderUtils, based on age, gender, face shape and skin
                // quality.
                for (parameter in FilterConfigHelper.getInstance().getFaceParameters()) {
                    if (parameter.isApplicationFirstDetect) {
                        val entity = AgeGenderUtils.getFaceJsConfig(parameter.age, parameter.gender, parameter.faceShape, parameter.skinQuality)
                        if (entity != null) {
                            parameter.xCameraWarpLevelParams.recommend_skin_smooth = entity.skinIntensity
                            parameter.labelInfoBean = entity.labelInfoBean
                        }
                    }
                }
            } else {
                handleError(info)
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     *  异步获取人脸属性
     */
    private fun asyncObtainConfig(info: MMCVInfo) {
        //如果数量不一致,说明有增加; so is a face under a tracking id not yet tracked (another face in the place of one that left)
        if (mFacesCount != info.videoInfo.facesinfo_.size || info.videoInfo.facesinfo_.any { FilterConfigHelper.getInstance().findFaceParameter(it.tracking_id_) == null }) {
            mFaceChangeObserver?.onFaceDetectTimeOut()
            mFacesCount = info.videoInfo.facesinfo_.size
            isChecking.set(true)
            updateCompleteSet(info)
            FilterConfigHelper.getInstance().updateFaceParameters(info)
            ThreadPools.singleExecutor.execute {
                FaceDetectCompleteTask(this, info).run()
                // Because the executor is single, the flag is cleared only after this task and is
                // ordered relative to other queued jobs.
                isChecking.set(false)
            }
        } else if (asyncObtainRunning.compareAndSet(false, true)) {
            ThreadPools.singleExecutor.execute(FaceUserSaveTask(this, info))
        }
        // Warp params are refreshed on every async frame, whichever branch ran.
        FilterConfigHelper.getInstance().updateWarpParams(info)
        if (addChecker) {
            checkFaceConfig(info)
        }
    }

    /**
     * Loads every saved face vector once per call, then handles each face index. Index i of
     * faceData1k is assumed to line up with facesinfo_[i].
     */
    private fun obtainConfigFromLocal(faceFeature: FaceFeatureEntity) {
        val faceInfoList = DBHelperFactory.getUserFaceInfoTable().getUserFaceInfoList()
        for (i in faceFeature.faceData1k!!.indices) {
            val height = faceFeature.mmcvInfo!!.height
            val width = faceFeature.mmcvInfo!!.width
            val singleFaceInfo = faceFeature.mmcvInfo!!.videoInfo.facesinfo_[i]
            val tracking_id_ = singleFaceInfo.tracking_id_
            // Faces rejected by isFaceInvalidWithNormal are skipped before their retry counter is
            // touched.
            val result = FilterConfigHelper.getInstance().isFaceInvalidWithNormal(height, width, singleFaceInfo, !isChecking.get())
            if (result) {
                continue
            }

            // With the IS_LOGIN_VIEW preference set, the whole 10k data array is posted once for
            // each valid face.
            if (AppPreferences.getBoolean("IS_LOGIN_VIEW", false)) {
                EventPoster.postEvent(FaceDataCollectEvent(faceFeature.faceData10k!!))
            }
            val openAngleControl = isDebug

            // The counter goes up before comparing, so a match still counts as an attempt until it
            // removes the entry.
            if (mRetryMap.containsKey(tracking_id_)) {
                mRetryMap[tracking_id_] = mRetryMap[tracking_id_]!! + 1
            } else
                mRetryMap[tracking_id_] = 0

            if (compare(faceInfoList, faceFeature, i)) {
                mRetryMap.remove(tracking_id_)
            } else {//低于一定阈值，进行重新保存
                // Worked example: misses on six calls give counter values 0, 1, 2, 3, 4, 5, and
                // the sixth reaches the limit.
                if (mRetryMap[tracking_id_]!! >= COMPARE_RETRY_COUNT) {
                    mRetryMap.remove(tracking_id_)
                    val userId = FilterConfigHelper.getInstance().getUserIdFromMap(tracking_id_)
                    // If no user is mapped to this tracking id, a user with a random UUID is
                    // created and stored together with this face's vector and its yaw and pitch.
                    // Otherwise the existing parameter's user id is reused.
                    if (TextUtils.isEmpty(userId)) {
                        //添加新的用户到表单
                        val bean = UserBean()
                        bean.user_id = UUID.randomUUID().toString()
                        bean.user_index = bean.user_id
                        bean.age = MMCVHelper.instance.getAge(i, faceFeature.cropWidth, faceFeature.cropHeight, faceFeature.mmcvInfo)
                        bean.gender = MMCVHelper.instance.getGender(i, faceFeature.cropWidth, faceFeature.cropHeight, faceFeature.mmcvInfo)
                        DBHelperFactory.getUserTable().insertOrUpdate(bean)

                        //添加新的用户到人脸属性表
                        val item = UserFaceInfoBean()
                        item.user_id = bean.user_id
                        item.user_index = item.user_id
                        val df = Gson()
                        // Stored as Gson JSON; compare reads it back through JsonUtils as a
                        // FloatArray.
                        item.data = df.toJson(faceFeature.faceData1k!![i])
                        item.update_time = System.currentTimeMillis()
                        item.yaw = singleFaceInfo.euler_angles_[0].toString()
                        item.pitched = singleFaceInfo.euler_angles_[1].toString()
                        DBHelperFactory.getUserFaceInfoTable().insert(item)
                        obtainConfig(bean, singleFaceInfo = singleFaceInfo)
                    } else {
                        //根据userid取得视频信息
                        val parameter = FilterConfigHelper.getInstance().getFaceParameterFromMap(userId)
                        val bean = UserBean()
                        bean.user_id = parameter!!.userId
                        obtainConfig(bean, singleFaceInfo = singleFaceInfo)
                    }
                }
            }
        }
    }

    //对向量进行比较
    private fun compare(faceInfoList: List<UserFaceInfoBean>, faceFeature: FaceFeatureEntity, i: Int): Boolean {
        // Linear scan in which the first saved vector scoring at least 0.5 wins, not the best one.
        // Entries with empty data, user_id or user_index, or with unparsable JSON, are skipped.
        for (userFaceInfoBean in faceInfoList) {
            if (TextUtils.isEmpty(userFaceInfoBean.data) || TextUtils.isEmpty(userFaceInfoBean.user_id) || TextUtils.isEmpty(userFaceInfoBean.user_index))
                continue
            val fs = JsonUtils.getInstance().fromJson(userFaceInfoBean.data, FloatArray::class.java)
            if (fs == null)
                continue
            val r = MMCVHelper.instance.compareFeatures(faceFeature.faceData1k!![i], fs)
            if (r >= FACE_CONFIG_SIMILAR_VALUE) {
                //更新该数据
                var userBean: UserBean? = DBHelperFactory.getUserTable().getUserInfoById(userFaceInfoBean.user_id)
                // A matched vector whose user row is missing gets that row rebuilt, and an
                // existing row has age filled when below 0 and gender when 0 or below.
                if (userBean == null) {
                    //说明该用户被删除或其他原因，重新添加
                    userBean = UserBean()
                    userBean.user_id = userFaceInfoBean.user_id
                    userBean.user_index = userFaceInfoBean.user_id
                    userBean.age = MMCVHelper.instance.getAge(i, faceFeature.cropWidth, faceFeature.cropHeight, faceFeature.mmcvInfo)
                    userBean.gender = MMCVHelper.instance.getGender(i, faceFeature.cropWidth, faceFeature.cropHeight, faceFeature.mmcvInfo)
                } else {
                    if (userBean.age < 0) {
                        userBean.age = MMCVHelper.instance.getAge(i, faceFeature.cropWidth, faceFeature.cropHeight, faceFeature.mmcvInfo)
                    }
                    if (userBean.gender <= 0) {
                        userBean.gender = MMCVHelper.instance.getGender(i, faceFeature.cropWidth, faceFeature.cropHeight, faceFeature.mmcvInfo)
                    }
                }
                DBHelperFactory.getUserTable().insertOrUpdate(userBean)
                // The matched vector's update_time is refreshed while its data stays unchanged.
                userFaceInfoBean.update_time = System.currentTimeMillis()
                DBHelperFactory.getUserFaceInfoTable().insertOrUpdate(userFaceInfoBean)

                val singleFaceInfo = faceFeature.mmcvInfo!!.videoInfo.facesinfo_[i]
                // The real similarity score is passed on and becomes the score of any
                // FaceConfigBean created for this user.
                obtainConfig(userBean, r, singleFaceInfo)
                return true
            }
        }
        return false
    }


    /**
     * Queues asyncFaceDetect on every BASE_PREVIEW_NUMBER-th frame. While a job is pending the
     * counter does not advance.
     */
    private fun checkFaceConfig(info: MMCVInfo) {
        if (mNeedAngleControl.get()) {//如果正在进行人脸检测，则跳过
            return
        }
        count++
        if (count % MediaConstants.BASE_PREVIEW_NUMBER != 0)
            return
        count = 0
        mNeedAngleControl.set(true)
        ThreadPools.singleExecutor.execute {
            asyncFaceDetect(info)
            mNeedAngleControl.set(false)
        }
    }

    /**
     * The tracking id is marked complete before any config is applied. If no saved config exists,
     * one is created and stored, and the last argument to updateFilterConfig is true.
     */
    private fun obtainConfig(bean: UserBean, similarRatio: Float = 1f, singleFaceInfo: SingleFaceInfo) {
        val faceConfigBean = DBHelperFactory.getFaceConfigTable().getFaceConfigById(bean.user_id);
        mCompleteSet.add(singleFaceInfo.tracking_id_)
        //参数为空
        if (faceConfigBean == null) {
            val config = FaceConfigBean()
            config.userid = bean.user_id
            config.score = similarRatio
            // The time-seeded Random picks index 0 to 4, so the color array needs at least five
            // entries.
            config.finder_color = SystemUtils.getResources2().getStringArray(R.array.cax_finder_color_string)[Random(System.currentTimeMillis()).nextInt(5)]
            DBHelperFactory.getFaceConfigTable().insertOrUpdate(config)
            FilterConfigHelper.getInstance().updateFilterConfig(bean, config, singleFaceInfo, true)
        } else {
            FilterConfigHelper.getInstance().updateFilterConfig(bean, faceConfigBean, singleFaceInfo, false)
        }
    }

    /**
     * Fallback used when feature extraction fails. New faces get an in-memory config without any
     * database writes, a rotation-adjusted preview size and the error-face mark, and that mark
     * keeps reset() from clearing state.
     */
    private fun handleError(info: MMCVInfo) {
        isChecking.set(false)
        FilterConfigHelper.getInstance().updateFaceParameters(info)
        val set: MutableSet<Int> = LinkedHashSet()
        for (finderInfo in info.videoInfo.facesinfo_) {
            set.add(finderInfo.tracking_id_)
            val userId = FilterConfigHelper.getInstance().getUserIdFromMap(finderInfo.tracking_id_)
            if (TextUtils.isEmpty(userId)) {
                //添加新的用户
                val bean = UserBean()
                bean.user_id = UUID.randomUUID().toString()
                val config = FaceConfigBean()
                config.userid = bean.user_id
                config.finder_color = SystemUtils.getResources2().getStringArray(R.array.cax_finder_color_string)[Random(System.currentTimeMillis()).nextInt(5)]
                FilterConfigHelper.getInstance().updateFilterConfig(bean, config, finderInfo, true)
                val rot = info.restoreDegree
                // Example: restoreDegree 90 or 270 gives 90 % 180 != 0 and a swap of width and
                // height; 0 or 180 gives % 180 == 0 and no swap.
                val changeWH = rot % 90 == 0 && rot % 180 != 0// 90和270需要交换宽高，180和360不需要变换
                val w = if (changeWH) info.height else info.width
                val h = if (changeWH) info.width else info.height
                FilterConfigHelper.getInstance().setPreviewWidth2(bean.user_id, w)
                FilterConfigHelper.getInstance().setPreviewHeight2(bean.user_id, h)
                //出现failed强制裁剪
                FilterConfigHelper.getInstance().setErrorFace2(bean.user_id)
            } else {
                //根据userid取得视频信息
                val parameter = FilterConfigHelper.getInstance().getFaceParameterFromMap(userId)
                val bean = UserBean()
                bean.user_id = parameter!!.userId
                val config = FaceConfigBean()
                config.userid = bean.user_id
                config.finder_color = parameter.finderColor
                FilterConfigHelper.getInstance().updateFilterConfig(bean, config, finderInfo, false)
            }
        }

        // The observer receives every tracking id in the frame, then completion is posted as an
        // event.
        mFaceChangeObserver?.onFaceAdd(set)
        //发送监听
        EventPoster.postEvent(FaceDetectCompleteEvent())
    }

    @Throws(IOException::class)
    private fun writeFile10K(fileName: String, data: Array<ByteArray>) {
        val base = CameraDirs.getCacheDir()
        val file = File(base, fileName)
        if (file.exists()) {
            file.createNewFile()
        }
        val outputStream = FileOutputStream(file)
        for (faceData in data) {
            outputStream.write(faceData)
        }
        outputStream.flush()
        outputStream.close()
    }

    @Throws(IOException::class)
    private fun writeFile1K(fileName: String, data: Array<FloatArray>) {
        val base = CameraDirs.getCacheDir()
        val file = File(base, fileName)
        if (file.exists()) {
            file.createNewFile()
        }
        val buffer = StringBuffer()
        for (faceData in data[0]) {
            buffer.append(faceData)
            buffer.append("\n")
        }
        try {
            val writer = FileWriter(file)
            writer.write(buffer.toString())
            writer.flush()
            writer.close()
        } catch (ignored: Exception) {

        }
    }

    //与已保存的角度都相差10度以上时返回true
    internal fun checkValid(faceInfoList: List<UserFaceInfoBean>, it: SingleFaceInfo): Boolean {
        val yaw = it.euler_angles_[0]
        val pitched = it.euler_angles_[1]
        var increase = true
        for (faceInfoBean in faceInfoList) {
            val ySavedYaw = java.lang.Float.parseFloat(faceInfoBean.yaw)
            val ySavedPitched = java.lang.Float.parseFloat(faceInfoBean.pitched)
            if (Math.sqrt(((ySavedYaw - yaw) * (ySavedYaw - yaw) + (ySavedPitched - pitched) * (ySavedPitched - pitched)).toDouble()) < 10.0f)
                increase = false
        }
        return increase
    }

    companion object {
        @Volatile
        private var INSTANCE: OldFaceConfigHelper? = null

        /**
         * Double-checked locking on the volatile INSTANCE creates the single instance only once
         * across threads.
         */
        fun getInstance(): OldFaceConfigHelper {
            if (INSTANCE == null) {
                synchronized(OldFaceConfigHelper::class) {
                    if (INSTANCE == null) {
                        INSTANCE = OldFaceConfigHelper()
                    }
                }
            }
            return INSTANCE!!
        }
    }

}
