/*
 * Bridges requests from an outside API to kakaDataSourceAidl and hands back the answers as JSON
 * strings. Most non-suspend methods first test one bit of SwordSwitches.switches1. When that bit
 * is set and SwordProxy reports the call as supported, they return the proxy result instead of
 * running their own body. The blocking methods send a request on a channel exposed by
 * kakaDataSourceAidl, then wait up to 15000 ms inside runBlocking to receive the reply from that
 * same channel, and serialize it with Gson. On failure they fall back to error JSON from
 * nullDataFolderInfoListResp, nullDataSongInfoListResp or EmptyBridgeInfo. The suspend methods
 * wrap callback or suspend calls in a 15000 ms timeout, and folder keys travel as "id|type"
 * strings from createFolderKey, which parseFolderKey splits back.
 */
package com.tencent.qqmusiccar.service

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.listener.IFavResultListener
import com.tencent.qqmusiccar.service.bridgedata.BridgeFolderInfoList
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.service.bridgedata.EmptyBridgeInfoList
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A singleton, so gson and lyricPair are shared by every caller on every thread.
 */
object ThirdApiDataSourceBridge {

    private const val TAG = "ThirdApiDataSourceBridge"

    /**
     * Reused for serialization by most methods, while requestOpenIdAuthConfig and search each
     * build their own Gson.
     */
    internal val gson = Gson()

    /**
     * Pairs a song id with its lyric text, and getLyric answers from the text without a channel
     * round trip when the id matches. It is internal, so other code in the module can set it,
     * while getLyric only reads it.
     */
    internal var lyricPair: Pair<Long, String>? = null


