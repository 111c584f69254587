/*
 * Runs on the main thread once ResponseParseTask posts it, and hands the parsed response to that
 * task's ResultCallback.
 */
package com.seltezo.hdcamera.foundation.api.request;

class ResponseDispatchTask implements Runnable {
    final ResponseParseTask task;
    final ApiResponse result;

    ResponseDispatchTask(ResponseParseTask task, ApiResponse result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onResult(result);
    }
}
