/*
 * Success action after the filter request loader: it turns the parsed EffectFilterEntity into
 * TaskInfo entries for the batch loader and keeps the whole response as JSON in CameraPreferences.
 */
package com.seltezo.hdcamera.foundation.resource;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltezo.hdcamera.foundation.api.beans.EffectFilterEntity;
import com.seltezo.hdcamera.foundation.preference.CameraPreferences;
import com.seltezo.hdcamera.foundation.state.TaskInfo;

import java.util.ArrayList;
import java.util.List;

class FilterCacheTask implements Runnable {
    final FilterResourceLoader owner;
    final AssetOrRemoteLoader loader;
    final FilterBatchLoader batchLoader;

    FilterCacheTask(FilterResourceLoader owner, AssetOrRemoteLoader loader, FilterBatchLoader batchLoader) {
        this.owner = owner;
        this.loader = loader;
        this.batchLoader = batchLoader;
    }

    @Override
    public void run() {
        // The cast is needed because loader is stored raw; getResult() must be non-null here,
        // which holds once LoaderCallback has recorded a success.
        EffectFilterEntity filterModel = (EffectFilterEntity) loader.getResult().getData();
        if (filterModel != null) {
            List<EffectFilterEntity.DataBean.FiltersBean> filters = filterModel.getData().getFilters();
            List<TaskInfo> taskInfoList = new ArrayList<>();
            for (EffectFilterEntity.DataBean.FiltersBean bean : filters) {
                // Filters without a resource URL have nothing to fetch and are left out of the
                // batch.
                if (TextUtils.isEmpty(bean.getResourceURL())) {
                    continue;
                }
                // version arrives as a string, so a non-numeric value throws NumberFormatException
                // and ends the run before setFilters.
                TaskInfo taskInfo = new TaskInfo(bean.getResourceURL(), bean.getId(), Integer.valueOf(bean.getVersion()), true, 1);
                taskInfoList.add(taskInfo);
            }

            batchLoader.setFilters(taskInfoList);

            CameraPreferences.putString("index_filter_cache", new Gson().toJson(filterModel));
        }
    }
}
