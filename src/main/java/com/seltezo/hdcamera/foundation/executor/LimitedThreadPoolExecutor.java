/*
 * Pool of three core threads with an unbounded queue. The queue never fills, so tasks beyond three
 * wait in it rather than growing the pool toward five threads.
 */
package com.seltezo.hdcamera.foundation.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LimitedThreadPoolExecutor extends ThreadPoolExecutor {
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;

    public LimitedThreadPoolExecutor() {
        super(CORE_POOL_SIZE, MAX_POOL_SIZE, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }
}
