/*
 * Measures how the audio pipeline spends its time, using rounds that each stand for one second of
 * decoded PCM. Callers bracket work with startTask and stopTask or stopTaskWithSizes, and mark
 * rounds with startNewRound and endRound. Each finished task is copied into taskRecordQueue,
 * tagged with its round number. Decoded byte counts advance totalDecodePcmTime, and that total
 * decides when the round number moves on. Every 5 seconds onPcmWritten copies the queue and posts
 * the copy to a Handler. The queue is then cleared, and the copy is logged as up to four per-round
 * underrun summaries.
 */
package com.tencent.qqmusic.mediaplayer.utils

import android.os.Handler
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure
import com.tencent.qqmusic.mediaplayer.util.Logger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList

class PlayStuckTraceWatch {
    /**
     * Holds one timing record. taskName decides how printUnderrun adds it up: "event_decode" adds
     * decodedPcmInBytes, "event_write" adds writeBufferSize, and "event_one_round" adds runTime to
     * the round total; any other name only adds its runTime to the per-task breakdown. runTime is
     * in milliseconds, taken from currentTime.
     */
    data class TraceTask(
        val taskName: String = "",
        var startTime: Long = 0,
        var roundNumber: Long = 0,
        var runTime: Long = 0,
        var decodedPcmInBytes: Long = 0,
        var writeBufferSize: Long = 0
    )

    companion object {
        private const val TAG = "PlayStuckTraceWatch"

        /**
         * Runs from the Handler posted by postReport. Each printUnderrun call removes the leading
         * round's entries from the snapshot, so four calls report up to four successive rounds
         * from the same copy.
         */
        private fun runReport(
            watch: PlayStuckTraceWatch,
            snapshot: LinkedList<TraceTask>
        ) {
            // In every method, when this switch bit is set and the proxy call reports isSupported,
            // the method returns right away (with the proxy's result if it has one) and skips the
            // body below.
            if (SwordSwitches.switches8?.let { (it[277].toInt() shr 7 and 1) > 0 } == true) {
                if (SwordProxy.proxyMoreArgs(arrayOf(watch, snapshot), null, 80624).isSupported) return
            }
            repeat(4) {
                watch.printUnderrun(snapshot)
            }
        }
    }

    // enable trace watch, external api
    private var enabled = false

    // current round number, derived from the total decoded pcm time
    private var curRoundNumber = 0L

    // start time of the current round
    private var roundStartTime = 0L

    // total decoded pcm time in ms, one round per second
    private var totalDecodePcmTime = 0f

    /**
     * Sum of the writeBufferSize arguments accepted by onPcmWritten, read through
     * getTotalWriteSize; it never resets.
     */
    private var totalWriteSize = 0

    // last time a report was posted
    private var lastCheckTime = 0L

    // calc decode pcm data to time(ms)
    private var decodeSampleRate = 0L

    /**
     * Used together with decodeSampleRate and decodeBytePerSample as one frame size; while any of
     * them is zero, calcDecodePcmTime returns 0.
     */
    private var decodeChannelCount = 0

    private var decodeBytePerSample = 0

    // calc write pcm data to time(ms)
    private var outputSampleRate = 0L

    private var outputChannelCount = 0

    private var outputBytePerSample = 0

    /**
     * Chooses the divisor in calcWriteTime.
     */
    private var outputUseFloat = false

    // set once the task map or record queue grows beyond 50000 entries, enables verbose logging
    private var taskLimitExceeded = false

    /**
     * One reusable TraceTask for each task name, created on first use and reset by every
     * startTask; it is never removed during tracing and is emptied only by clearTasks.
     */
    private val taskMap = HashMap<String, TraceTask>()

    /**
     * Finished task copies and round markers in the order they were added; postReport copies it
     * and clearInvalidTasks trims it from the front.
     */
    private val taskRecordQueue = LinkedList<TraceTask>()

