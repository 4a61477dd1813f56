// Stand-in for the maker's looper trace SDK (tmachine trace), which is not available. It watches the
// main looper through its message logging printer, which the framework calls before and after each
// dispatched message.
package com.tencent.tmachine.trace.looper.monitor

import android.os.Looper
import android.util.Printer
import com.tencent.tmachine.trace.looper.listeners.ILooperListener
import java.util.concurrent.CopyOnWriteArrayList

object LooperMonitor {

    private val listeners = CopyOnWriteArrayList<ILooperListener>()

    @Volatile
    private var installed = false

    private var dispatchBeginNs = 0L

    private val printer = Printer { line ->
        if (line.isNullOrEmpty()) {
            return@Printer
        }
        when (line[0]) {
            '>' -> {
                dispatchBeginNs = System.nanoTime()
                for (listener in listeners) {
                    listener.onDispatchBegin(line)
                }
            }
            '<' -> {
                val endNs = System.nanoTime()
                for (listener in listeners) {
                    listener.onDispatchEnd(line, dispatchBeginNs, endNs)
                }
            }
        }
    }

    /**
     * Adds [listener] (once) and starts watching the main looper on first use.
     */
    @JvmStatic
    fun register(listener: ILooperListener) {
        listeners.addIfAbsent(listener)
        if (!installed) {
            synchronized(this) {
                if (!installed) {
                    Looper.getMainLooper().setMessageLogging(printer)
                    installed = true
                }
            }
        }
    }

    @JvmStatic
    fun unregister(listener: ILooperListener) {
        listeners.remove(listener)
    }
}
