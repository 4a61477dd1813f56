/*
 * Receives the network reply for a single-song match request. The caller fills in listener and
 * song before the reply arrives. onResult applies the same 2xx-and-body check as Match, parses the
 * body with MatchGsonResponse and, on code 0, fetches SongInfo for the returned global ids. It
 * then reports the fetched song whose id equals the stored song's id. Any other reply that passes
 * the status check is reported as no match.
 */
package com.tencent.qqmusic.business.userdata.localmatch

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener

class SingleMatchResultListener : OnResultListener.Stub() {
    /**
     * If this is still null when the reply arrives, the reply is dropped with no callback.
     */
    var listener: Match.MatchListener? = null
    /**
     * Must be non-null when songs are fetched, because the comparison there uses song!!, which
     * throws on null.
     */
    var song: SongInfo? = null
    override fun onResult(response: CommonResponse?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[412].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(response, this, 3303)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        val listener = listener ?: return
        // Local copies are captured by the async callback, so reassigning the fields later does
        // not change this request.
        val song = song
        if (response == null || response.statusCode < 200 || response.statusCode >= 300 || response.responseData == null) {
            listener.onMatchResult(Match.stateError, null)
            return
        }
        val data: ByteArray = response.responseData
        // Logs the whole reply body, decoded as UTF-8, at debug level.
        MLog.d(
            "MatchManager.Match",
            "[single onResult] data:" + String(data, Charsets.UTF_8)
        )
        val gsonResponse =
            MatchGsonResponse.parse(response.responseData)
        // Code 0 starts the fetch even when the id map is empty.
        if (gsonResponse != null && gsonResponse.code == 0L) {
            val songIdMap: HashMap<Long, Long> = gsonResponse.toSongIdMap()
            OpenApiSDKHelper.getSongListByIdInJava(
                ArrayList(songIdMap.values),
                object : CommonSongListCallback {
                    override fun onSongsLoaded(songList: List<SongInfo>) {
                        val switchesLoaded = SwordSwitches.switches1
                        if (switchesLoaded != null && (switchesLoaded[412].toInt() shr 4 and 1) > 0) {
                            val proxyOneArg = SwordProxy.proxyOneArg(songList, this, 3301)
                            if (proxyOneArg.isSupported) {
                                return
                            }
                        }
                        // Reports the first fetched song whose id equals the stored song's id. For
                        // example, a stored id of 500 with fetched ids [400, 500] gives
                        // stateMatched with song 500.
                        for (songInfo in songList) {
                            if (songInfo.getSongId() == song!!.getSongId()) {
                                MLog.i(
                                    "MatchManager.Match",
                                    "[single onResult] suc:" + songInfo.getSongId() + " " + songInfo.getSongName()
                                )
                                listener.onMatchResult(Match.stateMatched, songInfo)
                                return
                            }
                        }
                        listener.onMatchResult(Match.stateNoMatch, null)
                    }

                    // After the switch check, this makes no listener call, so a failed fetch
                    // leaves the caller with no state for this request.
                    override fun onError(errorCode: Int, msg: String) {
                        val switchesError = SwordSwitches.switches1
                        if (switchesError != null && (switchesError[412].toInt() shr 5 and 1) > 0) {
                            val proxyMoreArgs =
                                SwordProxy.proxyMoreArgs(arrayOf(errorCode, msg), this, 3302)
                            if (proxyMoreArgs.isSupported) {
                                return
                            }
                        }
                    }
                }
            )
            // Returning here keeps the synchronous no-match below from being sent in addition to
            // the fetch result.
            return
        }
        // This runs synchronously for every reply that passes the status check, except those
        // that started the fetch above.
        listener.onMatchResult(Match.stateNoMatch, null)
    }
}
