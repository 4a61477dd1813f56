/*
 * Combines two API back ends behind one object: it implements OpenApi through Kotlin class
 * delegation to api, and OpenApiInner by explicit forwarding to apiInner. Each explicit override
 * is a one-line pass-through, so arguments, nullable callbacks and return values reach the chosen
 * target unchanged. Any OpenApi member without an override here goes to api through the generated
 * delegation. The only logic of its own is a check for a free limited-time right, derived from VIP
 * information fetched from api. No state is held beyond the two constructor references, and no
 * call order is imposed at this level.
 */
package com.tencent.qqmusic.openapisdk.business_common.openapi

import androidx.annotation.IntRange
import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import com.google.gson.JsonObject
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.business_common.model.DownloadQuotaInfo
import com.tencent.qqmusic.openapisdk.business_common.model.ReportDownloadQuotaResp
import com.tencent.qqmusic.openapisdk.business_common.network.entity.CdnJsonData
import com.tencent.qqmusic.openapisdk.business_common.session.GetSession
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApi
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.AlbumSongData
import com.tencent.qqmusic.openapisdk.model.AppStyleData
import com.tencent.qqmusic.openapisdk.model.Area
import com.tencent.qqmusic.openapisdk.model.BuyResult
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.EffectAndMirInfo
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.openapisdk.model.HotKeyGroup
import com.tencent.qqmusic.openapisdk.model.LoginQRCode
import com.tencent.qqmusic.openapisdk.model.MaskDiagramData
import com.tencent.qqmusic.openapisdk.model.MusicSkillResult
import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.openapisdk.model.OtherPlatListeningList
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.openapisdk.model.RankGroup
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.SingerDetail
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.model.UploadPicQRData
import com.tencent.qqmusic.openapisdk.model.UploadPicQRStatusData
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.openapisdk.model.WeatherInfoData
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIGlobalAccompanyRole
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiGlobalAccompanySongRoleList
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiListenTogetherRecSongs
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyListData
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyTrackData
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendProfileAdjustment
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementResp
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithFilterByPage
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithRecommend
import com.tencent.qqmusic.openapisdk.model.response.OftenSingerWithAlbum
import com.tencent.qqmusic.openapisdk.model.song.TrackExtraInfo

/**
 * Explicit overrides take precedence over the delegated ones, so a member is moved between back
 * ends by changing which of api or apiInner its override names. Calls that api makes on itself
 * still reach api's own implementations, not the overrides in this class, because Kotlin
 * delegation does not route them back.
 */
class OpenApiModule(private val api: OpenApi, private val apiInner: OpenApiInner) : OpenApi by api, OpenApiInner {

    /**
     * Overrides that name apiInner, like this one, supply the OpenApiInner side of the module.
     * Each is an expression body, so its return type is whatever the target method returns.
     */
    override fun uploadCurrentPlayList(enabled: Boolean) = apiInner.uploadCurrentPlayList(enabled)

    /**
     * Whether the user holds the free limited-time right of [type], read from the VIP information's
     * profits.
     */
    fun openFreeLimitedTimeAuth(type: Int, callback: (OpenApiResponse<Boolean>) -> Unit) {
        // This calls api directly rather than this class's own fetchGreenMemberInformation
        // override; both end at api, so the result is the same. On success, the right counts as
        // held only when the VIP data is present and yields a non-null profit entry for type. For
        // example, a successful response whose data is null gives success(false), not an error. On
        // failure, only errorMsg is copied into the new error response, and nothing else from the
        // original response is kept.
        api.fetchGreenMemberInformation { response ->
            callback(
                if (response.isSuccess()) OpenApiResponse.success(response.data?.getFreeLimitedTimeProfitInfo(type) != null)
                else OpenApiResponse.error(response.errorMsg)
            )
        }
    }

    @WorkerThread
    override fun getSession(): GetSession? = apiInner.getSession()

    /**
     * songId and quotaStatus are handed to apiInner as they are, and its typed response comes back
     * through the non-null callback. Nothing is checked or recorded in this class.
     */
    override fun reportDownloadQuota(
        songId: Long,
        quotaStatus: Int,
        callback: (response: OpenApiResponse<ReportDownloadQuotaResp>) -> Unit
    ) = apiInner.reportDownloadQuota(songId, quotaStatus, callback)

