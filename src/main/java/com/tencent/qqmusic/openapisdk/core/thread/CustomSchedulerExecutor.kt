/*
 * Adapts a plain ExecutorService plus an Android Handler into a ScheduledExecutorService. The
 * execute, submit, invokeAll and invokeAny calls and the lifecycle queries go to the wrapped
 * executor. The two one-shot schedule methods wrap the work in a ScheduledFutureTask and post it
 * with postDelayed, so delayed work runs on the Handler's thread rather than the executor's.
 * Deadlines flow from toNanoDeadline through deadlineAfter, which sends very large delays to
 * clampDelay. The shared sequence counter gives each scheduled task a tie-break number, and
 * periodic scheduling is only reachable through the hook.
 */
package com.tencent.qqmusic.openapisdk.core.thread

import android.os.Handler

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.concurrent.Callable
import java.util.concurrent.Delayed
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

// Each method first offers the call to the SwordProxy hook when its switch bit is set.
class CustomSchedulerExecutor constructor(
    private val executor: ExecutorService,
    private val handler: Handler
) : ScheduledExecutorService, ExecutorService {

    /**
     * Shared by both schedule overloads. getAndIncrement hands out 0, 1, 2 and so on atomically,
     * so tasks with equal deadlines compare in creation order even when they are scheduled from
     * different threads.
     */
    private val sequence = AtomicLong()

    /**
     * Without a hook, this returns a new empty list. It neither stops the wrapped executor nor
     * removes anything already posted to the Handler.
     */
    override fun shutdownNow(): MutableList<Runnable> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[372].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 58977)
            if (result.isSupported) {
                return result.result as MutableList<Runnable>
            }
        }
        return ArrayList()
    }

    /**
     * Without a hook this does nothing, so the wrapped executor keeps accepting work and
     * isShutdown keeps reporting its own state.
     */
    override fun shutdown() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[371].toInt() shr 7 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 58976)
        }
    }

    /**
     * Work submitted here runs on the wrapped executor right away, not on the Handler.
     */
    override fun submit(runnable: Runnable?): Future<*>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[368].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(runnable, this, 58951)
            if (result.isSupported) {
                return result.result as Future<*>?
            }
        }
        return executor.submit(runnable)
    }

    /**
     * Reflects only the wrapped executor, so tasks already posted to the Handler play no part in
     * the answer.
     */
    override fun isShutdown(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[368].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 58948)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return executor.isShutdown
    }

    /**
     * The unchecked cast relies on the hook returning a T. Otherwise the wrapped executor returns
     * the result of a task that completed successfully.
     */
    override fun <T> invokeAny(tasks: MutableCollection<out Callable<T>>?): T {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[367].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(tasks, this, 58944)
            if (result.isSupported) {
                return result.result as T
            }
        }
        return executor.invokeAny(tasks)
    }

    override fun schedule(task: Runnable, delay: Long, unit: java.util.concurrent.TimeUnit): ScheduledFuture<*> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[369].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(task, delay, unit), this, 58955)
            if (result.isSupported) {
                return result.result as ScheduledFuture<*>
            }
        }
        // Example: delay 2 with SECONDS gives 2000 ms for postDelayed and a deadline of
        // System.nanoTime() + 2_000_000_000 from toNanoDeadline. A negative delay stays negative
        // here but is clamped to 0 for the deadline.
        val delayMs = TimeUnit.MILLISECONDS.convert(delay, unit)
        // The returned future is what the Handler posts, so cancelling it before it runs makes
        // the posted callback a no-op, and get() on it sees the task's completion.
        val sf = ScheduledFutureTask<Any?>(task, null, toNanoDeadline(delay, unit), sequence.getAndIncrement())
        // The task runs on the Handler's thread once delayMs has passed. The nanosecond deadline
        // only feeds getDelay and compareTo; it does not decide when the post fires.
        handler.postDelayed(sf, delayMs)
        return sf
    }

    override fun isTerminated(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[368].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 58949)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Terminated status comes from the wrapped executor alone, so tasks still waiting in the
        // Handler queue do not keep this false.
        return executor.isTerminated
    }

    override fun <T> invokeAll(tasks: MutableCollection<out Callable<T>>?): MutableList<Future<T>>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[367].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(tasks, this, 58941)
            if (result.isSupported) {
                return result.result as MutableList<Future<T>>?
            }
        }
        return executor.invokeAll(tasks)
    }

    /**
     * Waits only on the wrapped executor; tasks posted to the Handler are not awaited.
     */
    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[367].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(timeout, unit), this, 58937)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return executor.awaitTermination(timeout, unit)
    }

    override fun scheduleWithFixedDelay(
        command: Runnable,
        initialDelay: Long,
        delay: Long,
        unit: TimeUnit
    ): ScheduledFuture<*> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[371].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(command, initialDelay, delay, unit), this, 58975)
            if (result.isSupported) {
                return result.result as ScheduledFuture<*>
            }
        }
        // Without a hook there is no repetition at all. Both ScheduledFutureTask constructors also
        // fix repeat at 0, so nothing built here can repeat.
        throw UnsupportedOperationException("CustomSchedulerExecutor not support scheduleWithFixedDelay")
    }

    override fun <V : Any?> schedule(callable: Callable<V>, delay: Long, unit: TimeUnit): ScheduledFuture<V> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[369].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(callable, delay, unit), this, 58958)
            if (result.isSupported) {
                return result.result as ScheduledFuture<V>
            }
        }
        // Same conversion as the Runnable overload. Once the Handler has run the task, get() on
        // the returned future yields the callable's value, or rethrows its exception wrapped in
        // ExecutionException.
        val delayMs = TimeUnit.MILLISECONDS.convert(delay, unit)
        // Handler takes a Runnable; the future built below is posted, so its run stores the
        // callable's value or exception.
        val sf = ScheduledFutureTask(callable, toNanoDeadline(delay, unit), sequence.getAndIncrement())
        handler.postDelayed(sf, delayMs)
        return sf
    }

    override fun scheduleAtFixedRate(
        command: Runnable,
        initialDelay: Long,
        period: Long,
        unit: TimeUnit
    ): ScheduledFuture<*> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[371].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(command, initialDelay, period, unit), this, 58973)
            if (result.isSupported) {
                return result.result as ScheduledFuture<*>
            }
        }
        // Fixed-rate repetition, like fixed-delay repetition, is only reachable via the hook;
        // otherwise this call throws.
        throw UnsupportedOperationException("CustomSchedulerExecutor not support scheduleAtFixedRate")
    }

    override fun <T> invokeAll(tasks: MutableCollection<out Callable<T>>?, timeout: Long, unit: TimeUnit): MutableList<Future<T>>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[367].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tasks, timeout, unit), this, 58943)
            if (result.isSupported) {
                return result.result as MutableList<Future<T>>?
            }
        }
        return executor.invokeAll(tasks, timeout, unit)
    }

    /**
     * A hook that reports isSupported consumes the command. Otherwise the command goes straight to
     * the wrapped executor, with no delay.
     */
    override fun execute(command: Runnable?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[367].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(command, this, 58940).isSupported
        ) {
            return
        }
        executor.execute(command)
    }

    /**
     * The caller's result is passed to the hook together with task; the local is named result1 so
     * it does not shadow that parameter.
     */
    override fun <T> submit(task: Runnable?, result: T): Future<T>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[369].toInt() and 1) > 0) {
            val result1 = SwordProxy.proxyMoreArgs(arrayOf<Any?>(task, result), this, 58953)
            if (result1.isSupported) {
                return result1.result as Future<T>?
            }
        }
        return executor.submit(task, result)
    }

    override fun <T> submit(task: Callable<T>?): Future<T>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[369].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(task, this, 58954)
            if (result.isSupported) {
                return result.result as Future<T>?
            }
        }
        return executor.submit(task)
    }

    override fun <T> invokeAny(tasks: MutableCollection<out Callable<T>>?, timeout: Long, unit: TimeUnit): T {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[368].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tasks, timeout, unit), this, 58947)
            if (result.isSupported) {
                return result.result as T
            }
        }
        return executor.invokeAny(tasks, timeout, unit)
    }

    /**
     * Returns an absolute System.nanoTime() deadline. Example: delayNs 5_000_000 at nowNs
     * 1_000_000_000 gives 1_005_000_000. Any caller can pass a negative value, which yields a
     * deadline in the past.
     */
    fun deadlineAfter(delayNs: Long): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[372].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(delayNs, this, 58979)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        val nowNs = System.nanoTime()
        // Only delays at or above the threshold pass through clampDelay. Smaller delays are added
        // to nowNs directly, with no further hook call.
        return nowNs + if (delayNs >= 4611686018427387903L) clampDelay(delayNs) else delayNs
    }

    private fun toNanoDeadline(delay: Long, unit: TimeUnit): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[372].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(delay, unit), this, 58978)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // Negative delays become 0, so the deadline never falls before the current nanoTime.
        // TimeUnit.toNanos saturates at Long.MAX_VALUE for huge values, which then take the
        // clampDelay path.
        val clamped = if (delay < 0) 0L else delay
        val n = unit.toNanos(clamped)
        return deadlineAfter(n)
    }

    // Hook point for very large delays; without a hook the delay is returned unchanged.
    private fun clampDelay(delayNs: Long): Long {
        var delay = delayNs
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[372].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(delay, this, 58982)
            if (result.isSupported) {
                delay = result.result as Long
            }
        }
        return delay
    }

    /**
     * A FutureTask that also carries a nanoTime deadline and a tie-break number, so it can be
     * ordered as a RunnableScheduledFuture. The same object is both the Runnable posted to the
     * Handler and the future returned to callers.
     */
    private class ScheduledFutureTask<V> : FutureTask<V>, RunnableScheduledFuture<V> {

        private var outerTask: RunnableScheduledFuture<V> = this

        /**
         * Interval in nanoseconds, or 0 if non-repeating.
         */
        private val repeat: Long

        /**
         * The time the task is enabled to execute in nanoTime units
         */
        @Volatile
        private var time: Long

        /**
         * Sequence number to break scheduling ties, and in turn
         * yield FIFO order among tied entries.
         */
        private val sequenceNumber: Long

        override fun isPeriodic(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[363].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 58907)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Both constructors set repeat to 0, so this is false unless the hook answers.
            return repeat != 0L
        }

        /**
         * Delegates to FutureTask.cancel only. The Runnable already posted to the Handler is not
         * removed, so the Handler still calls run later.
         */
        override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[363].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(mayInterruptIfRunning, this, 58909)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return super.cancel(mayInterruptIfRunning)
        }

        override fun run() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[364].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 58914).isSupported
            ) {
                return
            }
            // shouldExecute is true unless hooked. When it refuses, cancel(false) marks the future
            // cancelled, so get() throws CancellationException instead of waiting forever.
            if (!this.shouldExecute(this)) {
                this.cancel(false)
            } else if (!this.isPeriodic()) {
                // super.run stores the outcome and completes the future. runAndReset would run the
                // work but leave the future incomplete so it could run again.
                super.run()
            } else {
                super.runAndReset()
            }
        }

        /**
         * Receives this task from run; without a hook, every task is allowed to execute.
         */
        fun shouldExecute(task: RunnableScheduledFuture<*>): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[363].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(task, this, 58911)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return true
        }

        override fun getDelay(unit: TimeUnit): Long {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[362].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(unit, this, 58903)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            // Example: with time = nanoTime + 1_500_000_000 and unit MILLISECONDS this returns
            // 1500. convert truncates toward zero, and the value turns negative once the deadline
            // has passed.
            return unit.convert(time - System.nanoTime(), TimeUnit.NANOSECONDS)
        }

        override fun compareTo(other: Delayed): Int {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[362].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(other, this, 58904)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            if (other === this) {
                return 0
            }
            if (other is ScheduledFutureTask<*>) {
                val x = other
                val diff = this.time - x.time
                // The earlier deadline sorts first, and on equal times the lower sequenceNumber
                // sorts first. Example: equal times with sequence numbers 3 versus 5 give -1, and
                // 5 versus 3 give 1. Two distinct ScheduledFutureTasks therefore never compare as
                // 0.
                return if (diff < 0L || (diff <= 0 && sequenceNumber < x.sequenceNumber)) -1 else 1
            }
            // Other Delayed types are compared by remaining delay in nanoseconds, so equal
            // remaining delays return 0.
            val dUnit = TimeUnit.NANOSECONDS
            val diff = this.getDelay(dUnit) - other.getDelay(dUnit)
            return if (diff < 0) -1 else if (diff > 0L) 1 else 0
        }

        /**
         * Runnable form, used by schedule(Runnable). After run, FutureTask returns result (null
         * from that caller) from get().
         */
        constructor(r: Runnable?, result: V, ns: Long, sequenceNumber: Long) : super(r, result) {
            this.time = ns
            this.repeat = 0L
            this.sequenceNumber = sequenceNumber
        }

        constructor(callable: Callable<V>?, ns: Long, sequenceNumber: Long) : super(callable) {
            this.time = ns
            this.repeat = 0L
            this.sequenceNumber = sequenceNumber
        }
    }
}
