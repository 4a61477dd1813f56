/*
 * Gathers every feature interface into the single OpenApi surface and adds share-URL, QR-code
 * login, custom-scene, free-listen and sound-effect calls. Results arrive through callbacks. QR
 * login needs an order of calls: getLoginQrCode first supplies the auth code, and
 * pollQrCodeLoginResult is then called with it. blockingGet runs any callback-style call given as
 * a block on OpenApi and hands back the response that call delivered.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.openapisdk.model.LoginQRCode
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem

interface OpenApi :
    IFolderAPI,
    IAlbumAPI,
    IRecentPlayAPI,
    ISongAPI,
    ILyricAPI,
    IOperAreaAPI,
    IRadioAPI,
    IRankAPI,
    ISearchAPI,
    IRecommendAPI,
    IUserAPI,
    ISingerAPI,
    ILongAudioAPI,
    IFreeLoginAPI,
    IPlayerStyleAPI,
    IAppStyleAPI,
    IWeatherInfoAPI,
    IVipAPI,
    IWeiYunAPI,
    IDeprecatedInterface
{
    /**
     * 获取歌曲分享url
     * @param songId 歌曲id
     */
    fun fetchShareUrl(songId: String, callback: ((OpenApiResponse<String>) -> Unit)?)

    /**
     * 获取QQ音乐手机端扫码登录二维码
     * @param qType 固定两种：3.0-qq登录，11.0-wx登录
     * @param callback 回调
     */
    fun getLoginQrCode(
        qType: String? = null,
        callback: ((OpenApiResponse<LoginQRCode>) -> Unit)? = null
    )

    /**
     * 轮询扫码登录结果
     * @param authCode getLoginQrCode 返回的授权码
     * @param callback 回调
     */
    fun pollQrCodeLoginResult(authCode: String, callback: ((OpenApiResponse<String>) -> Unit)? = null)

    // Unlike most calls here, the callback is required and comes after defaulted parameters, so
    // callers pass it by name or as a trailing lambda. The result pairs a SongListItem with one
    // page of SongInfo; page and pageSize default to 0 and 20.
    fun fetchCustomSceneSongList(
        sceneType: String = "",
        sceneId: Int = 0,
        prefixUrl: String = "",
        page: Int = 0,
        pageSize: Int = 20,
        callback: (OpenApiCallback<Pair<SongListItem, List<SongInfo>>>)
    )

    /**
     * 获取 k歌榜-免费听 列表
     * 包切换歌、加入收藏夹、相似推荐、评论、分享、倍速播放这些都不可用（免费听）
     */
    fun getAllFreeListenInfo(callback: (OpenApiCallback<List<FreeListenInfo>>))

    /**
     * 获取音效配置列表
     */
    fun fetchSoundEffectConfig(callback: OpenApiCallback<List<SoundEffectItem>>?)

    /**
     * 以回调形式调用接口，并返回回调得到的结果
     */
    fun <dataType> blockingGet(block: OpenApi.(OpenApiCallback<dataType>) -> Unit): OpenApiResponse<dataType>
}