    /**
     * Converts decoded bytes to milliseconds of audio. Example: 44100 Hz, 2 channels and 2 bytes
     * per sample give 176400 bytes per second, so 88200 bytes become 500.0 ms.
     */
    private fun calcDecodePcmTime(decodedPcmInBytes: Long): Float {
        if (SwordSwitches.switches8?.let { (it[276].toInt() shr 4 and 1) > 0 } == true) {
            val sr = SwordProxy.proxyOneArg(decodedPcmInBytes, this, 80613)
            if (sr.isSupported) return sr.result as Float
        }
        if (decodeSampleRate != 0L && decodeChannelCount != 0
            && decodeBytePerSample != 0
        ) {
            return 1.0f * decodedPcmInBytes * 1000 / (decodeSampleRate * decodeChannelCount * decodeBytePerSample)
        }
        return 0f
    }

    /**
     * Converts written bytes to whole milliseconds using the output format; the division is on
     * Long values, so any fraction is dropped.
     */
    private fun calcWriteTime(writeBufferSize: Long): Long {
        if (SwordSwitches.switches8?.let { (it[276].toInt() shr 5 and 1) > 0 } == true) {
            val sr = SwordProxy.proxyOneArg(writeBufferSize, this, 80614)
            if (sr.isSupported) return sr.result as Long
        }
        if (outputSampleRate != 0L && outputChannelCount != 0
            && outputBytePerSample != 0
        ) {
            // Integer example: 44100 Hz, 2 channels and 2 bytes per sample give 88200 bytes as 500
            // ms, and 100 bytes as 0 ms.
            return if (outputUseFloat) {
                1L * writeBufferSize * 1000 / (outputSampleRate * outputChannelCount)
            } else 1L * writeBufferSize * 1000 / (outputSampleRate * outputChannelCount * outputBytePerSample)
        }
        return 0
    }

