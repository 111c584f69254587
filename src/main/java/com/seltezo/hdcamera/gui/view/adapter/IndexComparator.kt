/*
 * Orders effect entries by their index field, smallest first, with one comparator for local
 * resource entries and one for server entries. EffectAdapter.initData sorts the local list with
 * IndexComparator.
 */
package com.seltezo.hdcamera.gui.view.adapter

import com.seltezo.hdcamera.foundation.api.beans.LocalResourceBean
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean

internal object IndexComparator : Comparator<LocalResourceBean.ListBean> {
    override fun compare(leftPackage: LocalResourceBean.ListBean, rightPackage: LocalResourceBean.ListBean): Int {
        return leftPackage.index.compareTo(rightPackage.index)
    }
}

internal object ServerIndexComparator : Comparator<ResourceGetBean.DataBean.ListBean> {
    override fun compare(leftPackage: ResourceGetBean.DataBean.ListBean, rightPackage: ResourceGetBean.DataBean.ListBean): Int {
        return leftPackage.index.compareTo(rightPackage.index)
    }
}
