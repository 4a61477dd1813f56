/*
 * Combines every feature API of the SDK into one object. Each feature interface (folders, albums,
 * lyrics, search, singers, songs, user, styles and more) is delegated with Kotlin's `by` to an
 * injectable implementation, and many explicit overrides simply forward to that same delegate.
 * Calls that are not delegated run in the background through NetworkClient.launchOnBg, paired with
 * a failure handler, so the caller's callback gets either the result or a response built from the
 * thrown error. getSession and getAudioCdn instead make encrypted requests on the calling thread
 * and return directly, and blockingGet turns any callback-style call into a blocking one. The
 * helpers here read shared login and player state through Global.
 */
package com.tencent.qqmusic.qplayer.openapi

import android.os.Build
import android.os.Looper
import android.util.Log

import com.google.gson.JsonObject
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.OpiAesCrypt
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.business_common.model.DownloadQuotaInfo
import com.tencent.qqmusic.openapisdk.business_common.model.ReportDownloadQuotaResp
import com.tencent.qqmusic.openapisdk.business_common.network.entity.CdnJsonData
import com.tencent.qqmusic.openapisdk.business_common.openapi.OpenApiInner
import com.tencent.qqmusic.openapisdk.business_common.session.GetSession
import com.tencent.qqmusic.openapisdk.business_common.utils.toSongId
import com.tencent.qqmusic.openapisdk.core.openapi.IAlbumAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IAppStyleAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IFolderAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IFreeLoginAPI
import com.tencent.qqmusic.openapisdk.core.openapi.ILongAudioAPI
import com.tencent.qqmusic.openapisdk.core.openapi.ILyricAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IOperAreaAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IPlayerStyleAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IRadioAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IRankAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IRecentPlayAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IRecommendAPI
import com.tencent.qqmusic.openapisdk.core.openapi.ISearchAPI
import com.tencent.qqmusic.openapisdk.core.openapi.ISingerAPI
import com.tencent.qqmusic.openapisdk.core.openapi.ISongAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IUserAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IVipAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IWeatherInfoAPI
import com.tencent.qqmusic.openapisdk.core.openapi.IWeiYunAPI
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
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.qplayer.openapi.internal.NoopGetQrCodeCallbackCaller
import com.tencent.qqmusic.qplayer.openapi.internal.NoopPollQrCodeLoginCallbackCaller
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.cdn.GetCdnReq
import com.tencent.qqmusic.qplayer.openapi.network.cdn.GetCdnResp
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongShareUrlApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongShareUrlApiResp
import com.tencent.qqmusic.qplayer.openapi.network.wns.GetSessionReq
import com.tencent.qqmusic.qplayer.openapi.network.wns.GetSessionResp
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper
import com.tencent.qqmusic.qplayer.openapi.utils.doFetchSongInfoLite
import com.tencent.qqmusic.qplayer.openapi.utils.doFetchSongInfoBatch
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusiccommon.SimpleMMKV

import java.security.MessageDigest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CountDownLatch

import javax.crypto.spec.IvParameterSpec

/**
 * Every constructor parameter defaults to a concrete implementation, so a single feature can be
 * swapped by passing another instance. The same instance serves both the `by` delegation and the
 * explicit forwarding overrides below, so a replacement changes both paths at once.
 */
