/*
 * Bridges an SDK client to the QQ Music service. The authorization and login methods reach that
 * service through QQMusicBindHelper and CommonCmd. Every playback, playlist, quality and listener
 * method forwards its arguments unchanged to the IPCPlayerImpl given to the constructor. Nearly
 * every method first reads SwordSwitches.switches4 and tests one bit of one entry; if the bit is
 * set, SwordProxy is asked whether it handles the call, and a supported proxy result replaces the
 * normal body, cast to the method's return type. Shared state is the cached version used by
 * getLoginStatus and the callback prefix built from the app's package name at construction;
 * getCallbackUrl feeds buildAuthJson, startLogin and queryLoginInfo, and buildAuthJson feeds
 * requestAuthorization and startLogin.
 */
package com.tencent.qqmusic.qplayer.core.ipc

import android.content.Context
import android.os.Bundle
import android.os.DeadObjectException
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.core.ipc.IQPlayIPC
import com.tencent.qqmusic.openapisdk.core.ipc.IQPlayIPCPlayerApi
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayLyricCallback
import com.tencent.qqmusic.openapisdk.core.player.visualizer.VisualizerStrategy
import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.player.PlayerTransitionItem
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.third.api.contract.CommonCmd
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import org.json.JSONObject

/**
 * Implements both interfaces, so one instance serves the login-facing and the player-facing API.
 * Because player is a val, every forwarded call reaches the same IPCPlayerImpl for the life of
 * this object.
 */
class QPlayIpcImpl constructor(private val player: IPCPlayerImpl) : IQPlayIPC, IQPlayIPCPlayerApi {
    /**
     * The sentinel -1 means no version has been read yet. getLoginStatus writes this field after a
     * bound query. Once it holds any other value, including 0, that value is returned on every
     * later call.
     */
    private var cachedVersion = -1

    private val loginUrl = "opisdk://login"
    private var callbackPrefix = UtilContext.getContext().packageName + ".opisdk://login"

