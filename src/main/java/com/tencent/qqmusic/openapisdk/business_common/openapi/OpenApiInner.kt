/*
 * Declares the SDK-internal server calls for sessions, CDN config, song URLs, downloads, VIP and
 * accompany features. Most calls are asynchronous and report through a callback taking
 * OpenApiResponse<T>; where the callback type is nullable, callers may pass null when they do not
 * need the result. getAudioCdn and getSession instead return a nullable result directly and are
 * marked @WorkerThread, so they belong off the main thread. operationAiListenTogetherTime is the
 * one call whose callback receives a Pair<Long, String?> instead of an OpenApiResponse.
 */
package com.tencent.qqmusic.openapisdk.business_common.openapi

import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import com.google.gson.JsonObject
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.business_common.model.DownloadQuotaInfo
import com.tencent.qqmusic.openapisdk.business_common.model.ReportDownloadQuotaResp
import com.tencent.qqmusic.openapisdk.business_common.network.entity.CdnJsonData
import com.tencent.qqmusic.openapisdk.business_common.session.GetSession
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIGlobalAccompanyRole
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiGlobalAccompanySongRoleList
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiListenTogetherRecSongs
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyListData
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyTrackData
import com.tencent.qqmusic.openapisdk.model.song.TrackExtraInfo

@RestrictTo
interface OpenApiInner {
    /**
     * Takes only a flag and returns nothing, so the caller receives neither a result nor an error
     * from this call.
     */
    fun uploadCurrentPlayList(enabled: Boolean)

    /**
     * 获取普通请求的headers
     * keys: 需要获取的value
     */
    @RestrictTo
    fun getRequestHeaders(vararg keys: String): Map<String, String>?

    /**
     * 获取cdn config数据
     * @param isFromNet 是否强制网络请求
     */
    @WorkerThread
    fun getAudioCdn(isFromNet: Boolean): CdnJsonData?

    /**
     * 获取会话信息
     */
    @WorkerThread
    fun getSession(): GetSession?

    /**
     * 请求songUrl
     */
    fun operationAiListenTogetherTime(
        requestId: Long,
        cryptedParam: String,
        requestTimeout: Long,
        callback: (Pair<Long, String?>) -> Unit
    )

    /**
     * 获取全局配置
     */
    fun fetchCommonConfig(callback: (OpenApiResponse<CommonConfig>) -> Unit)

    /**
     * 获取vip信息
     */
    fun getVipInfo(callback: ((OpenApiResponse<VipInfo>) -> Unit)?)

    /**
     * 上报已播放歌曲
     */
    fun openGlobalAiAccompanyTry(
        songId: Long,
        callback: ((OpenApiResponse<Unit>) -> Unit)?
    )

    /**
     * 获取音效信息
     */
    fun fetchMirInfo(idList: List<Long>, callback: ((OpenApiResponse<Map<Int, TrackExtraInfo>>) -> Unit)?)

    /**
     * 设置音效模式
     */
    fun trySuperQuality(cost: Int, data: ProfitInfo.SoundEffectInfo?, callback: ((OpenApiResponse<Boolean>) -> Unit)?)

    /**
     * 获取推荐合唱角色信息
     */
    fun getGlobalAiAccompanySongPlayUrl(
        songIds: List<Long>,
        callback: (OpenApiResponse<Map<Long, AiGlobalAccompanySongRoleList>>) -> Unit
    )

    /**
     * 提供反馈
     */
    fun logoutSerer(
        appID: String,
        content: String,
        format: String,
        callback: (OpenApiResponse<Boolean>) -> Unit,
    )

    /**
     * 获取一起听推荐歌曲
     */
    fun fetchAiListenTogetherRecSong(
        page: Long,
        params: Map<String, String?>?,
        isForceNew: Boolean,
        callback: ((OpenApiResponse<AiListenTogetherRecSongs>) -> Unit)?
    )

    /**
     * 开启/关闭 音效模式
     */
    fun setSoundEffectEnabled(effectStatus: Int, callback: ((OpenApiResponse<Boolean>) -> Unit)?)

    /**
     * 获取听歌疗愈专辑列表
     */
    fun fetchMusicTherapyConfigList(callback: ((OpenApiResponse<MusicTherapyListData>) -> Unit)?)

    /**
     * Takes full SongInfo objects rather than ids, unlike fetchSongInfoBatchUrl, and delivers a
     * list of SongInfo through an optional callback.
     */
    fun fetchSongInfos(songs: List<SongInfo>, callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?)

    /**
     * 批量刷songinfo的songurl和accompanyurl
     */
    fun fetchSongInfoBatchUrl(
        ids: List<Long>? = null,
        songMids: List<String>? = null,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)? = null
    )

    /**
     * 刷新songinfo的songurl和accompanyurl
     */
    fun refreshSongInfoBatchUrl(songs: List<SongInfo>, forceLog: Boolean = false, callback: (OpenApiResponse<List<SongInfo>>) -> Unit)

    /**
     * 获取下载信息
     */
    fun getDownloadUrlInfo(
        mids: List<String>?,
        ids: List<Long>,
        callback: (OpenApiResponse<DownloadQuotaInfo>) -> Unit,
    )

    /**
     * 上报下载信息
     */
    fun reportDownloadQuota(id: Long, quality: Int, callback: (OpenApiResponse<ReportDownloadQuotaResp>) -> Unit)

    /**
     * Takes no arguments; the role list arrives wrapped in OpenApiResponse through an optional
     * callback.
     */
    fun getGlobalAiAccompanyRoleList(callback: ((OpenApiResponse<List<AIGlobalAccompanyRole>>) -> Unit)?)

    /**
     * Identifies the track by an Int, whereas the song calls in this interface use Long ids.
     */
    fun fetchMusicTherapyTrack(trackId: Int, callback: ((OpenApiResponse<MusicTherapyTrackData>) -> Unit)?)

    /**
     * Generic entry point where both request and result are raw Gson JsonObject, leaving field
     * parsing to the caller; the callback is required.
     */
    fun fetchResponse(data: JsonObject, callback: (OpenApiResponse<JsonObject>) -> Unit)

    /**
     * Takes a refresh token string and delivers a String result through an optional callback.
     */
    fun fetchOAuthAccessToken(refreshToken: String, callback: ((OpenApiResponse<String>) -> Unit)?)

    /**
     * Takes a code string and, like fetchOAuthAccessToken, delivers a String through an optional
     * callback.
     */
    fun getToken(code: String, callback: ((OpenApiResponse<String>) -> Unit)?)
}
