/*
 * Resolves iot song file urls for the logged-in user and keeps them in a cache. getUrlInfo builds
 * the file name and returns a cached entry while the uin is unchanged. Otherwise it asks the
 * server through requestDownloadVkey, with a timeout per attempt and a number of retries. It
 * caches an answer only if it still belongs to the current user. One lock guards both the cache
 * and currentUser. Login and logout callbacks run onLoginStateChanged, which drops the cache when
 * the user changes or is empty. Subclasses may override the request.
 */
package com.tencent.qqmusicplayerprocess.url

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.urlmanager.SongUrlFactory
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyReq
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyResp
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * iot 歌曲路由管理类
 */
abstract class IotSongUrlManager : LoginCallbackHolder.UserManagerListener {

    private val lock = Any()

    private var currentUser: String? = null

    /**
     * Keyed by file name alone, so entries hold only for currentUser, and a change of user clears
     * the map.
     */
    private val cache: MutableMap<String, IotSongUrlInfo> = MaxSizeHashMap(1000)

    class FetchInfo(
        var songInfo: SongInfo,
        var mid: String,
        var path: String,
        var fileName: String,
        var fetchStartTime: Long,
    ) {
        override fun toString() = "FetchInfo{fetchStartTime=$fetchStartTime, fileName=$fileName}"
    }

    /** Sends the iot vkey request; the download manager marks it as a download first. */
    open suspend fun requestDownloadVkey(gson: IotVkeyReq.IotReqGson): IotVkeyResp.IotRespGson? =
        SongUrlProtocol.requestIotVKey(gson)

    /**
     * The url of the song's file at the bitrate (encrypted when useKey): from the cache unless a
     * refresh is forced, else asked from the server (blocking, up to retryCount more times within
     * the timeout each); null when no answer holds the file.
     */
    fun getUrlInfo(
        songInfo: com.tencent.qqmusicplayerprocess.songinfo.SongInfo,
        bitRate: Int,
        useKey: Boolean,
        extraParam: SongUrlManager.FetchExtraParam
    ): IotSongUrlInfo? {
        val uin = UserHelper.getUin()
        val fileName = SongUrlFactory.getFileName(songInfo, bitRate, useKey)
        if (fileName.isEmpty()) {
            MLog.e(TAG, "[getUrlInfo] no file name. song: ${songInfo.songMid}, bitRate: $bitRate")
            return null
        }
        // The user is checked before the cache is read, so a previous account's url is never
        // returned; a null uin counts as a user here.
        synchronized(this.lock) {
            if (this.currentUser != uin) {
                this.cache.clear()
                this.currentUser = uin
            }
            if (!extraParam.forceRefresh) {
                this.cache[fileName]?.let { return it }
            }
        }
        val fetchInfo = FetchInfo(
            MusicPlayUtil.toSdkSongInfo(songInfo),
            songInfo.getMediaMidByBitrate(bitRate) ?: "",
            "",
            fileName,
            System.currentTimeMillis()
        )
        // timeoutMillis is read in timeUnit, e.g. 5 with SECONDS gives 5000 ms for each attempt.
        val timeout = extraParam.timeUnit.toMillis(extraParam.timeoutMillis.toLong())
        // A retryCount of 2 allows at most three attempts; the first usable answer returns at
        // once.
        repeat(extraParam.retryCount + 1) { attempt ->
            val resp = try {
                // runBlocking holds the calling thread until the request ends, or until
                // withTimeoutOrNull turns a late answer into null.
                runBlocking {
                    withTimeoutOrNull(timeout) {
                        requestDownloadVkey(IotVkeyReq.IotReqGson(listOf(fetchInfo), uin, enc = useKey))
                    }
                }
            } catch (e: Exception) {
                MLog.e(TAG, "[getUrlInfo] request failed. $fetchInfo", e)
                null
            }
            // An answer counts only if it succeeded and lists, under the song mid, a url for this
            // exact file name with a non-empty purl.
            val item = resp?.takeIf { it.isSuccess() }?.urls?.get(songInfo.songMid)?.songUrl
                ?.firstOrNull { it.fileName == fileName && it.purl.isNotEmpty() }
            if (item != null) {
                val urlInfo = IotSongUrlInfo(uin ?: "", fileName, item)
                // The url is stored only if the user did not change during the request, so a late
                // answer never enters another user's cache.
                synchronized(this.lock) { if (this.currentUser == uin) this.cache[fileName] = urlInfo }
                return urlInfo
            }
            MLog.w(TAG, "[getUrlInfo] no url in answer, attempt: $attempt, $fetchInfo, msg: ${resp?.msg}")
        }
        return null
    }

    /**
     * 登录状态变化时，用户不同或为空则清掉缓存
     */
    fun onLoginStateChanged() {
        MLog.i(TAG, "[onLoginStateChanged] login state changed!")

        // Unlike getUrlInfo, an empty uin clears the cache here even when it matches currentUser.
        synchronized(this.lock) {

            // 1.获取当前user
            val userInfo: String? = UserHelper.getUin()

            // 2.一定要与当前user相同才行，否则， 清掉缓存
            if (this.currentUser == userInfo && !TextUtils.isEmpty(userInfo)) {
                MLog.i(TAG, "[onLoginStateChanged] same user. ignore.")
            } else {
                this.cache.clear()
                this.currentUser = userInfo
                MLog.i(TAG, "[onLoginStateChanged] cache cleared! user: $userInfo")
            }
        }
    }

    override fun onLogout() {
        this.onLoginStateChanged()
    }

    override fun onloginOK(isSwitch: Boolean?, from: String) {
        this.onLoginStateChanged()
    }

    /**
     * The remaining login callbacks leave the cache alone.
     */
    override fun onRefreshUserinfo(code: Int, msg: String) {}

    override fun onUpdate(type: Int, value: Int) {}

    override fun onloginFail(code: Int, msg: String, from: String) {}

    companion object {

        private const val TAG = "IotSongUrlManager"
    }
}
