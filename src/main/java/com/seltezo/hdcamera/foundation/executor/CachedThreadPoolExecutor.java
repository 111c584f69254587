/*
 * Thread pool that keeps five core threads. Because SynchronousQueue stores nothing, each task
 * that no idle thread can take starts a new thread, and those extra threads exit after 60 idle
 * seconds.
 */
package com.seltezo.hdcamera.foundation.executor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedThreadPoolExecutor extends ThreadPoolExecutor {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

    public CachedThreadPoolExecutor() {
        super(CORE_POOL_SIZE, MAX_POOL_SIZE, 60L, TimeUnit.SECONDS, new SynchronousQueue());
    }
}
