/*
 * Implements the third-party music API as default methods of an interface, answering each request
 * through the caller's IQQMusicApiCallback. Most methods check the main service, ask
 * ThirdApiDataSource or the OpenApiSDK for data through a callback, and reply with a code, a
 * Gson-serialized "data" string and often a "hasMore" flag. Personal folder and song requests
 * first pass an asynchronous OpenIDManager token check, and only then fetch data. voicePlay turns
 * slot strings into skill slots, records a search report, fetches a music skill result and plays
 * either a whole list or a single song. The companion object holds the shared Gson instance and
 * the accepted slot names.
 */
package com.tencent.qqmusiccar.third.api.apiImpl

import android.os.RemoteException
import com.google.gson.Gson
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.MusicSkillResult
import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper
import com.tencent.qqmusic.third.api.contract.Data
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import com.tencent.qqmusiccar.openid.OpenIDManager
import com.tencent.qqmusiccar.third.api.replyWithCode
import com.tencent.qqmusiccar.third.api.replyWithError
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.report.search.SearchExtra
import com.tencent.qqmusiccar.v2.report.search.SearchModelReport
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 当前版本的api接口实现 实现了新增的接口
 */
interface OpenApiMethodsImpl : DefaultApiMethodsImpl {
    companion object {
        /**
         * One Gson instance is shared by every reply builder below to serialize result lists into
         * the "data" string.
         */
        val gson = Gson()
        /**
         * These are the slot keys voicePlay accepts, matched case-insensitively; any slot whose
         * key is not in this list is dropped before the skill request.
         */
        val slotTypeNames = listOf("Singer",  "TrackType",  "Track", "Lang", "Album", "Movie",
            "Toplist", "Tvshow", "Version", "Period", "Date", "Sort", "Season")
    }

