/*
 * Sends separate local-song match events, each as a small string map passed through the private
 * report() under one shared event name, local_song_match. reportMatchResult converts a boolean
 * into success and fail counts and hands them to reportId3Match. The fingerprint result code is
 * shared state: setFingerMatchResultCode stores it, and reportFingerMatch later sends it. Every
 * entry point can be taken over by SwordProxy when its bit in switches2[900] is set and the proxy
 * reports support.
 */
package com.tencent.qqmusiccar.v2.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter
import java.util.HashMap

object LocalSongMatchReporter {

    /**
     * Because this is an object, the code persists across calls. It starts at 0, and after one
     * successful fingerprint match it stays 2 until it is set again.
     */
    private var fingerMatchResultCode = 0

    fun reportMatchResult(result: Boolean, netError: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[900].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(result, netError), this, 18403).isSupported
        ) {
            return
        }
        // A true result gives success 1 and fail 0, while false gives 0 and 1, so exactly one of
        // the two counts is 1 in each call.
        reportId3Match(if (result) 1 else 0, if (result) 0 else 1, netError)
    }

    fun reportId3Match(success: Int, fail: Int, netError: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[900].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(success, fail, netError), this, 18404).isSupported
        ) {
            return
        }
        val map = hashMapOf<String, String>()
        map["id3_match_result_suc"] = success.toString()
        map["id3_match_result_fail"] = fail.toString()
        map["net_error"] = netError.toString()
        report(map)
    }

    fun reportFingerMatch(result: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[900].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(result, this, 18406).isSupported
        ) {
            return
        }
        // Only a success overwrites the code. A failure reports whatever setFingerMatchResultCode
        // stored last, or 0 if it was never called.
        if (result) {
            fingerMatchResultCode = 2
        }
        val map = hashMapOf<String, String>()
        map["finger_match_result_code"] = fingerMatchResultCode.toString()
        report(map)
    }

    fun setFingerMatchResultCode(code: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[900].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(code, this, 18405).isSupported
        ) {
            return
        }
        fingerMatchResultCode = code
    }

    fun reportQuerySongInfoError(success: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[900].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(success, this, 18407).isSupported
        ) {
            return
        }
        val map = hashMapOf<String, String>()
        // A true argument is sent as "1" and false as "0".
        map["query_song_info_error_code"] = if (success) "1" else "0"
        report(map)
    }

    private fun report(map: HashMap<String, String>) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[900].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(map, this, 18408).isSupported
        ) {
            return
        }
        // All events from this object share this name, so only the map keys tell them apart.
        TechReporter.reportWithFlag("local_song_match", map, true)
    }
}
