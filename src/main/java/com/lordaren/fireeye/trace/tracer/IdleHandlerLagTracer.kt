/*
 * Detects slow idle handlers on the main thread's message queue by replacing the queue's
 * idle-handler list with one that wraps every handler added to it. Each wrapper posts a shared
 * report task to a background handler thread, delayed by the plugin's ANR threshold, before
 * running the real handler, and removes it afterwards. The task therefore runs only when one
 * handler call outlasts that threshold. The thread, task and handler live in the companion, so
 * wrappers reach them without a tracer reference; onAlive must set them before the hook installs
 * the list.
 */
package com.lordaren.fireeye.trace.tracer

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.MessageQueue
import android.os.MessageQueue.IdleHandler
import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner
import com.lordaren.fireeye.lib.base.report.Extra
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.trace.TraceConfig
import com.lordaren.fireeye.trace.TracePlugin
import com.lordaren.fireeye.trace.constants.TraceType
import com.lordaren.fireeye.trace.utils.TraceUtils
import org.json.JSONObject

class IdleHandlerLagTracer(private val config: TraceConfig) : Tracer() {

    /**
     * Shared by every wrapper. handler stays null until hookIdleHandlers has started the thread,
     * so a wrapper that runs before then schedules nothing.
     */
    companion object {
        private var handlerThread: HandlerThread? = null
        private var lagRunnable: Runnable? = null
        private var handler: Handler? = null
    }


    class MyArrayList<T> : ArrayList<Any?>() {

        /**
         * Maps each original handler to its wrapper, so a later remove given the original can find
         * the stored wrapper.
         */
        private var wrappedHandlers: MutableMap<IdleHandler, MyIdleHandler> = HashMap()

        override fun add(element: Any?): Boolean {
            if (element is IdleHandler) {
                val myIdleHandler = MyIdleHandler(element)
                wrappedHandlers[element] = myIdleHandler
                return super.add(myIdleHandler)
            }
            return super.add(element)
        }

        /**
         * Removal can arrive with the wrapper itself, as stored in the list, or with the handler
         * as originally added. Both forms drop the mapping and the stored wrapper, and an element
         * with no mapping falls back to a plain remove.
         */
        override fun remove(element: Any?): Boolean {
            val result: Boolean
            if (element is MyIdleHandler) {
                val handler = element.delegate()
                wrappedHandlers.remove(handler)
                result = super.remove(element)
            } else {
                val myIdleHandler = wrappedHandlers.remove(element)
                result = myIdleHandler?.let {
                    super.remove(it)
                } ?: super.remove(element)
            }
            return result
        }

    }

    class MyIdleHandler(private val idleHandler: IdleHandler) : IdleHandler {
        override fun queueIdle(): Boolean {
            // Posting before the wrapped call starts the countdown. With a threshold of 5000 ms, a
            // queueIdle that takes 6000 ms lets the report run at 5000 ms while the main thread is
            // still inside it.
            val lagTask = lagRunnable
            lagTask?.let {
                val plugin = FireEye.getInstance().getPlugin(TracePlugin::class.java)
                plugin?.let { tracePlugin ->
                    val lagHandlerTmp = handler
                    lagHandlerTmp?.postDelayed(lagTask, tracePlugin.config.anrThresholdMs)
                }
            }

            val ret = idleHandler.queueIdle()
            lagRunnable?.let {
                handler?.removeCallbacks(it)
            }
            return ret
        }

        fun delegate(): IdleHandler {
            return idleHandler
        }

    }

    class IdleHandlerLagRunable : Runnable {

        /**
         * Runs on the lag thread while the main thread is still in the slow idle handler, so the
         * captured main-thread stack shows where it is stuck. Any exception is logged rather than
         * thrown on that thread.
         */
        override fun run() {
            try {
                val plugin = FireEye.getInstance().getPlugin(TracePlugin::class.java)
                if (plugin == null) {
                    return
                }

                val stack = TraceUtils.getMainThreadStackTrace()

                val processForeground = plugin.isInForeground

                val scene = ProcessUILifecycleOwner.getCurrentScene()

                val issue = JSONObject()

                issue.put("stack_type", TraceType.LAG_IDLE_HANDLER.code)
                issue.put("scene", scene)
                issue.put("thread_stack", stack)
                issue.put("process_foreground", processForeground)

                val report = Issue("14", "trace", issue, null).apply {
                    extra = Extra()
                }

                plugin.reportIssue(report)
                FireEyeLog.error("FireEye.IdleHandlerLagTracer", "happens idle handler Lag :$issue ")

            } catch (throwable: Throwable) {
                FireEyeLog.error("FireEye.IdleHandlerLagTracer", "Matrix error, error = " + throwable.message)
            }
        }
    }

    private fun hookIdleHandlers() {
        try {
            // Looper#getQueue 需要 API 23 及以上
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return
            }

            val looper = Looper.getMainLooper()
            val queue = looper.queue

            // Handlers already in the queue are copied in through MyArrayList.add, so they are
            // wrapped along with those added after this swap.
            val f = MessageQueue::class.java.getDeclaredField("mIdleHandlers")
            f.isAccessible = true
            // Swapping under the queue's monitor keeps the copy and replacement from interleaving
            // with other code that locks the same queue.
            synchronized(queue) {
                val newList = MyArrayList<IdleHandler>()
                (f.get(queue) as? List<*>)?.forEach { newList.add(it) }
                f.set(queue, newList)
            }
            // The lag handler is published last, so any wrapper that runs before this point finds
            // handler null and posts nothing.
            handlerThread!!.start()
            val lagThreadHandler = Handler(handlerThread!!.looper)

            handler = lagThreadHandler

        } catch (e: Throwable) {
            FireEyeLog.error(
                "FireEye.IdleHandlerLagTracer",
                "reflect idle handler error = " + e.message
            )
        }
    }

    override fun onAlive() {
        super.onAlive()
        if (config.isIdleHandlerEnable) {
            handlerThread = HandlerThread("IdleHandlerLagThread")
            lagRunnable = IdleHandlerLagRunable()
            hookIdleHandlers()
        }
    }

}
