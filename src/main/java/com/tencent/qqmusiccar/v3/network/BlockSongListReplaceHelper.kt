/*
 * Replaces a song the user has no rights to play with the playable song from the same group. It
 * looks up sameGroupSongId through OpenApiSDKHelper and passes the result to the caller's
 * callback. The callback may run at once with null, later with the fetched song, or not at all.
 */
package com.tencent.qqmusiccar.v3.network

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.util.ApnManager

object BlockSongListReplaceHelper {
    /**
     * 获取无版权替换成的同组有版权歌曲
     */
    fun getSingleSongByIdWithCallback(info: SongInfo?, callback: (SongInfo?) -> Unit) {
        val switchesShadow = SwordSwitches.switches3
        if (switchesShadow != null && (switchesShadow[1150].toInt() and 4) > 0) {
            val shadow = SwordProxy.proxyMoreArgs(arrayOf(info, callback), this, 31603)
            if (shadow.isSupported) {
                return
            }
        }

        // A null song returns without invoking callback, so a caller waiting on it gets no answer.
        if (info == null) {
            return
        }

        val sameGroupSongId = info.sameGroupSongId
        // With no same-group id, it logs and answers null at once.
        if (sameGroupSongId == null) {
            MLog.i("BlockSongListReplaceHelper", "该无版权歌曲无同歌组歌曲")
            callback(null)
        } else {
            try {
                // When offline, it shows the no-network toast and returns without calling
                // callback.
                if (!ApnManager.isNetworkAvailable()) {
                    ToastBuilder.showIconToast("NO_NETWORK_TIPS_CHECK_NETWORK", R.drawable.icon_no_network)
                    return
                }
                // The lookup's result, which may be null, is forwarded to callback from inside the
                // SDK's own completion lambda.
                OpenApiSDKHelper.getSingleSongById(
                    sameGroupSongId
                ) {
                    val switchesShadow = SwordSwitches.switches3
                    if (switchesShadow != null && (switchesShadow[1149].toInt() and 8) > 0) {
                        val shadow = SwordProxy.proxyOneArg(it, this, 31596)
                        if (shadow.isSupported) {
                            return@getSingleSongById
                        }
                    }
                    callback(it)
                }
            } catch (exception: Exception) {
                // Only exceptions thrown while starting the request land here, and callback
                // receives null before the error is logged.
                callback(null)
                MLog.e("BlockSongListReplaceHelper", "获取无版权同歌组歌曲信息失败", exception)
            }
        }
    }
}
