/*
 * Saves face feature data for recognized users after a detection frame. Each valid face that has a
 * known parameter and matching stored records gets its features either added to that user's stored
 * list or written over the oldest entry. Feature extraction runs at most once per run, and only
 * when some face needs it. The owner's asyncObtainRunning flag is cleared both on the empty-input
 * return and on normal completion.
 */
package com.seltezo.hdcamera.config

import android.graphics.ImageFormat
import com.core.glcore.cv.MMCVInfo
import com.google.gson.Gson
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.api.beans.UserFaceInfoBean
import com.seltezo.hdcamera.foundation.util.StaticConfigs
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import com.seltezo.hdcamera.media.MMCVHelper
import com.seltezo.hdcamera.a.DBHelperFactory
import java.util.Collections
import java.util.UUID

internal class FaceUserSaveTask(
    private val owner: OldFaceConfigHelper,
    private val info: MMCVInfo,
) : Runnable {

    override fun run() {
        val faceInfos = info.videoInfo.facesinfo_
        if (faceInfos == null || faceInfos.isEmpty()) {
            owner.getAsyncObtainRunning().set(false)
            return
        }
        var faces10k: Array<ByteArray>? = null
        var ff: Array<FloatArray>? = null
        for (i in faceInfos.indices) {
            val faceInfo = faceInfos[i]
            // Strictness is the inverse of the owner's isChecking flag, and faces judged invalid
            // are skipped.
            if (FilterConfigHelper.instance.isFaceInvalidWithStrict(
                    info.height,
                    info.width, faceInfo,
                    !owner.getIsChecking().get()
                )
            ) {
                continue
            }
            val faceId = faceInfo.tracking_id_
            val fp = FilterConfigHelper.instance.findFaceParameter(faceId)
            if (fp != null) {
                val userId = fp.userId
                // This local shadows the outer faceInfos. It holds the user's stored records, not
                // the detected faces.
                val faceInfos = DBHelperFactory.getUserFaceInfoTable()
                    .getUserFaceInfoList(userId)
                if (faceInfos.isNotEmpty() && owner.checkValid(faceInfos, faceInfo)) {
                    // The 10k image and its float form are computed lazily for the first
                    // qualifying face and reused for every later one.
                    if (faces10k == null) {
                        faces10k = MMCVHelper.instance.imageTo10k(
                            ImageFormat.NV21,
                            1,
                            info,
                        )
                        if (faces10k == null) {
                            // If image conversion fails, the loop stops early, but the flag at the
                            // end is still cleared.
                            break
                        }
                    }
                    if (ff == null) {
                        ff = MMCVHelper.instance.byteToFloat(faces10k)
                    }
                    // Row i of the float array is taken for the face at position i in facesinfo_.
                    val finfo = ff[i]
                    // Below the limit, a new record with a random UUID index is inserted. At the
                    // limit, the oldest record is reused instead, so the stored list does not grow
                    // past FACE_CONFIG_MAX.
                    if (faceInfos.size < StaticConfigs.FACE_CONFIG_MAX) {
                        MDLog.i(
                            AppLog.FACE_TAG,
                            "step1 db user list size === ${faceInfos.size}"
                        )
                        val bean = UserFaceInfoBean().apply {
                            user_id = userId
                            user_index = UUID.randomUUID().toString()
                            yaw = faceInfo.euler_angles_[0].toString()
                            pitched = faceInfo.euler_angles_[1].toString()
                            data = Gson().toJson(finfo)
                            update_time = System.currentTimeMillis()
                        }
                        DBHelperFactory.getUserFaceInfoTable().insertOrUpdate(bean)
                    } else {
                        MDLog.i(
                            AppLog.FACE_TAG,
                            "step2 db user list size === ${faceInfos.size}"
                        )
                        // The comparator orders records by update_time ascending, so min is the
                        // least recently updated one. With times 100, 250 and 400, the record at
                        // 100 is overwritten and stamped with the current time.
                        val min = Collections.min(faceInfos, UpdateTimeComparator)
                        min.yaw = faceInfo.euler_angles_[0].toString()
                        min.pitched = faceInfo.euler_angles_[1].toString()
                        min.data = Gson().toJson(finfo)
                        min.update_time = System.currentTimeMillis()
                        DBHelperFactory.getUserFaceInfoTable().insertOrUpdate(min)
                    }
                }
            }
        }
        owner.getAsyncObtainRunning().set(false)
    }
}
