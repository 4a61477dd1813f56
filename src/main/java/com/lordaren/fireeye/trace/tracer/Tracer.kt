/*
 * Base for tracers: start runs onAlive at most once per instance, and isForeground reads the
 * process state from ProcessUILifecycleOwner.
 */
package com.lordaren.fireeye.trace.tracer

import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner

/**
 * 性能追踪能力基类，提供生命周期
 */
open class Tracer : ITracer {

    @Volatile
    private var started: Boolean = false

    private val logTag: String = "FireEye.TracePlugin"

    /**
     * 通过 [ProcessUILifecycleOwner] 获取当前应用是否处于前台
     */
    open fun isForeground(): Boolean {
        return ProcessUILifecycleOwner.isProcessForeground()
    }

    /**
     * 在 [start] 方法调用后，调用到该方法，用来做基础的能力注册
     */
    open fun onAlive() {
        FireEyeLog.info(logTag, "[onAlive] $javaClass")
    }

    /**
     * The default ignores the value, and isForeground does not read it.
     */
    open fun setForeground(isForeground: Boolean) {

    }

    /**
     * 启动性能监控
     */
    @Synchronized
    open fun start() {
        // The check-and-set is synchronized, so repeated or concurrent calls still run onAlive
        // only once.
        if (!started) {
            started = true
            onAlive()
        }
    }
}
