package com.tencent.qqmusicplayerprocess.url

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyReq
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyResp

/**
 * iot 歌曲路由管理类
 */
abstract class IotSongUrlManager : LoginCallbackHolder.UserManagerListener {

    private val lock = Any()

    private var currentUser: String? = null

    /**
     * Holds at most 1000 entries and is cleared whenever the logged-in uin changes.
     */
    private val cache: MutableMap<String, IotSongUrlInfo> = MaxSizeHashMap(1000)

    class FetchInfo(
        var songInfo: SongInfo,
        var mid: String,
        var path: String,
        var fileName: String,
        var fetchStartTime: Long,
    ) {
        // Only the start time and file name are printed, keeping songInfo, mid and path out of
        // logs.
        override fun toString() = "FetchInfo{fetchStartTime=$fetchStartTime, fileName=$fileName}"
    }

    /** Sends the iot vkey request; the download manager marks it as a download first. */
    open suspend fun requestDownloadVkey(gson: IotVkeyReq.IotReqGson): IotVkeyResp.IotRespGson? =
        SongUrlProtocol.requestIotVKey(gson)

    /**
     * 登录状态变化时，用户不同或为空则清掉缓存
     */
    fun onLoginStateChanged() {
        MLog.i(TAG, "[onLoginStateChanged] login state changed!")

        // The check and the clear run under one lock, so currentUser never disagrees with the
        // cache contents.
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

    override fun onRefreshUserinfo(code: Int, msg: String) {}

    override fun onUpdate(type: Int, value: Int) {}

    override fun onloginFail(code: Int, msg: String, from: String) {}

    companion object {

        private const val TAG = "IotSongUrlManager"
    }
}