    /**
     * Song-detail lookups here and the two batch-URL calls below go to apiInner, while
     * fetchSongInfoBatch and fetchSongDetailList further down go to api. Keep this split in mind
     * when tracing where a song list gets its data.
     */
    override fun fetchSongInfos(
        songList: List<SongInfo>,
        callback: ((response: OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) = apiInner.fetchSongInfos(songList, callback)

    /**
     * Both id lists are nullable and forwarded as given. Whether one, both or neither may be null
     * is decided by apiInner, not here.
     */
    override fun fetchSongInfoBatchUrl(
        songIds: List<Long>?,
        songMids: List<String>?,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) = apiInner.fetchSongInfoBatchUrl(songIds, songMids, callback)

    /**
     * useUnion passes through untouched. Unlike the two calls above, this callback is non-null.
     */
    override fun refreshSongInfoBatchUrl(
        songInfoList: List<SongInfo>,
        useUnion: Boolean,
        callback: (OpenApiResponse<List<SongInfo>>) -> Unit
    ) = apiInner.refreshSongInfoBatchUrl(songInfoList, useUnion, callback)

    /**
     * ids are Long but the result map is keyed by Int, as the target signature declares. This
     * class performs no conversion between them.
     */
    override fun fetchMirInfo(
        ids: List<Long>,
        callback: ((OpenApiResponse<Map<Int, TrackExtraInfo>>) -> Unit)?
    ) = apiInner.fetchMirInfo(ids, callback)

    /**
     * Both token exchanges, this refresh-token one and the code-based getToken below, go to
     * apiInner. Each hands its callback a plain String on success.
     */
    override fun fetchOAuthAccessToken(
        refreshToken: String,
        callback: ((OpenApiResponse<String>) -> Unit)?
    ) = apiInner.fetchOAuthAccessToken(refreshToken, callback)

    override fun getToken(
        code: String,
        callback: ((OpenApiResponse<String>) -> Unit)?
    ) = apiInner.getToken(code, callback)

    /**
     * From here on, overrides that name api behave exactly as the delegation clause would. Editing
     * one of them to name apiInner is how that single member would be rerouted without affecting
     * the rest.
     */
    override fun syncSongs() = api.syncSongs()

    override fun followFolder(
        folderId: String,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) = api.followFolder(folderId, callback)

    override fun followSingers(
        isFollow: Boolean,
        singerIdList: List<Int>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) = api.followSingers(isFollow, singerIdList, callback)

    /**
     * The three song lists are sent to api as parallel lists. This class does not check that they
     * have equal lengths or matching order.
     */
    override fun operSongOfMyLikeSongList(
        isAdd: Boolean,
        songIds: List<Long>,
        songMids: List<String>,
        songTypes: List<String>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) = api.operSongOfMyLikeSongList(isAdd, songIds, songMids, songTypes, callback)

    override fun deleteFolder(folderId: String, callback: ((OpenApiResponse<Boolean>) -> Unit)?) =
        api.deleteFolder(folderId, callback)

    override fun operAlbumFavorite(
        isFavorite: Boolean,
        albumIdList: List<String>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) = api.operAlbumFavorite(isFavorite, albumIdList, callback)

    @Throws(NoImplFoundException::class)
    override fun checkPermission(
        scene: Int,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) = api.checkPermission(scene, callback)

    override fun savePlayerStyle(styleData: StyleData, callback: ((OpenApiResponse<Boolean>) -> Unit)?) =
        api.savePlayerStyle(styleData, callback)

    /**
     * fetchMyFolderList and fetchCreatedFolderList share the same callback type and both go to
     * api. Keep their targets in step if either one is rerouted.
     */
    override fun fetchMyFolderList(callback: ((OpenApiResponse<List<Folder>>) -> Unit)?) =
        api.fetchMyFolderList(callback)


    override fun fetchFolderSongList(
        folderId: String,
        page: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) = api.fetchFolderSongList(folderId, page, pageSize, callback)

    override fun fetchCreatedFolderList(callback: ((OpenApiResponse<List<Folder>>) -> Unit)?) =
        api.fetchCreatedFolderList(callback)

    /**
     * VIP data has three entry points. fetchVipInfo and fetchGreenMemberInformation go to api,
     * while getVipInfo below goes to apiInner.
     */
    override fun fetchVipInfo(callback: ((OpenApiResponse<VipInfo>) -> Unit)?) =
        api.fetchVipInfo(callback)

    override fun fetchGreenMemberInformation(callback: ((OpenApiResponse<VipInfo>) -> Unit)?) =
        api.fetchGreenMemberInformation(callback)

    /**
     * This is the only VIP lookup routed to apiInner. Switching openFreeLimitedTimeAuth to it
     * would move that check's data source from api to apiInner.
     */
    override fun getVipInfo(callback: ((OpenApiResponse<VipInfo>) -> Unit)?) =
        apiInner.getVipInfo(callback)

    override fun fetchAlbumList(
        currentIndex: Int,
        count: Int,
        callback: ((OpenApiResponse<List<Album>>) -> Unit)?
    ) = api.fetchAlbumList(currentIndex, count, callback)

    /**
     * date is an Int and forwarded as given, with no parsing or validation in this class.
     */
    override fun fetchNewAlbumList(
        date: Int,
        currentIndex: Int,
        count: Int,
        callback: ((OpenApiResponse<List<Album>>) -> Unit)?
    ) = api.fetchNewAlbumList(date, currentIndex, count, callback)

    override fun fetchAlbumDetail(
        albumId: String?,
        albumMid: String?,
        callback: ((OpenApiResponse<Album>) -> Unit)?
    ) = api.fetchAlbumDetail(albumId, albumMid, callback)

    /**
     * Ten arguments are passed by position in declaration order. page, pageSize, type and order
     * are all Int, so a reorder in the target signature would still compile here but silently swap
     * values; update this list together with any signature change.
     */
    override fun fetchAlbumSongList(
        albumId: String?,
        albumMid: String?,
        page: Int,
        pageSize: Int,
        @IntRange type: Int,
        @IntRange order: Int,
        prevAlbumId: Int?,
        prevAlbumMid: Long?,
        needCount: Int?,
        callback: ((OpenApiResponse<AlbumSongData>) -> Unit)?,
    ) = api.fetchAlbumSongList(
        albumId,
        albumMid,
        page,
        pageSize,
        type,
        order,
        prevAlbumId,
        prevAlbumMid,
        needCount,
        callback
    )

    /**
     * orderId and orderType are both Int and go by position, so their order must match the
     * target's.
     */
    override fun fetchAlbumBuyStatus(
        orderId: Int,
        orderType: Int,
        callback: ((OpenApiResponse<BuyResult>) -> Unit)?
    ) = api.fetchAlbumBuyStatus(orderId, orderType, callback)

    override fun fetchSingerList(
        currentPage: Int,
        countPerPage: Int,
        callback: ((OpenApiResponse<List<Singer>>) -> Unit)?
    ) = api.fetchSingerList(currentPage, countPerPage, callback)

    /**
     * singerId and singerMid are both nullable and forwarded as given. Which identifier is used is
     * decided by api, not here.
     */
    override fun fetchSingerSongList(
        singerId: Int?,
        singerMid: String?,
        page: Int,
        pageSize: Int,
        order: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) = api.fetchSingerSongList(singerId, singerMid, page, pageSize, order, callback)

    override fun fetchAlbumOfSinger(
        singerId: Int?,
        singerMid: String?,
        page: Int,
        pageSize: Int,
        order: Int,
        callback: ((OpenApiResponse<List<Album>>) -> Unit)?
    ) = api.fetchAlbumOfSinger(singerId, singerMid, page, pageSize, order, callback)

    override fun fetchOftenSingerWithAlbum(
        callback: ((OpenApiResponse<OftenSingerWithAlbum>) -> Unit)?
    ) = api.fetchOftenSingerWithAlbum(callback)

    override fun fetchOtherPlatListeningList(
        callback: ((OpenApiResponse<OtherPlatListeningList>) -> Unit)?
    ) = api.fetchOtherPlatListeningList(callback)

    override fun fetchRankGroups(callback: ((OpenApiResponse<List<RankGroup>>) -> Unit)?) =
        api.fetchRankGroups(callback)

    /**
     * areaId, maleCount, femaleCount and bandCount are all Int and passed by position, so their
     * order here must match the target's.
     */
    override fun fetchHotSingerListWithRecommendSinger(
        areaId: Int,
        maleCount: Int,
        femaleCount: Int,
        bandCount: Int,
        callback: ((OpenApiResponse<HotSingerWithRecommend>) -> Unit)?
    ) = api.fetchHotSingerListWithRecommendSinger(
        areaId,
        maleCount,
        femaleCount,
        bandCount,
        callback
    )

    /**
     * The free-text query and the area and genre filters reach api together in a single call. Any
     * empty query is not filtered out here.
     */
    override fun fetchHotSingerListWithFilter(
        query: String,
        page: Int,
        pageSize: Int,
        areaId: Int,
        genre: Int,
        callback: ((OpenApiResponse<HotSingerWithFilterByPage>) -> Unit)?
    ) = api.fetchHotSingerListWithFilter(query, page, pageSize, areaId, genre, callback)

    override fun fetchMaskDiagram(
        modelType: Int,
        businessTaskId: String,
        callback: ((OpenApiResponse<MaskDiagramData>) -> Unit)?
    ) = api.fetchMaskDiagram(modelType, businessTaskId, callback)

    override fun fetchAppStyle(
        styleId: Long?,
        callback: ((OpenApiResponse<AppStyleData>) -> Unit)?
    ) = api.fetchAppStyle(styleId, callback)

    override fun fetchWeatherInfo(callback: ((OpenApiResponse<WeatherInfoData>) -> Unit)?) =
        api.fetchWeatherInfo(callback)

    override fun fetchStyleList(
        page: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<List<AppStyleData>>) -> Unit)?
    ) = api.fetchStyleList(page, pageSize, callback)

