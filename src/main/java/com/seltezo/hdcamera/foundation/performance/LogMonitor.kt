/*
 * Samples the main thread's stack during a long frame and logs the most frequent stack.
 * startMonitor schedules a sampler on a background HandlerThread 200 ms ahead, and the sampler
 * then repeats every 52 ms. It records each stack's text and how often it recurs. removeMonitor
 * cancels sampling, prints the top stack in debug builds and resets the state. One synchronized
 * lock covers startMonitor, removeMonitor and log.
 */
package com.seltezo.hdcamera.foundation.performance

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.config.AppConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * 检测单次卡顿
 * 卡顿时记录日志
 */
class LogMonitor private constructor() {
    companion object {
        private val TIME_BLOCK = 200L
        private val TIME_INTERVAL = 52L
        val instance = LogMonitor()
    }

    /**
     * Start of the current window in ms. A value of 0 means disarmed, and log() then returns
     * without sampling.
     */
    var blockTime = 0L
    /**
     * Keyed by the hash of a stack's text; the value is the number of samples that produced it.
     */
    var countMap = ConcurrentHashMap<Int, Int>()
    var logMap = ConcurrentHashMap<Int, String>()
    private val mLogThread = HandlerThread("log")
    private val mIoHandler: Handler
    private val mLogRunnable: Runnable

    @Synchronized
    fun startMonitor() {
        blockTime = System.currentTimeMillis()
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK)
    }

    @Synchronized
    fun removeMonitor() {
        // Cancel before reporting so no new sample is queued while the maps are printed and
        // cleared.
        mIoHandler.removeCallbacks(mLogRunnable)
        printLog()
        countMap.clear()
        logMap.clear()
        blockTime = 0L
    }

    fun printLog() {
        if (!AppConfig.DEBUG) {
            return
        }
        var maxCNT = 0
        var maxKey = 0
        // Takes the hash with the highest count, and a tie keeps the first key met. With no
        // samples, maxKey stays 0.
        for (key in countMap.keys()) {
            val CNT = countMap[key]!!
            if (CNT > maxCNT) {
                maxCNT = countMap[key]!!
                maxKey = key
            }
        }
        val stackStr = logMap[maxKey]
        if (stackStr != null) {
            MDLog.e(
                AppLog.LogTags.performance.getTag(),
                "发生卡顿，卡顿时间 " + (System.currentTimeMillis() - blockTime) + " \n日志 = " + stackStr
            )
        }
    }

    init {
        mLogThread.start()
        // Bound to the background looper, so sampling and rescheduling stay off the main thread.
        mIoHandler = Handler(mLogThread.looper)
        mLogRunnable = Runnable {
            log()
        }
    }

    @Synchronized
    private fun log() {
        if (blockTime == 0L) {
            return
        }
        val sb = StringBuilder();
        val mainThread = Looper.getMainLooper().thread;
        val trace = mainThread.stackTrace;
        for (traceElement in trace) {
            sb.append(traceElement.toString() + "\n");
        }
        // Identical stacks give the same key. For example, three samples caught in one stuck call
        // give a count of 3.
        val key = sb.toString().hashCode()
        //统计抽样相同堆栈的数量
        val CNT = if (countMap.containsKey(key)) {
            countMap.getValue(key) + 1
        } else {
            1
        }
        countMap[key] = CNT
        if (!logMap.containsKey(key))
            logMap[key] = sb.toString()
        // Removing before reposting leaves at most one pending sample.
        mIoHandler.removeCallbacks(mLogRunnable)
        mIoHandler.postDelayed(mLogRunnable, TIME_INTERVAL)
    }
}
