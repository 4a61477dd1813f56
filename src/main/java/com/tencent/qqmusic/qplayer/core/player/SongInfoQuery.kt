/*
 * Turns a SongInfo into a playable one through a blocking open-API call, choosing between a batch
 * URL refresh and a free-song lookup depending on whether songId is given. Local songs that are
 * not matched return null before any request. Refresh results are cached under the current openId.
 * Every failed outcome throws SdkServerException: first argument 1 when the call succeeds without
 * data, 3 when the response is unset, and 2 otherwise.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.business_common.utils.isLocalAndNotMatch
import com.tencent.qqmusic.openapisdk.core.exception.SdkServerException
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog

object SongInfoQueryKt {

    @Throws(SdkServerException::class)
    fun blockQuerySongInfo(info: SongInfo, songId: String?, isMD5: Boolean): SongInfo? {
        // This check runs before either request, so an unmatched local song never reaches the
        // network.
        if (info.isLocalAndNotMatch()) {
            MLog.d("SongInfoQueryKt", "blockQuerySongInfo, local song and not match, return null. song: $info")
            return null
        }
        // A null or empty songId selects the batch refresh; otherwise the free-song fetch receives
        // both info.songId and this songId.
        return if (songId.isNullOrEmpty()) {
            val refreshToken = Global.getLoginManager().getOpenIdInfo()
            // Without login info, openId becomes an empty string, and the cache call below still
            // uses it.
            val openId = refreshToken?.openId ?: ""
            // The callback it is passed to the request, and blockingGet returns the response that
            // callback receives.
            val response = Global.getOpenApi().blockingGet {
                Global.getOpenApi().refreshSongInfoBatchUrl(listOf(info), isMD5, it)
            }
            if (response.isSuccess) {
                // Only one song is sent, so only the first returned entry is used.
                val result = response.data?.firstOrNull()
                if (result != null) {
                    // 加入缓存
                    SongUrlManager.addCache(listOf(result), openId)
                    result
                } else {
                    throw SdkServerException(1, 0, response.errorMsg ?: "")
                }
            } else {
                QLog.error("SongInfoQueryKt", "blockQuerySongInfo failed: ${response.errorMsg}")
                // isUnset decides between code 3 and code 2; both carry response.ret and the error
                // message.
                if (response.isUnset()) {
                    throw SdkServerException(
                        3,
                        response.ret,
                        response.errorMsg ?: ""
                    )
                } else {
                    throw SdkServerException(
                        2,
                        response.ret,
                        response.errorMsg ?: ""
                    )
                }
            }
        } else {
            val response = Global.getOpenApi().blockingGet {
                Global.getOpenApi().fetchFreeSongInfo(info.songId, songId, it)
            }
            if (response.isSuccess) {
                // As in the batch path, success with null data throws with code 1 and ret 0.
                response.data ?: throw SdkServerException(
                    1,
                    0,
                    response.errorMsg ?: ""
                )
            } else {
                QLog.error("SongInfoQueryKt", "blockQuerySongInfo failed: ${response.errorMsg}")
                if (response.isUnset()) {
                    throw SdkServerException(
                        3,
                        response.ret,
                        response.errorMsg ?: ""
                    )
                } else {
                    throw SdkServerException(
                        2,
                        response.ret,
                        response.errorMsg ?: ""
                    )
                }
            }
        }
    }
}
