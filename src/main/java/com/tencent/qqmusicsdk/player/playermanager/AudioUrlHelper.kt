/*
 * Resolves a song's file name for a bitrate through the player service's special-need
 * implementation, logging any exception and returning null instead of throwing.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog
import kotlin.jvm.JvmStatic

object AudioUrlHelper {
    @JvmStatic
    fun getFileNameByBitrate(song: SongInfomation, bitrate: Int): String? {
        return try {
            QQPlayerServiceNew.getSpecialNeedImpl().getFileNameByBitrate(song, bitrate)
        } catch (e: Exception) {
            SDKLog.error(TAG, "getFileNameByBitrate error: $e")
            null
        }
    }

    private const val TAG = "AudioUrlHelper"
}