    /**
     * 根据歌曲id拉取歌词
     */
    @Throws(RemoteException::class)
    override fun getLyric(songId: Long, callback: IQQMusicApiCallback) {
        // A null from ensureMainService ends the call here, before any fetch is started.
        if (ensureMainService(callback) == null) return
        ThirdApiDataSource.getLyric(songId, object : QMApiGetDataCallback<String> {
            override fun onData(songList: List<String>?, hasMore: Boolean) {
                // Only the first element of the list is sent as "data"; a null or empty list is
                // answered with code 1 instead.
                if (!songList.isNullOrEmpty()) {
                    callback.replyWithCode(0) {
                        putString("data", songList[0])
                    }
                } else {
                    MLog.e("OpenApiMethodsImpl", "get empty Lyric")
                    callback.replyWithCode(1, "get empty lyric")
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                MLog.e("OpenApiMethodsImpl", "getLyric error:$errorCode errMsg:$errorMsg")
                // Error codes from the data source are passed to the caller unchanged.
                callback.replyWithCode(errorCode, errorMsg)
            }
        })
    }

    @Throws(RemoteException::class)
    override fun search(
        keyword: String,
        searchType: Int,
        needLoadMore: Boolean,
        callback: IQQMusicApiCallback
    ) {
        if (ensureMainService(callback) == null) return
        ThirdApiDataSource.search(keyword, searchType, object : QMApiGetDataCallback<Any?> {
            override fun onData(searchResult: List<Any?>?, hasMore: Boolean) {
                // Results of any type are serialized together by Gson; a null or empty list counts
                // as a failure with code 1 rather than an empty success.
                if (!searchResult.isNullOrEmpty()) {
                    callback.replyWithError {
                        val json = gson.toJson(searchResult)
                        putInt("code", 0)
                        putString("data", json)
                        putBoolean("hasMore", hasMore)
                    }
                } else {
                    MLog.e("OpenApiMethodsImpl", "get empty search result $searchType")
                    callback.replyWithCode(1, "get empty list")
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                MLog.e(
                    "OpenApiMethodsImpl",
                    "search error:$errorCode errMsg:$errorMsg key:$keyword type:$searchType"
                )
                callback.replyWithCode(errorCode, errorMsg)
            }
        })
    }

    /**
     * 根据id拉取歌词，id中"|"之前的部分为歌曲id
     */
    @Throws(RemoteException::class)
    override fun getLyricWithId(id: String, callback: IQQMusicApiCallback) {
        val songId: Long
        try {
            // Example: "12345|abc" splits into ["12345", "abc"] and gives 12345, and an id without
            // "|" is parsed whole; a first part such as "abc" throws NumberFormatException and is
            // answered with code 4.
            val strList = id.split("|")
            songId = strList[0].toLong()
        } catch (e: Exception) {
            callback.replyWithCode(4, "id格式不正确, id=$id")
            return
        }
        //分发调用其它接口
        getLyric(songId, callback)
    }

    /**
     * 根据id获取指定歌单详细信息，个人资产需走getUserFolderList
     */
    override fun getFolderList(folderId: String, type: Int, page: Int, callback: IQQMusicApiCallback) {
        // Types 1 and 101 are rejected with code 205 before the service check, so callers must use
        // getUserFolderList for them.
        if (1 == type || type == 101) {
            MLog.e("OpenApiMethodsImpl", "getFolderList onError id:$folderId type:$type errMsg:不能使用此接口访问个人资产")
            callback.replyWithCode(205, "get personal folder should invoke getUserFolderList")
            return
        }
        if (ensureMainService(callback) == null) return
        ThirdApiDataSource.getFolderList(folderId, type, page, object : QMApiGetDataCallback<Data.FolderInfo> {
            override fun onData(songList: List<Data.FolderInfo>?, hasMore: Boolean) {
                // Unlike search, a null or empty list is still sent as a normal reply, with Gson
                // writing null as "null".
                callback.replyWithError {
                    val json = gson.toJson(songList)
                    putString("data", json)
                    putBoolean("hasMore", hasMore)
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                MLog.e(
                    "OpenApiMethodsImpl",
                    "getFolderList onError id:$folderId type:$type page:$page error:$errorCode errMsg:$errorMsg"
                )
                callback.replyWithCode(errorCode, errorMsg)
            }
        })
    }

    /**
     * 根据id获取指定歌曲列表详细信息
     */
    override fun getSongList(folderId: String, type: Int, page: Int, callback: IQQMusicApiCallback) {
        if (ensureMainService(callback) == null) return
        ThirdApiDataSource.getSongInfoList(folderId, type, page, object : QMApiGetDataCallback<Data.Song?> {
            override fun onData(songList: List<Data.Song?>?, hasMore: Boolean) {
                // This reply sets code 0 itself; empty or null lists are serialized and sent as
                // they are.
                callback.replyWithError {
                    val json = gson.toJson(songList)
                    putInt("code", 0)
                    putString("data", json)
                    putBoolean("hasMore", hasMore)
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                MLog.e(
                    "OpenApiMethodsImpl",
                    "getSongList onError id:" + folderId + " type:" + type + " page:" + page +
                            " error:" + errorCode + " errMsg:" + errorMsg
                )
                callback.replyWithCode(errorCode, errorMsg)
            }
        })
    }

    /**
     * 根据id获取指定歌单或者歌手的热歌列表或者某专辑的所有歌曲
     */
    fun getFolderSongs(folderId: String, type: Int, page: Int, callback: IQQMusicApiCallback) {
        // Only type 101 is rejected here; type 1 passes through to getSongListByFolder, unlike in
        // getFolderList.
        if (type == 101) {
            MLog.e("OpenApiMethodsImpl", "getFolderList onError id:$folderId type:$type errMsg:不能使用此接口访问个人资产")
            callback.replyWithCode(205, "get personal song should invoke getUserSongList")
            return
        }
        getSongListByFolder(folderId, type, page, callback)
    }

    /**
     * This member has no default body, so implementers must supply it; getFolderSongs and
     * onSongListTokenChecked both end here.
     */
    fun getSongListByFolder(folderId: String, type: Int, page: Int, callback: IQQMusicApiCallback)

    /**
     * 根据关键字和slot直接播放语音结果
     */
    override fun voicePlay(query: String, slotList: List<String>, callback: IQQMusicApiCallback) {
        // Each slot is "key=value" or "key=value=weight": "Singer=X=3" gives weight 3, "Lang=en"
        // gives weight 0, and a slot with no "=" is skipped. The key is stored with the caller's
        // casing, not the casing in slotTypeNames.
        val speedParams = mutableListOf<MusicSkillSlotItem>()
        slotList.forEach { slot ->
            val kv = slot.split("=")
            if (kv.size >= 2) {
                val typeName = slotTypeNames.firstOrNull { it.equals(kv[0], ignoreCase = true) }
                if (typeName != null) {
                    // If the third part is missing or not an integer, the weight falls back to 0;
                    // any parts after the third are ignored.
                    speedParams.add(MusicSkillSlotItem(kv[0], kv[1], kv.getOrNull(2)?.toIntOrNull() ?: 0))
                }
            }
        }
        // apply returns ipcModel itself after recording the search; the surviving slot values are
        // joined with commas into speedParam.
        val searchBehaviourModel = SearchBehaviourHelper.ipcModel.apply {
                search(
                    query,
                    0,
                    -1,
                    "ipc_musicskill",
                    SearchExtra(
                        parsedText = query,
                        speedParam = speedParams.joinToString(",") { it.value },
                        appcmd = "ipc_musicskill"
                    )
                )
            }
        // searchId falls back to -1 when params or its id is null; the same id goes to the SDK as
        // a string and into PlayArgs for the list path.
        val searchId = searchBehaviourModel.params?.searchId ?: -1L
        SearchModelReport().reportSearch(searchBehaviourModel, "voice")

        // The domain "SearchSong" is sent only when at least one slot survived filtering; the id
        // of the song now playing and a limit of 50 go along with the query.
        OpenApiSDK.getOpenApi().fetchMusicSkillResult(
            domain = if(speedParams.isNotEmpty()) "SearchSong" else null,
            slotList = speedParams,
            utterText = query,
            songId = PlayerProcessProxyHelper.getPlaySong()?.songId,
            limit = 50,
            searchId = searchId.toString(),
            callback = { voiceRes->
                if (voiceRes.isSuccess()) {
                    val musicSkillInfo = voiceRes.data
                    val playList = musicSkillInfo?.playCommand?.playList
                    // Null data is answered with 201, and a null or empty playList with 101, both
                    // through reportError rather than replyWithCode.
                    if(musicSkillInfo == null){
                        callback.reportError(201, "empty data")
                    } else if (playList.isNullOrEmpty()) {
                        callback.reportError(101, "empty song list")
                    } else {
                        MLog.d("OpenApiMethodsImpl", "voicePlay playListType = ${musicSkillInfo.playCommand.playListType}")
                        // playListType 1 plays the whole list; any other value plays only the
                        // first song.
                        if(musicSkillInfo.playCommand.playListType == 1) {
                            playVoiceSongs(playList, callback, musicSkillInfo, searchId)
                        } else {
                            playVoiceSong(playList[0], callback, musicSkillInfo)
                        }
                    }
                } else {
                    MLog.d("OpenApiMethodsImpl", "voicePlay err: ${voiceRes.ret},${voiceRes.subRet}:${voiceRes.errorMsg}")
                    // An SDK failure becomes code 1 with the stringified message, so a null
                    // message is sent as "null".
                    callback.replyWithCode(1, voiceRes.errorMsg.toString())
                }
            })
    }

    fun playVoiceSongs(songInfoArray: List<SongInfo>, callback: IQQMusicApiCallback, data: MusicSkillResult, searchId: Long) {
        try {
            // Playback starts at the first playable song. For example, if songs 0 and 1 cannot
            // play and song 2 can, startIndex is 2. When none can play, the result is -1, which is
            // answered with 1032 and the spoken text.
            val startIndex = songInfoArray.indexOfFirst { it.canPlay() }
            MLog.d("OpenApiMethodsImpl", "voicePlay startIndex = $startIndex")
            if(startIndex < 0) {
                callback.replyWithCode(1032, data.speakCommand.text)
                return
            }

            // 为每首歌缓存搜索上报参数
            songInfoArray.map {
                // Report parameters are cached on every song, playable or not; the list that map
                // returns is discarded, so only this side effect matters.
                with(SearchBehaviourHelper) {
                    it.cacheReportParams(SearchBehaviourHelper.ipcModel.buildSearchArgs(-1))
                }
            }
            // The songs are copied into a CopyOnWriteArrayList for the playlist, extra info is
            // built from the first song, and playback starts at startIndex.
            val args = PlayArgs(9, searchId, SongListPlayListImpl(songInfoArray.toCollection(CopyOnWriteArrayList())))
                .setExtraInfo(with(SearchBehaviourHelper) { ExtraInfo().setFrom(7).applyExtraInfo(songInfoArray.getOrNull(0)) })
                .setStartPosition(startIndex)
            PlaySongEngine.play(args)
            // The success reply carries the skill's spoken text; any exception thrown while
            // building or starting playback is answered with code 1 and its message.
            callback.replyWithCode(0, data.speakCommand.text)
        } catch (ex:Exception){
            MLog.e("OpenApiMethodsImpl", "voicePlay playMusic error = ${ex.message}")
            callback.replyWithCode(1, ex.message.toString())
        }
    }

    fun playVoiceSong(info: SongInfo, callback: IQQMusicApiCallback, data: MusicSkillResult) {
        // An unplayable song gets the same 1032 reply with spoken text as the list path.
        if(!info.canPlay()) {
            callback.replyWithCode(1032, data.speakCommand.text)
            return
        }
        MLog.d("OpenApiMethodsImpl", "voicePlay playMusic4Search ${info.songName}")
        with(SearchBehaviourHelper) {
            info.cacheReportParams(SearchBehaviourHelper.ipcModel.buildSearchArgs(-1))
        }

        MusicPlayerHelper.getInstance().playSong(
            info, null,
            with(SearchBehaviourHelper) { ExtraInfo().setFrom(7).applyExtraInfo(info) }
        )
        // This success reply has an empty message, while the list path replies with the spoken
        // text.
        callback.replyWithCode(0, "")
    }

    /**
     * 校验openId和openToken后拉取用户个人歌单列表
     */
    override fun getUserFolderList(
        openId: String,
        openToken: String,
        folderId: String,
        folderType: Int,
        page: Int,
        callback: IQQMusicApiCallback
    ) {
        // A null from getUserId ends the call; the id is only logged. The token check reports back
        // asynchronously through onFolderListTokenChecked.
        if (ensureMainService(callback) == null) return
        val userId = (getUserId(callback) ?: return)
        MLog.i("ApiMethodsImpl", "[isFavouriteMid] execute on user: $userId" )
        OpenIDManager.getInstance()
            .checkToken(openId, openToken) { errorCode: Int ->
                onFolderListTokenChecked(
                    folderId, folderType, page, callback, errorCode
                )
            }
    }

    /**
     * token校验通过后拉取歌单列表，否则返回校验错误码
     */
    private fun onFolderListTokenChecked(
        folderId: String,
        folderType: Int,
        page: Int,
        callback: IQQMusicApiCallback,
        errorCode: Int,
    ) {
        // Error code 0 means the token was accepted; any other code is returned to the caller with
        // "check token err".
        if (errorCode == 0) {
            ThirdApiDataSource.getFolderList(
                folderId,
                folderType,
                page,
                object : QMApiGetDataCallback<Data.FolderInfo> {
                    override fun onData(songList: List<Data.FolderInfo>?, hasMore: Boolean) {
                        callback.replyWithError {
                            val json = gson.toJson(songList)
                            putString("data", json)
                            putBoolean("hasMore", hasMore)
                        }
                    }

                    override fun onError(errorCode: Int, errorMsg: String?) {
                        MLog.e(
                            "OpenApiMethodsImpl",
                            "getFolderList onError id:" + folderId + " type:" + folderType +
                                    " page:" + page + " error:" + errorCode + " errMsg:" + errorMsg
                        )
                        callback.replyWithCode(errorCode, errorMsg)
                    }
                })
        } else {
            callback.replyWithCode(errorCode, "check token err")
        }
    }

    /**
     * 校验openId和openToken后获取指定用户个人歌单的歌曲列表
     */
    override fun getUserSongList(
        openId: String,
        openToken: String,
        folderId: String,
        folderType: Int,
        page: Int,
        callback: IQQMusicApiCallback
    ) {
        // Unlike getUserFolderList, this path calls getUserId without first checking
        // ensureMainService.
        val userId = (getUserId(callback) ?: return)
        MLog.i("ApiMethodsImpl", "[isFavouriteMid] execute on user: $userId" )
        OpenIDManager.getInstance()
            .checkToken(openId, openToken) { errorCode: Int ->
                onSongListTokenChecked(
                    folderId, folderType, page, callback, errorCode
                )
            }
    }

    /**
     * token校验通过后拉取歌曲列表，否则返回校验错误码
     */
    private fun onSongListTokenChecked(
        folderId: String,
        folderType: Int,
        page: Int,
        callback: IQQMusicApiCallback,
        errorCode: Int,
    ) {
        if (errorCode == 0) {
            // After a passed token check, getSongListByFolder is called directly, so the type 101
            // rejection in getFolderSongs does not apply here.
            getSongListByFolder(folderId, folderType, page, callback)
        } else {
            callback.replyWithCode(errorCode, "check token err")
        }
    }

}
