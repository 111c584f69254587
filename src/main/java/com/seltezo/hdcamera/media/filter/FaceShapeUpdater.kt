/*
 * Runnable that records a face-shape index in a user's stored comma-separated history, keeping
 * only the ten newest values.
 */
package com.seltezo.hdcamera.media.filter

import android.text.TextUtils
import com.seltezo.hdcamera.a.DBHelperFactory
import com.seltezo.hdcamera.foundation.api.beans.UserBean

class FaceShapeUpdater(private val userId: String, private val shapeIndex: Int) : Runnable {

    // Appends the new shape to the user's stored comma-separated history.
    override fun run() {
        val userBean = DBHelperFactory.getUserTable().getUserInfoById(userId)
        // An unknown user id writes nothing.
        if (userBean != null) {
            val old = userBean.faceShape

            var ret: String =""
            try {
                if(!TextUtils.isEmpty(old)) {
                    var array = old.split(",")

                    // At ten or more stored entries only the last nine are kept, so the history is
                    // ten long once the new index is appended; eleven stored values drop the first
                    // two.
                    if(array.size >= MAX_HISTORY) {
                        array = array.subList(array.size - (MAX_HISTORY - 1), array.size)
                    }

                    for(item in array){
                        ret = ret + item + ","
                    }
                }
            } catch (e: Exception){
                // On any failure the old history is lost and only the new index is stored.
                ret = ""
            }
            userBean.faceShape = ret + shapeIndex
            DBHelperFactory.getUserTable().insertOrUpdate(userBean)
        }
    }

    companion object {
        private val MAX_HISTORY = 10;
    }
}
