package com.tencent.qqmusicsdk.musictherapy

import com.tencent.qqmusicsdk.sdklog.SDKLog
import kotlinx.coroutines.CoroutineScope

/**
 * Internal suspend function to stop the music therapy player and clean up resources in order
 */
/* 关闭 */
internal suspend fun CoroutineScope.stopInternalFrom(from: String , player:MusicTherapyRegularPlayer) {
SDKLog.i("MusicTherapyRegularPlayer", "stopInternal from = $from")
player.invokeRemoveAudioListener()
player.invokeRegisterAudioFocus()
player.commonPlayer?.stop()
player.commonPlayer?.release()
// Clear the reference after L() and t() so that later getCommonPlayer() calls get null.
player.commonPlayer = null
player.getFadeInJob()?.cancel()
player.volumeJob?.cancel()
player.getCountDownJob()?.cancel()
}
