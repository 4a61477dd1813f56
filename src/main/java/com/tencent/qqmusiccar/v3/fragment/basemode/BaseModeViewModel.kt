/*
 * Runs the basic-mode screen: it loads a song list from a signed open-API request (basic-mode list
 * or keyword search), publishes it through songListState, and plays or stops single songs through
 * LinkSongPlayManager while tracking the playing song in currentSong. Both list requests build a
 * flat parameter map, pass it to signRequest, which adds tech_version and returns an MD5 sign over
 * the key-sorted query string from buildQueryString. Each request first sets a loading state, then
 * an async OkHttp callback replaces it with the parsed list or an empty result. The companion
 * holds UI and statistics helpers that need no view-model state.
 */
package com.tencent.qqmusiccar.v3.fragment.basemode

import androidx.fragment.app.FragmentActivity
import com.tencent.qqmusiccar.v2.ui.dialog.LoadingDialog
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.annotations.SerializedName
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.netproxy.proxy.OkHttpClientProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.Md5Utils
import com.tencent.qqmusic.qplayer.core.voiceplay.LinkSongPlayManager
import com.tencent.qqmusic.qplayer.core.voiceplay.OnRegularPlayerStateListener
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.activity.StartUpPrivacyPolicyActivity
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder

/**
 * 基本模式 viewmodel
 */
class BaseModeViewModel : ViewModel() {
    /**
     * Starts in the loading state, so collectors see loading before any request has finished. Both
     * request flows write it from OkHttp callbacks.
     */
    private val songListState: MutableStateFlow<CommonUiState<List<SongInfo>>> = MutableStateFlow(
        CommonUiState(
            isLoading = true
        )
    )
    /**
     * Changed only by the player state callback set up in playSong. It is null until state 4
     * arrives, and state 6, 7 or 8 sets it back to null.
     */
    private val currentSong: MutableStateFlow<SongInfo?> = MutableStateFlow(null)
    init {
        LinkSongPlayManager.registerListener()
    }

