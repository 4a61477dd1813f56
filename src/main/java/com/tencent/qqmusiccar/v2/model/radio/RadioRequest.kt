/*
 * Sends the radio track call as a module request and turns the reply into a RadioResponse carrying
 * full song data. request runs on the IO dispatcher and forces the scene. It waits on the listener
 * callbacks through a suspension, and both callbacks stamp the reply with a code, message, module,
 * method and time before reporting it. On success it gathers the song mids and queries full song
 * info for them. It swaps in the queried songs only when that query returns entries, so a failure
 * at either step yields a result rather than an exception.
 */
package com.tencent.qqmusiccar.v2.model.radio

import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ProcessUtils
import com.tencent.qqmusiccar.v2.data.song.IotTrackInfoQuery
import com.tencent.qqmusiccar.v2.data.song.toPlayerSongInfo
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The SerializedName values are the JSON keys these fields take when the object is serialized with
 * Gson; id is the only value the caller must give.
 */
class RadioRequest constructor(@field:SerializedName("id")
                               var id: Int) {
    @SerializedName("scene")
    var scene: Int

    @SerializedName("num")
    var num: Int

    @SerializedName("from")
    var from: Int

    /**
     * scene starts at -1 but request overwrites it; num asks for 5 songs and from starts at 0.
     */
    init {
        scene = -1
        ProcessUtils.isMainProcess()
        num = RADIO_SONG_NUMBER_DEFAULT
        from = 0
    }

    companion object {
        private const val TAG = "Radio#RadioRequest"
        private const val RADIO_SCENE_DEFAULT_ID = 0
        private const val RADIO_SONG_NUMBER_DEFAULT = 5

        /**
         * Always returns a RadioResponse: a network error arrives as a reply carrying the error
         * code, and a failed song query keeps the songs already received.
         */
        suspend fun request(action: Int, req: RadioRequest): RadioResponse =
            withContext(Dispatchers.IO) {
                MLog.i(TAG, "[request] action: $action")
                // This changes the caller's object: scene becomes 0 whatever it held, and that 0
                // is what gets copied into the result further down.
                req.scene = RADIO_SCENE_DEFAULT_ID
                val requestArgs = JsonRequest(req)
                val module = "mb_track_radio_svr"
                val method = "get_radio_track"
                // Both callbacks check isActive before resuming, so a cancelled or already resumed
                // continuation is never resumed again.
                val resp = suspendCancellableCoroutine<QQMusicCarBaseRepo> { continuation ->
                    val item = ModuleRequestItem.create(method).module(module).setJsonParam(requestArgs)
                    val args: RequestArgs = ModuleRequestArgs.create().put(item).converter(DefaultMRConverter.defaultConverter).reqArgs(false)
                    RequestLogHelper.logRequestStart(args)
                    args.request(object : ModuleRespItemListener<GsonRadioResponse>() {
                        override fun onError(errorCode: Int) {
                            RequestLogHelper.logRequestFailed(args, errorCode, "")
                            MLog.i(
                                "QQMusicCarCGIRequestRepo",
                                "onError module = $module, method = $method, errorCode = $errorCode"
                            )
                            // Empty response carrying the error code
                            val repo: QQMusicCarBaseRepo = GsonHelper.fromJson("{}", GsonRadioResponse::class.java)
                            // Failures are stamped with the same fields as successes, so
                            // reportRemoteData receives module, method and time for every call.
                            repo.customCode = errorCode
                            repo.customErrorMsg = ""
                            repo.customTimestamp = SystemClock.elapsedRealtime()
                            repo.module = module
                            repo.method = method
                            QQMusicCarCGIRequestRepo.reportRemoteData(repo)
                            if (continuation.isActive) {
                                continuation.resume(repo)
                            }
                        }

                        override fun onParsed(data: GsonRadioResponse) {
                            RequestLogHelper.logRequestSuccess(args, data)
                            // Code 0 and the message "success" are set here, whatever the server
                            // body held in those fields.
                            data.customCode = 0
                            data.customErrorMsg = "success"
                            data.module = module
                            data.method = method
                            data.customTimestamp = SystemClock.elapsedRealtime()
                            MLog.v("QQMusicCarCGIRequestRepo", "$method = $data")
                            MLog.d(
                                "QQMusicCarCGIRequestRepo",
                                "onSuccess module = $module, method = $method, customCode = ${data.customCode}" +
                                    ", customErrorMsg = ${data.customErrorMsg}"
                            )
                            QQMusicCarCGIRequestRepo.reportRemoteData(data)
                            if (continuation.isActive) {
                                continuation.resume(data)
                            }
                        }
                    })
                }
                // The cast holds on both paths, because onError also builds its reply as a
                // GsonRadioResponse.
                val result = (resp as GsonRadioResponse).toResponse()
                // The scene is copied only when songs came back; with an empty song list,
                // radioSceneID keeps the value set by toResponse.
                if (result.songs.isNotEmpty()) {
                    result.radioSceneID = req.scene
                }
                // Only a successful result goes on to the song query; a failed one is returned as
                // converted.
                if (result.isSuccess()) {
                    val songMids = ArrayList<String>()
                    result.songs.forEach { song ->
                        songMids.add(song.songMid)
                    }
                    // A success with no songs has no mids to query and is returned unchanged.
                    if (songMids.isEmpty()) {
                        result
                    } else {
                        // suspendCoroutine cannot be cancelled, so this waits until the query
                        // calls back; both callbacks resume exactly once, and onError resumes with
                        // an empty array.
                        val songInfoList = suspendCoroutine<Array<SongInfo>> { cont ->
                            IotTrackInfoQuery.getSongInfoByMids(
                                songMids,
                                false,
                                object : SongInfoQuery.SongInfoQueryArrayListener {
                                    override fun onError() {
                                        cont.resume(arrayOf())
                                    }

                                    override fun onSuccess(songInfoArray: Array<com.tencent.qqmusic.openapisdk.model.SongInfo>) {
                                        cont.resume(songInfoArray.map { it.toPlayerSongInfo() }.toTypedArray())
                                    }
                                },
                                SongQueryExtraInfo.createDefault()
                            )
                        }
                        // If the query fails, the array is empty, and the songs already received
                        // are kept.
                        if (songInfoList.isNotEmpty()) {
                            // The whole list is replaced by the queried entries in the order the
                            // query returned them; their count is not checked against the number
                            // of mids sent.
                            result.songs.clear()
                            result.songs.addAll(songInfoList)
                        }
                        result
                    }
                } else {
                    result
                }
            }
    }
}