    /**
     * Only sets a flag that stays set and turns on the size logging elsewhere; it removes no
     * entries.
     */
    private fun limitTaskCount() {
        if (SwordSwitches.switches8?.let { (it[275].toInt() shr 7 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(null, this, 80608).isSupported) return
        }
        if (!taskLimitExceeded) {
            if (taskMap.size > 50000 || taskRecordQueue.size > 50000) {
                taskLimitExceeded = true
            }
        }
    }

    /**
     * Both collections are emptied together, so the map's reusable tasks are recreated on the next
     * startTask.
     */
    private fun clearTasks() {
        if (SwordSwitches.switches8?.let { (it[277].toInt() shr 4 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(null, this, 80621).isSupported) return
        }
        if (!enabled) return
        taskMap.clear()
        taskRecordQueue.clear()
    }

    /**
     * Called only when startNewRound advances curRoundNumber.
     */
    private fun clearInvalidTasks() {
        if (SwordSwitches.switches8?.let { (it[276].toInt() shr 6 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(null, this, 80615).isSupported) return
        }
        if (taskLimitExceeded) {
            Logger.info(
                TAG, "clearInvalidTask enter mCurRoundNumber = " + curRoundNumber
                        + " mTraceTaskMap.size = " + taskMap.size
                        + " mTraceTaskRecordQueue.size = " + taskRecordQueue.size
            )
        }

        // Scans from the oldest entry and stops at the first entry that is recent enough, so
        // entries behind it are kept even if they are older.
        val iterator: MutableIterator<TraceTask> = taskRecordQueue.iterator()
        while (iterator.hasNext()) {
            val oldTask: TraceTask = iterator.next()
            // Keeps the current round and the three rounds before it. Example: with curRoundNumber
            // = 10, rounds 6 and older are dropped and round 7 stays.
            if (oldTask.roundNumber + 3 < curRoundNumber) {
                iterator.remove()
            } else {
                break
            }
        }

        if (taskLimitExceeded) {
            Logger.info(
                TAG, "clearInvalidTask exit mTraceTaskMap.size = " + taskMap.size
                        + " mTraceTaskRecordQueue.size = " + taskRecordQueue.size
            )
        }
    }

    /**
     * Wall-clock milliseconds, used for every task start time and duration.
     */
    private fun currentTime(): Long {
        if (SwordSwitches.switches8?.let { (it[277].toInt() shr 5 and 1) > 0 } == true) {
            val sr = SwordProxy.proxyOneArg(null, this, 80622)
            if (sr.isSupported) return sr.result as Long
        }
        return System.currentTimeMillis()
    }

    /**
     * A clock change between the two readings can make the result negative.
     */
    private fun calcDuration(startTime: Long, currentTime: Long): Long {
        if (SwordSwitches.switches8?.let { (it[277].toInt() shr 6 and 1) > 0 } == true) {
            val sr = SwordProxy.proxyMoreArgs(arrayOf(startTime, currentTime), this, 80623)
            if (sr.isSupported) return sr.result as Long
        }
        return currentTime - startTime
    }

    /**
     * Returns the shared instance for this name; startTask overwrites all of its mutable fields
     * right after, so the creation values are not used there.
     */
    private fun getOrCreateTask(taskName: String): TraceTask {
        if (SwordSwitches.switches8?.let { (it[276].toInt() shr 1 and 1) > 0 } == true) {
            val sr = SwordProxy.proxyOneArg(taskName, this, 80610)
            if (sr.isSupported) return sr.result as TraceTask
        }
        var task: TraceTask? = taskMap[taskName]
        if (task != null) {
            return task
        }

        task = TraceTask(taskName, currentTime(), currentTime(), 0L, 0L)
        taskMap[taskName] = task
        return task
    }

    /**
     * Does nothing while disabled. Otherwise it hands a copy of the queue to the handler, so the
     * resetTasks call that follows in onPcmWritten can clear the live queue without touching the
     * data being reported.
     */
    private fun postReport(handler: Handler) {
        if (SwordSwitches.switches8?.let { (it[277].toInt() shr 1 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(handler, this, 80618).isSupported) return
        }
        val ctx = this
        if (!enabled) {
            return
        }

        // make a queue snapshot for this report, keep this data safe
        val snapshot = LinkedList<TraceTask>()
        // The copy must be taken before resetTasks runs, or the posted report would find an empty
        // queue.
        snapshot.addAll(taskRecordQueue)

        handler.post { runReport(ctx, snapshot) }
    }

    /**
     * Reads the snapshot from its head and removes every entry it counts, so the next call starts
     * at the following round. A decode entry for a later round ends the loop and stays for that
     * call. "event_one_round" entries never end the loop, whatever their round.
     */
    private fun printUnderrun(snapshot: LinkedList<TraceTask>) {
        if (SwordSwitches.switches8?.let { (it[277].toInt() shr 2 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(snapshot, this, 80619).isSupported) return
        }
        if (snapshot.isEmpty()) {
            return
        }

        // loop this snapshot, calculate task progress, and take the first round as output
        val it = snapshot.iterator()

        // total task run time
        var totalTime: Long = 0
        // every task run time
        var timeMap = LinkedHashMap<String?, Long?>()

        // decoded pcm bytes of the decode tasks
        var decodedPcmSize: Long = 0
        // write task's write size
        var writeBufferSize: Long = 0

        // trace record round number
        var roundNumber: Long = -1
        // Example: entries decode r2, write r2, one_round r2, decode r3. The first three are added
        // up for round 2 and removed, and decode r3 stops the loop.
        while (it.hasNext()) {
            val task: TraceTask? = it.next()

            // stop at a null entry
            if (task == null) {
                it.remove()
                break
            }

            // The first entry fixes the reported round; -1 marks it as unset.
            if (roundNumber == -1L) {
                roundNumber = task.roundNumber
            }

            // a task of a later round ends this round and stays in the snapshot
            if (task.taskName != "event_one_round" && task.roundNumber != roundNumber) {
                break
            }

            // accumulate totals by task type
            when (task.taskName) {
                "event_one_round" -> {
                    totalTime += task.runTime
                }
                "event_write" -> {
                    writeBufferSize += task.writeBufferSize
                }
                "event_decode" -> {
                    decodedPcmSize += task.decodedPcmInBytes
                }
                else -> {}
            }

            // Round markers only feed totalTime; every other name adds its runTime to the
            // breakdown, and repeated names add up under one key.
            if (task.taskName != "event_one_round") {
                timeMap[task.taskName] = (timeMap[task.taskName] ?: 0L) + task.runTime
            }
            // Removal happens only after the entry has been counted; the entry that ends the loop
            // with break is not removed.
            it.remove()
        }

        // output
        val decodePcmTime: Float = calcDecodePcmTime(decodedPcmSize)
        val writePcmTime: Long = calcWriteTime(writeBufferSize)

        // without a round time there is nothing to report
        if (totalTime == 0L) {
            Logger.info(TAG, "[underrun]  totalTime = 0ms")
            return
        }

        val entries: Set<Map.Entry<String?, Long?>> = timeMap.entries
        val iterator = entries.iterator()
        val stringBuilder = StringBuilder()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Each share is taken against the summed round time. Example: a write run of 30 ms
            // against a totalTime of 120 ms prints 25.0%.
            stringBuilder.append("\n[" + next.key + "] run " + next.value + " ms, " + next.value!!.toFloat() * 100 / totalTime + "% of total time")
        }
        Logger.info(
            TAG, "[underrun] totalTime = " + totalTime + " ms, decodePcmTimeBytes = " + decodedPcmSize
                    + ", decodePcmTime = " + decodePcmTime + " ms, writePcmTime = " + writePcmTime
                    + ", every task time: " + stringBuilder
        )
    }

    /**
     * Adds a round marker whose runTime is the time since the last startNewRound; startTime stays
     * 0 because printUnderrun reads only runTime from markers.
     */
    fun endRound() {
        if (SwordSwitches.switches8?.let { (it[275].toInt() shr 5 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(null, this, 80606).isSupported) return
        }
        if (!enabled) {
            return
        }
        val task = TraceTask(
            "event_one_round", 0L, curRoundNumber, calcDuration(
                roundStartTime, currentTime()
            ), 0L, 0L
        )

        if (AudioPlayerConfigure.enablePrintPlayStuckTrackWatchEachTask()) {
            Logger.info(TAG, "endRound trackTask = $task")
        }

        // The marker carries curRoundNumber as it stands, so printUnderrun counts it with the
        // tasks of the same round.
        taskRecordQueue.add(task)
        limitTaskCount()
        if (taskLimitExceeded) {
            Logger.info(TAG, "endRound mCurRoundNumber = $curRoundNumber")
            Logger.info(
                TAG,
                "endRound mTraceTaskMap.size = " + taskMap.size + " mTraceTaskRecordQueue.size = " + taskRecordQueue.size
            )
        }
    }

    fun getTotalWriteSize(): Int {
        if (SwordSwitches.switches8?.let { (it[277].toInt() and 1) > 0 } == true) {
            val sr = SwordProxy.proxyOneArg(null, this, 80617)
            if (sr.isSupported) return sr.result as Int
        }
        return totalWriteSize
    }

    /**
     * The size check and the total run even while tracing is off. Only the 5-second report is
     * skipped then.
     */
    fun onPcmWritten(writeBufferSize: Int, handler: Handler) {
        if (SwordSwitches.switches8?.let { (it[276].toInt() shr 7 and 1) > 0 } == true) {
            val sr = SwordProxy.proxyMoreArgs(arrayOf(writeBufferSize, handler), this, 80616)
            if (sr.isSupported) return
        }
        // need to decode at least 1 second to calculate
        if (totalDecodePcmTime < 1000) {
            Logger.error(TAG, "mTotalPcmTime = $totalDecodePcmTime < 1s")
            return
        }
        // Counted only after at least one second of decoded audio has been recorded, so earlier
        // writes are not included.
        totalWriteSize += writeBufferSize

        val currentTime: Long = currentTime()
        if (enabled) {
            // 每5s 输出一次
            if (currentTime - lastCheckTime > 5 * 1000L) {
                // lastCheckTime starts at 0, so the first call that passes the one-second check
                // posts a report straight away.
                lastCheckTime = currentTime
                postReport(handler)
                // Clears the live queue only after postReport has taken its copy, so each report
                // covers at most about 5 seconds of entries.
                resetTasks()
            }
        }
    }

    // clears all recorded tasks
    fun resetTasks() {
        if (SwordSwitches.switches8?.let { (it[277].toInt() shr 3 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(null, this, 80620).isSupported) return
        }
        if (!enabled) {
            return
        }
        clearTasks()
    }

    fun setDecodeDataFormat(
        sampleRate: Long,
        channelCount: Int,
        bytePerSample: Int
    ) {
        if (SwordSwitches.switches8?.let { (it[275].toInt() shr 2 and 1) > 0 } == true) {
            if (SwordProxy.proxyMoreArgs(
                    arrayOf(sampleRate, channelCount, bytePerSample), this, 80603
                ).isSupported
            ) return
        }
        Logger.info(
            TAG, "setDecodeDataFormat, sampleRate = " + sampleRate + ", channelCount = "
                    + channelCount + ", bytePerSample = " + bytePerSample
        )
        // Any non-positive value turns tracing off and keeps the old format values.
        if (sampleRate > 0 && channelCount > 0 && bytePerSample > 0) {
            decodeSampleRate = sampleRate
            decodeChannelCount = channelCount
            decodeBytePerSample = bytePerSample
        } else {
            enabled = false
        }
    }

    /**
     * Does not clear recorded tasks or counters, so turning tracing back on continues from the old
     * state.
     */
    fun setEnable(enable: Boolean) {
        if (SwordSwitches.switches8?.let { (it[275].toInt() shr 1 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(enable, this, 80602).isSupported) return
        }
        Logger.info(TAG, "setEnable, enable = $enable")
        enabled = enable
    }

    /**
     * Like setDecodeDataFormat, any non-positive value turns tracing off and keeps the old format
     * values.
     */
    fun setOutputDataFormat(
        sampleRate: Long,
        channelCount: Int,
        bytePerSample: Int,
        useFloat: Boolean
    ) {
        if (SwordSwitches.switches8?.let { (it[275].toInt() shr 3 and 1) > 0 } == true) {
            if (SwordProxy.proxyMoreArgs(
                    arrayOf(sampleRate, channelCount, bytePerSample, useFloat),
                    this,
                    80604
                ).isSupported
            ) return
        }
        Logger.info(
            TAG, "setOutputDataFormat, sampleRate = " + sampleRate + ", channelCount = " + channelCount +
                    ", bytePerSample = " + bytePerSample + ", useFloat = " + useFloat
        )
        if (sampleRate > 0 && channelCount > 0 && bytePerSample > 0) {
            outputSampleRate = sampleRate
            outputChannelCount = channelCount
            outputBytePerSample = bytePerSample
            outputUseFloat = useFloat
        } else {
            enabled = false
        }
    }

    /**
     * Rounds follow decoded audio time, not wall time. Example: totalDecodePcmTime = 3500.0 gives
     * round 3, whatever the elapsed time.
     */
    fun startNewRound() {
        if (SwordSwitches.switches8?.let { (it[275].toInt() shr 4 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(null, this, 80605).isSupported) return
        }
        if (!enabled) {
            return
        }

        roundStartTime = currentTime()

        // one round per second of decoded pcm
        val targetRoundNumber: Long = totalDecodePcmTime.toLong() / 1000
        if (taskLimitExceeded || AudioPlayerConfigure.enablePrintPlayStuckTrackWatchEachTask()) {
            Logger.info("PlayStuckTraceWatch", "startNewRound mTotalDecodePcmTime = " + totalDecodePcmTime
                    + " targetRoundNumber = " + targetRoundNumber + " mCurRoundNumber = " + curRoundNumber)
            Logger.info("PlayStuckTraceWatch", "startNewRound mTraceTaskMap.size = " + taskMap.size
                    + " mTraceTaskRecordQueue.size = " + taskRecordQueue.size)
        }
        // The round number only moves forward, and trimming happens only when it changes, so
        // repeated calls within one second of audio cost little.
        if (curRoundNumber < targetRoundNumber) {
            curRoundNumber = targetRoundNumber
            clearInvalidTasks()
        }
    }

    /**
     * Restarts the named task. Any earlier run of it that was not stopped is discarded, because
     * the same instance is reused.
     */
    fun startTask(taskName: String) {
        if (SwordSwitches.switches8?.let { (it[276].toInt() and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(taskName, this, 80609).isSupported) return
        }
        if (!enabled) {
            return
        }
        val task: TraceTask = getOrCreateTask(taskName)
        task.startTime = currentTime()
        // The task is tagged with the round at its start, not its end, so printUnderrun places it
        // in that round.
        task.roundNumber = curRoundNumber
        task.decodedPcmInBytes = 0
        task.writeBufferSize = 0
        task.runTime = 0
        if (AudioPlayerConfigure.enablePrintPlayStuckTrackWatchEachTask()) {
            Logger.info(TAG, "startTime trackTask = $task")
        }
    }

    fun stopTask(taskName: String) {
        if (SwordSwitches.switches8?.let { (it[276].toInt() shr 2 and 1) > 0 } == true) {
            if (SwordProxy.proxyOneArg(taskName, this, 80611).isSupported) return
        }
        stopTaskWithSizes(taskName, 0L, 0L)
    }

    /**
     * Records one run of the named task with the byte counts it handled. stopTask passes zero for
     * both counts.
     */
    fun stopTaskWithSizes(
        taskName: String,
        decodedPcmInBytes: Long,
        writeBufferSize: Long
    ) {
        if (SwordSwitches.switches8?.let { (it[276].toInt() shr 3 and 1) > 0 } == true) {
            if (SwordProxy.proxyMoreArgs(
                    arrayOf(taskName, decodedPcmInBytes, writeBufferSize), this, 80612
                ).isSupported
            ) return
        }
        if (!enabled) {
            return
        }
        // If no startTask has been seen for this name, nothing is queued. Decode bytes are still
        // added to totalDecodePcmTime below.
        val currentTask: TraceTask? = taskMap[taskName]
        if (currentTask != null) {
            // The copy keeps the queued record fixed when the next startTask resets the shared
            // instance in taskMap.
            val task: TraceTask = currentTask.copy()
            task.runTime = calcDuration(task.startTime, currentTime())
            task.decodedPcmInBytes = decodedPcmInBytes
            task.writeBufferSize = writeBufferSize

            taskRecordQueue.add(task)
            if (AudioPlayerConfigure.enablePrintPlayStuckTrackWatchEachTask()) {
                Logger.info(TAG, "stopTime trackTask = $task")
            }
        }
        limitTaskCount()
        // This sum drives the round numbers. Example: at 176400 bytes per second of decode format,
        // a decode of 176400 bytes adds 1000 ms, which is one full round.
        if (taskName == "event_decode") {
            totalDecodePcmTime += calcDecodePcmTime(decodedPcmInBytes)
        }
        if (taskLimitExceeded || AudioPlayerConfigure.enablePrintPlayStuckTrackWatchEachTask()) {
            Logger.info(
                TAG, "stopTime taskName = " + taskName + " decodedPcmInBytes = " + decodedPcmInBytes
                        + " writeBufferSize = " + writeBufferSize
                        + " mTotalDecodePcmTime = " + totalDecodePcmTime
            )
            Logger.info(
                TAG,
                "stopTime mTraceTaskMap.size = " + taskMap.size + " mTraceTaskRecordQueue.size = " + taskRecordQueue.size
            )
        }
    }
}
