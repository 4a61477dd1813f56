/*
 * Matches a list of local songs against the catalogue in two asynchronous steps. requestMatch
 * wraps the list in a MatchRequest XML body and sends it to the localMatch CGI. MatchGsonResponse
 * then turns the reply into a map from local id to global id. OpenApiSDKHelper fetches SongInfo
 * objects for those global ids. Finally the songs are re-keyed by local id and passed to
 * MatchListListener together with one of the state codes below. Callers see results only through
 * the listener, usually on a later callback and not during requestMatch.
 */
package com.tencent.qqmusic.business.userdata.localmatch

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import com.tencent.qqmusiccommon.util.parser.XmlRequest
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import java.util.HashMap
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object Match {
    /**
     * These state codes are shared with SingleMatchResultListener: error is 0, no match is 1,
     * matched is 2.
     */
    @JvmField
    var stateError = 0
    @JvmField
    var stateNoMatch = 1
    @JvmField
    var stateMatched = 2
    private var stateUnset = -1

    /**
     * Has the same value as stateNoMatch.
     */
    @JvmField
    var stateDefault = 1

    @JvmStatic
    fun requestMatch(
        list: List<SongInfo>?,
        listener: MatchListListener?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[413].toInt() shr 3 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(list, listener), null, 3308)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // A null or empty list reports stateError at once, with no network call.
        if (list == null || list.isEmpty()) {
            listener?.onMatchListResult(stateError, null)
            return
        }
        MLog.i(
            "MatchManager.Match",
            "[list request]:" + list.size
        )
        val request: XmlRequest = MatchRequest(list)
        val args = RequestArgs(QQMusicCGIConfig.localMatch)
        args.setContent(request.requestXml)
        args.setPriority(1)
        MLog.d("MatchManager.Match", "[request] content=" + args.content)
        // The request is sent even when listener is null; in that case the reply is simply
        // discarded in onResult.
        Network.request(args, object : OnResultListener.Stub() {
            override fun onResult(response: CommonResponse?) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[412].toInt() shr 7 and 1) > 0) {
                    val proxyMoreArgs = SwordProxy.proxyOneArg(response, this, 3304)
                    if (proxyMoreArgs.isSupported) {
                        return
                    }
                }
                if (listener == null) {
                    return
                }
                MLog.d(
                    "MatchManager.Match",
                    "[list onResult] response$response"
                )
                // Only a 2xx status with a body goes on. For example, a 404 or a missing body
                // gives stateError.
                if (response == null || response.statusCode < 200 || response.statusCode >= 300 || response.responseData == null) {
                    listener.onMatchListResult(stateError, null)
                    return
                }
                val gsonResponse =
                    MatchGsonResponse.parse(response.responseData)
                val code = gsonResponse?.code
                val message = gsonResponse?.message
                MLog.d(
                    "MatchManager.Match",
                    "[list onResult] gsonResponse: $code, $message"
                )
                // An unparseable body, a nonzero code or an empty id map are all reported as no
                // match rather than as an error.
                if (gsonResponse == null || gsonResponse.code != 0L || gsonResponse.toSongIdMap()
                        .isNullOrEmpty()
                ) {
                    listener.onMatchListResult(stateNoMatch, null)
                    return
                }
                val songIdMap: HashMap<Long, Long> = gsonResponse.toSongIdMap()
                // Only the global ids (the map values) are fetched. If two local ids map to the
                // same global id, both receive the same SongInfo below.
                OpenApiSDKHelper.getSongListByIdInJava(
                    ArrayList(songIdMap.values),
                    object : CommonSongListCallback {
                        override fun onSongsLoaded(songList: List<SongInfo>) {
                            val switchesLoaded = SwordSwitches.switches1
                            if (switchesLoaded != null && (switchesLoaded[412].toInt() shr 2 and 1) > 0) {
                                val proxyOneArg = SwordProxy.proxyOneArg(songList, this, 3299)
                                if (proxyOneArg.isSupported) {
                                    return
                                }
                            }
                            val match = HashMap<Long, SongInfo>()
                            // For each local id, this keeps the first fetched song whose id equals
                            // its global id; local ids with no fetched song are left out. Example:
                            // the map {11→500, 12→600} with only song 500 fetched yields
                            // {11→song500}. The scan costs local ids × fetched songs.
                            for (localId in songIdMap.keys) {
                                var song: SongInfo? = null
                                for (songInfo in songList) {
                                    val globalId = songIdMap[localId]
                                    val songId = songInfo.getSongId()
                                    if (globalId != null && globalId.toLong() == songId) {
                                        song = songInfo
                                        break
                                    }
                                }
                                if (song != null) {
                                    match[localId] = song
                                }
                            }
                            // A partial match still counts as stateMatched; only an empty result
                            // falls through to no match.
                            if (match.isNotEmpty()) {
                                MLog.i(
                                    "MatchManager.Match",
                                    "[list onResult] STATE_MATCH_SUCCESS size:" + match.size
                                )
                                listener.onMatchListResult(stateMatched, match)
                                return
                            }
                            listener.onMatchListResult(stateNoMatch, null)
                        }

                        override fun onError(errorCode: Int, msg: String) {
                            val switchesError = SwordSwitches.switches1
                            if (switchesError != null && (switchesError[412].toInt() shr 3 and 1) > 0) {
                                val proxyMoreArgs =
                                    SwordProxy.proxyMoreArgs(arrayOf(errorCode, msg), this, 3300)
                                if (proxyMoreArgs.isSupported) {
                                    return
                                }
                            }
                            // A failed song fetch is reported as stateNoMatch, not as stateError.
                            listener.onMatchListResult(stateNoMatch, null)
                        }
                    }
                )
            }
        })
    }

    /**
     * Single-song variant; song is non-null only with stateMatched.
     */
    interface MatchListener {
        fun onMatchResult(
            state: Int,
            song: SongInfo?
        )
    }

    /**
     * songs is keyed by local id and is non-null only with stateMatched.
     */
    interface MatchListListener {
        fun onMatchListResult(
            state: Int,
            songs: Map<Long, SongInfo>?
        )
    }
}
