package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.ISearchAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.HotKeyGroup
import com.tencent.qqmusic.openapisdk.model.MusicSkillResult
import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.hot.GetHotKeyListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.hot.GetHotKeyListApiResp
import com.tencent.qqmusic.qplayer.openapi.network.search.SearchLyricApiReq
import com.tencent.qqmusic.qplayer.openapi.network.search.SearchLyricApiResp
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper
import com.tencent.qqmusic.qplayer.openapi.report.SearchReport

/**
 * 搜索相关模块 对外实现接口
 */
class SearchAPIImpl : ISearchAPI {

    /**
     * 语音搜索
     *
     * @param text           用户说的话
     * @param slots          实体槽位列表
     * @param source         语音来源
     * @param sessionId      会话ID
     * @param type           搜索类型
     * @param reportSearchId 上报用的搜索ID
     * @param callback       结果回调
     */
    override fun fetchMusicSkillResult(
        text: String?,
        slots: List<MusicSkillSlotItem>?,
        source: String?,
        sessionId: Long?,
        type: Int,
        reportSearchId: String,
        callback: ((OpenApiResponse<MusicSkillResult>) -> Unit)?
    ) {
        // 调用语音搜索接口
        NetworkClient.launchOnBg(
            block = {
                val req = VoiceSearchReq(
                    text = text,
                    slots = slots,
                    source = source,
                    sessionId = sessionId,
                    type = type,
                    searchId = reportSearchId
                )
                val httpResponse = NetworkClient.doGet<VoiceSearchResp>(req, "voiceSearch")
                
                if (httpResponse.isSuccess) {
                    // 上报成功
                    SearchReport.voiceSearchSuccess(type, text, null, sessionId, reportSearchId).report()
                } else {
                    // 上报失败
                    SearchReport.voiceSearchFail(type, httpResponse.ret, text, null, sessionId, reportSearchId).report()
                }
                
                val response = NetworkClient.createFromServerResp(httpResponse) {
                    // Songs that fromMusicSkillSong maps to null are dropped, so the list can be
                    // shorter than the server's.
                    MusicSkillResult(
                        searchSongInfoList = it.searchSongInfoList.mapNotNull { song -> SongInfoExt.fromMusicSkillSong(song) }
                    )
                }
                NetworkClient.onReturn(callback, response)
            },
            onError = {
                NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
            }
        )
    }

    /**
     * 轻量搜索，获取搜索提示
     */
    override fun fetchSearchHints(
        keyword: String,
        callback: ((OpenApiResponse<List<SearchHintItem>?>) -> Unit)?
    ) {
        // 轻量搜索接口
        NetworkClient.launchOnBg(
            block = {
                val req = SearchSmartApiReq(keyword = keyword)
                val resp = NetworkClient.doGet<SearchSmartApiResp>(req, "searchSmartWithLight")
                val body = resp.body
                val response = NetworkClient.createFromServerResp(resp) {
                    // A missing body maps to a null payload, which createFromServerResp then turns
                    // into its response.
                    if (body == null) return@createFromServerResp null

                    // Suggestions are added before music library results, so they always lead the
                    // list.
                    val retList = arrayListOf<SearchHintItem>()
                    
                    // 1. 搜索建议
                    body.aiboxResultList?.mapNotNull { item ->
                        val first = item.titles?.firstOrNull()
                        // Items whose first title is missing or blank are skipped rather than
                        // shown as empty hints.
                        val title = first?.text ?: ""
                        
                        // 添加到列表
                        if (title.isNotEmpty()) {
                            // Suggestion hints always carry subType 1 and the item's extra as
                            // keyWord; music result hints below use sourceType -1 to tell them
                            // apart.
                            retList.add(SearchHintItem(
                                title = title,
                                sourceType = first?.type,
                                subType = 1, 
                                keyWord = item.extra
                            ))
                        }
                    }

                    // 2. 音乐库搜索结果摘要
                    body.musicLibraryResultList?.getOrNull(0)?.musicResult?.forEachIndexed { j, result ->
                        val text1 = result.texts?.getOrNull(0)?.text ?: ""
                        // Only a second text entry supplies text2; with one entry or none it is
                        // empty, and a null texts list also leaves it empty.
                        val text2 = if (result.texts?.size ?: 0 > 1) result.texts?.getOrNull(1)?.text else ""
                        // Joins the two parts as "title-subtitle" only when both are non-empty, so
                        // "A" and "B" give "A-B"; with one part missing no dash is added.
                        val songFullName = if (text1.isNotEmpty() && text2?.isNotEmpty() == true) {
                            "$text1-$text2"
                        } else if (text1.isNotEmpty()) {
                            text1
                        } else {
                            text2 ?: ""
                        }
                        
                        // Entries with no usable text are dropped, so hint indexes do not follow
                        // the server's result order.
                        if (songFullName.isNotEmpty()) {
                            // A null clipInfos list gives an empty song list, so the hint is still
                            // added with no songs.
                            val songsForGroup = result.clipInfos?.mapNotNull { singer ->
                                CommonQQMusicSong(
                                    album = CommonQQMusicSong.Album(name = singer.albumName ?: ""),
                                    id = (singer.id ?: 0L).toInt().toLong(),
                                    type = singer.type ?: 0,
                                    title = singer.title ?: "",
                                    mid = singer.mid ?: "",
                                    tag = singer.cover ?: "",
                                    singer = arrayListOf(
                                        CommonQQMusicSong.Singer(
                                            name = singer.author ?: "",
                                            id = (singer.authorId ?: "").toInt(),
                                            mid = singer.authorMid ?: ""
                                        )
                                    ),
                                    time = singer.time ?: 0
                                )
                            } ?: emptyList()
                            
                            retList.add(SearchHintItem(
                                title = songFullName,
                                sourceType = -1,
                                subType = result.songType,
                                songList = ArrayList(songsForGroup)
                            ))
                        }
                    }
                    
                    // The list can be empty when every entry was skipped; that is still returned
                    // as data, not null.
                    retList
                }
                NetworkClient.onReturn(callback, response)
            },
            onError = {
                NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
            }
        )
    }