    fun requestOpenIdAuthConfig(): String? {
        val switches1 = SwordSwitches.switches1
        // Tests bit 1 of switches1[503] as (value shr 1) and 1, so a byte of 6 (binary 110) gives
        // 1 and routes the call to SwordProxy with id 4026. Only a supported proxy result
        // short-circuits, and otherwise the normal body runs.
        if (switches1 != null && (switches1[503].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 4026)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        // runBlocking holds the calling thread for the whole channel exchange, up to the 15000 ms
        // timeout below.
        return runBlocking {
            try {
                val eventChannel = kakaDataSourceAidl.requestOpenIdEventChannel
                eventChannel.send(true)
                // If no reply arrives within 15000 ms, TimeoutCancellationException is thrown and
                // the catch turns it into a null return.
                val c = withTimeout(15000){
                    eventChannel.receive()
                }
                // The cast throws if the reply is not a JsonObject, and that failure also lands in
                // the catch and yields null.
                return@runBlocking Gson().toJson(c as JsonObject)
            } catch ( e: Throwable) {
                return@runBlocking null
            }
        }
    }

    fun search(keyword: String, page: Int): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[503].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(keyword, page), this, 4027)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return runBlocking {
            try {
                val eventChannel = kakaDataSourceAidl.searchEventChannel
                // The caller's page is shifted by one before sending, so page 0 from the caller
                // goes out as 1.
                eventChannel.send(Pair(keyword, page + 1))
                val c= withTimeout(15000){
                    eventChannel.receive()
                }
                return@runBlocking Gson().toJson(c)
            } catch ( e:Throwable) {
                    // Any failure, timeout included, returns the error response from
                    // ThirdApiDataSourceBridgeErrorResp rather than throwing.
                    return@runBlocking ThirdApiDataSourceBridgeErrorResp.nullDataSearchResultInfoResp()
            }
        }

    }

    /**
     * Returns 0 on success. It returns 11 when the player service is not connected or
     * MusicPlayerHelper has no instance, and 4 for a mode outside 0..2 or one the current list
     * refuses.
     */
    fun setPlayModeWithRet(mode: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[503].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(mode, this, 4030)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return if (!QQMusicServiceProxyHelper.isServiceConnected()) {
            11
        } else {
            if (mode !in listOf(0, 1, 2)) {
                4
            } else {
                if (MusicPlayerHelper.getInstance() == null) {
                    11
                } else {
                    val qmMode = converToQMPlayMode(mode)
                    // Mode 2 converts to 105, which is refused with 4 while the default playlist
                    // is playing. The next check refuses it the same way for a radio playlist.
                    if (qmMode == 105 &&
                        MusicPlayerHelper.getInstance()
                            .isPlayingDefaultPlaylist
                    ) {
                        4
                    } else {
                        if (MusicPlayerHelper.getInstance()
                                .isRadioPlayList && qmMode == 105
                        ) {
                            4
                        } else {
                            // Writes playMode2 directly with the same mapping as
                            // converToQMPlayMode, so mode 1 stores 101 and returns 0.
                            when (mode) {
                                0 -> {
                                    MusicPlayerHelper.getInstance().playMode2 = 103
                                    0
                                }

                                1 -> {
                                    MusicPlayerHelper.getInstance().playMode2 = 101
                                    0
                                }

                                2 -> {
                                    MusicPlayerHelper.getInstance().playMode2 = 105
                                    0
                                }

                                else -> {
                                    4
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun converToQMPlayMode(mode: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() shr 2 and 1) > 0){
            val proxyResult = SwordProxy.proxyOneArg(mode, this, 4035)
            if (proxyResult.isSupported){
                return proxyResult.result as Int
            }
        }
        // An unmapped mode keeps the default 103, the same as mode 0, so 7 converts to 103.
        var qmMode = 103
        when (mode) {
            0 -> qmMode = 103
            1 -> qmMode = 101
            2 -> qmMode = 105
        }
        return qmMode
    }

    /**
     * Returns at once and reports through callback later, from an IO coroutine. When the proxy
     * takes the call, callback is not invoked here.
     */
    fun addToRemoveFavourite(midList: List<String>, isAdd: Boolean,
                             callback: IFavResultListener) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[503].toInt() shr 3 and 1) > 0){
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(midList, isAdd, callback), this, 4028)
            if (proxyResult.isSupported){
                return
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val configs = FavConfig.Builder().addItems(isAdd, midList).build()
                // Exceptions from building the config or from addRemoveFav are caught and dropped,
                // and in that case callback.onResult is not called.
                callback.onResult(IMusicFavHelper.getInstance().addRemoveFav(configs))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Follows the same asynchronous pattern as addToRemoveFavourite, asking
     * IMusicFavHelper.isFavSong about the given mids.
     */
    fun isFavouriteMid(midList: List<String>, callback: IFavResultListener) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[503].toInt() shr 4 and 1) > 0){
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(midList, callback), this, 4029)
            if (proxyResult.isSupported){
                return
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val configs = FavConfig.Builder()
                        .addIsFav(
                            midList
                        )
                        .build()
                callback.onResult(IMusicFavHelper.getInstance().isFavSong(configs))
            } catch (e: Exception) {
            }
        }
    }

    fun getFolderList(page: Int, pageSize: Int): String {
        val switches1 = SwordSwitches.switches1
        // Bit 0 of switches1[501] is tested without a shift, so any odd byte routes the call to
        // SwordProxy id 4009.
        if (switches1 != null && (switches1[501].toInt() and 1) > 0){
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(page,pageSize), this, 4009)
            if (proxyResult.isSupported){
                return proxyResult.result as String
            }
        }
         return runBlocking {
            try {
                val folderChannel = kakaDataSourceAidl.getFolderListEventChannel
                // The pair is sent size first, so page 2 with size 20 goes out as Pair(20, 2).
                folderChannel.send(Pair(pageSize, page))
                val c = withTimeout(15000) {
                    folderChannel.receive()
                }
                return@runBlocking gson.toJson(c)
            } catch (e: Throwable){
                    return@runBlocking ThirdApiDataSourceBridge.nullDataFolderInfoListResp()
            }
        }

    }

    fun getSongInfoList(page: Int, pageSize: Int, folderIdString: String): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[501].toInt() shr 6 and 1) > 0){
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(page, pageSize, folderIdString), this, 4015)
            if (proxyResult.isSupported){
                return proxyResult.result as String
            }
        }
        return runBlocking {
            try {
                val folderChannel = kakaDataSourceAidl.getSongListEventChannel
                // Sends (pageSize, page) together with a folder key of type
                // DefaultFolder.TYPE_FAVOURITE. A folderIdString that is not a valid Long throws
                // NumberFormatException before the send, and the catch returns the null-data song
                // list.
                folderChannel.send(
                    Pair(
                        Pair(pageSize, page),
                        createFolderKey(folderIdString.toLong(), DefaultFolder.TYPE_FAVOURITE)
                    )
                )
                val c = withTimeout(15000) {
                    folderChannel.receive()
                }
                return@runBlocking gson.toJson(c)
            } catch (e: Throwable){
                return@runBlocking ThirdApiDataSourceBridge.nullDataSongInfoListResp()
            }
        }
    }

    fun createFolderKey(folderId: Long, folderType: Int): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() shr 1 and 1) > 0){
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(folderId,folderType), this, 4034)
            if (proxyResult.isSupported){
                return proxyResult.result as String
            }
        }
        // Joins id and type with a pipe, so folderId 42 and type 3 give "42|3".
        return String.format("%d%s%d", folderId, "|", folderType)
    }

    fun playFolderType(folderId: String, index: Int, type: Int): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[503].toInt() shr 6 and 1) > 0){
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(folderId, index, type), this, 4031)
            if (proxyResult.isSupported){
                return proxyResult.result as String
            }
        }
        return runBlocking {
            try {
                val folderChannel = kakaDataSourceAidl.playFolderTypeEventChannel
                // The index and type travel with a key built from folder id 0 and the same type,
                // so type 3 gives "0|3".
                folderChannel.send(
                    Pair(
                        Pair(index, type),
                        createFolderKey(0, type)
                    )
                )
                val c = withTimeout(15000) {
                    folderChannel.receive()
                }
                return@runBlocking gson.toJson(c)
            } catch (e: Throwable){
                // Failures of any kind, timeout included, return a serialized EmptyBridgeInfo.
                return@runBlocking gson.toJson(EmptyBridgeInfo())
            }
        }

    }


    /**
     * Returns null for a null or empty value, for a value that does not split into exactly two
     * parts, and for parts that are not numeric. Parse failures are logged before the null return.
     */
    fun parseFolderKey(value: String?): FolderInfoKey? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() and 1) > 0){
            val proxyResult = SwordProxy.proxyOneArg(value, this, 4033)
            if (proxyResult.isSupported){
                return proxyResult.result as FolderInfoKey?
            }
        }
        try {
            if (!TextUtils.isEmpty(value)) {
                val ss = value!!.split("|").toTypedArray()
                // "42|3" splits into ["42", "3"], while "42" or "1|2|3" fail this check and fall
                // through to null. The split treats "|" literally, not as a regex.
                if (ss.size == 2) {
                    val folderIdStr = ss[0]
                    val folderTypeStr = ss[1]
                    val realFolderId = folderIdStr.toLong()
                    val realFolderType = folderTypeStr.toInt()
                    val folderInfoKey = FolderInfoKey()
                    folderInfoKey.realFolderId = realFolderId
                    folderInfoKey.realFolderType = realFolderType
                    return folderInfoKey
                }
            }
        } catch (e: Exception) {
            MLog.e("ThirdApiDataSource", "parseFolderId error!!!", e)
        }
        return null
    }

    @Synchronized
    fun getLyric(songId: Long): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[503].toInt() and 1) > 0){
            val proxyResult = SwordProxy.proxyOneArg(songId, this, 4025)
            if (proxyResult.isSupported){
                return proxyResult.result as String
            }
        }
        return runBlocking {
            // By Kotlin precedence this reads (lyricPair?.first ?: 0) != songId, so the cached
            // text is used only when lyricPair is set and its first value equals songId.
            if (lyricPair == null || lyricPair?.first ?: 0 != songId) {
                try {
                    val folderChannel = kakaDataSourceAidl.getLyricEventChannel
                    folderChannel.send(songId)
                    val c = withTimeout(15000) {
                        folderChannel.receive()
                    }
                    // Only the lyric field of the reply is copied into a fresh BridgeLyricInfo
                    // before serializing.
                    return@runBlocking gson.toJson(BridgeLyricInfo().also { it.lyric = c.lyric })
                } catch (e: Throwable){
                    // A timeout gives code -100 with message "null data", and any other failure
                    // gives an empty EmptyBridgeInfo.
                    if (e is TimeoutCancellationException) {
                        val ret = BridgeLyricInfo()
                        ret.code = -100
                        ret.message = "null data"
                        return@runBlocking gson.toJson(ret)
                    } else return@runBlocking gson.toJson(EmptyBridgeInfo())
                }
            } else {
                return@runBlocking gson.toJson(BridgeLyricInfo().also { it.lyric = lyricPair!!.second })
            }
        }
    }

    /**
     * Passes a fixed title string and the page to getMusicHallFolders, and getRecommendFolder
     * below works the same way with a different title.
     */
    suspend fun getAi(page: Int): String {
        return getMusicHallFolders("AI\u6b4c\u5355", page)
    }

    suspend fun getRecommendFolder(page: Int): String {
        return getMusicHallFolders("\u63a8\u8350", page)
    }

    private suspend fun getMusicHallFolders(title: String, page: Int): String {
        return suspendCoroutine { continuation ->
            GlobalScope.launch {
                continuation.resume(kakaDataSourceAidl.getMusicHallFolders(title, page))
            }
        }
    }

    suspend fun getMyFolder(page: Int): String {
        return suspendCoroutine { continuation ->
            GlobalScope.launch {
                continuation.resume(kakaDataSourceAidl.getMyFolder(page))
            }
        }
    }

    suspend fun getRankList(): String {
        var result: String? = null
        try {
            // Turns the callback-style getRankList into a suspend call: the callback resumes the
            // continuation, and withTimeout cancels the wait after 15000 ms.
            result = withTimeout(15000L) {
                suspendCancellableCoroutine<String?> { continuation ->
                    kakaDataSourceAidl.getRankList { continuation.resume(it) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + Log.getStackTraceString(e))
        }
        // A timeout and a null result from the callback both end in the null-data folder list
        // JSON.
        return result ?: nullDataFolderInfoListResp()
    }

    /**
     * Type 0 asks for the current radio page, and every other value, negative ones included, asks
     * for the next page.
     */
    suspend fun getRadioSongList(type: Int): String {
        if (type == 0) {
            return getRadioCurPageSongList()
        }
        return getRadioNextPageSongList()
    }

    private suspend fun getRadioCurPageSongList(): String {
        var result: String? = null
        try {
            // Same callback-to-suspend pattern as getRankList, except that a missing result falls
            // back to the null-data song list.
            result = withTimeout(15000L) {
                suspendCancellableCoroutine<String?> { continuation ->
                    kakaDataSourceAidl.getRadioCurPageSongList { continuation.resume(it) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + Log.getStackTraceString(e))
        }
        return result ?: nullDataSongInfoListResp()
    }

    private suspend fun getRadioNextPageSongList(): String {
        var result: String? = null
        try {
            result = withTimeout(15000L) {
                suspendCancellableCoroutine<String?> { continuation ->
                    kakaDataSourceAidl.getRadioNextPageSongList { continuation.resume(it) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + Log.getStackTraceString(e))
        }
        return result ?: nullDataSongInfoListResp()
    }

    suspend fun getRankSongList(rankId: String): String {
        var result: String? = null
        try {
            // rankId is forwarded unchanged, and a timeout or a null callback value gives the
            // null-data song list.
            result = withTimeout(15000L) {
                suspendCancellableCoroutine<String?> { continuation ->
                    kakaDataSourceAidl.getRankSongList(rankId) { continuation.resume(it) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + Log.getStackTraceString(e))
        }
        return result ?: nullDataSongInfoListResp()
    }

    suspend fun getFolderSongList(folderId: String): String {
        var result: String? = null
        try {
            // folderId passes through as a String with no parsing, unlike getSongInfoList, so a
            // non-numeric id does not fail here.
            result = withTimeout(15000L) {
                suspendCancellableCoroutine<String?> { continuation ->
                    kakaDataSourceAidl.getFolderSongList(folderId) { continuation.resume(it) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + Log.getStackTraceString(e))
        }
        return result ?: nullDataSongInfoListResp()
    }

    suspend fun getAlbumSongList(albumId: String): String {
        var result: String? = null
        try {
            result = withTimeout(15000L) {
                suspendCancellableCoroutine<String?> { continuation ->
                    kakaDataSourceAidl.getAlbumSongList(albumId) { continuation.resume(it) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + Log.getStackTraceString(e))
        }
        return result ?: nullDataSongInfoListResp()
    }

    suspend fun getRecentPlayedSongList(): String {
        var result: String? = null
        try {
            // Takes no arguments and follows the same timeout and null fallback as the other song
            // lists.
            result = withTimeout(15000L) {
                suspendCancellableCoroutine<String?> { continuation ->
                    kakaDataSourceAidl.getRecentPlayedSongList { continuation.resume(it) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + Log.getStackTraceString(e))
        }
        return result ?: nullDataSongInfoListResp()
    }

    suspend fun getLocalSongList(): String {
        var result: String? = null
        try {
            result = withTimeout(15000L) {
                suspendCancellableCoroutine<String?> { continuation ->
                    kakaDataSourceAidl.getLocalSongList { continuation.resume(it) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + Log.getStackTraceString(e))
        }
        return result ?: nullDataSongInfoListResp()
    }

    suspend fun getMyFavouriteSongList(): String {
        // withTimeoutOrNull returns null on timeout instead of throwing, so a timeout and a null
        // answer both give the null-data song list.
        return withTimeoutOrNull(15000L) {
            kakaDataSourceAidl.getMyFavouriteSongList()
        } ?: nullDataSongInfoListResp()
    }

    internal fun nullDataFolderInfoListResp(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() shr 4 and 1) > 0){
            val proxyResult = SwordProxy.proxyOneArg(null, this, 4037)
            if (proxyResult.isSupported){
                return proxyResult.result as String
            }
        }
        // Builds the fallback folder list with code -100 and message "null data". let sets both
        // fields and returns the same object for Gson.
        return gson.toJson(BridgeFolderInfoList().let { it.code=-100;it.message="null data";it })
    }

    internal fun nullDataSongInfoListResp(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() shr 3 and 1) > 0){
            val proxyResult = SwordProxy.proxyOneArg(null, this, 4036)
            if (proxyResult.isSupported){
                return proxyResult.result as String
            }
        }
        // The song-list counterpart, with the same code and message. SwordProxy id 4036 can
        // replace it when bit 3 of switches1[504] is set.
        return gson.toJson(BridgeSongInfoList().let { it.code=-100;it.message="null data";it })
    }

    suspend fun playFavourite(index: Int): String {
        // Resumes at once with code 7 when no user is logged in, and otherwise resumes from an IO
        // coroutine once the channel answers or fails.
        return suspendCoroutine {  continuation ->
            // 判断登录状态
            if (!UserHelper.isLoggedIn()) {
                // 未登录时返回json 给三方
                continuation.resume(
                    gson.toJson(EmptyBridgeInfoList("play myfav need login first.").also { it.code = 7 })
                )
                // The early return keeps the continuation from being resumed a second time, which
                // would throw IllegalStateException.
                return@suspendCoroutine
            }
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val folderChannel = kakaDataSourceAidl.playFolderTypeEventChannel
                    // Uses the same channel and request shape as playFolderType, with
                    // FolderTrace.TYPE_FOLDER_FAVOURITE both in the pair and in the key, so the
                    // key is "0|" followed by that type.
                    folderChannel.send(
                        Pair(
                            Pair(index, FolderTrace.TYPE_FOLDER_FAVOURITE),
                            createFolderKey(0, FolderTrace.TYPE_FOLDER_FAVOURITE)
                        )
                    )
                    val c = withTimeout(15000) {
                        folderChannel.receive()
                    }
                    // The reply's code is overwritten with 9002 before serialization, whatever
                    // code the channel returned.
                    c.code = 9002
                    continuation.resume(gson.toJson( c))
                } catch (e: Throwable){
                    // A timeout gives message "failed" with ErrorType.TIME_OUT, and other failures
                    // give a plain EmptyBridgeInfo, so every path resumes the continuation with a
                    // string.
                    if (e is TimeoutCancellationException) {
                        val ret = EmptyBridgeInfo()
                        ret.message = "failed"
                        ret.code = ErrorType.TIME_OUT
                        continuation.resume( gson.toJson(ret))
                    } else {
                        continuation.resume( gson.toJson(EmptyBridgeInfo()))
                    }
                }
            }
        }
    }
}