    /**
     * 授权登陆
     */
    override fun requestAuthorization(success: (authCode: String) -> Unit, failed: (code: Int?, errMsg: String?) -> Unit) {
        // This gate is used by nearly every method. When switches4 exists and the tested bit of
        // its entry is set, SwordProxy receives the arguments and this instance. A supported
        // result short-circuits the method; here that means returning before any service lookup,
        // so neither callback fires from this call.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1236].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(success, failed), this, 43489).isSupported) return
        // With no bound service nothing can be sent. The failure callback gets code 10 at once and
        // the method returns, so exactly one callback fires on this path.
        val api = QQMusicBindHelper.currentService
        if (api == null) {
            QLog.error(TAG, "[requestAuth] api is null")
            failed.invoke(10, "api is null")
            return
        }
        QLog.info(TAG, "[requestAuth] ")
        // The service reads the request from the encryptString key. Here that key carries only the
        // JSON from buildAuthJson, which holds the callback URL.
        val data = Bundle().apply {
            putString("encryptString", buildAuthJson())
        }
        try {
            // The outcome arrives through this stub's onReturn, not through the return of
            // executeAsync. Past its gate, every branch of onReturn invokes exactly one of success
            // or failed.
            val callback = object : IQQMusicApiCallback.Stub() {
                override fun onReturn(result: Bundle) {
                    val callbackSwitches = SwordSwitches.switches4
                    // This is the same switch-and-proxy gate, keyed to the result Bundle. When the
                    // proxy handles it, neither success nor failed is invoked.
                    if (callbackSwitches != null && (callbackSwitches[1209].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(result, this, 43278).isSupported) return
                    // Bundle.getInt yields 0 for a missing key, so a reply without code counts as
                    // success and moves on to the encryptString check.
                    val error = result.getInt("code")
                    val errorMsg = result.getString("error")
                    QLog.info(TAG, "[onReturn] code $error, errorMsg=$errorMsg")
                    if (error == 0) {
                        // Even with code 0, the reply must carry encryptString. A missing value is
                        // reported as failure code 10, not as success.
                        val code = result.getString("encryptString")
                        if (code != null) {
                            QLog.info(TAG, "request auth get code")
                            success.invoke(code)
                        } else {
                            failed.invoke(10, "auCode is null")
                        }
                    } else {
                        // Non-zero codes go through mapErrorCode along with the service's own
                        // message. For example, 7 becomes failed(12, errorMsg), and an unlisted 3
                        // becomes failed(10, errorMsg).
                        failed.invoke(mapErrorCode(error), errorMsg)
                    }
                }
            }
            api.executeAsync("requestAuth", data, callback)
        } catch (e: Exception) {
            // DeadObjectException is the binder error raised when the remote process has gone
            // away, so it gets its own message. Both branches report code 10.
            if (e is DeadObjectException) {
                QLog.errorWithCause(TAG, "[requestAuthInternal] dead object exception ", e)
                failed.invoke(10, "service is dead")
            } else {
                QLog.errorWithCause(TAG, "[requestAuthInternal] other exception ", e)
                failed.invoke(10, "other exception[${e.message}]")
            }
        }
    }

    // 将QQ音乐返回的错误码转换为SDK的错误码
    private fun mapErrorCode(error: Int): Int {
        // The gate lets the proxy supply the mapped code, cast to Int, before the table below is
        // consulted.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1237].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(error, this, 43501)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        // Only 0, 7 and 12 have their own results: 0, 12 and 13. Every other value, including
        // negative ones, collapses to 10. That is also the code requestAuthorization uses for its
        // local failures, so code 10 alone does not show which side the failure came from.
        return when (error) {
            0 -> {
                0
            }
            7 -> {
                12
            }
            12 -> {
                13
            }
            else -> {
                10
            }
        }
    }

    /**
     * Builds the string on every call instead of storing it. startLogin, queryLoginInfo and
     * buildAuthJson all build on this value, so changing it changes what each of them sends.
     */
    private fun getCallbackUrl(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1232].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43463)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return "$callbackPrefix/qqmusic"
    }

    /**
     * 释放播放器
     */
    override fun release() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1231].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43453).isSupported) return
        // Pure delegation. cachedVersion is not reset, so a later getLoginStatus still returns the
        // value cached before release.
        player.release()
    }

    /**
     * 查询QQ音乐API版本号，获取成功后缓存
     *
     * @return 未绑定服务或查询失败时返回-1
     */
    override fun getLoginStatus(): Int {
        // The gate runs before the cache check. A supported proxy result therefore wins even when
        // a version is already cached, and that proxy result is not stored.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1235].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43487)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        // Any value other than -1 is final: once cached, it is returned without contacting the
        // service again for the life of this instance.
        if (cachedVersion != -1) {
            return cachedVersion
        }
        // Returning -1 here without writing cachedVersion keeps the cache empty. A call made after
        // the service binds will still perform the query.
        val bound = QQMusicBindHelper.isBound
        if (!bound) {
            return -1
        }
        // These are the parameters for the hi command: a fixed sdkVersionCode of 10000 and
        // platformType phone. The version is then read from the reply Bundle.
        val params = Bundle()
        params.putInt("sdkVersionCode", 10000)
        params.putString("platformType", "phone")
        // A null currentService and any thrown exception both end as null data, which the next
        // step turns into -1.
        val data = try {
            val api = QQMusicBindHelper.currentService
            api?.execute("hi", params)
        } catch (e: Exception) {
            null
        }
        // With no data the result is -1; it is stored but still counts as uncached next time. Data
        // lacking version gives 0 from Bundle.getInt, and that 0 is cached for good. A reply with
        // version 5 caches and returns 5.
        cachedVersion = data?.getInt("version") ?: -1
        return cachedVersion
    }

    /**
     * 校验调用方身份
     */
    override fun startLogin(appid: String, context: Context): Int {
        // Passes the appid, the package of the given context, the auth JSON,
        // QQMusicBindHelper.sdkKey and the callback URL to CommonCmd.verifyCallerIdentity, and
        // returns its Int unchanged. Unlike requestAuthorization, it does not check
        // QQMusicBindHelper.currentService first.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1235].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(appid, context), this, 43482)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        // 走开放api流程
        return CommonCmd.verifyCallerIdentity(
            context,
            appid,
            context.packageName,
            buildAuthJson(),
            QQMusicBindHelper.sdkKey,
            getCallbackUrl()
        )
    }

    /**
     * Asks CommonCmd.loginQQMusic for login information using the context's package name, the
     * appid, sdkKey and the callback URL. The empty string and false are passed as they stand.
     */
    override fun queryLoginInfo(context: Context, appid: String): Bundle {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1234].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context, appid), this, 43477)
            if (proxyResult.isSupported) return proxyResult.result as Bundle
        }
        // Because of the non-null assertion, a null return from loginQQMusic reaches the caller as
        // a NullPointerException rather than as a Bundle.
        return CommonCmd.loginQQMusic(
            context, context.packageName, appid,
            QQMusicBindHelper.sdkKey, "", false, getCallbackUrl()
        )!!
    }

    /**
     * This overload takes no argument and forwards to player.getPlaySpeed(). The PlaySpeedType
     * overload below asks the player for the speed of a given type.
     */
    override fun getPlaySpeed(): Float {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1217].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43344)
            if (proxyResult.isSupported) return proxyResult.result as Float
        }
        return player.getPlaySpeed()
    }

    /**
     * Passes straight through to player.init. The login methods in this class use
     * QQMusicBindHelper directly and do not depend on init having run.
     */
    override fun init() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1219].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43360).isSupported) return
        player.init()
    }

    /**
     * Public, so other code can build the same payload. It produces a one-key JSON object whose
     * callbackUrl is getCallbackUrl(), serialized to a string. requestAuthorization puts that
     * string under encryptString, and startLogin passes it to verifyCallerIdentity.
     */
    fun buildAuthJson(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1233].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43469)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return JSONObject().also {
            it.put("callbackUrl", getCallbackUrl())
        }.toString()
    }

    /**
     * From here on, each override has one shape: the gate, then a direct call to the player method
     * of the same name, whose result is returned unchanged. This class adds no checks, logging or
     * exception handling to these calls.
     */
    override fun next(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1221].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43370)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.next()
    }

    /**
     * play() with no argument forwards to player.play(). The Int overload below passes a position;
     * both return the player's Int as is.
     */
    override fun play(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1221].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43374)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.play()
    }

    /**
     * Returns the speed the player reports for the given PlaySpeedType. When gated, the proxy gets
     * the type as its only argument.
     */
    override fun getPlaySpeed(playSpeedType: PlaySpeedType): Float {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1218].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(playSpeedType, this, 43345)
            if (proxyResult.isSupported) return proxyResult.result as Float
        }
        return player.getPlaySpeed(playSpeedType)
    }

    /**
     * Works like next() but hands a position argument to the player untouched. The index is not
     * range-checked here.
     */
    override fun next(position: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1221].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(position, this, 43371)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.next(position)
    }

    /**
     * The position goes straight to player.play(position). An out-of-range value is left for the
     * player to handle.
     */
    override fun play(position: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1221].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(position, this, 43376)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.play(position)
    }

    /**
     * Nullable on both ends. A null songInfo is forwarded as is, and the Int? result may be null
     * whether it comes from the player or the proxy.
     */
    override fun addToNext(songInfo: SongInfo?, showTip: Boolean): Int? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1212].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(songInfo, showTip), this, 43300)
            if (proxyResult.isSupported) return proxyResult.result as Int?
        }
        return player.addToNext(songInfo, showTip)
    }

    /**
     * The list and the insert position go to the player together. An empty list is passed along
     * rather than short-circuited here.
     */
    override fun appendSongToPlaylist(songList: List<SongInfo>, position: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1213].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(songList, position), this, 43306)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.appendSongToPlaylist(songList, position)
    }

    /**
     * Asks whether a quality may be tried for a possibly null song. When the gate is on, both
     * arguments reach the proxy in one array.
     */
    override fun canTryOpenQuality(songInfo: SongInfo?, quality: Int): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1213].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(songInfo, quality), this, 43308)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.canTryOpenQuality(songInfo, quality)
    }

    /**
     * Unit-returning methods use the compact gate form. If the proxy reports supported, the method
     * returns before the player is touched, so the playlist is left as it was.
     */
    override fun clearPlayList() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1213].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43309).isSupported) return
        player.clearPlayList()
    }

    /**
     * A null songInfo is forwarded; whether that removes anything is decided by the player.
     */
    override fun deleteSong(songInfo: SongInfo?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1213].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(songInfo, this, 43311).isSupported) return
        player.deleteSong(songInfo)
    }

    /**
     * The whole list goes to the player in one call, not one deleteSong call per entry.
     */
    override fun deleteSongList(list: List<SongInfo>) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1213].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(list, this, 43312).isSupported) return
        player.deleteSongList(list)
    }

    /**
     * Forwards the flag only; this class keeps no copy of the setting.
     */
    override fun enableNotification(enable: Boolean) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1214].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(enable, this, 43314).isSupported) return
        player.enableNotification(enable)
    }

    /**
     * May return null from the player. The proxy result is cast to PayAccessInfo?, so a null proxy
     * result is accepted too.
     */
    override fun getAccessByQuality(info: SongInfo, quality: Int): PayAccessInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1214].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(info, quality), this, 43318)
            if (proxyResult.isSupported) return proxyResult.result as PayAccessInfo?
        }
        return player.getAccessByQuality(info, quality)
    }

    /**
     * The Long comes from the player unchanged. A proxy result must be a Long, or the cast throws
     * ClassCastException.
     */
    override fun getBufferLength(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1215].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43325)
            if (proxyResult.isSupported) return proxyResult.result as Long
        }
        return player.getBufferLength()
    }

    /**
     * This getter, getPlayPos and getPlayPosition each call the player method of the same name.
     * They are separate calls here and are not derived from one another.
     */
    override fun getCurPlayPos(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1215].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43326)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.getCurPlayPos()
    }

    /**
     * A nullable SoundEffectItem straight from the player.
     */
    override fun getCurSoundEffect(): SoundEffectItem? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1215].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43328)
            if (proxyResult.isSupported) return proxyResult.result as SoundEffectItem?
        }
        return player.getCurSoundEffect()
    }

    /**
     * The Deprecated annotation covers only this override; it still forwards to the player exactly
     * like its neighbours.
     */
    @Deprecated("Deprecated in Java")
    override fun getCurrentPlaySongQuality(): Int? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1216].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43329)
            if (proxyResult.isSupported) return proxyResult.result as Int?
        }
        return player.getCurrentPlaySongQuality()
    }

    /**
     * A Long time value from the player; no unit conversion happens here.
     */
    override fun getCurrentPlayTime(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1216].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43331)
            if (proxyResult.isSupported) return proxyResult.result as Long
        }
        return player.getCurrentPlayTime()
    }

    /**
     * Nullable: a null from the player reaches the caller unchanged.
     */
    override fun getCurrentSongInfo(): SongInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1216].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43333)
            if (proxyResult.isSupported) return proxyResult.result as SongInfo?
        }
        return player.getCurrentSongInfo()
    }

    override fun getDuration(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1216].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43334)
            if (proxyResult.isSupported) return proxyResult.result as Long
        }
        return player.getDuration()
    }

    /**
     * Reads the flag from the player. setEnableReplayGain further down is its writer and returns
     * an Int.
     */
    override fun getEnableReplayGain(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1216].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43335)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.getEnableReplayGain()
    }

    /**
     * A nullable value from the player. This class does not compute the next song from the
     * playlist itself.
     */
    override fun getNextSongInfo(): SongInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1217].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43338)
            if (proxyResult.isSupported) return proxyResult.result as SongInfo?
        }
        return player.getNextSongInfo()
    }

    /**
     * Returns the player's MutableList directly. The proxy result is cast unchecked to
     * MutableList<SongInfo>, so its element type is not verified at that cast.
     */
    override fun getPlayList(): MutableList<SongInfo> {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1217].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43340)
            if (proxyResult.isSupported) return proxyResult.result as MutableList<SongInfo>
        }
        return player.getPlayList()
    }

    /**
     * An Int from the player; setPlayMode is its writer.
     */
    override fun getPlayMode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1217].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43341)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.getPlayMode()
    }

    /**
     * This is the only forward with no gate, so SwordProxy can never replace this result.
     */
    override fun getPlayPos(): Int = player.getPlayPos()

    /**
     * Gated like the rest, unlike getPlayPos just above, although both return an Int from the
     * player.
     */
    override fun getPlayPosition(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1217].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43343)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.getPlayPosition()
    }

    /**
     * The player's Int is returned as is. isPlaying, isPause, isStoped and isBuffering below are
     * separate player calls, not derived from this value.
     */
    override fun getPlayState(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1218].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43346)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.getPlayState()
    }

    /**
     * A nullable list from the player. The proxy cast to MutableList<PlayerTransitionItem>? does
     * not check the element type.
     */
    override fun getPlayerTransitionList(): MutableList<PlayerTransitionItem>? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1218].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43347)
            if (proxyResult.isSupported) return proxyResult.result as MutableList<PlayerTransitionItem>?
        }
        return player.getPlayerTransitionList()
    }

    /**
     * The counterpart of getNextSongInfo, calling player.getPreSongInfo; the result may be null.
     */
    override fun getPreSongInfo(): SongInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1218].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43348)
            if (proxyResult.isSupported) return proxyResult.result as SongInfo?
        }
        return player.getPreSongInfo()
    }

    /**
     * Calls player.getPreferSongQuality, a separate call from getCurrentPlaySongQuality above.
     */
    override fun getPreferSongQuality(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1218].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43349)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.getPreferSongQuality()
    }

    override fun getSongBitRate(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1218].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43350)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.getSongBitRate()
    }

    /**
     * Takes a non-null SongInfo, unlike canTryOpenQuality. The song and the quality go to the
     * proxy together in one array.
     */
    override fun getSongCanPlayQuality(info: SongInfo, quality: Int): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1218].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(info, quality), this, 43351)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.getSongCanPlayQuality(info, quality)
    }

    /**
     * Same argument shape as getSongCanPlayQuality, but it calls player.getSongHasQuality, which
     * is a separate check.
     */
    override fun getSongHasQuality(info: SongInfo, quality: Int): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1218].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(info, quality), this, 43352)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.getSongHasQuality(info, quality)
    }

    /**
     * A Long for the given song and quality, in whatever unit the player uses.
     */
    override fun getSongQualitySize(info: SongInfo, quality: Int): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1219].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(info, quality), this, 43354)
            if (proxyResult.isSupported) return proxyResult.result as Long
        }
        return player.getSongQualitySize(info, quality)
    }

    /**
     * A Long from player.getTotalLength, a separate call from getDuration and getBufferLength.
     */
    override fun getTotalLength(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1219].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43357)
            if (proxyResult.isSupported) return proxyResult.result as Long
        }
        return player.getTotalLength()
    }

    /**
     * Queried live on each call; nothing is cached on this side.
     */
    override fun isBuffering(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1220].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43362)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.isBuffering()
    }

    /**
     * A Boolean from player.isPause, not computed from getPlayState.
     */
    override fun isPause(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1220].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43364)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.isPause()
    }

    override fun isPlaying(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1220].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43366)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.isPlaying()
    }

    /**
     * The spelling isStoped follows the interface and must stay as is for the override to match.
     */
    override fun isStoped(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1221].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43369)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.isStoped()
    }

    /**
     * The fade flag goes to the player and, when gated, is the proxy's single argument.
     */
    override fun pause(needFadeInFadeOut: Boolean): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1221].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(needFadeInFadeOut, this, 43373)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.pause(needFadeInFadeOut)
    }

    /**
     * All three arguments travel as one array to the proxy and unchanged to the player, in the
     * same order.
     */
    override fun playPos(songListPos: Int, songPos: Int, needFadeInFadeOut: Boolean): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1222].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(songListPos, songPos, needFadeInFadeOut), this, 43381)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.playPos(songListPos, songPos, needFadeInFadeOut)
    }

    /**
     * PlayParam is passed whole; this class neither inspects nor validates its contents.
     */
    override fun playSongs(playParam: PlayParam): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1223].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(playParam, this, 43385)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.playSongs(playParam)
    }

    /**
     * Only a positioned prev exists here; there is no overload without arguments as there is for
     * next and play.
     */
    override fun prev(position: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1223].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(position, this, 43389)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.prev(position)
    }

    /**
     * Registration is forwarded as is; unRegisterAudioVisualizerFeature near the end is its
     * counterpart and is gated separately.
     */
    override fun registerAudioVisualizerFeature(visualizerStrategy: VisualizerStrategy) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1223].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(visualizerStrategy, this, 43391).isSupported) return
        player.registerAudioVisualizerFeature(visualizerStrategy)
    }

    /**
     * Registration is forwarded; unregisterEventListener near the end is the matching call to the
     * player.
     */
    override fun registerEventListener(listener: IMediaEventListener) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1223].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(listener, this, 43392).isSupported) return
        player.registerEventListener(listener)
    }

    /**
     * The listener goes to the player; this class holds no listener list of its own.
     */
    override fun registerProgressChangedListener(progressChangeListener: IProgressChangeListener) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1224].toInt() and 1) > 0 && SwordProxy.proxyOneArg(progressChangeListener, this, 43393).isSupported) return
        player.registerProgressChangedListener(progressChangeListener)
    }

    /**
     * Calls player.resume and returns its Int.
     */
    override fun resume(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1224].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43395)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.resume()
    }

    /**
     * The position is an Int here, while seekToPlay takes a Long. flag and seekType are handed
     * over unchanged, and the Long result comes from the player.
     */
    override fun seek(position: Int, flag: Boolean, seekType: Int): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1224].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(position, flag, seekType), this, 43398)
            if (proxyResult.isSupported) return proxyResult.result as Long
        }
        return player.seek(position, flag, seekType)
    }

    /**
     * Hands the Long position straight to player.seekToPlay.
     */
    override fun seekToPlay(position: Long): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1224].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(position, this, 43399)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.seekToPlay(position)
    }

    /**
     * Calls player.setCurrentPlaySongQuality; setPreferSongQuality further down is a separate
     * writer.
     */
    override fun setCurrentPlaySongQuality(quality: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1225].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(quality, this, 43403)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.setCurrentPlaySongQuality(quality)
    }

    /**
     * Forwards the flag; no local record of it is kept.
     */
    override fun setEnableBluetoothListener(enable: Boolean) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1225].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(enable, this, 43406).isSupported) return
        player.setEnableBluetoothListener(enable)
    }

    override fun setEnableMediaButton(enable: Boolean) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1225].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(enable, this, 43408).isSupported) return
        player.setEnableMediaButton(enable)
    }

    /**
     * The writer for the value read by getEnableReplayGain; it returns the player's Int.
     */
    override fun setEnableReplayGain(enable: Boolean): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1226].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(enable, this, 43411)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.setEnableReplayGain(enable)
    }

    /**
     * requestKey is passed unchanged.
     */
    override fun setPlayKey(requestKey: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1227].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(requestKey, this, 43417)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.setPlayKey(requestKey)
    }

    /**
     * Accepts null, which the player receives as is.
     */
    override fun setPlayLyricCallback(callback: PlayLyricCallback?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1227].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(callback, this, 43423).isSupported) return
        player.setPlayLyricCallback(callback)
    }

    /**
     * The mode Int is not validated here.
     */
    override fun setPlayMode(mode: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1227].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(mode, this, 43424)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.setPlayMode(mode)
    }

    /**
     * Speed and type are passed together, matching the PlaySpeedType overload of getPlaySpeed.
     */
    override fun setPlaySpeed(speed: Float, playSpeedType: PlaySpeedType): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1228].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(speed, playSpeedType), this, 43428)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.setPlaySpeed(speed, playSpeedType)
    }

    /**
     * The writer that pairs with getPreferSongQuality.
     */
    override fun setPreferSongQuality(quality: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1228].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(quality, this, 43430)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.setPreferSongQuality(quality)
    }

    override fun setSDKSpecialNeedInterface(specialNeedInterface: ISDKSpecialNeedInterface) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1228].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(specialNeedInterface, this, 43432).isSupported) return
        player.setSDKSpecialNeedInterface(specialNeedInterface)
    }

    /**
     * The optional ready lambda is forwarded untouched and never invoked in this class. Both it
     * and the effect item may be null.
     */
    override fun setSoundEffectType(soundEffectType: SoundEffectItem?, ready: ((type: Int) -> Boolean)?): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1229].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(soundEffectType, ready), this, 43436)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.setSoundEffectType(soundEffectType, ready)
    }

    /**
     * Returns the player's Int. release at the top of the class is a separate call.
     */
    override fun stop(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1230].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43442)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return player.stop()
    }

    /**
     * The three decoder checks are separate player calls, each with its own gate and no caching.
     */
    override fun supportDolbyDecoder(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1230].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43444)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.supportDolbyDecoder()
    }

    override fun supportDtscDecoder(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1230].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43445)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.supportDtscDecoder()
    }

    override fun supportDtsxDecoder(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1230].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43447)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return player.supportDtsxDecoder()
    }

    /**
     * The mirror of registerAudioVisualizerFeature, with its own gate.
     */
    override fun unRegisterAudioVisualizerFeature(visualizerStrategy: VisualizerStrategy) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1231].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(visualizerStrategy, this, 43454).isSupported) return
        player.unRegisterAudioVisualizerFeature(visualizerStrategy)
    }

    override fun unregisterEventListener(listener: IMediaEventListener) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1231].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(listener, this, 43455).isSupported) return
        player.unregisterEventListener(listener)
    }

    override fun unregisterProgressChangedListener(progressChangeListener: IProgressChangeListener) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1232].toInt() and 1) > 0 && SwordProxy.proxyOneArg(progressChangeListener, this, 43457).isSupported) return
        player.unregisterProgressChangedListener(progressChangeListener)
    }

    /**
     * Hands the list to player.updatePlayingSongList. appendSongToPlaylist and deleteSongList are
     * the other playlist writers.
     */
    override fun updatePlayingSongList(songList: List<SongInfo>) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1232].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(songList, this, 43460).isSupported) return
        player.updatePlayingSongList(songList)
    }

    /**
     * TAG labels every QLog entry from requestAuthorization and its callback.
     */
    companion object {
        private const val TAG = "QPlayIpcImpl"
    }
}
