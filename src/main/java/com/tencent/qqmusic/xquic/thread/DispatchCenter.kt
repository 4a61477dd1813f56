/*
 * Runs submitted tasks one after another on a single worker thread, a one-thread fixed pool
 * wrapped as a coroutine dispatcher. submitJob returns at once, and a slow task delays every later
 * one.
 */
package com.tencent.qqmusic.xquic.thread

import java.util.concurrent.Executors

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * 线程分发
 *
 */
object DispatchCenter {
    private const val TAG = "DispatchCenter"

    /**
     * The factory names the thread DispatchCenter_0; if that thread dies, the pool replaces it
     * with DispatchCenter_1.
     */
    private val coroutineContext: ExecutorCoroutineDispatcher =
        Executors.newFixedThreadPool(1, RenameThreadFactory("DispatchCenter")).asCoroutineDispatcher()

    /**
     * 提交任务，这里统一提交到同一个线程中。
     */
    fun submitJob(function: () -> Unit) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[880].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(function, this, 74247);
            if (proxyOneArg.isSupported) return;
        }
        GlobalScope.launch(coroutineContext) { function() }
    }
}