    /**
     * 搜索
     *
     * @param keyword   搜索关键字
     * @param type      搜索类型
     * @param page      页码，从0开始递增
     * @param pageSize  每页大小
     * @param callback  回调
     */
    override fun searchSongs(
        keyword: String,
        type: Int,
        page: Int,
        pageSize: Int?,
        callback: ((OpenApiResponse<SearchResult>) -> Unit)?
    ) {
        // Forwards with a null extra, so the general request sends no pass-through value.
        search(keyword, type, page, pageSize, null, callback)
    }

    /**
     * 搜索
     *
     * @param keyword   搜索关键字
     * @param type      搜索类型
     * @param page      页码，从0开始递增
     * @param pageSize  每页大小
     * @param extra     透传参数
     * @param callback  回调
     */
    fun search(
        keyword: String,
        type: Int,
        page: Int,
        pageSize: Int?,
        extra: Int?,
        callback: ((OpenApiResponse<SearchResult>) -> Unit)?
    ) {
        // 搜索歌词
        if (type == 100) {
            // Type 100 searches lyrics on its own request and page limits, then returns before the
            // general search runs.
            NetworkClient.launchOnBg(
                block = {
                    // 每页最多 10 条
                    val limitedPageSize = minOf(pageSize ?: 10, 10)
                    val path = "search"
                    val req = SearchLyricApiReq(key = keyword, pageNum = page + 1, pageSize = limitedPageSize)
                    val resp = NetworkClient.doGet<SearchLyricApiResp>(req, path)
                    val response = if (resp.isSuccess) {
                        // Only a successful lyric search is reported as success; the no-result
                        // case below reports neither success nor failure.
                        SearchReport.searchSuccess(keyword).report()
                        val searchResult = SearchResult(keyword = keyword)
                        // The caller's page is echoed back zero-based, while the request sent page
                        // + 1.
                        searchResult.lyricInfoList = resp.list

                        OpenApiResponse.success(searchResult).let {
                            it.page = page
                            it.totalCount = resp.totalNum
                            // The server marks more pages with a positive count, not a boolean.
                            it.hasMore = resp.hasMore > 0
                            it
                        }
                    } else if (resp.ret == 100500 && resp.subRet == -8) {
                        // 无结果时返回空列表
                        val searchResult = SearchResult(keyword = keyword)
                        // ret 100500 with subRet -8 is treated as an empty success, so callers get
                        // an empty list with hasMore false instead of an error.
                        searchResult.lyricInfoList = emptyList()

                        OpenApiResponse.success(searchResult).let {
                            it.page = page
                            it.totalCount = 0
                            it.hasMore = false
                            it
                        }
                    } else {
                        // Any other server error is reported once here; thrown errors are reported
                        // in onError instead.
                        SearchReport.searchFail(keyword).report()
                        NetworkClient.createFromServerResp(resp)
                    }
                    NetworkClient.onReturn(callback, response)
                },
                onError = {
                    SearchReport.searchFail(keyword).report()
                    NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
                }
            )
            // Return here keeps the general search below from also running for type 100.
            return
        } else if (type == 101) {
            // Search behaviour is recorded before the request, so it is logged even if the request
            // later fails.
            SearchBehaviourHelper.onSearch(keyword, type)
            // Type 101 uses the speech request but the same response type and mapping as the
            // general search.
            NetworkClient.launchOnBg(
                block = {
                    val req = SearchSpeechApiReq(keyword = keyword, page = page + 1, pageSize = pageSize)
                    val resp = NetworkClient.doGet<SearchApiResp>(req, "search")
                    val body = resp.body
                    val response =
                        NetworkClient.createFromServerResp(resp) {
                            // A missing body gives a null payload rather than an empty
                            // SearchResult.
                            if (body == null) {
                                return@createFromServerResp null
                            }
                            val data = SearchResult(keyword = keyword)
                            // Entries whose conversion returns null are dropped; a missing list
                            // stays null rather than empty.
                            data.songList = body.songList?.mapNotNull(SongInfoExt::toSongInfo)
                            data.singerInfoList = body.singList?.mapNotNull(SearchSingerInfoExt::toSingerInfo)
                            data.playlistInfoList = body.songListList?.mapNotNull(DissInfoExt::toPlaylistInfo)

                            OpenApiResponse.success(data).let {
                                it.page = page
                                // totalCount counts songs only, even though singers and playlists
                                // are also filled in.
                                it.totalCount = body.songNum ?: 0
                                it.hasMore = body.hasMore > 0
                                it
                            }
                        }
                    NetworkClient.onReturn(callback, response)
                },
                onError = {
                    NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
                }
            )
            // Return here keeps the general search from running a second time for type 101.
            return
        }

        // Any type other than 100 or 101 falls through to the general search.
        NetworkClient.launchOnBg(
            block = {
                val req = SearchApiReq(keyword = keyword, type = type, pageSize = pageSize, page = page + 1).apply {
                    // extra is set after construction, so a null value is passed on as null.
                    this.extra = extra
                }

                val path = "search"
                val resp = NetworkClient.doGet<SearchApiResp>(req, path)
                val body = resp.body
                val response =
                    NetworkClient.createFromServerResp(resp) {
                        // As in the speech branch, a missing body gives a null payload.
                        if (body == null) {
                            return@createFromServerResp null
                        }
                        val data = SearchResult(keyword = keyword)
                        data.songList = body.songList?.mapNotNull(SongInfoExt::toSongInfo)
                        data.singerInfoList = body.singList?.mapNotNull(SearchSingerInfoExt::toSingerInfo)
                        data.playlistInfoList = body.songListList?.mapNotNull(DissInfoExt::toPlaylistInfo)

                        // page is the caller's zero-based value, while the request sent page + 1.
                        OpenApiResponse.success(data).let {
                            it.page = page
                            it.totalCount = body.songNum ?: 0
                            it.hasMore = body.hasMore > 0
                            it
                        }
                    }
                NetworkClient.onReturn(callback, response)
            },
            onError = {
                NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
            }
        )
    }
    /**
     * 获取热搜词
     * @param type 热搜类型，为空时按 0 请求
     * @param position 热搜位置。0 时返回单个分组
     * @param callback 结果回调
     */
    override fun fetchHotKeys(type: List<Int>, position: Int, callback: (OpenApiResponse<List<HotKeyGroup>?>) -> Unit) {
        // 调用热搜词接口
        NetworkClient.launchOnBg(
            block = {
                val path = "fetchHotKeyList"
                val req = GetHotKeyListApiReq(
                    hotType = type.ifEmpty { listOf(0) },
                    position = position
                )
                val resp = NetworkClient.doGet<GetHotKeyListApiResp>(req, path)

                val response = if (resp.isSuccess) {
                    // Position 0 returns a flat list, which is wrapped into one unnamed group;
                    // other positions use the server's groups as they are.
                    val retList = if (position == 0) {
                        // An empty flat list is treated like a missing one, so it becomes the
                        // failure below rather than an empty group.
                        if (resp.list.isNullOrEmpty()) {
                            null
                        } else {
                            listOf(
                                HotKeyGroup("", resp.list ?: emptyList())
                            )
                        }
                    } else {
                        resp.groups
                    }
                    // A success with no usable list is turned into a failure, so callers never get
                    // a null payload marked as success.
                    retList?.let { OpenApiResponse.success(it) } ?: OpenApiResponse.failure("服务端数据异常")
                } else {
                    // subRet -300 is treated as "nothing to show" and returns an empty success
                    // instead of an error.
                    if (resp.subRet == -300) {
                        OpenApiResponse.success(emptyList())
                    } else {
                        NetworkClient.createFromServerResp(resp)
                    }
                }

                NetworkClient.onReturn(callback, response)
            },
            onError = {
                NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
            }
        )
    }
}
