/*
 * Suspends for the given number of seconds, then stops therapy playback through the SDK's public
 * API.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import kotlinx.coroutines.delay

internal suspend fun stopAfterCountDown(countDownSecond: Int) {
    // Seconds are widened to Long milliseconds, so 90 becomes 90000 ms. Zero or a negative value
    // returns at once.
    delay(countDownSecond * 1000L)
    QLog.info("MusicTherapyImpl", "startCountDown enter countDown and stop musicTherapy")
    OpenApiSDK.getMusicTherapyApi().stop()
}
