/*
 * Creates either a plain task queue or one that moves failing tasks aside and continues.
 */
package com.seltezo.hdcamera.foundation.state;

public class TaskFactory {

    public static TaskQueue createTask() {
        return new TaskQueue();
    }

    public static TaskQueue createFailureTask() {
        return new FailureTask();
    }
}
