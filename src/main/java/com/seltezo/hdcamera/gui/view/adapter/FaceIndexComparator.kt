/*
 * Orders resource list entries by ascending index, so an entry with index 2 sorts before one with
 * 5.
 */
package com.seltezo.hdcamera.gui.view.adapter

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean

object FaceIndexComparator: Comparator<ResourceGetBean.DataBean.ListBean> {
    override fun compare(p0: ResourceGetBean.DataBean.ListBean, p1: ResourceGetBean.DataBean.ListBean): Int {
        return p0.index.compareTo(p1.index)
    }
}
