/*
 * Per-resource listener for FilterBatchLoader; all listeners of one batch share a counter, and any
 * single fail or cancel sets the batch status at once, even while other tasks still run.
 */
package com.seltezo.hdcamera.foundation.resource;

import com.seltezo.hdcamera.foundation.state.Task;

import java.io.File;

class ProgressCountListener implements ResourceTask.ResourceTaskListener {

    final FilterBatchLoader batch;
    final int[] completedCount;

    ProgressCountListener(FilterBatchLoader batch, int[] completedCount) {
        this.batch = batch;
        this.completedCount = completedCount;
    }

    @Override
    public void onComplete(String resourceName, File result) {
        completedCount[0]++;
        // Comparing with >= against the current filter count marks success only after every
        // started task has completed.
        if (completedCount[0] >= batch.filters.size()) {
            batch.status.setState(Task.TaskStatus.SUCCEED);
        }
    }

    @Override
    public void onCancel(String resourceName, File result) {
        batch.status.setState(Task.TaskStatus.CANCEL);
    }

    @Override
    public void onFail(String resourceName, File result) {
        batch.status.setState(Task.TaskStatus.FAIL);
    }
}
