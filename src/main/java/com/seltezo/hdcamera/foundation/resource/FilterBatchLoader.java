/*
 * Task that starts a ResourceTask for every TaskInfo in filters, all at once, then waits while
 * their listeners set the batch status. filters must be set before execute(); in the filter
 * pipeline FilterCacheTask does this just before this task runs.
 */
package com.seltezo.hdcamera.foundation.resource;

import android.support.annotation.Nullable;

import com.seltezo.hdcamera.foundation.state.Task;
import com.seltezo.hdcamera.foundation.state.TaskInfo;
import com.seltezo.hdcamera.foundation.state.TaskObserver;

import java.util.List;

//批量加载filter资源
public class FilterBatchLoader extends Task {

    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;
    public static final int MODE_10 = 10;
    public static final int MODE_11 = 11;
    public static final int MODE_12 = 12;

    List<TaskInfo> filters;

    private FilterBatchResult cachedResult;

    @Override
    @Nullable
    public TaskObserver currentResult() {
        return getResult();
    }

    @Override
    public TaskObserver execute() {
        return loadAll();
    }

    public List<TaskInfo> getFilters() {
        return filters;
    }

    public void setFilters(List<TaskInfo> filters) {
        this.filters = filters;
    }

    public FilterBatchLoader.FilterBatchResult loadAll() {
        super.execute();
        // Single-element array so every ProgressCountListener increments one shared count: with 4
        // filters, the fourth onComplete makes it 4 and marks the batch SUCCEED.
        final int[] completed = {0};
        for (TaskInfo filter : filters) {
            ResourceTask resourceTask = ResourceFetchTaskFactory.INSTANCE.getResourceTask(filter);
            resourceTask.setListener(new ProgressCountListener(this,completed));
            resourceTask.start();
        }
        waitForCompletion();
        return getResult();
    }

    @Nullable
    public FilterBatchLoader.FilterBatchResult getResult() {
        return cachedResult;
    }

    @Override
    public void cancel() {

    }

    /**
     * Reports that the batch cannot be cancelled, and since cancel does nothing, tasks already
     * started keep running.
     */
    @Override
    public boolean tryCancel() {
        return false;
    }

    @Override
    public float getProgress() {
        return 0;
    }




    /**
     * Empty type that only serves as the TaskObserver returned by currentResult().
     */
    public static class FilterBatchResult implements TaskObserver {
    }
}