    override fun fetchPersonalRecommendSong(
        season: Int?,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) = api.fetchPersonalRecommendSong(season, callback)

    override fun fetchFolderDetail(folderId: String, callback: ((OpenApiResponse<Folder>) -> Unit)?) =
        api.fetchFolderDetail(folderId, callback)

    override fun fetchFolderListByCategory(
        categoryIdList: List<Int>,
        page: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<List<Folder>>) -> Unit)?
    ) = api.fetchFolderListByCategory(categoryIdList, page, pageSize, callback)

    override fun fetchFolderCategoryList(callback: ((OpenApiResponse<List<Category>>) -> Unit)?) =
        api.fetchFolderCategoryList(callback)

    override fun fetchRankDetail(
        topId: Int,
        currentPage: Int,
        countPerPage: Int,
        callback: ((OpenApiResponse<Rank>) -> Unit)?
    ) = api.fetchRankDetail(topId, currentPage, countPerPage, callback)

    /**
     * Area lookups by names, codes, ids and level all return one Area object and forward their
     * nullable lists unchanged.
     */
    override fun fetchAreaNames(
        ids: List<Int>?,
        callback: ((OpenApiResponse<Area>) -> Unit)?
    ) = api.fetchAreaNames(ids, callback)

    override fun fetchAreaByCodes(
        codes: List<Int>?,
        callback: ((OpenApiResponse<Area>) -> Unit)?
    ) = api.fetchAreaByCodes(codes, callback)

    override fun fetchAreaByIds(
        ids: List<Int>?,
        callback: ((OpenApiResponse<Area>) -> Unit)?
    ) = api.fetchAreaByIds(ids, callback)

    override fun fetchAreaByLevel(
        source: Int,
        typeId: List<Int>?,
        callback: ((OpenApiResponse<Area>) -> Unit)?
    ) = api.fetchAreaByLevel(source, typeId, callback)

    /**
     * androidSdkInt is supplied by the caller rather than read here, so this class stays
     * independent of the running platform version. The nullable inputs are forwarded without
     * defaults.
     */
    override fun fetchMusicSkillResult(
        query: String?,
        slots: List<MusicSkillSlotItem>?,
        extraInfo: String?,
        channelId: Long?,
        androidSdkInt: Int,
        reportSearchId: String,
        callback: ((OpenApiResponse<MusicSkillResult>) -> Unit)?
    ) = api.fetchMusicSkillResult(
        query,
        slots,
        extraInfo,
        channelId,
        androidSdkInt,
        reportSearchId,
        callback
    )

    override fun fetchSearchHints(
        keyword: String,
        callback: ((OpenApiResponse<List<SearchHintItem>>) -> Unit)?
    ) = api.fetchSearchHints(keyword, callback)

    /**
     * businessId is nullable and forwarded as is. No default value is substituted here.
     */
    override fun searchSongs(
        keyword: String,
        page: Int,
        pageSize: Int,
        businessId: Int?,
        callback: ((OpenApiResponse<SearchResult>) -> Unit)?
    ) = api.searchSongs(keyword, page, pageSize, businessId, callback)

    override fun fetchPlayerStyleList(
        page: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?
    ) = api.fetchPlayerStyleList(page, pageSize, callback)

    override fun fetchPlayerStyleDetail(
        styleId: Long?,
        callback: ((OpenApiResponse<PlayerStyleData>) -> Unit)?
    ) = api.fetchPlayerStyleDetail(styleId, callback)

    /**
     * The lyric lists below page by limit and offset, while the style list above pages by page and
     * pageSize. Each pair goes to api unchanged.
     */
    override fun fetchDeskLyricDatalist(
        limit: Int,
        offset: Int,
        callback: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?
    ) = api.fetchDeskLyricDatalist(limit, offset, callback)

    override fun fetchPlayerImmersiveLyricList(
        limit: Int,
        offset: Int,
        callback: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?
    ) = api.fetchPlayerImmersiveLyricList(limit, offset, callback)

    /**
     * This suspends the caller's coroutine until api returns the list. No dispatcher switch is
     * made here, so the thread the work runs on depends on api.
     */
    override suspend fun fetchWeiYunSongList(): List<SongInfo> = api.fetchWeiYunSongList()

    /**
     * Both the request and the reply are raw JsonObjects, giving a generic route to apiInner with
     * no typed model in between.
     */
    override fun fetchResponse(
        params: JsonObject,
        callback: (OpenApiResponse<JsonObject>) -> Unit
    ) = apiInner.fetchResponse(params, callback)

    override fun updateLyricCache(songMid: String?, lyricStr: String?) =
        api.updateLyricCache(songMid, lyricStr)

    /**
     * The String comes back synchronously from api, so the calling thread waits for as long as api
     * takes.
     */
    override fun fetchLyricText(id: Long): String = api.fetchLyricText(id)

    override fun fetchLyricTrackMap(
        songMid: String?,
        transType: String?,
        callback: ((OpenApiResponse<Map<Int, String>>) -> Unit)?
    ) = api.fetchLyricTrackMap(songMid, transType, callback)

    /**
     * type, songMid, scene and cacheUniqId are all Strings passed by position, so a reorder in the
     * target would compile but send the wrong values.
     */
    override fun fetchLyricEffectAndMirInfo(
        type: String,
        songId: Long,
        songMid: String,
        scene: String,
        lyricId: Long,
        cacheUniqId: String,
        callback: ((OpenApiResponse<EffectAndMirInfo>) -> Unit)?
    ) = api.fetchLyricEffectAndMirInfo(
        type,
        songId,
        songMid,
        scene,
        lyricId,
        cacheUniqId,
        callback
    )

    override fun getLoginQrCode(openId: String?, callback: ((OpenApiResponse<LoginQRCode>) -> Unit)?) =
        api.getLoginQrCode(openId, callback)

    /**
     * Unlike most members, this callback is non-null. It receives a pair holding the list header
     * and the songs of the requested page.
     */
    override fun fetchCustomSceneSongList(
        itemId: String,
        itemType: Int,
        scene: String,
        page: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<Pair<SongListItem, List<SongInfo>>>) -> Unit)
    ) = api.fetchCustomSceneSongList(itemId, itemType, scene, page, pageSize, callback)

    override fun fetchPlayerStyleById(
        styleId: Long?,
        callback: ((OpenApiResponse<PlayerStyleData>) -> Unit)?
    ) = api.fetchPlayerStyleById(styleId, callback)

    override fun fetchPlayerStyleInfo(
        styleId: Long?,
        callback: ((OpenApiResponse<PlayerStyleData>) -> Unit)?
    ) = api.fetchPlayerStyleInfo(styleId, callback)

    override fun fetchLongAudioList(
        from: Int,
        size: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) = api.fetchLongAudioList(from, size, callback)

    /**
     * Paging here uses a passBack string supplied by the caller instead of page numbers, unlike
     * fetchFolderSongList above.
     */
    override fun fetchFolderSongPage(
        passBack: String,
        size: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) = api.fetchFolderSongPage(passBack, size, callback)

    /**
     * The three upload-related calls share no state in this class. Any order between them is kept
     * by the caller and api.
     */
    override fun fetchUploadPicQRCode(callback: ((OpenApiResponse<UploadPicQRData>) -> Unit)?) =
        api.fetchUploadPicQRCode(callback)

    override fun fetchUploadPicQRStatus(
        qrCode: String,
        callback: ((OpenApiResponse<UploadPicQRStatusData>) -> Unit)?
    ) = api.fetchUploadPicQRStatus(qrCode, callback)

    override fun uploadPicForStyle(
        svrId: Int,
        code: String,
        data: String,
        callback: ((OpenApiResponse<String>) -> Unit)?
    ) = api.uploadPicForStyle(svrId, code, data, callback)

    @RestrictTo
    override fun getRequestHeaders(vararg songIdTypeMid: String): Map<String, String>? =
        apiInner.getRequestHeaders(*songIdTypeMid)

    override fun encodeLyricParam(songMId: String?, lric: String?): String =
        api.encodeLyricParam(songMId, lric)

    /**
     * Eight arguments are forwarded by position, including the adjacent Booleans needAlbum and
     * needSong. Swapping those two would still compile but change the request.
     */
    override fun fetchSingerDetail(
        singerId: Int?,
        singerMid: String?,
        page: Int,
        pageSize: Int,
        order: Int,
        needAlbum: Boolean,
        needSong: Boolean,
        callback: ((OpenApiResponse<SingerDetail>) -> Unit)?
    ) = api.fetchSingerDetail(
        singerId,
        singerMid,
        page,
        pageSize,
        order,
        needAlbum,
        needSong,
        callback
    )

    override fun fetchRankSongList(
        page: Int,
        pageSize: Int,
        displayType: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) = api.fetchRankSongList(page, pageSize, displayType, callback)

    /**
     * This batch lookup goes to api, while fetchSongInfoBatchUrl above, with the same parameter
     * types, goes to apiInner.
     */
    override fun fetchSongInfoBatch(
        songIds: List<Long>?,
        songMids: List<String>?,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) = api.fetchSongInfoBatch(songIds, songMids, callback)

    override fun fetchFreeSongInfo(
        songId: Long,
        songToken: String,
        callback: (OpenApiResponse<SongInfo>) -> Unit
    ) = api.fetchFreeSongInfo(songId, songToken, callback)

    /**
     * This callback gets a bare Pair of a Long and an optional String rather than an
     * OpenApiResponse. Success and failure are therefore not wrapped the way they are elsewhere in
     * this class.
     */
    override fun operationAiListenTogetherTime(id: Long, cmd: String, expireTime: Long, callback: (Pair<Long, String?>) -> Unit) =
        apiInner.operationAiListenTogetherTime(id, cmd, expireTime, callback)

    override fun fetchHotKeys(
        type: List<Int>,
        maxChannels: Int,
        callback: (OpenApiResponse<List<HotKeyGroup>>) -> Unit
    ) = api.fetchHotKeys(type, maxChannels, callback)

    /**
     * type is passed straight to api. The nested ProfitInfo.SoundEffectInfo used by
     * trySuperQuality comes from this same model.
     */
    override fun fetchProfitInfo(type: Int, callback: ((OpenApiResponse<ProfitInfo>) -> Unit)?) =
        api.fetchProfitInfo(type, callback)

    override fun fetchSongDetailList(
        songInfoList: List<SongInfo>,
        callback: (OpenApiResponse<List<SongInfo>>) -> Unit
    ) = api.fetchSongDetailList(songInfoList, callback)

    /**
     * The callback parameter is named onFinished here. Its value, null or not, goes to api
     * unchanged.
     */
    override fun updateRecentPlay(resId: String, albumId: String, onFinished: ((OpenApiResponse<Boolean>) -> Unit)?) =
        api.updateRecentPlay(resId, albumId, onFinished)

    override fun deleteRecentPlay(
        resId: String,
        playType: Int,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) = api.deleteRecentPlay(resId, playType, callback)

    override fun getAllFreeListenInfo(
        callback: ((OpenApiResponse<List<FreeListenInfo>>) -> Unit)
    ) = api.getAllFreeListenInfo(callback)

    /**
     * All three credentials go to apiInner in one call. Nothing local is cleared or reset here.
     */
    override fun logoutSerer(
        openId: String,
        accessToken: String,
        refreshToken: String,
        callback: (OpenApiResponse<Boolean>) -> Unit
    ) = apiInner.logoutSerer(openId, accessToken, refreshToken, callback)

    override fun submitProfileAdjustment(
        list: List<RecommendProfileAdjustment>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) = api.submitProfileAdjustment(list, callback)

    override fun fetchRecommendRequirement(
        callback: ((OpenApiResponse<RecommendRequirementResp>) -> Unit)?
    ) = api.fetchRecommendRequirement(callback)

    override fun fetchSoundEffectConfig(
        callback: ((OpenApiResponse<List<SoundEffectItem>>) -> Unit)?
    ) = api.fetchSoundEffectConfig(callback)

    /**
     * ext may itself be null or hold null values, and both cases are forwarded as given.
     */
    override fun fetchAiListenTogetherRecSong(
        recId: Long,
        ext: Map<String, String?>?,
        isUnionId: Boolean,
        onFinished: ((OpenApiResponse<AiListenTogetherRecSongs>) -> Unit)?
    ) = apiInner.fetchAiListenTogetherRecSong(recId, ext, isUnionId, onFinished)

    /**
     * The result map is keyed by the Long song ids. The list that produces it is passed to
     * apiInner without deduplication.
     */
    override fun getGlobalAiAccompanySongPlayUrl(
        songIdList: List<Long>,
        callback: (OpenApiResponse<Map<Long, AiGlobalAccompanySongRoleList>>) -> Unit
    ) = apiInner.getGlobalAiAccompanySongPlayUrl(songIdList, callback)

    override fun getGlobalAiAccompanyRoleList(
        onFinished: ((OpenApiResponse<List<AIGlobalAccompanyRole>>) -> Unit)?
    ) = apiInner.getGlobalAiAccompanyRoleList(onFinished)

    override fun fetchCommonConfig(callback: (OpenApiResponse<CommonConfig>) -> Unit) =
        apiInner.fetchCommonConfig(callback)

    /**
     * This is a block body, so the override returns Unit whatever apiInner's call returns.
     */
    override fun openGlobalAiAccompanyTry(
        songId: Long,
        callback: ((OpenApiResponse<Unit>) -> Unit)?
    ) {
        apiInner.openGlobalAiAccompanyTry(songId, callback)
    }

    /**
     * useCache is only passed through; any caching is done by apiInner. The result may be null, so
     * callers must handle that case.
     */
    @WorkerThread
    override fun getAudioCdn(useCache: Boolean): CdnJsonData? = apiInner.getAudioCdn(useCache)

    /**
     * songMids is nullable while ids is not. Both go to apiInner as given.
     */
    override fun getDownloadUrlInfo(
        songMids: List<String>?,
        ids: List<Long>,
        callback: (OpenApiResponse<DownloadQuotaInfo>) -> Unit
    ) = apiInner.getDownloadUrlInfo(songMids, ids, callback)

    override fun fetchMusicTherapyConfigList(
        callback: ((OpenApiResponse<MusicTherapyListData>) -> Unit)?
    ) = apiInner.fetchMusicTherapyConfigList(callback)

    /**
     * id selects one track entry, presumably from the list that fetchMusicTherapyConfigList
     * returns. Both calls go to apiInner.
     */
    override fun fetchMusicTherapyTrack(
        id: Int,
        callback: ((OpenApiResponse<MusicTherapyTrackData>) -> Unit)?
    ) = apiInner.fetchMusicTherapyTrack(id, callback)

    /**
     * effectInfo may be null, and effectFlag is forwarded without checks.
     */
    override fun trySuperQuality(
        effectFlag: Int,
        effectInfo: ProfitInfo.SoundEffectInfo?,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) = apiInner.trySuperQuality(effectFlag, effectInfo, callback)

    /**
     * enabled is an Int rather than a Boolean and is passed on unchanged. Its accepted values are
     * set by apiInner.
     */
    override fun setSoundEffectEnabled(enabled: Int, callback: ((OpenApiResponse<Boolean>) -> Unit)?) =
        apiInner.setSoundEffectEnabled(enabled, callback)
}
