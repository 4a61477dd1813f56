/*
 * Runs IWorker callbacks after a delay, and runs others the next time the network becomes
 * connected. Delayed work sits in a queue ordered by due time. After each enqueue, cancel or
 * alarm, rescheduleAlarm sets one exact alarm for the earliest entry. That alarm's broadcast
 * reaches WorkerReceiver, then onAlarmReceived, which takes every due entry and runs it on a
 * background coroutine. Network work is kept in a list and run once as a batch when a connectivity
 * broadcast shows a change from disconnected to connected. Creating the object registers the
 * connectivity receiver and reads the current state.
 */
package com.tencent.qqmusic.worker

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.core.app.AlarmManagerCompat

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.login.business.LoginConfig

import java.util.ArrayList
import java.util.Calendar
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Suppress("StaticFieldLeak")
object WorkManager : CoroutineScope {
    /**
     * Each new WorkInfo takes the next value, starting at 0, so the initial -1 in scheduledWorkId
     * never matches a real entry.
     */
    private val idCounter = AtomicInteger(0)
    private val application: Application = UtilContext.getApp()
    private val alarmManager = application.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * SupervisorJob keeps one failing launch from cancelling the scope, and the handler logs
     * anything that escapes the per-worker try blocks.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() +
                Dispatchers.Default +
                CoroutineExceptionHandler { _, throwable ->
                    MLog.i(TAG, "", throwable)
                }
    private val queueLock = ReentrantReadWriteLock()
    /**
     * Ordered by due time only, so the head is the earliest work; entries with equal times have no
     * defined order among themselves.
     */
    private val workQueue = PriorityQueue<WorkInfo>(5,
        Comparator { o1, o2 -> compareByTime(o1, o2) }
    )
    private val networkWorkers = ArrayList<IWorker>()
    private val networkWorkersLock = ReentrantReadWriteLock()
    /**
     * One shared broadcast PendingIntent with a fixed request code, so cancel and setExact always
     * act on the same single alarm.
     */
    private val alarmIntent: PendingIntent = PendingIntent.getBroadcast(
        application, 100,
        Intent(application, WorkerReceiver::class.java), PendingIntent.FLAG_IMMUTABLE
    )
    // Id of the work the alarm is currently set for
    private var scheduledWorkId = -1
    private val networkConnected = AtomicBoolean(false)
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            MLog.i(TAG, "onReceive: " + intent.action)
            updateNetworkState()
        }
    }
    @SuppressLint("MissingPermission")
    private fun updateNetworkState() {
        val isConnected = NetworkUtils.isNetworkAvailable(true)
        // Only a change acts: repeated broadcasts with the same state do nothing, and a change to
        // disconnected just records the state.
        if (networkConnected.get() != isConnected) {
            MLog.i(TAG,
                "Update network state: ${networkConnected.get()} -> $isConnected"
            )
            networkConnected.set(isConnected)
            if (isConnected) {
                onNetworkConnected()
            }
        }
    }

    /**
     * Registering, then reading the current state, records a connection that already exists at
     * startup without waiting for a broadcast.
     */
    init {
        registerNetworkReceiver()
        updateNetworkState()
    }

    fun cancelWorker(worker: IWorker) {
        MLog.i(TAG, "cancel $worker")
        queueLock.write {
            // Removes every queued entry for this worker, compared by equals; work already taken
            // out by onAlarmReceived is not affected.
            workQueue.removeAll { it.worker == worker }
        }
        rescheduleAlarm()
    }

    fun doWhenNetworkConnected(worker: IWorker) {
        MLog.i(TAG, "doWhenNetworkConnected: $worker")
        networkWorkersLock.write {
            // Duplicates are kept, so a worker added twice runs twice on the next connection.
            networkWorkers.add(worker)
        }
    }

    fun enqueue(delay: Long, worker: IWorker): Int {
        MLog.i(TAG, "enqueue $worker $delay")
        // Due time is wall-clock: delay 5000 at now 1000 gives time 6000; a negative delay gives a
        // time already past.
        val time = System.currentTimeMillis() + delay
        val workInfo = WorkInfo(time, worker)
        queueLock.write {
            workQueue.add(workInfo)
        }
        rescheduleAlarm()
        // The id names this entry, but cancelWorker removes by worker, not by id.
        return workInfo.id
    }

    fun onAlarmReceived() {
        MLog.i(TAG, "onAlarmReceived")
        val needWorkWorkers = mutableListOf<IWorker>()
        val time = System.currentTimeMillis()
        queueLock.write {
            val iterator = workQueue.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next()
                // The whole queue is scanned rather than polled from the head; with entries at
                // 900, 1000 and 1200 and time 1000, the first two are taken and 1200 stays.
                if (info.time <= time) {
                    needWorkWorkers.add(info.worker)
                    iterator.remove()
                }
            }
        }
        // Points the alarm at the new head, now the earliest remaining entry.
        rescheduleAlarm()

        // Due workers run one after another on Dispatchers.Default; a throw from one is logged and
        // the rest still run.
        launch {
            needWorkWorkers.forEach {
                try {
                    it.doWork()
                } catch (e: Throwable) {
                    MLog.e(TAG, "", e)
                }
            }
        }
    }

    private fun rescheduleAlarm() {
        queueLock.read {
            when {
                workQueue.isEmpty() -> {
                    MLog.i(TAG, "No more work!")
                }

                // The alarm is only touched when the head changed; enqueueing later work keeps the
                // same head id, so the existing alarm is left as is.
                workQueue.first().id != scheduledWorkId -> {
                    val work = workQueue.first()
                    scheduledWorkId = work.id

                    try {
                        // Clears any earlier alarm for the shared intent before the new one is
                        // set.
                        alarmManager.cancel(alarmIntent)
                    } catch (e: Exception) {
                        MLog.e(TAG, "schedule cancel work exception.", e)
                    }

                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = work.time
                    MLog.i(TAG,
                        "Schedule ${work.worker}@${work.id} time=${calendar.time}"
                    )

                    try {
                        // RTC rather than a wakeup type means the alarm follows wall-clock time
                        // and does not wake a sleeping device.
                        AlarmManagerCompat.setExact(
                            alarmManager,
                            AlarmManager.RTC, calendar.timeInMillis, alarmIntent
                        )
                    } catch (e: Exception) {
                        MLog.e(TAG, "schedule set work exception.", e)
                        // In debug builds the failure is rethrown to the caller instead of only
                        // being logged.
                        if (LoginConfig.isDebug()) {
                            throw e
                        }
                    }
                }
            }
        }
    }

    private fun registerNetworkReceiver() {
        application.registerReceiver(
            networkReceiver, IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            })
    }

    private fun onNetworkConnected() {
        launch {
            // The batch is taken and the list cleared under the write lock; workers run outside
            // the lock so new network workers can still be added meanwhile.
            val workers = networkWorkersLock.write {
                val batch = ArrayList(networkWorkers)
                networkWorkers.clear()
                batch
            }
            workers.forEach {
                try {
                    it.doWork()
                } catch (e: Exception) {
                    MLog.e(TAG, "", e)
                }
            }
        }
    }

    private fun compareByTime(
        o1: WorkInfo,
        o2: WorkInfo
    ) = o1.time.compareTo(o2.time)

    /**
     * The id defaults to the next counter value at construction, so rescheduleAlarm can tell
     * whether the queue head changed.
     */
    private class WorkInfo(
        val time: Long,
        val worker: IWorker,
        val id: Int = idCounter.getAndAdd(1)
    )

    private const val TAG = "WorkManager"
}
