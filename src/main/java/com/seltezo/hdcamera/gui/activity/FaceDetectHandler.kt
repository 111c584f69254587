/*
 * Updates the face-recognition guide on the main thread after each face-detection event. A
 * persisted preference lets the first-face guide run only once: it swaps the first-recognition
 * hint for the beauty guide and reports the first face's gender. On every event after that, a
 * visible guide whose face list holds more than one face gets the many-face text.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectEvent
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectSubscrFacediber
import com.seltezo.hdcamera.foundation.stats.StatsTracker
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

internal class FaceDetectHandler(private val activity: HomeActivity) : FaceDetectSubscrFacediber() {

    override fun onEventMainThread(event: FaceDetectEvent?) {
        super.onEventMainThread(event)
        val filterConfig = FilterConfigHelper.getInstance()
        val faceParameters = filterConfig.faceDetectCompleteParameters
        // Whether a face was found is judged from `faceDetectCompleteParameters`, while the face
        // count and gender below come from `faceParameters`.
        val hasFaceDetected = !faceParameters.isEmpty()
        // The block runs only while `KEY_RECORD_SHOW_SHOTROOT` is false. It sets that key to true,
        // so later events skip it even after a restart, because the value is stored in
        // preferences.
        if (!AppPreferences.getBoolean("KEY_RECORD_SHOW_SHOTROOT", false) && event != null && hasFaceDetected) {
            val firstRecognition = activity.findViewById<LinearLayout>(R.id.ll_first_face_recognition)
            firstRecognition.visibility = View.GONE
            val beautyFun = activity.findViewById<View>(R.id.fl_guild_more_beauty_fun)
            beautyFun.visibility = View.VISIBLE
            val tvBeautyText = beautyFun.findViewById<TextView>(R.id.tv_beauty_text)
            tvBeautyText.text = activity.resources.getString(R.string.guild_start_face)
            AppPreferences.putBoolean("KEY_RECORD_SHOW_SHOTROOT", true)
            // Report the gender of the first detected face
            val faceParamList = FilterConfigHelper.getInstance().faceParameters
            if (faceParamList != null && !faceParamList.isEmpty()) {
                // Only the gender of element 0 is reported, and nothing is reported for a null or
                // empty list.
                StatsTracker.trackFirstFaceGender(faceParamList.elementAt(0).gender)
            }
        }
        val beautyShoot = activity.findViewById<View>(R.id.fl_guild_more_beauty_fun)
        // This check runs on every event, including the one that just showed the guide. With two
        // faces, the start-face text set above is replaced at once by the many-face text, while
        // with one face the text stays as it was.
        if (beautyShoot.visibility == View.VISIBLE && hasFaceDetected) {
            val faceCount = FilterConfigHelper.getInstance().faceParameters.size
            if (faceCount > 1) {
                val tvBeautyText = beautyShoot.findViewById<TextView>(R.id.tv_beauty_text)
                tvBeautyText.text = activity.resources.getString(R.string.guild_many_face_recognize)
            }
        }
    }
}
