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
player.getCommonPlayer()?.L()
player.getCommonPlayer()?.t()
// Clear the reference after L() and t() so that later getCommonPlayer() calls get null.
player.setCommonPlayer( null)
player.getFadeInJob()?.cancel()
player.getVolumeJob()?.cancel()
player.getCountDownJob()?.cancel()
}