internal class OpenApiImpl(
    private val folderApi: IFolderAPI = FolderAPIImpl(),
    private val albumApi: IAlbumAPI = AlbumAPIImpl(),
    private val longAudioApi: ILongAudioAPI = LongAudioAPIImpl(),
    private val lyricApi: ILyricAPI = LyricAPIImpl(),
    private val operAreaApi: IOperAreaAPI = OperAreaAPIImpl(),
    private val radioApi: IRadioAPI = RadioAPIImpl(),
    private val rankApi: IRankAPI = RankAPIImpl(),
    private val recentPlayApi: IRecentPlayAPI = RecentPlayAPIImpl(),
    private val recommendApi: IRecommendAPI = RecommendAPIImpl(),
    private val searchApi: ISearchAPI = SearchAPIImpl(),
    private val singerApi: ISingerAPI = SingerAPIImpl(),
    private val songApi: ISongAPI = SongAPIImpl(),
    private val userApi: IUserAPI = UserAPIImpl(),
    private val freeLoginApi: IFreeLoginAPI = FreeLoginAPIImpl(),
    private val playerStyleApi: IPlayerStyleAPI = PlayerStyleAPIImpl(),
    private val appStyleApi: IAppStyleAPI = AppStyleAPIImpl(),
    private val weatherInfoApi: IWeatherInfoAPI = WeatherInfoAPIImpl(),
    private val vipApi: IVipAPI = VipApiImpl(),
    private val weiYunApi: IWeiYunAPI = WeiYunAPIImpl()
) : OpenApi, OpenApiInner,
    IFolderAPI by folderApi,
    IAlbumAPI by albumApi,
    ILongAudioAPI by longAudioApi,
    ILyricAPI by lyricApi,
    IOperAreaAPI by operAreaApi,
    IRadioAPI by radioApi,
    IRankAPI by rankApi,
    IRecentPlayAPI by recentPlayApi,
    IRecommendAPI by recommendApi,
    ISearchAPI by searchApi,
    ISingerAPI by singerApi,
    ISongAPI by songApi,
    IFreeLoginAPI by freeLoginApi,
    IUserAPI by userApi,
    IPlayerStyleAPI by playerStyleApi,
    IAppStyleAPI by appStyleApi,
    IWeatherInfoAPI by weatherInfoApi,
    IVipAPI by vipApi,
    IWeiYunAPI by weiYunApi {

    // The flag is held on the companion object, so it is process-wide rather than per instance:
    // setEnabled on any path changes what isEnabled reports everywhere. It defaults to true and
    // has no synchronization.
    companion object {
        private var enabled = true
        fun isEnabled(): Boolean = enabled
        fun setEnabled(value: Boolean) {
            enabled = value
        }
    }

    // Both cipher inputs come from MD5 digests. The AES key is MD5 of the openId bytes, and the IV
    // is MD5 of "openId_timeMs". Decrypting therefore needs the same openId and the exact timeMs
    // used here. When nobody is logged in, both strings fall back to "" and the key no longer
    // depends on the user.
    internal fun encryptPayload(reqData: String, timeMs: Long): ByteArray {
        val userUid = if (Global.isLogin) Global.getLoginManager().getOpenId() else ""
        val userKey = if (Global.isLogin) Global.getLoginManager().getOpenId() else ""
        // One MessageDigest serves both hashes: digest() resets the instance after each call, so
        // the IV hash does not include the bytes of the key hash.
        val md5 = MessageDigest.getInstance("MD5")
        val aesKey = md5.digest(userUid.toByteArray())
        val ivKey = md5.digest("${userKey}_${timeMs}".toByteArray())
        // An MD5 output is 16 bytes, which is exactly the IV length AES needs; the offset 0 and
        // length 16 take the whole digest.
        val iv = IvParameterSpec(ivKey, 0, 16)
        return OpiAesCrypt.encryptBytes(aesKey, iv, reqData.toByteArray())
    }

    // Builds "HHmmss__yyyyMMdd" in the default time zone. For example, a local time of 13:05:09
    // yields "130509__" followed by the eight-digit date. The last three digits of timeMs only go
    // to the log, but the substring call still needs a decimal string of at least three
    // characters; shorter values such as 5 throw StringIndexOutOfBoundsException.
    internal fun formatTimestamp(timeMs: Long): String {
        // A fresh formatter is made per call. The cast to SimpleDateFormat is what allows
        // applyPattern, and because the pattern is changed twice, a shared instance would let
        // concurrent callers see each other's pattern.
        val mDateFormat = DateFormat.getInstance() as SimpleDateFormat
        val date = Date(timeMs)
        var suffix = ""
        mDateFormat.applyPattern("HHmmss") // 时分秒
        val timeStr = timeMs.toString()
        suffix = timeStr.substring(timeStr.length - 3, timeStr.length)
        QLog.info("OpenApiImpl", "timeMs=$timeMs, suffix=$suffix")
        // The time part must be formatted before the pattern switches to the date; reversing these
        // steps would put the date into both halves.
        val datePrefix = mDateFormat.format(date)
        mDateFormat.applyPattern("yyyyMMdd") // 年月日
        return "${datePrefix}__${mDateFormat.format(date)}"
    }

    // Joins six fields with "__" in this order: token, sign, timestamp, literal 1, literal 0,
    // songId. This is not the parameter order. For example, token "t", songId 42, timestamp 1000
    // and sign "s" give "t__s__1000__1__0__42".
    internal fun buildSignString(
        token: String,
        songId: Int,
        timestamp: Long,
        sign: String
    ): String {
        return "${token}__${sign}__${timestamp}__1__0__${songId}"
    }

    // Up to 100 ids around the current play position, at most 50 of them before it
    internal fun getPlayQueueSongIds(): List<Long> {
        // The window is built in three passes over the playlist, using index i going backwards and
        // pos going forwards, so the result is always one contiguous slice in playlist order with
        // at most 100 ids.
        val player = Global.getPlayerApi()
        val list = player.getPlayList()
        var pos = player.getPlayPosition()
        val before = ArrayList<Long>()
        val after = ArrayList<Long>()
        val result = ArrayList<Long>()

        // If the playlist is empty or the position is outside it, no window can be built. The
        // result is then just the current song's id, or an empty list when there is no current
        // song.
        if (list.isEmpty() || pos < 0 || pos >= list.size) {
            val song = player.getCurrentSongInfo()
            if (song != null) {
                result.add(song.songId)
            }
        } else {
            // The first pass walks back from the song before the current one and keeps at most 50
            // earlier ids, nearest first.
            var i = pos-1
            while (i >= 0 && before.size < 50) {
                before.add(list[i].songId)
                i--
            }

            // The second pass includes the current song itself and then later songs, until the
            // total reaches 100 or the list ends.
            while (pos < list.size && before.size + after.size < 100) {
                after.add(list[pos].songId)
                pos++
            }

            // The third pass runs only when the list ran out before 100 ids. It continues
            // backwards from where the first pass stopped, past the 50 limit. Example: with 200
            // songs and pos 190, the first pass takes 189..140, the second takes 190..199 (10
            // ids), and this pass adds 139..100. That gives 90 ids before the current song.
            while (i >= 0 && before.size + after.size < 100) {
                before.add(list[i].songId)
                i--
            }

            // The first and third passes added ids nearest first; reversing puts them back in
            // playlist order so the earlier ids sit correctly in front of `after`.
            before.reverse()

            result.addAll(before)
            result.addAll(after)
        }

        return result
    }

    internal fun deliverSoundEffectList(
        config: CommonConfig,
        callback: ((OpenApiResponse<List<SoundEffectItem>>) -> Unit)?
    ) {
        // A null list counts as empty. The custom effects come first and the config's own list
        // after them, and the merged list is always reported as success, even when both are empty.
        val newEffects = config.soundEffectList ?: emptyList()
        val oldEffect = config.customSoundEffects ?: emptyList()
        NetworkClient.onReturn(callback, OpenApiResponse.success(oldEffect + newEffects))
    }

    override fun pollQrCodeLoginResult(
        authCode: String,
        function: ((OpenApiResponse<String>) -> Unit)?
    ) {
        // One no-op caller instance goes to both the background body and the failure handler. A
        // null callback becomes an empty lambda, so neither path ever receives null.
        val noopGetQrCodeCallbackCaller = NoopPollQrCodeLoginCallbackCaller("")
        NetworkClient.launchOnBg({
            // This is the three-argument pollQrCodeLoginResult taking the caller object, not a
            // recursive call into this two-argument override.
            pollQrCodeLoginResult(authCode, noopGetQrCodeCallbackCaller, function ?: {})
        }, PollQrCodeLoginResultFailure(noopGetQrCodeCallbackCaller, function ?: {}))
    }

    override fun fetchSongInfos(
        songList: List<SongInfo>,
        function: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        // The list is passed through unchanged with a fixed false flag; this override adds no
        // background launch of its own.
        doFetchSongInfoLite(songList, false, function)
    }

    /**
     * Share link of the song; a success without a link is passed on as an empty string.
     */
    override fun fetchShareUrl(songId: String, callback: ((OpenApiResponse<String>) -> Unit)?) {
        NetworkClient.launchOnBg({
            val resp = NetworkClient.doGet<GetSongShareUrlApiResp>(GetSongShareUrlApiReq(songId), "fetchShareUrl")
            // The fallback to "" applies only to the payload of a success; how a non-success
            // server response is mapped is left to createFromServerResp.
            NetworkClient.onReturn(callback, NetworkClient.createFromServerResp(resp) { resp.shareUrl ?: "" })
        }, {
            // This is the failure branch of launchOnBg. It reports the throwable through
            // createResponseFromException to the same callback, so the caller is answered on both
            // paths.
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
        })
    }

    override fun fetchCommonConfig(callback: (OpenApiResponse<CommonConfig>) -> Unit) {
        NetworkClient.launchOnBg({
            // The fully qualified name picks the package-level fetchCommonConfig. A plain call
            // here would resolve to this override and recurse.
            com.tencent.qqmusic.qplayer.openapi.fetchCommonConfig(callback)
        }, FetchCommonConfigErrorHandler(callback))
    }

    override fun uploadCurrentPlayList(enabled: Boolean) {
        // Unlike the other background calls, this launch passes no failure handler. The qualified
        // this@OpenApiImpl hands this instance in explicitly from inside the lambda.
        NetworkClient.launchOnBg {
            com.tencent.qqmusic.qplayer.openapi.uploadCurrentPlayList(enabled, this@OpenApiImpl)
        }
    }

    override fun refreshSongInfoBatchUrl(
        songInfoList: List<SongInfo>,
        online: Boolean,
        callback: (OpenApiResponse<List<SongInfo>>) -> Unit
    ) {
        // Two lists are built with the same length and the same iteration order, so index k of
        // mids and types always describes the same song.
        val mids = ArrayList<Long>(songInfoList.size)
        songInfoList.forEach {
            mids.add(it.toSongId())
        }
        val types = ArrayList<String>(songInfoList.size)
        songInfoList.forEach {
            // A song without extraInfo or without a token contributes "", which keeps both lists
            // aligned instead of shortening one of them.
            types.add(it.extraInfo?.songToken ?: "")
        }
        // Here the tokens go in the third slot with null in the second, while
        // fetchSongInfoBatchUrl below puts its types in the second slot with null in the third.
        // The `online` flag is passed through.
        doFetchSongInfoBatch(mids, null, types, true, online, callback)
    }

    override fun getDownloadUrlInfo(
        musicIds: List<String>?,
        ids: List<Long>,
        callback: (OpenApiResponse<DownloadQuotaInfo>) -> Unit
    ) {
        NetworkClient.launchOnBg({
            // A null musicIds becomes an empty list. Note that the suspend helper takes ids before
            // musicIds, the reverse of this method's parameter order.
            getDownloadUrlInfoSuspend(ids, musicIds ?: emptyList(), callback)
        }, getDownloadUrlInfoErrorHandler(callback))
    }

    override fun deleteFolder(folderId: String, function: ((OpenApiResponse<Boolean>) -> Unit)?) {
        // From here on, many overrides forward their arguments unchanged to the same delegate the
        // `by` clause uses, so changing a delegate changes these methods too.
        folderApi.deleteFolder(folderId, function)
    }

    override fun deleteRecentPlay(
        resId: String,
        type: Int,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        recentPlayApi.deleteRecentPlay(resId, type, function)
    }

    override fun fetchMyFolderList(function: ((OpenApiResponse<List<Folder>>) -> Unit)?) {
        folderApi.fetchMyFolderList(function)
    }

    override fun fetchMusicSkillResult(
        utterance: String?,
        slotItemList: List<MusicSkillSlotItem>?,
        domain: String?,
        pageId: Long?,
        index: Int,
        reportSearchId: String,
        function: ((OpenApiResponse<MusicSkillResult>) -> Unit)?
    ) {
        searchApi.fetchMusicSkillResult(
            utterance,
            slotItemList,
            domain,
            pageId,
            index,
            reportSearchId,
            function
        )
    }

    override fun fetchLyricTrackMap(
        format: String?,
        ksong: String?,
        function: ((OpenApiResponse<Map<Int, String>>) -> Unit)?
    ) {
        lyricApi.fetchLyricTrackMap(format, ksong, function)
    }

    override fun fetchSingerList(
        pageFrom: Int,
        singerGenre: Int,
        function: ((OpenApiResponse<List<Singer>>) -> Unit)?
    ) {
        singerApi.fetchSingerList(pageFrom, singerGenre, function)
    }

    override fun fetchAlbumDetail(
        albumName: String?,
        albumId: String?,
        function: ((OpenApiResponse<Album>) -> Unit)?
    ) {
        albumApi.fetchAlbumDetail(albumName, albumId, function)
    }

    override fun fetchAreaByIds(codes: List<Int>?, function: ((OpenApiResponse<Area>) -> Unit)?) {
        operAreaApi.fetchAreaByIds(codes, function)
    }

    override fun fetchSongInfoBatch(
        mids: List<Long>?,
        types: List<String>?,
        function: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        songApi.fetchSongInfoBatch(mids, types, function)
    }

    override fun operAlbumFavorite(
        request: Boolean,
        albumIdList: List<String>,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        albumApi.operAlbumFavorite(request, albumIdList, function)
    }

    override fun fetchCreatedFolderList(function: ((OpenApiResponse<List<Folder>>) -> Unit)?) {
        folderApi.fetchCreatedFolderList(function)
    }

    override fun fetchDeskLyricDatalist(
        offset: Int,
        limit: Int,
        function: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?
    ) {
        playerStyleApi.fetchDeskLyricDatalist(offset, limit, function)
    }

    override fun fetchPlayerStyleById(
        id: Long?,
        function: ((OpenApiResponse<PlayerStyleData>) -> Unit)?
    ) {
        playerStyleApi.fetchPlayerStyleById(id, function)
    }

    override fun fetchUploadPicQRStatus(
        qrCode: String,
        function: ((OpenApiResponse<UploadPicQRStatusData>) -> Unit)?
    ) {
        playerStyleApi.fetchUploadPicQRStatus(qrCode, function)
    }

    // The same pattern repeats in the background calls below: a null callback becomes a no-op, so
    // results and errors are dropped silently when the caller passed null.
    override fun fetchMusicTherapyTrack(id: Int, function: ((OpenApiResponse<MusicTherapyTrackData>) -> Unit)?) {
        NetworkClient.launchOnBg({
            fetchMusicTherapyTrackSuspend(id, function ?: {})
        }, { fetchMusicTherapyTrackError(it, function ?: {}) })
    }

    override fun updateLyricCache(key: String?, lyric: String?) {
        lyricApi.updateLyricCache(key, lyric)
    }

    override fun fetchSongInfoBatchUrl(
        mids: List<Long>?,
        types: List<String>?,
        function: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        // Unlike refreshSongInfoBatchUrl, the types go in the second slot, the third is null, and
        // `online` is fixed to false.
        doFetchSongInfoBatch(mids, types, null, true, false, function)
    }

    override fun fetchNewAlbumList(
        offset: Int,
        limit: Int,
        type: Int,
        function: ((OpenApiResponse<List<Album>>) -> Unit)?
    ) {
        albumApi.fetchNewAlbumList(offset, limit, type, function)
    }

    override fun fetchAlbumOfSinger(
        singerId: Int?,
        singerMid: String?,
        sort: Int,
        page: Int,
        perNum: Int,
        function: ((OpenApiResponse<List<Album>>) -> Unit)?
    ) {
        albumApi.fetchAlbumOfSinger(singerId, singerMid, sort, page, perNum, function)
    }

    override fun fetchOAuthAccessToken(refreshToken: String, function: ((OpenApiResponse<String>) -> Unit)?) {
        NetworkClient.launchOnBg({
            fetchOAuthAccessTokenSuspend(refreshToken, function ?: {})
        }, { fetchOAuthAccessTokenError(it, function ?: {}) })
    }

    override fun fetchSearchHints(keyword: String, function: ((OpenApiResponse<List<SearchHintItem>>) -> Unit)?) {
        searchApi.fetchSearchHints(keyword, function)
    }

    // This suspend function returns the list directly instead of using a callback, so it must be
    // called from a coroutine.
    override suspend fun fetchWeiYunSongList(): List<SongInfo> {
        return weiYunApi.fetchWeiYunSongList()
    }

    override fun operSongOfMyLikeSongList(
        isEnable: Boolean,
        songIds: List<Long>,
        songMids: List<String>,
        songTypes: List<String>,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        folderApi.operSongOfMyLikeSongList(
            isEnable,
            songIds,
            songMids,
            songTypes,
            function
        )
    }

    override fun getLoginQrCode(
        source: String?,
        function: ((OpenApiResponse<LoginQRCode>) -> Unit)?
    ) {
        val noopGetQrCodeCallbackCaller = NoopGetQrCodeCallbackCaller("")
        NetworkClient.launchOnBg({
            // The lambda object is created and then invoked at once with `()`. As in
            // pollQrCodeLoginResult, one no-op caller instance is shared with the error handler.
            GetLoginQrCodeLambda(source, noopGetQrCodeCallbackCaller, function ?: {})()
        }, GetLoginQrCodeErrorHandler(noopGetQrCodeCallbackCaller, function ?: {}))
    }

    override fun fetchSingerSongList(
        singerId: Int?,
        singerMid: String?,
        sort: Int,
        page: Int,
        perNum: Int,
        function: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        singerApi.fetchSingerSongList(
            singerId,
            singerMid,
            sort,
            page,
            perNum,
            function
        )
    }

    override fun fetchPersonalRecommendSong(
        needLimit: Int?,
        function: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        recommendApi.fetchPersonalRecommendSong(needLimit, function)
    }

    override fun fetchOtherPlatListeningList(function: ((OpenApiResponse<OtherPlatListeningList>) -> Unit)?) {
        recentPlayApi.fetchOtherPlatListeningList(function)
    }

    override fun submitProfileAdjustment(
        list: List<RecommendProfileAdjustment>,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        recommendApi.submitProfileAdjustment(list, function)
    }

    override fun fetchAreaByLevel(
        type: Int,
        codes: List<Int>?,
        function: ((OpenApiResponse<Area>) -> Unit)?
    ) {
        operAreaApi.fetchAreaByLevel(type, codes, function)
    }

    override fun updateRecentPlay(
        resId: String,
        albumId: String,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        recentPlayApi.updateRecentPlay(resId, albumId, function)
    }

    override fun getRequestHeaders(vararg songIdTypeMid: String): Map<String, String>? {
        // Returns null when no recorded search behaviour matches the given ids. Otherwise it
        // returns a new map filled by applyBehaviour, so callers can tell "no behaviour" from a
        // map that happens to be empty.
        return SearchBehaviourHelper.findBehaviourByIds(*songIdTypeMid)?.let {
            HashMap<String, String>().apply { SearchBehaviourHelper.applyBehaviour(this, it) }
        }
    }

    override fun fetchCustomSceneSongList(
        itemId: String,
        offset: Int,
        scene: String,
        needKey: Int,
        type: Int,
        callback: (OpenApiResponse<Pair<SongListItem, List<SongInfo>>>) -> Unit
    ) {
        NetworkClient.launchOnBg({
            // The qualified name again avoids recursing into this override. The package function
            // takes offset before itemId, the reverse of the parameter order here.
            com.tencent.qqmusic.qplayer.openapi.fetchCustomSceneSongList(offset, itemId, scene, needKey, type, callback)
        }, FetchCustomSceneSongListErrorHandler(callback))
    }

    override fun savePlayerStyle(styleData: StyleData, function: ((OpenApiResponse<Boolean>) -> Unit)?) {
        playerStyleApi.savePlayerStyle(styleData, function)
    }

    override fun fetchRankGroups(function: ((OpenApiResponse<List<RankGroup>>) -> Unit)?) {
        rankApi.fetchRankGroups(function)
    }

    override fun fetchFolderCategoryList(function: ((OpenApiResponse<List<Category>>) -> Unit)?) {
        folderApi.fetchFolderCategoryList(function)
    }

    override fun fetchLongAudioList(
        cateid: Int,
        pagenum: Int,
        function: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        longAudioApi.fetchLongAudioList(cateid, pagenum, function)
    }

    // The callback here takes a Pair, not an OpenApiResponse, so both the request and its error
    // handler report through that Pair.
    override fun operationAiListenTogetherTime(
        realCourseId: Long,
        cmd: String,
        timestamp: Long,
        callback: (Pair<Long, String?>) -> Unit
    ) {
        NetworkClient.launchOnBg({
            operationAiListenTogetherTimeRequest(cmd, realCourseId, timestamp, callback)
        }, operationAiListenTogetherTimeErrorHandler(callback))
    }

    override fun fetchResponse(
        params: JsonObject,
        callback: (OpenApiResponse<JsonObject>) -> Unit
    ) {
        NetworkClient.launchOnBg({
            // This is the two-argument fetchResponse with the callback first, a different overload
            // from this override, so no recursion occurs.
            this.fetchResponse(callback, params)
        }, FetchResponse2(callback))
    }

    override fun fetchLyricEffectAndMirInfo(
        type: String,
        duration: Long,
        songMid: String,
        scene: String,
        startTime: Long,
        cacheUniqId: String,
        function: ((OpenApiResponse<EffectAndMirInfo>) -> Unit)?
    ) {
        lyricApi.fetchLyricEffectAndMirInfo(
            type,
            duration,
            songMid,
            scene,
            startTime,
            cacheUniqId,
            function
        )
    }

    override fun followSingers(
        singerId: Boolean,
        singerIdList: List<Int>,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        singerApi.followSingers(singerId, singerIdList, function)
    }

    override fun fetchAlbumList(
        offset: Int,
        limit: Int,
        function: ((OpenApiResponse<List<Album>>) -> Unit)?
    ) {
        albumApi.fetchAlbumList(offset, limit, function)
    }

    override fun fetchHotSingerListWithRecommendSinger(
        area: Int,
        sex: Int,
        genre: Int,
        index: Int,
        function: ((OpenApiResponse<HotSingerWithRecommend>) -> Unit)?
    ) {
        singerApi.fetchHotSingerListWithRecommendSinger(area, sex, genre, index, function)
    }

    override fun syncSongs() {
        songApi.syncSongs()
    }

    override fun fetchFolderSongList(
        folderId: String, offset: Int, limit: Int,
        function: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        folderApi.fetchFolderSongList(folderId, offset, limit, function)
    }

    override fun getVipInfo(function: ((OpenApiResponse<VipInfo>) -> Unit)?) {
        // The choice depends on the global download-VIP flag. When true, the request goes to
        // fetchVipInfo; otherwise it goes to fetchGreenMemberInformation. Both end in userApi
        // through the overrides below.
        if (Global.isSongDownloadVip) {
            fetchVipInfo(function)
        } else {
            fetchGreenMemberInformation(function)
        }
    }

    override fun fetchSingerDetail(
        singerId: Int?,
        singerMid: String?,
        sort: Int,
        page: Int,
        perNum: Int,
        isTotal: Boolean,
        joinResType: Boolean,
        function: ((OpenApiResponse<SingerDetail>) -> Unit)?
    ) {
        singerApi.fetchSingerDetail(
            singerId,
            singerMid,
            sort,
            page,
            perNum,
            isTotal,
            joinResType,
            function
        )
    }

    override fun openGlobalAiAccompanyTry(realCourseId: Long, function: ((OpenApiResponse<Unit>) -> Unit)?) {
        NetworkClient.launchOnBg({
            openGlobalAiAccompanyTryRequest(realCourseId, function ?: {})
        }, openGlobalAiAccompanyTryErrorHandler(function ?: {}))
    }

    override fun getAllFreeListenInfo(callback: (OpenApiResponse<List<FreeListenInfo>>) -> Unit) {
        NetworkClient.launchOnBg({
            fetchAllFreeListenInfo(callback)
        }, FreeListenInfoErrorHandler(callback))
    }

    override fun saveAppStyle(styleData: AppStyleData, function: ((OpenApiResponse<Boolean>) -> Unit)?) {
        appStyleApi.saveAppStyle(styleData, function)
    }

    override fun fetchHotSingerListWithFilter(
        query: String,
        sex: Int,
        order: Int,
        page: Int,
        perPage: Int,
        function: ((OpenApiResponse<HotSingerWithFilterByPage>) -> Unit)?
    ) {
        singerApi.fetchHotSingerListWithFilter(query, sex, order, page, perPage, function)
    }

    override fun fetchLyricText(songId: Long): String {
        return lyricApi.fetchLyricText(songId)
    }

    override fun fetchCategoryList(function: ((OpenApiResponse<List<Category>>) -> Unit)?) {
        folderApi.fetchCategoryList(function)
    }

    override fun fetchHotKeys(type: List<Int>, num: Int, callback: (OpenApiResponse<List<HotKeyGroup>>) -> Unit) {
        searchApi.fetchHotKeys(type, num, callback)
    }

    override fun fetchPlayerImmersiveLyricList(
        id: Int,
        offset: Int,
        function: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?
    ) {
        playerStyleApi.fetchPlayerImmersiveLyricList(id, offset, function)
    }

    override fun fetchSongDetailList(
        songInfoList: List<SongInfo>,
        callback: (OpenApiResponse<List<SongInfo>>) -> Unit
    ) {
        songApi.fetchSongDetailList(songInfoList, callback)
    }

    override fun fetchFolderSongPage(
        passBack: String,
        type: Int,
        function: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        folderApi.fetchFolderSongPage(passBack, type, function)
    }

    override fun fetchGreenMemberInformation(function: ((OpenApiResponse<VipInfo>) -> Unit)?) {
        userApi.fetchGreenMemberInformation(function)
    }

    override fun fetchWeatherInfo(function: ((OpenApiResponse<WeatherInfoData>) -> Unit)?) {
        weatherInfoApi.fetchWeatherInfo(function)
    }

    override fun fetchStyleList(
        offset: Int,
        num: Int,
        function: ((OpenApiResponse<List<AppStyleData>>) -> Unit)?
    ) {
        appStyleApi.fetchStyleList(offset, num, function)
    }

    override fun fetchPlayerStyleDetail(
        id: Long?,
        function: ((OpenApiResponse<PlayerStyleData>) -> Unit)?
    ) {
        playerStyleApi.fetchPlayerStyleDetail(id, function)
    }

    override fun fetchFolderDetail(
        folderId: String,
        function: ((OpenApiResponse<Folder>) -> Unit)?
    ) {
        folderApi.fetchFolderDetail(folderId, function)
    }

    override fun fetchOftenSingerWithAlbum(function: ((OpenApiResponse<OftenSingerWithAlbum>) -> Unit)?) {
        singerApi.fetchOftenSingerWithAlbum(function)
    }

    override fun fetchFreeSongInfo(
        songId: Long,
        songToken: String,
        callback: (OpenApiResponse<SongInfo>) -> Unit
    ) {
        freeLoginApi.fetchFreeSongInfo(songId, songToken, callback)
    }

    override fun checkPermission(clientType: Int, function: ((OpenApiResponse<Boolean>) -> Unit)?) {
        userApi.checkPermission(clientType, function)
    }

    override fun fetchRankSongList(
        id: Int,
        length: Int,
        offset: Int,
        function: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        rankApi.fetchRankSongList(id, length, offset, function)
    }

    override fun fetchUploadPicQRCode(function: ((OpenApiResponse<UploadPicQRData>) -> Unit)?) {
        playerStyleApi.fetchUploadPicQRCode(function)
    }

    override fun fetchMaskDiagram(
        id: Int,
        businessTaskId: String,
        function: ((OpenApiResponse<MaskDiagramData>) -> Unit)?
    ) {
        playerStyleApi.fetchMaskDiagram(id, businessTaskId, function)
    }

    override fun fetchSoundEffectConfig(
        callback: ((OpenApiResponse<List<SoundEffectItem>>) -> Unit)?
    ) {
        NetworkClient.launchOnBg({
            // The cached common config is used only when it exists and its soundEffectList is
            // non-empty. A cached config holding only custom effects still triggers a network
            // fetch.
            val config = CommonConfigManager.config
            val list = config?.soundEffectList
            if (config == null || list.isNullOrEmpty()) {
                // The refresh goes through the global OpenApi instance. The
                // FetchSoundEffectConfigResponse wrapper receives this instance, so
                // deliverSoundEffectList can merge the lists once the config arrives.
                Global.getOpenApi().fetchCommonConfig(FetchSoundEffectConfigResponse(this@OpenApiImpl, callback ?: {}))
            } else {
                deliverSoundEffectList(config, callback)
            }
        }, FetchSoundEffectConfig2(callback ?: {}))
    }

    override fun fetchMirInfo(
        ids: List<Long>,
        function: ((OpenApiResponse<Map<Int, TrackExtraInfo>>) -> Unit)?
    ) {
        NetworkClient.launchOnBg({
            fetchMirInfoCoroutine(function ?: {}, ids)
        }, fetchMirInfoErrorHandler(function ?: {}))
    }

    override fun updatePlayerStyleState(
        id: Long?,
        status: String?,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        playerStyleApi.updatePlayerStyleState(id, status, function)
    }

    override fun fetchAlbumBuyStatus(
        albumId: Int,
        totalNum: Int,
        function: ((OpenApiResponse<BuyResult>) -> Unit)?
    ) {
        albumApi.fetchAlbumBuyStatus(albumId, totalNum, function)
    }

    override fun fetchPlayerStyleInfo(
        id: Long?,
        function: ((OpenApiResponse<PlayerStyleData>) -> Unit)?
    ) {
        playerStyleApi.fetchPlayerStyleInfo(id, function)
    }

    override fun fetchFolderListByCategory(
        categoryIdList: List<Int>,
        relateType: Int,
        num: Int,
        function: ((OpenApiResponse<List<Folder>>) -> Unit)?
    ) {
        folderApi.fetchFolderListByCategory(categoryIdList, relateType, num, function)
    }

    // This runs synchronously on the calling thread and performs an encrypted request, so it must
    // not be called where blocking is unacceptable. It returns null on a non-success response.
    override fun getSession(): GetSession? {
        var installId = ""
        try {
            // If the device id lookup throws, the request is still sent with "" as the install id
            // rather than failing.
            installId = DeviceInfoManager.uuid
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl", "getSession")
            QLog.error("OpenApiImpl", Log.getStackTraceString(e))
        }

        var uid: String? = ""
        try {
            // A stored uid is optional; a read error only gets logged and leaves "" in place.
            uid = SimpleMMKV.mmkv.getString("KEY_SESSION_UID", "")
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl", "getSession")
        }

        // The same install id fills the first three request fields, followed by the OS release
        // string.
        val resp = NetworkClient.doGetEntity(
            urlForm = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
            req = GetSessionReq(installId, installId, installId, Build.VERSION.RELEASE).apply {
                // toLongOrNull turns an empty or non-numeric stored uid into null instead of
                // throwing, so a missing uid never stops the request.
                this.uid = uid?.toLongOrNull()
            },
            useRpc = false,
            useEncrypt = true,
            bid = 0,
            method = "getSession",
            resCls = GetSessionResp::class.java
        )
        return if (resp.isSuccess()) {
            resp.getSessionRes
        } else {
            null
        }
    }

    override fun fetchAppStyle(
        id: Long?,
        function: ((OpenApiResponse<AppStyleData>) -> Unit)?
    ) {
        appStyleApi.fetchAppStyle(id, function)
    }

    override fun trySuperQuality(
        type: Int,
        userSoundEffectInfo: ProfitInfo.SoundEffectInfo?,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        NetworkClient.launchOnBg({
            // The qualified name reaches the package-level trySuperQuality, so this is not a
            // self-call.
            com.tencent.qqmusic.qplayer.openapi.trySuperQuality(
                type, userSoundEffectInfo,
                function ?: {}
            )
        }, trySuperQualityErrorHandler(function ?: {}))
    }

    override fun fetchVipInfo(function: ((OpenApiResponse<VipInfo>) -> Unit)?) {
        userApi.fetchVipInfo(function)
    }

    override fun getGlobalAiAccompanySongPlayUrl(
        songIdList: List<Long>,
        callback: (OpenApiResponse<Map<Long, AiGlobalAccompanySongRoleList>>) -> Unit
    ) {
        NetworkClient.launchOnBg({
            com.tencent.qqmusic.qplayer.openapi.getGlobalAiAccompanySongPlayUrl(songIdList, callback)
        }, globalAiAccompanySongPlayUrlError(callback))
    }

    override fun fetchAreaByCodes(
        codes: List<Int>?,
        function: ((OpenApiResponse<Area>) -> Unit)?
    ) {
        operAreaApi.fetchAreaByCodes(codes, function)
    }

    override fun logoutSerer(openId: String, accessToken: String, refreshToken: String, callback: (OpenApiResponse<Boolean>) -> Unit) {
        NetworkClient.launchOnBg({
            openApiImplLogoutSerer1(callback, openId, accessToken, refreshToken)
        }, OpenApiImplLogoutSerer2(callback))
    }

    override fun fetchAiListenTogetherRecSong(
        realCourseId: Long,
        attrInfo: Map<String, String?>?,
        firstReq: Boolean,
        function: ((OpenApiResponse<AiListenTogetherRecSongs>) -> Unit)?
    ) {
        NetworkClient.launchOnBg({
            fetchAiListenTogetherRecSong(
                firstReq,
                realCourseId,
                attrInfo,
                function ?: {}
            )
        }, FetchAiListenTogetherRecSongErrorHandler(function ?: {}))
    }

    override fun setSoundEffectEnabled(
        type: Int,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        // This reuses trySuperQuality with no sound-effect info, so it runs the same background
        // request and error handling.
        trySuperQuality(type, null, function)
    }

    override fun fetchMusicTherapyConfigList(
        function: ((OpenApiResponse<MusicTherapyListData>) -> Unit)?
    ) {
        NetworkClient.launchOnBg({
            fetchMusicTherapyConfigListCoroutine(function ?: {})
        }, fetchMusicTherapyConfigListErrorHandler(function ?: {}))
    }

    override fun getGlobalAiAccompanyRoleList(function: ((OpenApiResponse<List<AIGlobalAccompanyRole>>) -> Unit)?) {
        NetworkClient.launchOnBg({
            com.tencent.qqmusic.qplayer.openapi.getGlobalAiAccompanyRoleList(function ?: {})
        }, globalAiAccompanyRoleListError(function ?: {}))
    }

    override fun fetchRankDetail(
        id: Int,
        type: Int,
        order: Int,
        function: ((OpenApiResponse<Rank>) -> Unit)?
    ) {
        rankApi.fetchRankDetail(id, type, order, function)
    }

    // Like getSession, this is a synchronous encrypted request on the caller's thread. `trash`
    // becomes 1 or 0 in the last request field, and the two middle fields are fixed at 0.
    override fun getAudioCdn(trash: Boolean): CdnJsonData? {
        val resp = NetworkClient.doGetEntity(
            urlForm = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
            req = GetCdnReq(DeviceInfoManager.deviceIdCompact, 0, 0, if (trash) 1 else 0),
            useRpc = false,
            useEncrypt = true,
            bid = 0,
            method = "getAudioCdn",
            resCls = GetCdnResp::class.java
        )
        return if (resp.isSuccess()) {
            resp.cdnJsonData
        } else {
            null
        }
    }

    override fun fetchProfitInfo(
        productid: Int,
        function: ((OpenApiResponse<ProfitInfo>) -> Unit)?
    ) {
        userApi.fetchProfitInfo(productid, function)
    }

    override fun reportDownloadQuota(
        songId: Long,
        songType: Int,
        callback: (OpenApiResponse<ReportDownloadQuotaResp>) -> Unit
    ) {
        NetworkClient.launchOnBg({
            // The request object is built and its invokeSuspend is called directly with Unit,
            // inside the background coroutine.
            ReportDownloadQuotaRequest(songId, songType, callback).invokeSuspend(Unit)
        }, ReportDownloadQuotaOnFailure(callback))
    }

    override fun searchSongs(
        keyword: String,
        singerId: Int,
        source: Int,
        nextPager: Int?,
        function: ((OpenApiResponse<SearchResult>) -> Unit)?
    ) {
        // The nextPager value, which may be null, reaches the search delegate unchanged.
        searchApi.searchSongs(keyword, singerId, source, nextPager, function)
    }

    override fun fetchRecommendRequirement(function: ((OpenApiResponse<RecommendRequirementResp>) -> Unit)?) {
        recommendApi.fetchRecommendRequirement(function)
    }

    override fun followFolder(folderId: String, function: ((OpenApiResponse<Boolean>) -> Unit)?) {
        folderApi.followFolder(folderId, function)
    }

    override fun updateLongAudioFavorite(
        isEnable: Boolean,
        songIdList: List<Long>,
        function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        longAudioApi.updateLongAudioFavorite(isEnable, songIdList, function)
    }

    override fun getToken(code: String, function: ((OpenApiResponse<String>) -> Unit)?) {
        NetworkClient.launchOnBg({
            openApiImplGetToken1(code, function ?: {})
        }, OpenApiImplGetToken2(function ?: {}))
    }

    override fun uploadPicForStyle(
        type: Int,
        code: String,
        data: String,
        function: ((OpenApiResponse<String>) -> Unit)?
    ) {
        playerStyleApi.uploadPicForStyle(type, code, data, function)
    }

    override fun fetchAlbumSongList(
        albumName: String?,
        albumMid: String?,
        albumId: Int,
        sort: Int,
        page: Int,
        perNum: Int,
        flag: Int?,
        presale: Long?,
        timestamp: Int?,
        function: ((OpenApiResponse<AlbumSongData>) -> Unit)?
    ) {
        albumApi.fetchAlbumSongList(
            albumName,
            albumMid,
            albumId,
            sort,
            page,
            perNum,
            flag,
            presale,
            timestamp,
            function
        )
    }

    override fun fetchAreaNames(
        codes: List<Int>?,
        function: ((OpenApiResponse<Area>) -> Unit)?
    ) {
        operAreaApi.fetchAreaNames(codes, function)
    }

    override fun encodeLyricParam(param: String?, type: String?): String {
        return lyricApi.encodeLyricParam(param, type)
    }

    override fun fetchPlayerStyleList(
        offset: Int,
        num: Int,
        function: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?
    ) {
        playerStyleApi.fetchPlayerStyleList(offset, num, function)
    }

    // Runs a callback-style call and waits for its single answer, for example
    // `blockingGet<VipInfo> { fetchVipInfo(it) }`. The block must eventually invoke the callback
    // it receives; if it never does, await blocks the thread with no timeout.
    override fun <T> blockingGet(block: OpenApi.((OpenApiResponse<T>) -> Unit) -> Unit): OpenApiResponse<T> {
        // Calling from the main thread throws IllegalArgumentException, because await would
        // otherwise freeze the UI until the network answer arrived.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            throw IllegalArgumentException("blockingGet不允许在主线程中调用！")
        }
        val latch = CountDownLatch(1)
        var res: OpenApiResponse<T>? = null
        // The block runs with this instance as its receiver. Pairing countDown with await makes
        // the write to res visible to the waiting thread once await returns.
        block(this) {
            res = it
            latch.countDown()
        }
        latch.await()
        return res ?: OpenApiResponse.error("未知异常")
    }
}
