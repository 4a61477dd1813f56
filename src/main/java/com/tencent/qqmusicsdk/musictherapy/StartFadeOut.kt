/*
 * Waits, then fades out the current song: the wait is either the given delay or the time left
 * until 500 ms before the song's end. After the wait, any running volume job is replaced by a
 * countdown that lowers the volume 0.1 per tick, and the player stops when it finishes if needStop
 * is set.
 */
package com.tencent.qqmusicsdk.musictherapy

import com.tencent.qqmusicsdk.sdklog.SDKLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Internal suspend function to handle current song begins fading out
 */
internal suspend fun /* 当前歌曲开始淡出 */ CoroutineScope.fadeOutAfterDelay(from: String, player: MusicTherapyRegularPlayer, delay: Long?, needStop: Boolean) {
    val delayTime: Long
    val duration: Int
    var volume = 1f
SDKLog.i("MusicTherapyRegularPlayer", "startFadeOut from = $from")
var playTime: Long
    val commonPlayer = player.commonPlayer ?: return
    if (delay != null) {
        delayTime = delay
    } else {
        playTime = commonPlayer.currentPosition.toLong()
        duration = commonPlayer.duration.toInt()
        SDKLog.i("MusicTherapyRegularPlayer", "startFadeOut playTime = $playTime, duration = $duration")
        // start fading 500 ms before the end of the song
        delayTime = duration - playTime - 500
    }
    SDKLog.i("MusicTherapyRegularPlayer", "startFadeOut delayTimeMillis = $delayTime, delay = $delay, needStop = $needStop")
    // A negative wait skips the delay and fades at once; for example, duration 180000 and playTime
    // 179700 give -200.
    if (delayTime > 0) {
        delay(delayTime)
    }
    // Cancelled first so two ramps never set the volume at the same time.
    player.volumeJob?.cancel()
    player.volumeJob = player.countDownJob(onTick = {
        volume = if (volume < 0f) 0f else volume - 0.1f
        volume = player.roundVolume(volume)
        SDKLog.i("MusicTherapyRegularPlayer", "startFadeOut volume = $volume")
        if (volume > 0f) {
            player.commonPlayer?.setVolume(volume, volume)
        }
    }, onFinish = {
        if (needStop) {
            player.stopInternal("startFadeOut")
        }
    })
}
