/*
 * Answers the player process's callbacks into the main process by drawing on the play list
 * manager, the link-song manager, the transition and report APIs, and an optional
 * IMainProcessProxyInterface. Getters backed by the proxy return its value when one is set. When
 * the proxy is null or returns null, they fall back to a fixed default such as "", 0 or true, or
 * to a local source. Other overrides read or change play list state through MusicPlayListManager,
 * which holds that state, so this class keeps no state apart from the proxy.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.util.Util
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.openapisdk.business_common.player.IMainProcessProxyInterface
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.qplayer.baselib.lifecycle.AppLifeCycleManager
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.qplayer.core.impl.transition.PlayerTransitionImpl
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.datastore.EKeyDatabaseManager
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListManager
import com.tencent.qqmusic.qplayer.core.player.toPlayerSongInfo
import com.tencent.qqmusic.qplayer.core.voiceplay.LinkSongPlayManager
import com.tencent.qqmusicplayerprocess.service.DefaultMainProcessInterfaceImpl
import com.tencent.qqmusicsdk.player.PlayInfoStruct
import com.tencent.qqmusicsdk.protocol.SessionInfo
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * The proxy may be null, and every getter that reads from it has a fallback for that case.
 */
class MainProcessInterfaceImpl(
    private val proxy: IMainProcessProxyInterface? = null
) : DefaultMainProcessInterfaceImpl() {

    companion object {}

    override fun isPlaying(): Boolean {
        return MusicPlayListManager.isPlayListTypeOne()
    }

    override fun applyEqualizer(enabled: Boolean, level: Int): Int {
        return MusicPlayListManager.gotoNextSong(enabled, level)
    }

    override fun isSongFavorite(songInfo: SongInfomation?): Boolean {
        return false
    }

    /**
     * Returns null when getSongAfterNext has no song; otherwise the song is converted through
     * MusicPlayerHelper.transSongInfo.
     */
    override fun getCurrentSong(): SongInfomation? =
        MusicPlayListManager.getSongAfterNext()?.let {
            MusicPlayerHelper.transSongInfo(it)
        }

    /**
     * The sound effect API is looked up on each call, and any NoImplFoundException it raises
     * reaches the caller.
     */
    @Throws(NoImplFoundException::class)
    override fun getPlayExtras(bufFlag: Int): Pair<Int, Bundle>? {
        return OpenApiSDK.getSoundEffectApi().querySoundEffect(bufFlag)
    }

    override fun getAlbumCover(songInfomation: SongInfomation?, type: Int): Bitmap? {
        return null
    }

    /**
     * Builds a player-side song from the incoming one and asks the proxy for a play URL. The
     * result is null when there is no proxy; a null song still reaches the proxy as null.
     */
    override fun getSongExtra(
        songInfomation: SongInfomation?,
        name: String?,
        songPlayCachePath: String
    ): String? {
        val songInfo = songInfomation?.toPlayerSongInfo()
        songInfo?.let {
            // The converted song is given the source's file path and download bit rate before it
            // reaches the proxy, with 0 when the rate is missing.
            it.filePath = songInfomation?.filePath
            it.downloadBitRate = songInfomation?.downloadBitRate ?: 0
        }
        // A missing ekey is passed on as an empty string, so the proxy never gets null for it.
        return proxy?.getPlayUrl(songInfo, name, songInfomation?.ekey ?: "", songPlayCachePath)
    }

    override fun isMuted(): Boolean =
        MusicPlayListManager.isPlayListTypeThirtyTwo()

    override fun getBufferPercent(): Int =
        MusicPlayListManager.getPlayFocus()

    override fun setSleepTimer(minutes: Int) {
        MusicPlayListManager.safePlay(minutes)
    }

    override fun setProgressRange(totalLens: Int, playableLen: Int) {
        LinkSongPlayManager.notifyProgressChange(totalLens, playableLen)
    }

    override fun isPreparing(): Boolean =
        MusicPlayListManager.isAutoNext()

    override fun setNetworkState(netStatus: Int) {
        LinkSongPlayManager.notifyPlayStateChange(netStatus)
    }

    override fun getNickname(): String? = DeviceInfoManager.q36

    /**
     * A transition state of 0 is only logged. Any other state stores the play info on the
     * transition API, but only when that API is a PlayerTransitionImpl; otherwise the struct is
     * dropped.
     */
    override fun updatePlayInfo(playInfoStruct: PlayInfoStruct) {
        val currentPlayerTransition = Global.getPlayerTransitionApi().getTransitionState()
        when(currentPlayerTransition) {
            0 -> {
                QLog.info("MainProcessInterfaceImpl", "onNextPlayerPrepared error currentPlayerTransition is NONE")
            }
            else -> {
                QLog.info("MainProcessInterfaceImpl", "onNextPlayerPrepared playInfoStruct = $playInfoStruct, currentPlayerTransition = $currentPlayerTransition")
                (Global.getPlayerTransitionApi() as? PlayerTransitionImpl)?.setPlayInfoStruct(playInfoStruct)
                return
            }
        }
    }

    /**
     * Gives "" when there is no proxy or it returns null, so callers never see null here.
     */
    override fun getOpenId(): String? = proxy?.getUserId() ?: ""

    override fun getAccessToken(): String? = proxy?.getAccessToken() ?: ""

    override fun getRepeatMode(): Int = proxy?.getClientType() ?: 0

    override fun getPlayPosition(): Int =
        MusicPlayListManager.getPlayListType()


    override fun getPlayedMillis(): Long =
        MusicPlayListManager.getPlayListId()

    /**
     * Without a proxy, the result is true only when the app lifecycle state equals 3.
     */
    override fun isBuffering(): Boolean =
        proxy?.isVip() ?: (AppLifeCycleManager.lifecycleState.get() == 3)

    /**
     * Falls back to the login manager's open id, and any Throwable thrown while reading it turns
     * into "".
     */
    override fun getCurrentSongName(): String? =
        proxy?.getCookie() ?: try {
            Global.getLoginManager().getOpenId()
        } catch (e: Throwable) {
            ""
        }


    override fun isShuffling(): Boolean {
        // Gives true when no proxy is set.
        return proxy?.isPlaying() ?: true
    }

    override fun addToQueue(songIdList: List<String>, musicType: Int): Int {
        return proxy?.getSupportedQuality(songIdList, musicType) ?: 0
    }

    /**
     * Asks the proxy first, and a non-null answer returns at once. A null answer, or no proxy at
     * all, falls through to the local EKey database, whose result may itself be empty or null.
     */
    override fun getLocalPath(filePath: String?): String? {
        proxy?.let {
            val ekey = it.getEncryptedUrl(filePath)
            if (ekey != null) {
                return ekey
            }
        }
        val ekey = EKeyDatabaseManager.queryEKey(filePath)
        // The log records only whether the key is empty, not the key itself.
        QLog.debug("MainProcessInterfaceImpl", "getEKeyFromLocalFile, ekey isEmpty: ${TextUtils.isEmpty(ekey)} filePath: $filePath")
        return ekey
    }

    override fun getCoverUrl(): String? = proxy?.getCdnHost() ?: ""

    override fun getSessionInfo(): SessionInfo? {
        return proxy?.getSessionInfo()?.toSessionInfo()
    }

    /**
     * Without a proxy, or when it returns null, the id comes from DeviceInfoManager.
     */
    override fun getDeviceId(): String? = proxy?.getDeviceId() ?: DeviceInfoManager.getDeviceId()

    override fun getAppVersion(): String? = proxy?.getUserNick() ?: ""

    /**
     * Parses cookieInfo as a string map and reports it, passing the success flag as the report's
     * second argument; JSON that cannot be read reports an empty map.
     */
    override fun onLoginResult(success: Boolean, cookieInfo: String?) {
        QLog.info("MainProcessInterfaceImpl", "report now = $success, reportJson = $cookieInfo")
        if (success) {
            Global.getReportManager().report(reportData(cookieInfo), true)
        } else {
            Global.getReportManager().report(reportData(cookieInfo), false)
        }
    }

    /** The report fields sent over from the player process as a JSON object; empty when unreadable. */
    private fun reportData(json: String?): Map<String, String> =
        GsonHelper.safeFromJsonType<Map<String, String>>(json, object : TypeToken<Map<String, String>>() {}.type) ?: emptyMap()

    override fun getStreamUrl(): String? = proxy?.getAppVersion() ?: ""

    override fun getVolume(): Int = MusicPlayListManager.getPlayListSize()

    /**
     * Goes through getCurrentSongName, so it follows the same proxy-cookie-then-open-id chain, and
     * a null there becomes "".
     */
    override fun getLastError(): String = getCurrentSongName() ?: ""

    override fun setPlaybackState(on: Boolean, state: Int) =
        MusicPlayListManager.autoNext(on, state)

    override fun getNextSong(): SongInfomation? =
        MusicPlayListManager.getNextSong()?.let {
            MusicPlayerHelper.transSongInfo(it)
        }

    override fun getPlayList(): MutableList<SongInfomation> =
        MusicPlayListManager.getPlayListInActualPlay()

    override fun replaceSong(songInfo: SongInfomation?, ekey: String?, filePath: String?): Boolean {
        return false
    }

    override fun setShuffle(isShuffle: Boolean) {
    }

    override fun getLoginState(): Int = proxy?.getLoginState() ?: 0

    override fun getPlayMode(): Int =
        MusicPlayListManager.playMode()

    override fun setPlayMode(mode: Int) =
        MusicPlayListManager.setPlayMode(mode)
}
