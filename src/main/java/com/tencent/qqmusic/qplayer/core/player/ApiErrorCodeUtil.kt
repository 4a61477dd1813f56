/*
 * Translates a player event, given as event type, what, subwhat and an optional numeric extra
 * string, into the integer error code returned to API callers. A result of 0 means no error is
 * reported. The mapping is a fixed nested when. The event type picks the table and what picks the
 * row. For a few rows, subwhat or the parsed extra picks the final code. Unmatched inputs inside a
 * known event type fall back to 203, while an unknown event type yields 0. Every non-zero result
 * is logged to both QLog and the Android log before it is returned.
 */
package com.tencent.qqmusic.qplayer.core.player

import android.util.Log
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Maps a player event (type, what, subwhat and extra code) to the error code reported by the API.
 * A result of 0 means the event is not reported as an error.
 */
fun convertQQMusicPlayErrorToApiError(eventType: Int, what: Int, subwhat: Int, ex: String?): Int {
    val switches5 = SwordSwitches.switches5
    // If bit 7 of switches5[764] is set and SwordProxy reports the call supported, the proxy's
    // result replaces the whole mapping below; otherwise the table runs.
    if (switches5 != null && (switches5[764].toInt() shr 7 and 1) > 0) {
        val proxyResult: SwordProxyResult =
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(eventType, what, subwhat, ex), null, 50920)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
    }
    // Example: eventType 1, what 2, subwhat 4 and ex "61" reach the innermost table and return
    // 213; the same event with ex "99" returns 203.
    val result: Int = when (eventType) {
        0 -> {
            when (what) {
                -10000 -> {
                    when (subwhat) {
                        -1482175992, -1482175736, -875574520, -858797304, -825242872, -808465656 -> 5
                        else -> 204
                    }
                }
                6 -> 204
                1, 2, 3 -> 5
                4 -> 204
                else -> 203
            }
        }
        1 -> {
            when (what) {
                2 -> {
                    when (subwhat) {
                        10 -> 7
                        20 -> 206
                        1, 3 -> 5
                        2 -> 2
                        // the extra code is parsed as a number
                        4 -> {
                            // A null ex gives null here, which matches no branch and falls to 203;
                            // a non-numeric ex makes toInt throw NumberFormatException, which
                            // propagates out of this function.
                            when (ex?.toInt()) {
                                1, 32, 33, 4 -> 204
                                3 -> 3
                                5, 10 -> 5
                                2 -> 2
                                12, 122, 123 -> 201
                                61 -> 213
                                62, 70, 72 -> 214
                                73 -> 213
                                64 -> 215
                                65 -> 65
                                68 -> 234
                                39 -> 235
                                else -> 203
                            }
                        }
                        5 -> {
                            // Parsed the same way as the subwhat 4 case, so a null or unmatched ex
                            // gives 203 and a non-numeric ex throws.
                            when (ex?.toInt()) {
                                -38, -1010, -4, -19, -110, -1007, -10041, -10040 -> 204
                                else -> 203
                            }
                        }
                        6, 7 -> 204
                        else -> 203
                    }
                }
                // Event type 1 with what 5 is not treated as an error, so nothing is logged for
                // it.
                5 -> 0
                66 -> 225
                else -> 203
            }
        }
        2 -> {
            when (what) {
                3 -> 6
                15, 19 -> 0
                25 -> 7
                30 -> 202
                122, 123 -> 201
                5 -> 5
                6 -> 6
                7 -> 7
                8, 9 -> 0
                10 -> 204
                11 -> 11
                12 -> 201
                61 -> 213
                62 -> 214
                63 -> 212
                64 -> 215
                65 -> 65
                66 -> 225
                67 -> 226
                else -> 203
            }
        }
        else -> {
            // Event types other than 0, 1 and 2 are never treated as errors.
            0
        }
    }

    // Zero results skip logging, so only reported errors reach the logs.
    if (result != 0) {
        QLog.error("ApiErrorCodeUtilKt", "[convertQQMusicPlayErrorToApiError], eventType: $eventType, what: $what, subwhat: $subwhat, ex: ${ex ?: ""}, finalRetCode: $result")
        Log.e("ApiErrorCodeUtilKt", "[convertQQMusicPlayErrorToApiError], eventType: $eventType, what: $what, subwhat: $subwhat, ex: ${ex ?: ""}, finalRetCode: $result")
    }
    return result
}
