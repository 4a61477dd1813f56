/*
 * Coalesces list updates for a RecyclerView adapter so that only the newest requested list is
 * submitted, one submission at a time, on the main thread. enqueueUpdate writes the list into a
 * single atomic slot, replacing any list not yet sent, and schedules processQueue, either directly
 * on the main looper or through a message on a main-thread handler. processQueue takes the list
 * from the slot and retries after 16 ms while the RecyclerView is computing layout. Otherwise it
 * calls submitList with the processing flag set. The completion callback scrolls to the top, runs
 * the callback, reports compose end, clears the flag and reschedules if a newer list arrived
 * meanwhile.
 */
package com.tencent.qqmusiccar.v3.home.recommend.util

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.report.pagecosttime.IPageWatcherOwner
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeChildV3Adapter
import java.util.concurrent.atomic.AtomicReference

class RecycleUpdateHelper(
    name: String?,
    private val recyclerView: RecyclerView?,
    private val adapter: HomeChildV3Adapter?,
    private val pageWatcherOwner: IPageWatcherOwner?,
    private val callback: (() -> Unit)?,
) {
    private val tag = "RecycleUpdateHelper[$name]"

    /**
     * Holds only the latest unsent list, so a second enqueue before processing replaces the first
     * and intermediate lists are never submitted.
     */
    private val pendingData = AtomicReference<List<HomeBaseV3Data>?>()
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Set from submitList until its completion callback; while true, processQueue returns without
     * touching pendingData, leaving the newest list for the callback to pick up.
     */
    @Volatile
    private var processing = false

    /**
     * Normally returns the constructor callback; the result comes from the proxy only when the
     * switch bit is set and the proxy reports it supported.
     */
    fun getCallback(): (() -> Unit)? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[811].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 28892)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as (() -> Unit)?
            }
        }
        return callback
    }

    /**
     * Asynchronous messages are not held back by synchronization barriers on the main looper;
     * below API 22 the public setter is missing, so reflection is used and any failure leaves the
     * message synchronous.
     */
    private fun setMessageAsynchronous(message: Message) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[812].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(message, this, 28897).isSupported
        ) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            message.isAsynchronous = true
        } else {
            try {
                val m = Message::class.java.getMethod(
                    "setAsynchronous",
                    Boolean::class.javaPrimitiveType
                )
                m.invoke(message, true)
            } catch (_: Exception) {
            }
        }
    }

    private fun scheduleScrollToTop() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[811].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 28895).isSupported
        ) {
            return
        }

        // Posted rather than called directly, so the scroll runs in a later main-thread turn after
        // the submitList callback returns; nothing happens without a RecyclerView.
        recyclerView?.post {
            scrollToTop()
        }
    }

    private fun RecycleUpdateHelper.scrollToTop() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[812].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(this, null, 28900).isSupported
        ) {
            return
        }
        recyclerView?.scrollToPosition(0)
    }

    private fun processQueue() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[811].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 28896).isSupported
        ) {
            return
        }
        if (processing) {
            return
        }

        // Without a RecyclerView the pending list is discarded, not kept for later.
        val rv = recyclerView ?: run {
            pendingData.set(null)
            return
        }

        // getAndSet claims the list atomically, so two runs cannot submit the same list; an empty
        // slot ends the call.
        val request = pendingData.getAndSet(null) ?: return

        if (rv.isComputingLayout()) {
            // Put the data back and retry after a short delay
            pendingData.compareAndSet(null, request)
            val msg = Message.obtain(handler) {
                runProcessQueueDelayed()
            }
            setMessageAsynchronous(msg)
            // Clearing every message on this handler, including a queued immediate run, keeps at
            // most one pending run of processQueue.
            handler.removeCallbacksAndMessages(null)
            handler.sendMessageDelayed(msg, 16)
            return
        }

        processing = true
        // The completion callback runs once the adapter has committed the list, and only then is
        // processing cleared.
        adapter?.submitList(request) {
            val lambdaSwitches3 = SwordSwitches.switches3
            if (lambdaSwitches3 != null && ((lambdaSwitches3[811].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 28891).isSupported
            ) {
                return@submitList
            }

            // Exceptions from scheduling the scroll or from the callback are logged so that
            // onComposeEnd and clearing processing still happen.
            try {
                scheduleScrollToTop()
                getCallback()?.invoke()
            } catch (e: Exception) {
                MLog.e(tag, "processQueue error: ", e)
            }
            pageWatcherOwner?.onComposeEnd()

            processing = false
            // A list enqueued during the submission found processing set and was left waiting;
            // this picks it up.
            if (pendingData.get() != null) {
                scheduleProcessQueue()
            }
        }
    }

    private fun RecycleUpdateHelper.runProcessQueueDelayed() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[812].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(this, null, 28901).isSupported
        ) {
            return
        }
        processQueue()
    }

    private fun scheduleProcessQueue() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[811].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 28894).isSupported
        ) {
            return
        }
        // On the main thread the queue is processed synchronously; other threads hand off to the
        // main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            processQueue()
        } else {
            val msg = Message.obtain(handler) {
                runProcessQueueNow()
            }
            setMessageAsynchronous(msg)
            handler.removeCallbacksAndMessages(null)
            handler.sendMessage(msg)
        }
    }

    private fun RecycleUpdateHelper.runProcessQueueNow() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[812].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(this, null, 28899).isSupported
        ) {
            return
        }
        processQueue()
    }

    fun enqueueUpdate(request: List<HomeBaseV3Data>?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[811].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(request, this, 28893).isSupported
        ) {
            return
        }
        MLog.d(tag, "enqueueUpdate request: ${request?.size}")
        pageWatcherOwner?.onDataLoadEnd()
        // A null request is stored as an empty list, so it clears the adapter instead of being
        // ignored.
        pendingData.set(request ?: emptyList())
        scheduleProcessQueue()
    }
}
