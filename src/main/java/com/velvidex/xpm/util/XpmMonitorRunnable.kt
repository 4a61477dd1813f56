/*
 * Wraps a result callback together with an id, location, extras and captured stack. Instances are
 * reused through a synchronized pool sized at twice the number of frame-rate levels. obtain either
 * builds a new instance or rebinds a pooled one. run forwards every field to the callback, and
 * recycle clears extras and returns the object to the pool.
 */
package com.velvidex.xpm.util

import androidx.core.util.Pools
import com.velvidex.xpm.interfaces.IXpmMonitorRunnable
import com.lordaren.xpm.stack.XpmStackInfo

class XpmMonitorRunnable(var id: Int, var location: String, private var runnable: IXpmMonitorRunnable) : Runnable {

    companion object {
        private val pool = Pools.SynchronizedPool<XpmMonitorRunnable>(XpmUtil.frameRateLevels.size * 2)

        fun obtain(
            id: Int,
            location: String,
            extras: Map<String, String>?,
            runnable: IXpmMonitorRunnable
        ): XpmMonitorRunnable {
            // A reused instance keeps the stackInfo from its last use until that field is assigned
            // again.
            val r = pool.acquire()
            return if (r == null) {
                XpmMonitorRunnable(id, location, runnable).also { it.extras = extras }
            } else {
                r.id = id
                r.location = location
                r.extras = extras
                r.runnable = runnable
                r
            }
        }
    }

    var extras: Map<String, String>? = null

    var stackInfo: XpmStackInfo? = null

    private val tag = "XpmMonitorRunnable"

    override fun run() {
        runnable.onMonitorResult(id, location, extras, stackInfo)
    }

    fun recycle() {
        try {
            extras = null
            pool.release(this)
        } catch (e: IllegalStateException) {
            XLog.logError(tag, e.toString())
        }
    }
}
