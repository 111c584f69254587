/*
 * Process-wide singleton that builds a fresh two-step task queue on each refresh: fetch the filter
 * list, then fetch every filter resource it names.
 */
package com.seltezo.hdcamera.foundation.resource;

import com.seltezo.hdcamera.foundation.api.beans.EffectFilterEntity;
import com.seltezo.hdcamera.foundation.api.request2.EffectFilterRequest;
import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder;
import com.seltezo.hdcamera.foundation.state.TaskFactory;

public class FilterResourceLoader {
    private FilterResourceLoader() {
    }

    /**
     * The holder class makes the JVM create the instance lazily and thread-safely on the first
     * call.
     */
    public static FilterResourceLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void refresh() {
        buildPipeline();
    }

    private void buildPipeline() {
        AssetOrRemoteLoader<EffectFilterEntity> filterPackRequestLoader =
                new AssetOrRemoteLoader<>(new EffectFilterRequest().bindTo((LifecycleHolder) null));

        //批量加载filter资源
        FilterBatchLoader filterBatchLoader = new FilterBatchLoader();

        // Order matters: FilterCacheTask runs on the request loader's success and fills the batch
        // loader's filters, which loadAll iterates when the next queued task runs.
        TaskFactory.createFailureTask()
                .enqueue(filterPackRequestLoader)
                .setOnSuccess(new FilterCacheTask(this, filterPackRequestLoader, filterBatchLoader))
                .getQueue()
                .enqueue(filterBatchLoader)
                .setOnSuccess(new IdleRunnable(this))
                .getQueue()
                .scheduleDispatch();


    }

    private static class InstanceHolder {
        public static FilterResourceLoader INSTANCE = new FilterResourceLoader();
    }
}