    /**
     * Each call returns a new StateFlow that starts collecting at once in viewModelScope and is
     * seeded with the current value, so a late subscriber does not see a stale loading state.
     */
    fun getSongListFlow() = songListState.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        songListState.value
    )


    fun getCurrentSongFlow() = currentSong.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        currentSong.value
    )

    private fun signRequest(
        request: MutableMap<String, Any>,
        timestamp: Long
    ): Pair<String, String> {
        // The tech version is the MD5 of the MD5 of "sdk_<appKey>_<timestamp>". The caller passes
        // the same timestamp that goes into the request, so both values describe one moment.
        val technologyVersion = Md5Utils.md5OfString(
            Md5Utils.md5OfString(
                "sdk_${EdgeUtils.opiAppKey}_$timestamp"
            )
        )
        val techVersionString = "sdk|$technologyVersion"
        // This writes into the caller's map. As a result tech_version is part of the signed
        // string, and in buildRequestUrl it also ends up in the URL.
        request["tech_version"] = techVersionString
        val forSignQueryStr = buildQueryString(request)

        // The sign covers every entry present at this point. A "sign" key added afterwards is
        // therefore never part of its own input.
        val sign = Md5Utils.md5OfBytes(forSignQueryStr.toByteArray())
        return Pair(sign, techVersionString)
    }

    /**
     * Keys are sorted so the signature does not depend on insertion order. For {timestamp=5,
     * app_id=1} this yields "app_id=1&timestamp=5_<appKey>". An empty map yields just "_<appKey>".
     */
    private fun buildQueryString(request: Map<String, Any>): String {
        val sortedRequest = request.toSortedMap()

        val numberOfParams = sortedRequest.size
        val queryStrBuilder = StringBuilder()
        for ((idx, key) in sortedRequest.keys.withIndex()) {
            queryStrBuilder
                .append(key)
                .append("=")
                .append(sortedRequest[key])
            // Every key except the last is followed by "&", so the string never ends with a
            // separator.
            if (idx != numberOfParams - 1) {
                queryStrBuilder.append("&")
            }
        }
        queryStrBuilder.append("_${EdgeUtils.opiAppKey}")
        return queryStrBuilder.toString()
    }

    /**
     * 基本模式请求数据
     */
    private fun requestBasicMode() {
        val appId = 10022
        val cv = QQMusicConfig.getVersionCode()
        val timestamp = System.currentTimeMillis();
        // cv was read before this call, so this request carries the version code that was held
        // before the reload.
        QQMusicConfig.loadVersionCode(MusicApplication.getContext())

        // 请求参数
        val commReqBody = JSONObject()
        // comm body
        val commJsonObj = JSONObject()
        commJsonObj.put("app_id", appId)
        commJsonObj.put("sign_version", "v2")
        commJsonObj.put("cv", cv)
        commJsonObj.put("timestamp", timestamp)
        commReqBody.put("comm", commJsonObj)
        // cgi body
        val cgiJsonObj = JSONObject()
        cgiJsonObj.put("opi_cmd", "get_basic_mode")
        commReqBody.put("cgi", cgiJsonObj)

        // 签名
        val signParams = mutableMapOf<String, Any>(
            "app_id" to appId,
            "sign_version" to "v2",
            "cv" to cv,
            "timestamp" to timestamp,
            "opi_cmd" to "get_basic_mode"
        )

        val (signStr, techVersionStr) = signRequest(signParams, timestamp)
        // sign and tech_version go only into the comm object. tech_version was also written into
        // signParams, so it is included in the sign.
        val commParams = commReqBody.getJSONObject("comm")
        commParams.put("sign", signStr)
        commParams.put("tech_version", techVersionStr)
        val JSON: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body: RequestBody = commReqBody.toString().toRequestBody(JSON)
        val request: Request =
            Request.Builder().url("https://music-api.example/rpc_proxy/fcgi-bin/music_open_api.fcg")
                .post(body)
                .build()
        // A new client is created for each call. The call is queued through OkHttpClientProxy, and
        // the result comes back only through the callback below.
        val okHttpClient = OkHttpClient()
        OkHttpClientProxy.enqueue(
            okHttpClient.newCall(request),
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    ToastBuilder.showWarning(
                        errorMessage = "获取数据失败:${e.message}"
                    )
                    // On a transport failure, loading ends with no list, so the UI can leave its
                    // loading view.
                    songListState.update {
                        CommonUiState(false, null, null)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        // A non-success status only shows a toast. The body is still read and
                        // parsed below.
                        if (!response.isSuccessful) {
                            ToastBuilder.showWarning(
                                errorMessage = "request fail:${
                                    response.message
                                }"
                            )
                        }
                        // The body can be read only once. response.use closes it when the block
                        // ends.
                        val jsonString = response.body?.string()
                        try {
                            // A null or unparsable body can give a null SongList, in which case
                            // the published list is null. If parsing throws IllegalStateException,
                            // only a toast is shown and the state keeps its loading value.
                            val songList = GsonHelper.safeFromJsonString(
                                jsonString, SongList::class.java
                            )
                            songListState.update {
                                CommonUiState(
                                    false,
                                    null,
                                    songList?.getSongList()
                                )
                            }
                        } catch (e: IllegalStateException) {
                            ToastBuilder.showWarning(
                                errorMessage = "json 解析失败:${
                                    e.message
                                }"
                            )
                        }

                    }
                }
            }
        )
    }

    /**
     * Loading is published before the request is sent. If the request fails, onFailure shows a
     * toast and ends loading.
     */
    fun reloadBasicMode() {
        songListState.update {
            CommonUiState(
                isLoading = true
            )
        }
        requestBasicMode()
    }

    /**
     * Plays a song, or stops it if it is the one already playing. A song without whole-song rights
     * or without a standard play URL is never handed to the player. Instead, the dialog on
     * StartUpPrivacyPolicyActivity is shown when that activity is on top, and any current playback
     * is stopped.
     */
    fun playSong(data: SongInfo) {
        if (!data.canPlayWhole() || TextUtils.isEmpty(data.songPlayUrlStandard)) {
            val activity = ActivityUtils.getTopActivity()
            if (activity is StartUpPrivacyPolicyActivity) {
                activity.showDialog()
            }
            stopPlayback()
            return
        }
        // A second tap on the current song stops it. Because currentSong is set only by the
        // callback, a song that has not reached state 4 yet gets started again instead of stopped.
        if (data == currentSong.value){
            LinkSongPlayManager.stopPlayback()
            return
        }
        // The !! is covered by the isEmpty check above, which returns early on a null or empty
        // URL.
        LinkSongPlayManager.playLocalFile(
            data.songPlayUrlStandard!!, object : OnRegularPlayerStateListener {
                override fun onProgressChange(position: Int, duration: Int) {
                }

                override fun onPlayStateChange(state: Int) {
                    MLog.d("BaseModeViewModel", "onPlayStateChange:$state")
                    // Only states 4, 6, 7 and 8 change currentSong. All other states are just
                    // logged.
                    when (state){
                        4 -> {
                            currentSong.update {
                                data
                            }
                        }
                        6, 7, 8 -> {
                            currentSong.update {
                                null
                            }
                        }
                    }
                }
            }
        )
    }

    fun stopPlayback() {
        LinkSongPlayManager.stopPlayback()
    }


    /**
     * Accepts the list under either the "songlist" or the "list" key. If neither key is present,
     * the list stays null.
     */
    data class SongList(
        @SerializedName(
            value = "songlist", alternate = ["list"]
        ) private val songList: List<SongInfo>? = null
    ) {
        fun getSongList(): List<SongInfo>? {
            return songList
        }

    }

    companion object {
        /** Dismisses the loading dialogs (LoadingDialog fragments) shown on the top activity, if any. */
        @JvmStatic
        fun disMissLoadingDialog() {
            // Returns without doing anything when there is no top activity or when it is not a
            // FragmentActivity.
            val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
            activity.supportFragmentManager.fragments
                .filterIsInstance<LoadingDialog<*>>()
                .forEach { it.dismiss() }
        }

        /**
         * Sends one statistics item as an XML body and returns right away. The result is only
         * logged, so a failure has no effect on the UI.
         */
        fun sendStatics() {
            val xmlstr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<root>" +
                    "<ct>3</ct>" +
                    "<cv>6090004</cv>" +
                    "<chid>" + ChannelConfig.getChannelId() + "</chid>" +
                    "<tmeAppID>YOUR_TME_APP_ID</tmeAppID>" +
                    "<tmeAppID>YOUR_TME_APP_ID</tmeAppID>" +
                    "<app_id>YOUR_APP_ID</app_id>" +
                    "<cid>228</cid>" +
                    "<item cmd=\"62\"" +
                    " optime=\"" + (System.currentTimeMillis() / 1000).toString() + "\"" +
                    " ct=\"3\" cv=\"6090004\"" +
                    " version=\"6.9.0.4\"" +
                    " chid=\"" + ChannelConfig.getChannelId() + "\"" +
                    " clickid=\"0\"" +
                    " clicktype=\"1023680\"" +
                    "/>" +
                    "</root>"
            MLog.d(
                "BaseModeViewModel", "sendData:$xmlstr"
            )
            val mediaType =
                "application/x-www-form-urlencoded".toMediaTypeOrNull()
            // The XML string is sent as the raw body under a form-urlencoded media type, without
            // any form encoding.
            val body = xmlstr.toRequestBody(mediaType)
            val request: Request =
                Request.Builder().url(QQMusicCGIConfig.statTj.url).post(body).build()
            val okHttpClient = OkHttpClient()
            OkHttpClientProxy.enqueue(
                okHttpClient.newCall(request),
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        MLog.d(
                            "BaseModeViewModel", "[onFailure] ${e.message}"
                        )
                    }

                    override fun onResponse(call: Call, response: Response) {
                        MLog.d(
                            "BaseModeViewModel", "[onResponse] ${response.code}"
                        )
                    }
                }
            )

        }
    }

    /**
     * An empty keyword shows a warning and leaves songListState unchanged. A keyword made only of
     * spaces passes this check.
     */
    fun searchSongs(keyWord: String) {
        if (keyWord.isEmpty()) {
            ToastBuilder.showWarning(
                errorMessage = "搜索关键字不能为空"
            )
            return
        }
        // Loading is published before the GET is queued. The callbacks then handle failures and
        // parsing the same way as requestBasicMode.
        songListState.update {
            CommonUiState(
                isLoading = true
            )
        }
        val requestUrl = buildRequestUrl(keyWord)
        MLog.d("BaseModeViewModel", "request url:$requestUrl")
        val request = Request.Builder().url(requestUrl).get()
            .build()
        val okHttpClient = OkHttpClient()
        OkHttpClientProxy.enqueue(
            okHttpClient.newCall(request),
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    ToastBuilder.showWarning(
                        errorMessage = "Failed to execute request:${
                            e.message
                        }"
                    )
                    songListState.update {
                        CommonUiState(false, null, null)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        // As with the basic-mode request, a non-success status only adds a toast
                        // before the body is parsed.
                        if (!response.isSuccessful) {
                            ToastBuilder.showWarning(
                                errorMessage = "request fail:${
                                    response.message
                                }"
                            )
                        }
                        val jsonString = response.body?.string()

                        try {
                            val songList = GsonHelper.safeFromJsonString(
                                jsonString, SongList::class.java
                            )
                            songListState.update {
                                CommonUiState(
                                    false,
                                    null,
                                    songList?.getSongList()
                                )
                            }
                        } catch (e: IllegalStateException) {
                            ToastBuilder.showWarning(
                                errorMessage = "json 解析失败:${
                                    e.message
                                }"
                            )
                        }

                    }
                }

            }
        )
    }

    /**
     * mutableMapOf keeps insertion order, so the URL lists app_id, timestamp, cv, sign_version,
     * opi_cmd, w, t, then tech_version (added by signRequest) and sign. The sign itself is
     * computed over the keys in sorted order.
     */
    private fun buildRequestUrl(keyWord: String): String {
        val cgiParams = mutableMapOf<String, Any>()
        val cv = QQMusicConfig.getVersionCode()
        val timestamp = System.currentTimeMillis();
        val appId = 10022

        cgiParams["app_id"] = appId
        cgiParams["timestamp"] = timestamp
        cgiParams["cv"] = cv
        cgiParams["sign_version"] = "v2"
        cgiParams["opi_cmd"] = "fcg_music_custom_search.fcg"
        cgiParams["w"] = keyWord
        cgiParams["t"] = 0
        val (signStr, techVersion) = signRequest(cgiParams, timestamp)
        cgiParams["sign"] = signStr
        // The same value that signRequest already stored under this key is written again, so the
        // entry keeps its place in the map.
        cgiParams["tech_version"] = techVersion
        // Only the values are URL-encoded, for example a space in the keyword becomes "+". Keys
        // are written as they are.
        val reqParams = cgiParams.entries.joinToString(separator = "&") {
            "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}"
        }
        return "https://music-api.example/rpc_proxy/fcgi-bin/music_open_api.fcg?$reqParams"
    }
}
