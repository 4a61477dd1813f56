/*
 * Routes log messages through a replaceable LogProxy and falls back to android.util.Log when none
 * is set. Every tag gets a "Memory-" prefix, and errorWithTrace appends the throwable's stack
 * trace after a newline. The proxy lives in companion state shared by all callers.
 */
package com.lordaren.fireeye.memory.util

import android.util.Log

/**
 * 自定义的日志输出工具类。
 */
internal class MLog {
    companion object {

        private var proxy: LogProxy? = null
        private val defaultProxy = object : LogProxy {
            override fun i(tag: String, msg: String) {
                Log.i(tag, msg)
            }

            override fun e(tag: String, msg: String) {
                Log.e(tag, msg)
            }
        }

        fun resolveProxy(): LogProxy {
            // The proxy is resolved on every call, so one set by setLogProxy takes effect for the
            // next message.
            return (proxy) ?: defaultProxy
        }

        private val lastLogTime = hashMapOf<String, Long>()

        fun setLogProxy(proxy: LogProxy) {
            this.proxy = proxy
        }

        fun info(tag: String, msg: String) {
            // Example: tag "FileUtil" is logged as "Memory-FileUtil".
            resolveProxy().i("Memory-$tag", msg)
        }

        fun error(tag: String, msg: String) {
            resolveProxy().e("Memory-$tag", msg)
        }

        fun errorWithTrace(tag: String, msg: String, e: Throwable) {
            resolveProxy().e("Memory-$tag", msg + "\n" + Log.getStackTraceString(e))
        }
    }
}
