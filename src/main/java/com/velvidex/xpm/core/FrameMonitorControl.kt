/*
 * Fans out per-frame durations, in nanoseconds, from a FrameMonitor that is built with this object
 * as its callback, so onFrameTime is the only entry point for data. Frame-time listeners receive
 * every value, and the constructor-supplied callback is also fed while at least one of them
 * exists. Frame-rate listeners receive a frame count once the buffered durations add up to one
 * second. Adding the first listener of either kind starts the monitor, and removing the last one
 * stops it.
 */
package com.velvidex.xpm.core

import core.FrameMonitor

import interface_.IFrameRateCallBack
import interface_.IFrameTimeCallBack

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class FrameMonitorControl(private val frameTimeMonitor: IFrameTimeCallBack) : IFrameTimeCallBack {

    /**
     * Frame-rate listeners are called only once per roughly one-second window, never for every
     * frame.
     */
    private val updateToUIWatchList: MutableList<IFrameRateCallBack> = CopyOnWriteArrayList()

    private val frameTimeWatchList: MutableList<IFrameTimeCallBack> = CopyOnWriteArrayList()

    // 面板计算用
    private val frameTimeStampArray: MutableList<Long> = ArrayList()

    private val frameMonitor = FrameMonitor(this@FrameMonitorControl)

    /**
     * At a steady 16,666,667 ns per frame, 59 frames sum to 983,333,353 and 60 frames sum to
     * 1,000,000,020, so listeners get 60.
     */
    override fun onFrameTime(i: Long) {
        for (item in frameTimeWatchList) {
            item?.onFrameTime(i)
        }
        if (frameTimeWatchList.isNotEmpty()) {
            frameTimeMonitor.onFrameTime(i)
        }

        // UI面板回调
        frameTimeStampArray.add(i)
        // UI面板不能高频更新，限制1s更新一次
        if (frameTimeStampArray.sum() >= TimeUnit.SECONDS.toNanos(1L)) {
            for (ii in updateToUIWatchList) {
                ii.onFrameRate(frameTimeStampArray.size)
            }
            // Clearing resets the window, so the next count starts from zero and any time past one
            // second is dropped.
            frameTimeStampArray.clear()
        }
    }

    /**
     * 桢率监听
     */
    fun addFrameRateListener(iFrameRate: IFrameRateCallBack) {
        if (!updateToUIWatchList.contains(iFrameRate)) {
            updateToUIWatchList.add(iFrameRate)
        }
        // The start condition is checked even when the listener was already present, but a total
        // of exactly 1 only occurs right after the very first registration.
        if (frameTimeWatchList.size + updateToUIWatchList.size == 1) {
            frameMonitor.start()
        }
    }

    /**
     * 桢时间监听
     */
    fun addFrameTimeListener(iFrameTime: IFrameTimeCallBack) {
        if (!frameTimeWatchList.contains(iFrameTime)) {
            frameTimeWatchList.add(iFrameTime)
            // This sits inside the add branch, so re-adding a known listener never triggers a
            // second start.
            if (frameTimeWatchList.size + updateToUIWatchList.size == 1) {
                frameMonitor.start()
            }
        }
    }

    fun removeFrameRateListener(iFrameRate: IFrameRateCallBack) {
        updateToUIWatchList.remove(iFrameRate)
        // Stop happens only when both lists are empty, so removing one kind keeps the monitor
        // running for the other.
        if (frameTimeWatchList.isEmpty() && updateToUIWatchList.isEmpty()) {
            frameMonitor.stop()
        }
    }

    fun removeFrameTimeListener(iFrameTime: IFrameTimeCallBack) {
        frameTimeWatchList.remove(iFrameTime)
        if (frameTimeWatchList.isEmpty() && updateToUIWatchList.isEmpty()) {
            frameMonitor.stop()
        }
    }
}
