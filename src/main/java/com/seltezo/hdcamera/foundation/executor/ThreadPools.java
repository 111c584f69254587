/*
 * Static access point to the app's shared executors and the main-thread handler. Each ExecutorType
 * constant owns one executor, created when the enum is initialised. The static fields are aliases
 * to those same instances, so RIGHT_NOW_EXECUTOR and rightNowExecutor are one pool.
 */
package com.seltezo.hdcamera.foundation.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    public static final MainThreadHandler mainThread = MainThreadHandler.getInstance();

    /**
     * Reading any of these fields initialises ExecutorType, which creates all eight executors at
     * once.
     */
    public static final ExecutorService imExecutor = ExecutorType.IM.getExecutor();
    public static final ExecutorService rightNowExecutor = ExecutorType.RIGHT_NOW.getExecutor();
    public static final ExecutorService singleExecutor = ExecutorType.SINGLE.getExecutor();
    public static final ExecutorService netWorkExecutor = ExecutorType.NET_WORK.getExecutor();
    public static final ExecutorService backgroundExecutor = ExecutorType.INNER.getExecutor();
    public static final ExecutorService RIGHT_NOW_EXECUTOR = rightNowExecutor;
    public static final ExecutorService SINGLE_EXECUTOR = singleExecutor;

    public static void runOnMainThread(Runnable runnable) {
        mainThread.runOnMainThread(runnable);
    }

    public static ExecutorService getExecutor(ExecutorType executorType) {
        return executorType.getExecutor();
    }

    /**
     * Calls shutdownNow on every type's executor, interrupting running tasks and draining queued
     * ones. The pools are never recreated, so later submissions to any of them are rejected.
     */
    public static void shutdownAll() {
        ExecutorType[] executorTypes = ExecutorType.values();
        for (ExecutorType type : executorTypes) {
            type.getExecutor().shutdownNow();
        }
    }

    /**
     * Fixes each pool's shape: single threads for VIDEO_RETRIEVER and SINGLE, fixed sizes of 2,
     * 10, 2 and 3, and the limited and cached custom pools.
     */
    public enum ExecutorType {
        VIDEO_RETRIEVER(Executors.newSingleThreadExecutor()),
        INNER(new LimitedThreadPoolExecutor()),
        RIGHT_NOW(new CachedThreadPoolExecutor()),
        IJK_PLAYER(Executors.newFixedThreadPool(2)),
        NET_WORK(Executors.newFixedThreadPool(10)),
        LOCATION(Executors.newFixedThreadPool(2)),
        IM(Executors.newFixedThreadPool(3)),
        SINGLE(Executors.newSingleThreadExecutor())
        ;

        private ExecutorService executor;

        ExecutorType(ExecutorService executor) {
            this.executor = executor;
        }

        ExecutorService getExecutor() {
            return executor;
        }
    }
}
