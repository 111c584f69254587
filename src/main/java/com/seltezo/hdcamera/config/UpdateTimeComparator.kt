/*
 * Orders UserFaceInfoBean records by update_time, oldest first, so Collections.min picks the least
 * recently updated record.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.foundation.api.beans.UserFaceInfoBean

internal object UpdateTimeComparator : Comparator<UserFaceInfoBean> {

    /**
     * Uses comparisons rather than subtraction, so large time gaps cannot overflow the Int result,
     * and equal times give 0.
     */
    fun compareUpdateTime(o1: UserFaceInfoBean, o2: UserFaceInfoBean): Int {
        if (o1.update_time < o2.update_time) {
            return -1
        }
        if (o1.update_time > o2.update_time) {
            return 1
        }
        return 0
    }

    override fun compare(o1: UserFaceInfoBean, o2: UserFaceInfoBean): Int {
        return compareUpdateTime(o1, o2)
    }

}
