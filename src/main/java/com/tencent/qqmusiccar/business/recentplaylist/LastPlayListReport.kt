/*
 * Times how long restoring the last played playlist takes, step by step, and sends the results as
 * one technical report event. Callers pass named steps to reportStep. "start" sends any open
 * session's report and opens a new model. The middle steps add timestamps to that model. A session
 * ends and is reported on a failed play return, on "playstarted", or on "playlistchanged" when not
 * autoplaying. While no session is open, the safe calls on model ignore every step.
 */
package com.tencent.qqmusiccar.business.recentplaylist

import android.os.SystemClock
import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter
import com.tencent.qqmusiccommon.util.GsonHelper

object LastPlayListReport {

    private const val TAG = "LastPlayListReport"

    /**
     * The open session, or null between sessions.
     */
    private var model: LastPlayListReportModel? = null

    private class LastPlayListReportModel {
        private val params = mutableMapOf<String, String>()
        private var startTime = SystemClock.elapsedRealtime()
        private var autoPlay = false
        /**
         * Each step name paired with the elapsedRealtime at which it happened, in call order;
         * submitReport derives its costs from these.
         */
        private val steps = mutableListOf<Pair<String, Long>>()

        fun onStart(fromName: String) {
            params["start_from"] = fromName
            startTime = SystemClock.elapsedRealtime()
            steps.add("start" to startTime)
            logCost("start", "from $fromName")
        }

        fun onTransPlaylist(songs: Int) {
            params["songs"] = songs.toString()
            // Measured from the previous step before this one is appended. Example: previous step
            // at 1000, now 1300, 30 songs gives tps 10ms.
            val costNow = SystemClock.elapsedRealtime() - (steps.lastOrNull()?.second ?: startTime)
            steps.add("transplaylist" to SystemClock.elapsedRealtime())
            val tps = if (songs > 0) costNow / songs.toFloat() else costNow.toFloat()
            logCost("transplaylist", "tps: ${tps}ms, songs: $songs")
        }

        fun onLoadDb(songs: Int) {
            // Overwrites any song count set by transplaylist, so the report carries the latest
            // count.
            params["songs"] = songs.toString()
            val costNow = SystemClock.elapsedRealtime() - (steps.lastOrNull()?.second ?: startTime)
            steps.add("loaddb" to SystemClock.elapsedRealtime())
            val tps = if (songs > 0) costNow / songs.toFloat() else costNow.toFloat()
            logCost("loaddb", "tps: ${tps}ms, songs: $songs")
        }

        fun onPlayPlaylist(ret: Int, autoPlay: Boolean) {
            params["play_return"] = ret.toString()
            params["is_autoplay"] = if (autoPlay) "1" else "0"
            // No cost is logged here; logCost reads this stamp against the step before it.
            steps.add("playplaylist" to SystemClock.elapsedRealtime())
            this.autoPlay = autoPlay
            logCost("playplaylist", "play ret=$ret, autoPlay=$autoPlay")
        }

        fun onPlayStarted() {
            steps.add("playstarted" to SystemClock.elapsedRealtime())
            logCost("playstarted", "")
        }

        fun onPlaylistChanged() {
            steps.add("playlistchanged" to SystemClock.elapsedRealtime())
            logCost("playlistchanged", "")
        }

        fun isAutoPlay() = autoPlay

        // The current step is already recorded, so the previous one sits at size - 2.
        private fun logCost(step: String, extra: String) {
            val lastCost = SystemClock.elapsedRealtime() - (steps.getOrNull(
                steps.size - 2
            )?.second ?: startTime)
            val totalCost = SystemClock.elapsedRealtime() - startTime
            MLog.i(
                TAG,
                "$step cost: ${lastCost}ms total: ${totalCost}ms $extra"
            )
        }

        fun submitReport() {
            // Copying keeps the steps and cost keys out of params, which still feeds the songs
            // value in the log below.
            val p = mutableMapOf<String, String>().apply { putAll(params) }
            val stepsJson = GsonHelper.safeObjectToString(steps)
            p["steps"] = stepsJson
            // Costs are taken from startTime to the last matching step, with -1 when that step
            // never happened. Example: start 1000, loaddb 1450 gives load_cost 450.
            val costDb = steps.findLast { it.first == "loaddb" }?.second?.minus(startTime)
                ?: -1
            p["load_cost"] = costDb.toString()
            // play_cost is only measured for autoplay sessions, since only those wait for
            // playstarted.
            val costplay = if (autoPlay) {
                steps.findLast { it.first == "playstarted" }?.second?.minus(startTime) ?: -1
            } else -1
            p["play_cost"] = costplay.toString()
            val costUi = steps.findLast { it.first == "playlistchanged" }?.second?.minus(startTime)
                ?: -1
            p["ui_cost"] = costUi.toString()
            TechReporter.report("lastplaylist", p)
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(
                    TAG,
                    "stepLoadedCosts: $costDb, stepUiCosts: $costUi, stepPlayCosts: $costplay, songs: ${
                        params["songs"].toString()
                    }"
                )
            }
        }
    }

    fun reportStep(step: String, vararg params: Any) {
        when (step) {
            "start" -> {
                // A new start ends the unfinished session, reporting it with whatever steps it
                // reached.
                model?.submitReport()
                // require throws IllegalArgumentException on a wrong argument count, after the old
                // session was already submitted.
                require(params.size == 1)
                model = LastPlayListReportModel()
                model?.onStart(params.first() as? String ?: "from_unknown")
            }
            "transplaylist" -> {
                require(params.size == 1)
                model?.onTransPlaylist(params.first() as? Int ?: -1)
            }
            "loaddb" -> {
                require(params.size == 1)
                model?.onLoadDb(params.first() as? Int ?: -1)
            }
            "playplaylist" -> {
                require(params.size == 2)
                val ret = params.first() as? Int
                // A missing or non-Boolean flag counts as not autoplay.
                val autoPlay = params.getOrNull(1) as? Boolean ?: false
                model?.onPlayPlaylist(ret ?: 0, autoPlay)
                // A zero return keeps the session open for playstarted or playlistchanged. Any
                // other value, including a non-Int, ends and reports it now.
                if (ret != 0) {
                    model?.submitReport()
                    model = null
                }
            }
            "playstarted" -> {
                model?.onPlayStarted()
                model?.submitReport()
                model = null
            }
            "playlistchanged" -> {
                model?.onPlaylistChanged()
                // Non-autoplay sessions end at the playlist change. With no open model the
                // comparison is null, so nothing is submitted.
                if (model?.isAutoPlay() == false) {
                    model?.submitReport()
                    model = null
                }
            }
        }
    }
}
