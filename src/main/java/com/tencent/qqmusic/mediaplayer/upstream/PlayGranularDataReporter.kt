/*
 * Records timing for one player: when each first-buffer action occurs relative to preparation, and
 * how long each rebuffer lasts and at which play position. Each instance holds its own state in
 * prepareTime, bufferStartTime and two maps. onBufferStarted must come before onBufferEnded for a
 * pause to be measured. All recording is gated by needReport, which returns false unless the proxy
 * supplies another value, so by default nothing is stored.
 */
package com.tencent.qqmusic.mediaplayer.upstream

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.playermanager.APlayer

import java.util.ArrayList
import java.util.HashMap

private const val TAG = "PlayGranularDataReporter"

class PlayGranularDataReporter(private val mPlayer: APlayer) {
    /**
     * Holds the play position when a rebuffer began and its length in ms; a bufferTime of -1 marks
     * one that has not ended yet.
     */
    class SecondBufferInfo(private var curTime: Long, private var bufferTime: Long) {
        fun setBufferTime(ms: Long) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[684].toInt() shr 6 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(ms, this, 50279)
                if (swordProxy.isSupported) {
                    return
                }
            }
            bufferTime = ms
        }

        override fun toString(): String {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[684].toInt() shr 7 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 50280)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return "curTime = ${curTime} bufferTime = ${bufferTime}"
        }
    }

    interface FirstBufferListener {
        fun onFirstBufferAction(action: FirstBufferAction)
    }

    private var prepareTime: Long = 0
    private var bufferStartTime: Long = 0
    /**
     * For each action, every offset from prepareTime in call order; a repeated action appends to
     * its list instead of replacing it.
     */
    private val actionTimes = HashMap<FirstBufferAction, ArrayList<Long>>()
    /**
     * Keyed by the wall-clock time at which a rebuffer started, so each start gets its own entry.
     */
    private val secondBufferInfos = HashMap<Long, SecondBufferInfo>()

    companion object {
        private var isNeedReport: Boolean? = null
            get() {
                if (field == null) {
                    field = false
                    MLog.i(
                        TAG,
                        "needReport mIsNeedReport = $field"
                    )
                }
                return field
            }

        fun needReport(): Boolean {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[682].toInt() shr 7 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 50264)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Boolean
                }
            }
            return isNeedReport ?: false
        }
    }

    fun onBufferEnded() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[688].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 50305)
            if (swordProxy.isSupported) {
                return
            }
        }
        if (PlayGranularDataReporter.needReport()) {
            MLog.i(TAG,
                "pushFirstBufferAction onBufferEnded"
            )
            // Zero means no buffer has started since construction. bufferStartTime is not cleared
            // afterwards, so a second onBufferEnded without a new start overwrites the same entry
            // with a longer duration.
            if (bufferStartTime != 0L) {
                val curTime = System.currentTimeMillis()
                // For example, a start at 10000 ms and an end at 10350 ms give a bufferTime of
                // 350.
                val bufferTime = curTime - bufferStartTime
                var secondBufferInfo = secondBufferInfos[bufferStartTime]
                // The entry is normally present from onBufferStarted; if it is missing, the
                // current play time is used instead of the start position.
                if (secondBufferInfo == null) {
                    secondBufferInfo =
                        SecondBufferInfo(mPlayer.getCurPlayTime(), bufferTime)
                } else {
                    secondBufferInfo.setBufferTime(bufferTime)
                }
                secondBufferInfos[bufferStartTime] = secondBufferInfo
            }
        }
    }

    fun onBufferStarted() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[687].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 50303)
            if (swordProxy.isSupported) {
                return
            }
        }
        if (PlayGranularDataReporter.needReport()) {
            MLog.i(TAG,
                "pushFirstBufferAction onBufferStarted"
            )
            bufferStartTime = System.currentTimeMillis()
            val secondBufferInfo = SecondBufferInfo(mPlayer.getCurPlayTime(), -1)
            secondBufferInfos[bufferStartTime] = secondBufferInfo
        }
    }

    fun recordFirstBufferAction(action: FirstBufferAction) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[687].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(action, this, 50300)
            if (swordProxy.isSupported) {
                return
            }
        }
        if (PlayGranularDataReporter.needReport()) {
            MLog.i(TAG,
                "pushFirstBufferAction action = $action"
            )
            val curTime = System.currentTimeMillis()
            // Only the first ACTION_ON_PREPARE sets the baseline; actions recorded before it are
            // stored as raw epoch millis because prepareTime is still 0.
            if (action == FirstBufferAction.ACTION_ON_PREPARE && prepareTime == 0L) {
                prepareTime = curTime
            }
            if (!actionTimes.containsKey(action)) {
                actionTimes[action] = ArrayList()
            }
            // For example, a prepare at 5000 ms stores 0, and a later action at 5200 ms stores
            // 200.
            actionTimes[action]?.add(curTime - prepareTime)
        }
    }
}
